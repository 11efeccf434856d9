/*
 * Shows each entry of names beside the entry of fileTypes at the same index, one row per name,
 * with alternating row backgrounds. Rows are recycled through a holder kept in the view's tag, and
 * every bind resets text, line limits and background.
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

public final class FileTypeAdapter extends BaseAdapter {
    public final Context context;
    public final ArrayList<String> fileTypes;
    /**
     * Its size is the row count; fileTypes is read at the same position and must be at least as
     * long, or getView throws IndexOutOfBoundsException.
     */
    public final ArrayList<String> names;

    public FileTypeAdapter(final Context context, final ArrayList<String> names, final ArrayList<String> fileTypes) {
        this.context = context;
        this.names = names;
        this.fileTypes = fileTypes;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(final int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final Context src = context;
        FileTypeViewHolder holder;
        View output;
        // Inflate and look up the views only when there is no recycled row to reuse.
        if (convertView == null) {
            holder = new FileTypeViewHolder();
            output = LayoutInflater.from(src).inflate(R.layout.layout_list_view_row_items_health_guide_file_type, parent, false);
            holder.name = (TextView) output.findViewById(R.id.txvName);
            holder.fileType = (TextView) output.findViewById(R.id.txvFileType);
            holder.container = (ConstraintLayout) output.findViewById(R.id.constraintLayout);
            output.setTag(holder);
        } else {
            output = convertView;
            holder = (FileTypeViewHolder) output.getTag();
        }
        // One-based row number for the shading: position 0 becomes 1, which is odd, so the first
        // row gets the odd color.
        final int fixedPos = position + 1;
        // Both texts are held to one line and cut with an ellipsis at the end, so a long name or
        // type does not wrap.
        holder.name.setMaxLines(1);
        holder.name.setEllipsize(TextUtils.TruncateAt.END);
        holder.name.setText(names.get(position));
        holder.fileType.setMaxLines(1);
        holder.fileType.setEllipsize(TextUtils.TruncateAt.END);
        holder.fileType.setText(fileTypes.get(position));
        if (fixedPos % 2 == 0)
            holder.container.setBackgroundColor(ContextCompat.getColor(src, R.color.colorListViewEven));
        else
            holder.container.setBackgroundColor(ContextCompat.getColor(src, R.color.colorListViewOdd));
        return output;
    }

    public static final class FileTypeViewHolder {
        public TextView name;
        public TextView fileType;
        public ConstraintLayout container;
    }
}
