/*
 * Binds a list of titles, and a parallel list of extra lines that may be shorter, to grid cells.
 * It reuses recycled cells and sizes each one to a fixed share of a height given at construction.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import tw.gov.jaltaza.onlineregapp.R;

/**
 * The cells of one page of the service home's menu grid: each item's title with its extra line
 * below. The page shows ROWS rows, so a cell is a ROWS-th of the height given (the pager's
 * measured height; a height of 0 leaves the cells at their natural height).
 */
public final class BannerAdapter extends BaseAdapter {
    public static final int ROWS = 3;
    public final Context context;
    public final int height;
    public final List<String> items;
    /**
     * May be shorter than items; positions past its end get no extra line.
     */
    public final List<String> extras;

    public BannerAdapter(Context context, int height, List<String> items, List<String> extras) {
        this.context = context;
        this.height = height;
        this.items = items;
        this.extras = extras;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell keeps whatever the last bind set, so every view property below is set
        // again on each call.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.layout_service_menu_item, parent, false);
        if (height > 0) {
            // Integer division: a 600-pixel height gives 200-pixel cells, and 601 also gives 200,
            // the remainder being dropped.
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height / ROWS));
        }
        ((TextView) view.findViewById(R.id.txvTitle)).setText(items.get(position));
        String extra = position < extras.size() ? extras.get(position) : "";
        TextView extraView = view.findViewById(R.id.txvSubtitle);
        extraView.setText(extra);
        // Setting VISIBLE as well as GONE matters: a recycled cell hidden for an item with no
        // extra line would otherwise stay hidden.
        extraView.setVisibility(extra.isEmpty() ? View.GONE : View.VISIBLE);
        return view;
    }
}
