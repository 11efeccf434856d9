/*
 * Shows one row per parking lot name with the waiting figure at the same index in waitingNumbers.
 * Rows are recycled through a holder stored in the view's tag, and both texts are set on every
 * bind.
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

public final class ParkingLotAdapter extends BaseAdapter {
    public final Context context;
    public final ArrayList<String> parkNames;
    public final ArrayList<String> waitingNumbers;

    public ParkingLotAdapter(Context context, ArrayList<String> parkNames, ArrayList<String> waitingNumbers) {
        this.context = context;
        this.parkNames = parkNames;
        this.waitingNumbers = waitingNumbers;
    }

    @Override
    public int getCount() {
        // parkNames sets the row count; waitingNumbers must be at least as long, or getView throws
        // IndexOutOfBoundsException.
        return parkNames.size();
    }

    @Override
    public Object getItem(int position) {
        return parkNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ParkingLotViewHolder holder;
        View output = null;
        // Inflate and look up the two text views only when there is no recycled row to reuse.
        if (convertView == null) {
            holder = new ParkingLotViewHolder();
            output = LayoutInflater.from(context).inflate(R.layout.layout_list_view_row_items_parkinglotinfo_progress, parent, false);
            holder.parkName = (TextView) output.findViewById(R.id.txvParkName);
            holder.waitingNumber = (TextView) output.findViewById(R.id.txvWaitingNumber);
            output.setTag(holder);
        } else {
            output = convertView;
            holder = (ParkingLotViewHolder) output.getTag();
        }
        holder.parkName.setText(parkNames.get(position));
        // Both texts are reassigned on each bind, so a recycled row shows nothing of its earlier
        // position.
        holder.waitingNumber.setText(waitingNumbers.get(position));
        return output;
    }

    public static final class ParkingLotViewHolder {
        public TextView parkName;
        public TextView waitingNumber;
    }
}
