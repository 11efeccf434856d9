/*
 * Shows a single-choice list of family names with a CheckedTextView per row; only the row at
 * selectedPosition is checked.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.ArrayList;

import tw.gov.jaltaza.onlineregapp.R;

final public class FamilyAdapter extends BaseAdapter {
    /**
     * A value of -1 means no row is checked. The adapter never changes this field itself, so
     * whoever sets it must call notifyDataSetChanged for the rows to show the new choice.
     */
    public int selectedPosition = -1;
    public final Context context;
    public final ArrayList<String> items;

    public FamilyAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FamilyViewHolder holder;

        if (convertView == null) {
            holder = new FamilyViewHolder();
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            convertView = layoutInflater.inflate(R.layout.layout_list_view_row_items_family, parent, false);

            // The holder keeps just this one view, saving a findViewById on each recycled bind.
            holder.nameCheckBox = (CheckedTextView) convertView.findViewById(R.id.chkTxvFamilyName);

            convertView.setTag(holder);
        } else {
            holder = (FamilyViewHolder) convertView.getTag();
        }

        holder.nameCheckBox.setText(items.get(position));

        // single line and truncate the end
        holder.nameCheckBox.setMaxLines(1);
        holder.nameCheckBox.setEllipsize(TextUtils.TruncateAt.END);

        // Checked state is set in both branches because a recycled row would otherwise keep the
        // checked state of the row it showed before.
        if (selectedPosition == position) {
            holder.nameCheckBox.setChecked(true);
        } else {
            holder.nameCheckBox.setChecked(false);
        }

        return convertView;
    }

    public final static class FamilyViewHolder {
        public CheckedTextView nameCheckBox;
    }
}
