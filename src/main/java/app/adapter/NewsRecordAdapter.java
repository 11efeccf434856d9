/*
 * Supplies rows of news messages to a list view from three parallel lists read at the same index:
 * message text, date text and an image flag. The row count comes from messages alone, so dates and
 * imageFlags must hold at least as many entries or getView throws IndexOutOfBoundsException. Each
 * inflated row keeps its child views in a holder stored as the view tag, so recycled rows skip
 * findViewById.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import tw.gov.jaltaza.onlineregapp.R;

public final class NewsRecordAdapter extends BaseAdapter {

    /**
     * Caches a row's child views so that rebinding a recycled row does not search its layout
     * again.
     */
    public static final class NewsRecordViewHolder {
        public TextView messageView;
        public TextView dateView;
        public ImageView imageView;
    }
    public final Context context;
    public final ArrayList<String> messages;
    public final ArrayList<String> dates;
    public final ArrayList<String> imageFlags;

    public NewsRecordAdapter(FragmentActivity context, ArrayList<String> messages,
                             ArrayList<String> dates, ArrayList<String> imageFlags) {
        this.context = context;
        this.messages = messages;
        this.dates = dates;
        this.imageFlags = imageFlags;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        NewsRecordViewHolder viewHolder;
        // A null convertView means no row is offered for reuse, so one is inflated without
        // attaching it to parent; the list view attaches it itself.
        if (convertView == null) {
            viewHolder = new NewsRecordViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.layout_list_view_row_items_subscribe_news_record,
                    parent,false);
            viewHolder.messageView = view.findViewById(R.id.txvMessage);
            viewHolder.dateView = view.findViewById(R.id.txvDate);
            viewHolder.imageView = view.findViewById(R.id.imageView);
            final ConstraintLayout rowLayout = view.findViewById(R.id.constraintLayout);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (NewsRecordViewHolder) view.getTag();
        }

        viewHolder.messageView.setText(messages.get(position));
        viewHolder.dateView.setText(dates.get(position));
        // Only the literal text "null" hides the image and any other flag shows it; a null element
        // would throw NullPointerException on equals. Both branches set visibility because a
        // recycled row may carry the previous row's state.
        if (imageFlags.get(position).equals("null"))
            viewHolder.imageView.setVisibility(View.GONE);
        else
            viewHolder.imageView.setVisibility(View.VISIBLE);


        return view;
    }
}
