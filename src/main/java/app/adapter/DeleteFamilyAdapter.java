/*
 * Shows saved family member names with a delete button on each row and alternating row colors.
 * names and keys are parallel lists: the name at an index is shown, and the key at the same index
 * is the entry removed from the FamilyPrefs preferences. Tapping delete opens a confirmation
 * dialog that cannot be dismissed without a choice. Confirming removes the preference entry, drops
 * that index from both lists and refreshes the list. Cancelling changes nothing.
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

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;

import app.clinic.FamilyPrefs;
import androidx.core.content.ContextCompat;

import tw.gov.jaltaza.onlineregapp.R;

final public class DeleteFamilyAdapter extends BaseAdapter {
    public final Context context;
    public final ArrayList<String> names;
    public final ArrayList<String> keys;

    public DeleteFamilyAdapter(Context context, ArrayList<String> names, ArrayList<String> keys) {
        this.context = context;
        this.names = names;
        this.keys = keys;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        DeleteFamilyViewHolder holder;

        if(convertView == null) {
            holder = new DeleteFamilyViewHolder();

            LayoutInflater layoutInflater = LayoutInflater.from(context);
            convertView = layoutInflater.inflate(R.layout.layout_list_view_row_items_delete_family, parent, false);

            holder.nameView = (TextView) convertView.findViewById(R.id.txvName);
            holder.deleteButton = (ImageButton) convertView.findViewById(R.id.imgBtnDelete);
            holder.rowLayout = (ConstraintLayout) convertView.findViewById(R.id.constraintLayout);

            convertView.setTag(holder);
        } else {
            holder = (DeleteFamilyViewHolder) convertView.getTag();
        }

        // A new listener is attached on every bind because a recycled row may now show a different
        // position, and each listener carries the position it was created with.
        holder.deleteButton.setOnClickListener(new DeleteFamilyClickListener(this, position));

        holder.nameView.setText(names.get(position));

        // Positions count from zero, so (position + 1) makes the first row odd: position 0 gives 1
        // % 2 = 1 and the odd color, and position 1 gives the even color.
        if ((position + 1) % 2 == 0) {
            holder.rowLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.colorListViewEven));
        } else {
            holder.rowLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.colorListViewOdd));
        }

        return convertView;
    }

    public final static class DeleteFamilyViewHolder {
        public TextView nameView;
        public ImageButton deleteButton;
        public ConstraintLayout rowLayout;
    }

    public static class DeleteFamilyClickListener implements View.OnClickListener {
        public final DeleteFamilyAdapter adapter;
        public final int position;

        public DeleteFamilyClickListener(DeleteFamilyAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(adapter.context);
            // The message puts the row's name into a confirmation question; setCancelable(false)
            // stops back presses or outside taps from closing the dialog, so the user must pick
            // confirm or cancel.
            alertDialog.setMessage("確定刪除 " + adapter.names.get(position) + " ?")
                    .setPositiveButton(R.string.confirm, new ConfirmDeleteFamilyListener(this))
                    .setNegativeButton(R.string.cancel, new CancelDeleteFamilyListener())
                    .setCancelable(false);

            AlertDialog alertDlg = alertDialog.create();
            alertDlg.show();
        }

        public static class ConfirmDeleteFamilyListener implements DialogInterface.OnClickListener {
            public final DeleteFamilyClickListener clickListener;

            public ConfirmDeleteFamilyListener(DeleteFamilyClickListener clickListener) {
                this.clickListener = clickListener;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The key is read from keys before either list is changed; apply() writes the
                // removal in the background without blocking the click.
                new FamilyPrefs(clickListener.adapter.context).getPrefs()
                        .edit()
                        .remove(clickListener.adapter.keys.get(clickListener.position)).apply();
                // Both lists lose the same index so names and keys stay aligned, and
                // notifyDataSetChanged redraws the list with the shorter data.
                clickListener.adapter.keys.remove(clickListener.position);
                clickListener.adapter.names.remove(clickListener.position);
                clickListener.adapter.notifyDataSetChanged();
            }
        }

        /**
         * Does nothing: the dialog closes on its own when a button is pressed, and the data is
         * left untouched.
         */
        public static class CancelDeleteFamilyListener implements DialogInterface.OnClickListener {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }
    }
}
