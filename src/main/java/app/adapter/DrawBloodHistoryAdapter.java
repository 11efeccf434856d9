/*
 * Read-only list adapter that shows one row per blood-draw record from three parallel lists of ID
 * numbers, dates and times. Row views are inflated once and their text views are cached in a
 * DrawBloodHistoryViewHolder kept in the view tag. The cached views are refilled on each bind.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import tw.gov.jaltaza.onlineregapp.R;

final public class DrawBloodHistoryAdapter extends BaseAdapter {
    public final Context context;
    public final ArrayList<String> idNos;
    public final ArrayList<String> dates;
    public final ArrayList<String> times;

    public DrawBloodHistoryAdapter(Context context, ArrayList<String> idNos, ArrayList<String> dates,
                                   ArrayList<String> times) {
        this.context = context;
        this.idNos = idNos;
        this.dates = dates;
        this.times = times;
    }

    @Override
    public int getCount() {
        // The row count follows idNos, so dates and times need at least as many entries for
        // getView to succeed.
        return idNos.size();
    }

    @Override
    public Object getItem(int position) {
        return idNos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DrawBloodHistoryViewHolder holder;

        if (convertView == null) {
            holder = new DrawBloodHistoryViewHolder();
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            convertView = layoutInflater.inflate(R.layout.layout_list_view_row_items_draw_blood_history, parent, false);

            holder.idNoView = (TextView) convertView.findViewById(R.id.txvIdNo);
            holder.dateView = (TextView) convertView.findViewById(R.id.txvDate);
            holder.timeView = (TextView) convertView.findViewById(R.id.txvTime);

            // Storing the holder as the tag lets later binds of a recycled row skip the
            // findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (DrawBloodHistoryViewHolder) convertView.getTag();
        }

        // All three views are set on every bind, so a recycled row never shows text from its
        // previous position.
        holder.idNoView.setText(idNos.get(position));
        holder.dateView.setText(dates.get(position));
        holder.timeView.setText(times.get(position));

        return convertView;
    }

    public final static class DrawBloodHistoryViewHolder {
        public TextView idNoView;
        public TextView dateView;
        public TextView timeView;
    }
}
