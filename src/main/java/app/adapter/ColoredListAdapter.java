/*
 * Binds a list of strings to single-line rows with alternating backgrounds and, when
 * colorizeKeywords is on, tints each text by which of three keyword strings it contains. getView
 * reuses a recycled row through the holder kept in its tag, so each property it sets is set again
 * on every bind.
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

import java.util.ArrayList;

import androidx.core.content.ContextCompat;
import tw.gov.jaltaza.onlineregapp.R;

public class ColoredListAdapter extends BaseAdapter {
    public final Context context;
    public final ArrayList<String> names;
    /**
     * 是否依關鍵字為名稱文字著色
     */
    public boolean colorizeKeywords = false;

    public ColoredListAdapter(final Context context, final ArrayList<String> names) {
        this.context = context;
        this.names = names;
    }

    /**
     * Lets keyword coloring be chosen at construction; the field stays public and writable and is
     * read on each bind.
     */
    public ColoredListAdapter(final Context context, final ArrayList<String> names, final boolean colorizeKeywords) {
        this.context = context;
        this.names = names;
        this.colorizeKeywords = colorizeKeywords;
    }

    @Override
    public final int getCount() {
        return names.size();
    }

    @Override
    public final Object getItem(final int position) {
        return names.get(position);
    }

    @Override
    public final long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final Context src = context;
        ColoredListViewHolder holder;
        View output;
        if (convertView == null) {
            holder = new ColoredListViewHolder();
            output = LayoutInflater.from(src).inflate(R.layout.layout_list_view_row_items_normal, parent, false);
            holder.name = (TextView) output.findViewById(R.id.txvDocName);
            holder.container = (ConstraintLayout) output.findViewById(R.id.constraintLayout);
            output.setTag(holder);
        } else {
            output = convertView;
            holder = (ColoredListViewHolder) output.getTag();
        }
        // The content description repeats the name so accessibility services announce the row's
        // text.
        holder.name.setText(names.get(position));
        holder.name.setContentDescription(names.get(position));
        holder.name.setMaxLines(1);
        holder.name.setEllipsize(TextUtils.TruncateAt.END);
        // Any exception while resolving the strings or colors is swallowed, leaving the text color
        // unchanged for this bind.
        try {
            if (colorizeKeywords) {
                final String name = names.get(position);
                int colorId = R.color.colorListViewFont;
                // Holds the single keyword color matched so far, with the default font color
                // meaning no match yet.
                int matchedColorId = name.contains(src.getString(R.string.word_liver))
                    ? R.color.color_liver
                    : R.color.colorListViewFont;
                // A name matching more than one keyword keeps the default font color
                keywords:
                {
                    if (name.contains(src.getString(R.string.word_heart))) {
                        // Example: a name containing both the liver and heart words leaves the
                        // block here, with colorId still the default.
                        if (matchedColorId != R.color.colorListViewFont)
                            break keywords;
                        matchedColorId = R.color.color_heart;
                    }
                    // Kidney with no earlier match gives the kidney color; kidney after a match
                    // keeps the default; no kidney takes the single match, or the default when
                    // there was none.
                    if (name.contains(src.getString(R.string.word_kidney))) {
                        if (matchedColorId == R.color.colorListViewFont)
                            colorId = R.color.color_kidney;
                    } else {
                        colorId = matchedColorId;
                    }
                }
                holder.name.setTextColor(ContextCompat.getColor(src, colorId));
            }
        } catch (final Exception ignored) {
        }
        // Parity is one-based: position 0 counts as row 1 and gets the odd color, position 1 the
        // even color.
        if ((position + 1) % 2 == 0) {
            // 偶數項
            holder.container.setBackgroundColor(ContextCompat.getColor(src, R.color.colorListViewEven));
        } else {
            // 奇數項
            holder.container.setBackgroundColor(ContextCompat.getColor(src, R.color.colorListViewOdd));
        }
        return output;
    }

    public static final class ColoredListViewHolder {
        public TextView name;
        public ConstraintLayout container;
    }
}
