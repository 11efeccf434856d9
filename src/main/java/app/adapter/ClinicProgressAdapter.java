/*
 * Binds parallel lists of doctor names, room names and waiting numbers to list rows, one row per
 * index. getView inflates a row once and caches its four text views in a ClinicProgressViewHolder
 * stored as the view's tag. It reuses those views when the list recycles the row. When
 * AppUtils.isAccessibilityEnabled reports true, the row is read as one spoken phrase built on the
 * room-name view.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import app.util.AppUtils;

import tw.gov.jaltaza.onlineregapp.R;

final public class ClinicProgressAdapter extends BaseAdapter {
    public final Context context;
    public final ArrayList<String> docNames;
    public final ArrayList<String> roomNames;
    public final ArrayList<String> waitingNumbers;

    public ClinicProgressAdapter(Context context, ArrayList<String> docNames, ArrayList<String> roomNames,
                                 ArrayList<String> waitingNumbers) {
        this.context = context;
        this.docNames = docNames;
        this.roomNames = roomNames;
        this.waitingNumbers = waitingNumbers;
    }

    @Override
    public int getCount() {
        // The count comes from docNames alone, so roomNames and waitingNumbers must hold at least
        // as many entries, or getView throws IndexOutOfBoundsException.
        return docNames.size();
    }

    @Override
    public Object getItem(int position) {
        return docNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ClinicProgressViewHolder holder;

        // Inflation and view lookups run only for a new row; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            holder = new ClinicProgressViewHolder();
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            convertView = layoutInflater.inflate(R.layout.layout_list_view_row_items_clinic_progress, parent, false);

            holder.roomName = (TextView) convertView.findViewById(R.id.txvRoomName);
            holder.docName = (TextView) convertView.findViewById(R.id.txvDocName);
            holder.waitingNumber = (TextView) convertView.findViewById(R.id.txvWaitingNumber);

            // The label view keeps the text the layout gives it; that text is only read, to be
            // spoken between the room name and the waiting number.
            holder.label = (TextView) convertView.findViewById(R.id.textView);

            convertView.setTag(holder);
        } else {
            holder = (ClinicProgressViewHolder) convertView.getTag();
        }

        holder.roomName.setText(roomNames.get(position));
        holder.docName.setText(docNames.get(position));
        holder.waitingNumber.setText(waitingNumbers.get(position));

        String docNameText = docNames.get(position);
        String roomNameText = roomNames.get(position);
        String labelText = holder.label.getText().toString();
        String waitingNumberText = waitingNumbers.get(position);
        boolean isTalkBack = AppUtils.isAccessibilityEnabled(context);

        if (isTalkBack) {
            // The other three views are hidden from accessibility so the combined description on
            // roomName is announced once rather than piece by piece.
            holder.docName.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            holder.waitingNumber.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            holder.label.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            // Parts are joined with no separator, in doctor, room, label, number order: "D" + "R2"
            // + "L" + "15" gives "DR2L15".
            holder.roomName.setContentDescription(docNameText + roomNameText + labelText + waitingNumberText);
        }

        return convertView;
    }

    public final static class ClinicProgressViewHolder {
        public TextView roomName;
        public TextView docName;
        public TextView waitingNumber;

        public TextView label;
    }
}
