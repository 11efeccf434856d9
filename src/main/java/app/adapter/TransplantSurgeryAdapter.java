/*
 * Supplies menu rows, each with a title and an icon taken from two lists at the same position.
 * titles sets the count, so the icon list must be at least as long. A dot badge appears only on
 * rows whose title contains "即時公佈欄", and only while showUrgentBadge is true.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import app.clinic2.TransplantMenuIcons;
import app.clinic2.TransplantMenuTitles;

import tw.gov.jaltaza.onlineregapp.R;

public final class TransplantSurgeryAdapter extends BaseAdapter {

    public static final class TransplantViewHolder {
        public TextView titleView;
        public ImageView iconView;
        public ImageView dotView;
    }
    public final Context context;
    public final ArrayList<String> titles;
    public final ArrayList<Integer> iconIds;
    /**
     * Public and mutable; a change shows only on rows bound afterwards, so rows already on screen
     * need notifyDataSetChanged to refresh.
     */
    public boolean showUrgentBadge = false;

    public TransplantSurgeryAdapter(Context context, TransplantMenuTitles titles,
                                    TransplantMenuIcons iconIds) {
        this.context = context;
        this.titles = titles;
        this.iconIds = iconIds;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Object getItem(int position) {
        return titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        TransplantViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new TransplantViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.layout_list_view_row_items_transplant_surgery, parent,
                    false);
            viewHolder.titleView = view.findViewById(R.id.tv_title);
            viewHolder.iconView = view.findViewById(R.id.img_icon);
            viewHolder.dotView = view.findViewById(R.id.img_dot);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (TransplantViewHolder) view.getTag();
        }
        viewHolder.titleView.setText(titles.get(position));
        // Both conditions are checked on every bind and the dot is hidden otherwise, so a recycled
        // row never keeps a badge from another title.
        if(titles.get(position).contains("即時公佈欄") && showUrgentBadge) {
            viewHolder.dotView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.dotView.setVisibility(View.GONE);
        }
        // The Integer is unboxed to a resource id; a null entry would throw NullPointerException.
        viewHolder.iconView.setImageResource(iconIds.get(position));

        return view;
    }
}
