/*
 * Handler callback that acts on a finished blood-draw lookup, reading its outcome from one-element
 * arrays handed in by its creator. On status "Y" it passes the fragment's patient identifiers and
 * the first element of each draw time and date array to a new DrawBloodSearchFragment in the main
 * frame. Otherwise it shows the stored message in a dialog. The owner's progress dialog is
 * dismissed first in both cases.
 */
package app.clinic2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.Fragment;

import tw.gov.jaltaza.onlineregapp.R;

public final class BloodSearchResultHandler implements Handler.Callback {

    public final BloodSearchFragment owner;
    public final String[] statusHolder;
    public final String[] drawTimeIds;
    public final String[] drawTimeNames;
    public final String[] drawDateIds;
    public final String[] drawDateNames;
    public final String[] messageHolder;

    public BloodSearchResultHandler(BloodSearchFragment bloodSearchFragment, String[] statusSlot, String[] timeIdSlot, String[] timeNameSlot, String[] dateIdSlot, String[] dateNameSlot, String[] messageSlot) {
        owner = bloodSearchFragment;
        statusHolder = statusSlot;
        drawTimeIds = timeIdSlot;
        drawTimeNames = timeNameSlot;
        drawDateIds = dateIdSlot;
        drawDateNames = dateNameSlot;
        messageHolder = messageSlot;
    }

    @Override
    public final boolean handleMessage(Message message) {
        final BloodSearchFragment f = owner;
        f.progressDialog.dismiss();
        // Only the exact, case-sensitive "Y" counts as success; any other value, including an
        // empty string, takes the dialog branch.
        if (statusHolder[0].equals("Y")) {
            final String sickNo = f.sickNo;
            final String cardNo = f.cardNo;
            final String birthday = f.birthday;
            final String drawTimeId = drawTimeIds[0];
            final String drawTimeName = drawTimeNames[0];
            final String drawDateId = drawDateIds[0];
            final String drawDateName = drawDateNames[0];
            final Bundle b = new Bundle();
            b.putString("sickNo", sickNo);
            b.putString("cardNo", cardNo);
            b.putString("birthday", birthday);
            b.putString("drawTimeID", drawTimeId);
            b.putString("drawTimeName", drawTimeName);
            b.putString("drawDateID", drawDateId);
            b.putString("drawDateName", drawDateName);
            Fragment drawInfo = new DrawBloodSearchFragment();
            drawInfo.setArguments(b);
            androidx.fragment.app.FragmentManager fragmentManager = f.getActivity().getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
            // The back stack entry lets a back press return to the search screen instead of
            // leaving it.
            transaction.addToBackStack("drawBloodSearchInfo");
            transaction.replace(R.id.frameLayoutMain, drawInfo, null);
            transaction.commit();
        } else {
            AlertDialog.Builder adb = new AlertDialog.Builder(f.getActivity());
            // The confirm button only closes the dialog, and setCancelable(false) stops the dialog
            // from closing on a back press or an outside touch.
            adb.setMessage(messageHolder[0]).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

                @Override
                public final void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt) {
                }
            }).setCancelable(false);
            adb.create().show();
        }
        // Returning true marks the message handled, so the Handler's own handleMessage is not
        // called.
        return true;
    }
}
