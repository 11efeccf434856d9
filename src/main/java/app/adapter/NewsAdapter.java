/*
 * Builds news rows from a response's result list, each with title, summary, date and an
 * alternating background image, at a fixed height computed once in the constructor. Each bind
 * hides the title and summary, sets their text and posts LineLimitRunnable to the title; when it
 * runs after layout, it limits the summary by the title's wrapped line count and shows both again.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.clinic.NewsListResponse;
import tw.gov.jaltaza.onlineregapp.R;

public final class NewsAdapter extends BaseAdapter {
    public final Context context;
    public final NewsListResponse newsSource;
    public final float rowHeight;

    /**
     * Constructor of the adapter.
     *
     * @param activity   The top container activity.
     * @param dataSource The data source.
     * @param parentSize The parent size; a fifth of it is the row height, at least 100dp.
     */
    public NewsAdapter(final FragmentActivity activity, final NewsListResponse dataSource, final float parentSize) {
        context = activity;
        newsSource = dataSource;
        // Example: parent 800 px at density 3 gives max(160, 300) = 300 px; parent 1600 px at
        // density 2 gives max(320, 200) = 320 px.
        rowHeight = Math.max(parentSize / 5f, activity.getResources().getDisplayMetrics().density * 100f);
    }

    @Override
    public int getCount() {
        // A null result list counts as no rows, so the list stays empty instead of failing.
        return newsSource.getResultList() != null ? newsSource.getResultList().size() : 0;
    }

    @Override
    public Object getItem(final int position) {
        return null;
    }

    @Override
    public long getItemId(final int position) {
        return 0;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        NewsViewHolder holder;
        View output;
        if (convertView == null) {
            holder = new NewsViewHolder();
            output = LayoutInflater.from(context).inflate(R.layout.layout_list_view_row_items_news_2, parent, false);
            holder.title = (TextView) output.findViewById(R.id.tv_title);
            holder.content = (TextView) output.findViewById(R.id.tv_content);
            holder.date = (TextView) output.findViewById(R.id.tv_date);
            holder.background = (ImageView) output.findViewById(R.id.img_bg);
            holder.row = (LinearLayout) output.findViewById(R.id.layout_row);
            output.setTag(holder);
        } else {
            output = convertView;
            holder = (NewsViewHolder) output.getTag();
        }
        // The rounded height is written into the row's layout params on each bind, new or
        // recycled.
        holder.row.getLayoutParams().height = Math.round(rowHeight);
        // Invisible first
        holder.content.setVisibility(View.INVISIBLE);
        holder.title.setVisibility(View.INVISIBLE);
        holder.content.setText(newsSource.getResultList().get(position).getSummary());
        holder.title.setText(newsSource.getResultList().get(position).getTitle());
        // Posting defers the check until the title has been laid out, when its line count reflects
        // the wrapping of the new text.
        holder.title.post(new LineLimitRunnable(holder));
        holder.date.setText(newsSource.getResultList().get(position).getDate());
        // Even positions, starting with 0, use the first image and odd positions the second.
        holder.background.setImageResource(position % 2 == 0 ? R.mipmap.table_news_1 : R.mipmap.table_news_2);
        return output;
    }

    public static final class NewsViewHolder {
        public TextView title;
        public TextView content;
        public TextView date;
        public ImageView background;
        public LinearLayout row;
    }
}
