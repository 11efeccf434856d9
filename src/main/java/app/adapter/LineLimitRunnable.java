package app.adapter;

import android.view.View;
import android.widget.TextView;

/**
 * Line limit runnable:<p><p>
 * Limits the content's lines by the title's line count.
 */
public final class LineLimitRunnable implements Runnable {
    public final NewsAdapter.NewsViewHolder holder;

    /**
     * The holder may be rebound before this runs. It then uses the title line count of whatever
     * text the row holds at that time.
     */
    public LineLimitRunnable(final NewsAdapter.NewsViewHolder viewHolder) {
        holder = viewHolder;
    }

    @Override
    public void run() {
        // If the title wraps to more than one line, the content line limit is 1 line, else 2 lines.
        final int lineLimit = holder.title.getLineCount() > 1 ? 1 : 2;
        final TextView content = holder.content;
        content.setMaxLines(lineLimit);
        // Recover the visibility
        holder.content.setVisibility(View.VISIBLE);
        holder.title.setVisibility(View.VISIBLE);
    }
}
