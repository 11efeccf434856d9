/*
 * Runs on the UI thread after a blood-draw cancel request finishes, reading the outcome from
 * one-element arrays that the worker thread fills before posting. It closes the owner's progress
 * dialog and shows a non-cancelable alert. On status "Y", confirming the alert cancels the
 * record's reminder alarm, removes the record from its preferences and goes back. Otherwise the
 * alert shows only the server message.
 */
package app.clinic2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import app.alarm.DrawBloodAlarms;
import app.clinic.DrawRecordPrefs;
import tw.gov.jaltaza.onlineregapp.R;

public final class CancelResultHandler implements Handler.Callback
{
    public final DrawBloodDetailFragment owner;
    public final String[] statusFlag;
    public final String[] messageHolder;

    public CancelResultHandler(DrawBloodDetailFragment owner, String[] statusFlag, String[] messageHolder) {
        this.owner = owner;
        this.statusFlag = statusFlag;
        this.messageHolder = messageHolder;
    }

    @Override
    public boolean handleMessage(Message msg)
    {
        DrawBloodDetailFragment owner = this.owner;
        owner.progressDialog.dismiss();

        // statusFlag[0] is "" until the worker writes it; anything other than exactly "Y", that
        // empty value included, takes the failure branch.
        if (this.statusFlag[0].equals("Y")) {
            new AlertDialog.Builder(owner.getActivity())
                    .setMessage("抽血預約取消" + this.messageHolder[0])
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            DrawRecordPrefs prefs = new DrawRecordPrefs(owner.getActivity());
                            // The record is removed only after the user confirms, and then the
                            // screen goes back. Its reminder alarm is cancelled with it.
                            DrawBloodAlarms.cancelAlarm(owner.getActivity(), owner.recordKey);
                            prefs.getPrefs().edit().remove(owner.recordKey).apply();
                            owner.getActivity().onBackPressed();
                        }
                    })
                    .setCancelable(false)
                    .create()
                    .show();
        } else {
            new AlertDialog.Builder(owner.getActivity())
                    .setMessage(this.messageHolder[0])
                    .setPositiveButton(R.string.confirm, new NoOpClickListener())
                    .setCancelable(false)
                    .create()
                    .show();
        }
        // Returning true marks the message as handled, so Handler does not call its own
        // handleMessage.
        return true;
    }

    /**
     * Listener for the failure alert's button; pressing it only closes the dialog.
     */
    private final class NoOpClickListener implements DialogInterface.OnClickListener
    {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            // No operation
        }
    }
}
