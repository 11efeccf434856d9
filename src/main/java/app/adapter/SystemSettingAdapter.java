/*
 * Lists setting item titles, one text per row, each cut to a single line with an ellipsis at the
 * end. Rows alternate between two background colors by position. The items "Facebook" and
 * "Instagram" are exceptions whose colors stay fixed wherever they appear. Each bind sets the
 * text, line limit and background, so recycled rows never keep a previous row's look.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import app.clinic2.TitleList;

import tw.gov.jaltaza.onlineregapp.R;

public final class SystemSettingAdapter extends BaseAdapter{
    public static final class SystemSettingViewHolder {
        public TextView itemNameView;
        public ConstraintLayout rowLayout;
    }
    public final Context context;
    /**
     * Holds the TitleList passed in as an ArrayList<String>; the list is stored, not copied.
     */
    public final ArrayList<String> settingItems;

    public SystemSettingAdapter(FragmentActivity context, TitleList settingItems) {
        this.context = context;
        this.settingItems = settingItems;
    }

    @Override
    public int getCount() {
        return settingItems.size();
    }

    @Override
    public Object getItem(int position) {
        return settingItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        SystemSettingViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new SystemSettingViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.layout_list_view_row_items_system_setting, parent,
                    false);
            viewHolder.itemNameView = view.findViewById(R.id.txvItemName);
            viewHolder.rowLayout = view.findViewById(R.id.constraintLayout);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (SystemSettingViewHolder) view.getTag();
        }

        viewHolder.itemNameView.setText(settingItems.get(position));
        viewHolder.itemNameView.setMaxLines(1);
        viewHolder.itemNameView.setEllipsize(TextUtils.TruncateAt.END);
        // Counts rows from one: position 0 is row 1, which is odd and gets colorListViewOdd, while
        // position 1 gets colorListViewEven.
        if ((position + 1) % 2 == 0)
            viewHolder.rowLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.colorListViewEven));
        else
            viewHolder.rowLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.colorListViewOdd));

        // Runs after the alternating color and overrides it for two titles, e.g. "Facebook" at
        // position 1 gets the odd color instead of the even one. A null title would make this
        // switch throw NullPointerException.
        switch (settingItems.get(position)) {
            case "Facebook":
                viewHolder.rowLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.colorListViewOdd));
                break;
            case "Instagram":
                viewHolder.rowLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.colorListViewEven));
                break;
        }

        return view;
    }
}
