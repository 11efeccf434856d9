/*
 * Asks the user to confirm deleting one record of the search-list adapter and hands a confirmation
 * to DeleteRecordClickListener with the same adapter and position; cancelling does nothing.
 */
package app.adapter;

import android.app.AlertDialog;
import android.view.View;

import tw.gov.jaltaza.onlineregapp.R;

/**
 * 刪除紀錄 OnClickListener
 */
public final class DeleteClickListener implements View.OnClickListener {
    public final RegisterSearchListAdapter host;
    public final int position;

    public DeleteClickListener(final RegisterSearchListAdapter deleteHost, final int position) {
        this.host = deleteHost;
        this.position = position;
    }

    @Override
    public void onClick(final View view) {
        final RegisterSearchListAdapter host = this.host;
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(host.context);
        // The dialog cannot be dismissed by back or an outside touch, so one of the two buttons
        // must be chosen.
        alertDialog
            .setMessage("刪除紀錄不會取消掛號預約，您確定要刪除嗎?")
            .setPositiveButton(R.string.confirm, new DeleteRecordClickListener(host, position))
            .setNegativeButton(R.string.cancel, new NoOpClickListener()).setCancelable(false);
        alertDialog.create().show();
    }
}
