/*
 * Handles the reply to a blood-draw cancellation on the thread that owns its Handler. It closes
 * the fragment's progress dialog, then reads the result code and server message from index 0 of
 * the shared one-element arrays. On "Y" it deletes the local draw records stored under the
 * patient-number key and the card-number key, shows the message after a fixed prefix, and on
 * confirm pops the back stack through "drawBloodList". Any other code just shows the message.
 */
package app.clinic2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import tw.gov.jaltaza.onlineregapp.R;

import app.clinic.DrawRecordPrefs;
import app.clinic.EncryptedPrefsStore;

public final class CancelBloodResultHandler implements Handler.Callback {

    public final DrawBloodSearchFragment fragment;
    public final String[] resultCode;
    public final String[] message;

    public CancelBloodResultHandler(final DrawBloodSearchFragment fragment, final String[] resultCode, final String[] message) {
        this.fragment = fragment;
        this.resultCode = resultCode;
        this.message = message;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        DrawBloodSearchFragment f = this.fragment;
        // Dismissed first so the progress dialog never sits over the result dialog.
        f.progressDialog.dismiss();
        AlertDialog.Builder dialogBuilder;
        // Only the exact string "Y" counts as success; an empty or other code takes the failure
        // branch, and a null code would throw here.
        if (this.resultCode[0].equals("Y")) {
            EncryptedPrefsStore store = new DrawRecordPrefs(f.getActivity());

            // Record keys join id, date id and time id with no separator: sickNo "P1", drawDateId
            // "D2" and drawTimeId "T3" give "P1D2T3".
            String sickNoKey = f.sickNo + f.drawDateId + f.drawTimeId;
            String sickNoRecord = store.getPrefs().getString(sickNoKey, "");

            String cardNoKey = f.cardNo + f.drawDateId + f.drawTimeId;
            String cardNoRecord = store.getPrefs().getString(cardNoKey, "");

            if (!sickNoRecord.equals("")) {
                SharedPreferences prefs = store.getPrefs();
                SharedPreferences.Editor editor = prefs.edit();
                editor.remove(sickNoKey).apply();
            }
            if (!cardNoRecord.equals("")) {
                store.getPrefs().edit().remove(cardNoKey).apply();
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(f.getActivity());
            builder.setMessage("抽血預約取消" + this.message[0]).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int i) {
                    // pops the back stack down to and including the draw blood list
                    CancelBloodResultHandler.this.fragment.getActivity().getSupportFragmentManager().popBackStack("drawBloodList", androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }

            }).setCancelable(false);
            dialogBuilder = builder;
        } else {
            AlertDialog.Builder failureBuilder = new AlertDialog.Builder(f.getActivity());
            failureBuilder.setMessage(this.message[0]).setPositiveButton(R.string.confirm, new EmptyDialogClickListener()).setCancelable(false);
            dialogBuilder = failureBuilder;
        }
        dialogBuilder.create().show();
        return true;
    }
}
