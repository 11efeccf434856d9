/*
 * Shows one row per counter with the number currently served there and the user's own number, read
 * from three lists that are parallel by index. Rows are recycled through a holder kept in the
 * view's tag and refilled on every bind.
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

public final class MyQueueAdapter extends BaseAdapter {
    public final Context context;
    public final ArrayList<String> counters;
    public final ArrayList<String> currentNos;
    public final ArrayList<String> myNumbers;

    public MyQueueAdapter(Context context, ArrayList<String> counters, ArrayList<String> currentNos, ArrayList<String> myNumbers) {
        this.context = context;
        this.counters = counters;
        this.currentNos = currentNos;
        this.myNumbers = myNumbers;
    }

    @Override
    public int getCount() {
        // counters alone sets the row count; currentNos and myNumbers are read at the same
        // position and must be at least as long, or getView throws IndexOutOfBoundsException.
        return counters.size();
    }

    @Override
    public Object getItem(int position) {
        return counters.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyQueueViewHolder holder;
        View output = null;
        // Inflate and find the three text views only when no recycled row is passed in; otherwise
        // reuse those saved in its tag.
        if (convertView == null) {
            holder = new MyQueueViewHolder();
            output = LayoutInflater.from(context).inflate(R.layout.layout_list_view_row_items_medical_progress_my, parent, false);
            holder.myNumber = (TextView) output.findViewById(R.id.txvMyNumber);
            holder.counter = (TextView) output.findViewById(R.id.txvCounter);
            holder.currentNo = (TextView) output.findViewById(R.id.txvCurrentNo);
            output.setTag(holder);
        } else {
            output = convertView;
            holder = (MyQueueViewHolder) output.getTag();
        }
        holder.myNumber.setText(myNumbers.get(position));
        holder.currentNo.setText(currentNos.get(position));
        holder.counter.setText(counters.get(position));
        return output;
    }

    public static final class MyQueueViewHolder {
        public TextView myNumber;
        public TextView counter;
        public TextView currentNo;
    }
}
