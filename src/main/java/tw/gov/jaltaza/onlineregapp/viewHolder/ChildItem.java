/*
 * Department row that survives a Parcel round trip. writeToParcel writes the five strings in
 * constructor order, and CREATOR reads them back in the same order through the constructor. As a
 * result notice is rebuilt from content, while group comes back null and has to be set again by
 * whoever owns the row.
 */
package tw.gov.jaltaza.onlineregapp.viewHolder;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A department (dtltitle, dtletitl, url, content, dtlid) of a group. A non-empty url is an outside
 * page; otherwise id is the department that ClinicListFragment lists. It travels in the clinic
 * list's arguments as a Parcelable (without its group).
 */
public final class ChildItem extends Item implements Parcelable {
    public String title;
    public String enTitle;
    public String url;
    public String content;
    public String id;
    public GroupItem group;

    public ChildItem(String title, String enTitle, String url, String content, String id) {
        this.title = title;
        this.enTitle = enTitle;
        this.url = url;
        this.content = content;
        this.id = id;
        // notice mirrors content, so the department's notice is whatever content text it was built
        // with.
        this.notice = content;
    }

    @Override
    public int getViewType() {
        return 3842;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the reads in createFromParcel; a new field has to be added
        // at the same position in both.
        dest.writeString(title);
        dest.writeString(enTitle);
        dest.writeString(url);
        dest.writeString(content);
        dest.writeString(id);
    }

    public static final Creator<ChildItem> CREATOR = new Creator<ChildItem>() {
        @Override
        public ChildItem createFromParcel(Parcel in) {
            return new ChildItem(in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public ChildItem[] newArray(int size) {
            return new ChildItem[size];
        }
    };
}
