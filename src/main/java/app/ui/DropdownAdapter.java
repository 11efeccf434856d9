/*
 * Adapter that shows an array of strings in a dropdown, one TextView row per entry, reusing rows
 * through a ViewHolder stored in the view's tag. Each row also gets an accessibility content
 * description derived from its text. The row layout switches when the app's accessibility mode is
 * on.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.util.AppUtils;

import tw.gov.jaltaza.onlineregapp.R;

/**
 * 下拉式選單所用的Adapter
 */
public final class DropdownAdapter extends BaseAdapter {
    public final LayoutInflater inflater;
    public final int layoutId;
    public final String[] items;

    public DropdownAdapter(Context context, String[] itemsData) {
        inflater = LayoutInflater.from(context);
        items = itemsData;
        // Accessibility mode selects the alternate item layout; both layouts must contain a
        // TextView with id datetime for getView to work.
        layoutId = !AppUtils.isAccessibilityMode(context) ? R.layout.myspinner : R.layout.layout_custom_dropdown_item_02;
    }

    public static final class ViewHolder {    //快取列中的View
        public TextView label;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the string at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(layoutId, parent, false);
            holder = new ViewHolder();
            holder.label = convertView.findViewById(R.id.datetime);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.label.setText(items[position]);

        View view = holder.label;
        String description = items[position];
        // A range such as "A~B" has each side converted by toAccessibleText and rejoined with a
        // full-width tilde; text with more than one "~", or a conversion that throws, keeps the
        // raw string.
        try {
            String[] ss = description.split("~");
            if(ss.length == 1)
                description = AppUtils.toAccessibleText(ss[0]);
            else if(ss.length == 2)
                description = AppUtils.toAccessibleText(ss[0]) + "～" + AppUtils.toAccessibleText(ss[1]);
        } catch (Exception ignore) {
        }
        view.setContentDescription(description);
        return convertView;
    }
}
