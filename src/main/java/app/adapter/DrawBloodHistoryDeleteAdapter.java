/*
 * Lists blood-draw records with a delete button on each row, backed by five parallel lists where
 * one index is one record. Only ID number, date and time are shown; name and booking code are kept
 * to build the record's key. Deleting goes through a dialog that cannot be dismissed without a
 * choice. On confirm, the key removes the record from the DrawRecordPrefs preferences and cancels
 * its alarm through DrawBloodAlarms. Then the index is dropped from every list and the list
 * redraws.
 */
package app.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;

import app.alarm.DrawBloodAlarms;
import app.clinic.DrawRecordPrefs;

import tw.gov.jaltaza.onlineregapp.R;

final public class DrawBloodHistoryDeleteAdapter extends BaseAdapter {
    public final Context context;
    public final ArrayList<String> idNos;
    public final ArrayList<String> names;
    public final ArrayList<String> dates;
    public final ArrayList<String> bookingCodes;
    public final ArrayList<String> times;

    public DrawBloodHistoryDeleteAdapter(Context context, ArrayList<String> idNos, ArrayList<String> names,
                                         ArrayList<String> dates, ArrayList<String> bookingCodes,
                                         ArrayList<String> times) {
        this.context = context;
        this.idNos = idNos;
        this.names = names;
        this.dates = dates;
        this.bookingCodes = bookingCodes;
        this.times = times;
    }

    @Override
    public int getCount() {
        // The count comes from idNos; the other four lists must be at least as long, and the
        // confirm handler relies on all five staying the same length.
        return idNos.size();
    }

    @Override
    public Object getItem(int position) {
        return idNos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DeleteHistoryViewHolder holder;

        if (convertView == null) {
            holder = new DeleteHistoryViewHolder();
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            convertView = layoutInflater.inflate(R.layout.layout_list_view_row_items_draw_blood_history_delete, parent, false);

            holder.idNoView = (TextView) convertView.findViewById(R.id.txvIdNo);
            holder.dateView = (TextView) convertView.findViewById(R.id.txvDate);
            holder.timeView = (TextView) convertView.findViewById(R.id.txvTime);
            holder.deleteButton = (ImageButton) convertView.findViewById(R.id.imgBtnDelete);

            convertView.setTag(holder);
        } else {
            holder = (DeleteHistoryViewHolder) convertView.getTag();
        }

        holder.idNoView.setText(idNos.get(position));
        holder.dateView.setText(dates.get(position));
        holder.timeView.setText(times.get(position));

        // The listener is rebound on every getView so a recycled row's button carries the position
        // that row now shows.
        holder.deleteButton.setOnClickListener(new DeleteRecordClickListener(this, position));

        return convertView;
    }

    public final static class DeleteHistoryViewHolder {
        public TextView idNoView;
        public TextView dateView;
        public TextView timeView;
        public ImageButton deleteButton;
    }

    public static class DeleteRecordClickListener implements View.OnClickListener {
        public final DrawBloodHistoryDeleteAdapter adapter;
        public final int position;

        public DeleteRecordClickListener(DrawBloodHistoryDeleteAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(adapter.context);
            // The message warns that deleting the record does not cancel the blood-draw booking
            // itself, and the dialog cannot be closed without choosing a button.
            alertDialog.setMessage("刪除紀錄不會取消抽血預約，您確定要刪除嗎?")
                    .setPositiveButton(R.string.confirm, new ConfirmDeleteRecordListener(this))
                    .setNegativeButton(R.string.cancel, new CancelDeleteRecordListener())
                    .setCancelable(false);

            AlertDialog alertDlg = alertDialog.create();
            alertDlg.show();
        }

        public static class ConfirmDeleteRecordListener implements DialogInterface.OnClickListener {
            public final DeleteRecordClickListener clickListener;

            public ConfirmDeleteRecordListener(DeleteRecordClickListener clickListener) {
                this.clickListener = clickListener;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The key is the plain concatenation of ID number, name and booking code, so "X1"
                // + "N" + "B7" gives "X1NB7". The same string goes to cancelAlarm, so both
                // removals must build it the same way.
                new DrawRecordPrefs(clickListener.adapter.context).getPrefs()
                        .edit()
                        .remove(clickListener.adapter.idNos.get(clickListener.position)
                                + clickListener.adapter.names.get(clickListener.position)
                                + clickListener.adapter.bookingCodes.get(clickListener.position)).apply();

                // This runs before the lists are trimmed because it still reads the three values
                // at clickListener.position.
                DrawBloodAlarms.cancelAlarm(clickListener.adapter.context, clickListener.adapter.idNos.get(clickListener.position)
                        + clickListener.adapter.names.get(clickListener.position)
                        + clickListener.adapter.bookingCodes.get(clickListener.position));

                // Every list loses the same index so the parallel lists stay aligned; removing
                // from only some would shift later rows onto the wrong data.
                clickListener.adapter.idNos.remove(clickListener.position);
                clickListener.adapter.names.remove(clickListener.position);
                clickListener.adapter.dates.remove(clickListener.position);
                clickListener.adapter.bookingCodes.remove(clickListener.position);
                clickListener.adapter.times.remove(clickListener.position);
                clickListener.adapter.notifyDataSetChanged();
            }
        }

        /**
         * Empty handler: pressing cancel just closes the dialog and keeps the record.
         */
        public static class CancelDeleteRecordListener implements DialogInterface.OnClickListener {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }
    }
}
