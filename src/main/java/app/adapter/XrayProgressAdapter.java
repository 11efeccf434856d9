/*
 * Shows X-ray progress rows built from three parallel string lists of names, waiting numbers and
 * sequence numbers, each read at the row position. names sets the row count, so the other two
 * lists must be at least as long or getView throws IndexOutOfBoundsException.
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

public final class XrayProgressAdapter extends BaseAdapter {
    public static final class XrayProgressViewHolder {
        public TextView nameView;
        public TextView waitingNumberView;
        public TextView seqNumberView;
    }
    public final Context context;
    public final ArrayList<String> names;
    public final ArrayList<String> waitingNumbers;
    public final ArrayList<String> seqNumbers;

    /**
     * Lists are kept by reference; the adapter only reads them.
     */
    public XrayProgressAdapter(Context context, ArrayList<String> names,
                               ArrayList<String> waitingNumbers, ArrayList<String> seqNumbers) {
        this.context = context;
        this.names = names;
        this.waitingNumbers = waitingNumbers;
        this.seqNumbers = seqNumbers;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        XrayProgressViewHolder viewHolder;
        // A new row is inflated only when none is offered for reuse; its three text views are
        // cached in a holder kept as the view tag.
        if (convertView == null) {
            viewHolder = new XrayProgressViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.layout_list_view_row_items_xray_progress, parent, false);
            viewHolder.nameView = view.findViewById(R.id.txvName);
            viewHolder.waitingNumberView = view.findViewById(R.id.txvWaitingNumber);
            viewHolder.seqNumberView = view.findViewById(R.id.txvSeqNumber);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (XrayProgressViewHolder) view.getTag();
        }
        // Values are shown exactly as given, with no formatting, and all three are set on every
        // bind so recycled rows show only current data.
        viewHolder.nameView.setText(names.get(position));
        viewHolder.waitingNumberView.setText(waitingNumbers.get(position));
        viewHolder.seqNumberView.setText(seqNumbers.get(position));

        return view;
    }
}
