/*
 * Shows a queue row per name with its waiting number, plus an optional waiting time and an
 * optional own-number group. The optional lists are checked on every bind: a null or empty list
 * hides its part for all rows, and a present one must reach as far as names. When limit times are
 * given, each waiting time is compared with its limit and highlighted if longer.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import java.util.ArrayList;
import java.util.Date;

import app.util.AppUtils;
import androidx.core.content.ContextCompat;
import tw.gov.jaltaza.onlineregapp.R;

public final class MedicalProgressAdapter extends BaseAdapter {
    public final Context context;
    public final ArrayList<String> names;
    public final ArrayList<String> waitingNumbers;
    /**
     * The optional lists are non-final and read on each bind, so a list assigned after
     * construction affects rows bound after that.
     */
    public ArrayList<String> limitTimes;
    public ArrayList<String> waitingTimes;
    public ArrayList<String> yourNumbers;

    /**
     * Leaves all optional lists null, so rows show only the name and waiting number.
     */
    public MedicalProgressAdapter(Context context, ArrayList<String> names, ArrayList<String> waitingNumbers) {
        this.context = context;
        this.names = names;
        this.waitingNumbers = waitingNumbers;
    }

    public MedicalProgressAdapter(Context context, ArrayList<String> names, ArrayList<String> waitingNumbers, ArrayList<String> waitingTimes, ArrayList<String> limitTimes) {
        this.context = context;
        this.names = names;
        this.waitingNumbers = waitingNumbers;
        this.waitingTimes = waitingTimes;
        // Own numbers are not passed here; the group stays hidden unless yourNumbers is assigned
        // later.
        this.yourNumbers = null;
        this.limitTimes = limitTimes;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Context src = context;
        MedicalProgressViewHolder holder;
        View output;
        // Views are looked up once per inflated row and kept in the tag for reuse.
        if (convertView == null) {
            holder = new MedicalProgressViewHolder();
            output = LayoutInflater.from(src).inflate(R.layout.layout_list_view_row_items_medical_progress, parent, false);
            holder.docName = (TextView) output.findViewById(R.id.txvDocName);
            holder.waitingNumber = (TextView) output.findViewById(R.id.txvWaitingNumber);
            holder.waitingTime = (TextView) output.findViewById(R.id.txvWaitingTime);
            holder.yourNumberContent = (TextView) output.findViewById(R.id.txvYourNumberContent);
            holder.yourGroup = (Group) output.findViewById(R.id.groupYour);
            output.setTag(holder);
        } else {
            output = convertView;
            holder = (MedicalProgressViewHolder) output.getTag();
        }
        holder.docName.setText(names.get(position));
        holder.waitingNumber.setText(waitingNumbers.get(position));
        // Waiting times are shown only when the list is present and non-empty; it is then read at
        // this row's position.
        if (waitingTimes != null && waitingTimes.size() > 0) {
            // Without limit times the text color is not touched at all.
            if (limitTimes != null) {
                final String waitingContent = waitingTimes.get(position);
                final String limitContent = limitTimes.get(position);
                // The waiting text holds minutes and seconds, while the limit holds only minutes.
                // Both are parsed into Dates so they can be compared: "12 分 30 秒" against "10" is
                // 12:30 after 10:00, so the time is highlighted. If either parsed value is null,
                // the time keeps the plain color.
                Date waitingTime = AppUtils.parseDate(waitingContent, "mm 分 ss 秒"),
                    limitTime = AppUtils.parseDate(limitContent, "mm");
                // A recycled row may still carry the highlight of an earlier row.
                holder.waitingTime.setTextColor(ContextCompat.getColor(src, R.color.color_gray));
                // Highlight a waiting time longer than its limit
                if (waitingTime != null && limitTime != null)
                    if (waitingTime.after(limitTime))
                        holder.waitingTime.setTextColor(ContextCompat.getColor(src, R.color.colorListViewMedProgressNumberFontColor));
            }
            // The entry is inserted into the waitingTime string resource as its format argument.
            holder.waitingTime.setText(src.getString(R.string.waitingTime, waitingTimes.get(position)));
            holder.waitingTime.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden line takes no space in the row.
            holder.waitingTime.setVisibility(View.GONE);
        }
        // The Group shows or hides all the views it references at once.
        if (yourNumbers != null && yourNumbers.size() > 0) {
            holder.yourNumberContent.setText(yourNumbers.get(position));
            holder.yourGroup.setVisibility(View.VISIBLE);
        } else {
            holder.yourGroup.setVisibility(View.GONE);
        }
        return output;
    }

    public static final class MedicalProgressViewHolder {
        public TextView docName;
        public TextView waitingNumber;
        public TextView waitingTime;
        public TextView yourNumberContent;
        public Group yourGroup;
    }
}
