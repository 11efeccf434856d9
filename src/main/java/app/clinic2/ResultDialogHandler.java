/*
 * Handles the result of the surgery-progress lookup: it dismisses the host's loading dialog and
 * reads only the first element of the shared status and message arrays. Status "Y" with a
 * non-empty patientName copies that name into idNumber and starts loadSurgeryProgress without a
 * dialog; "Y" with an empty name shows the fixed no-data text, and any other status shows
 * messages[0].
 */
package app.clinic2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import tw.gov.jaltaza.onlineregapp.R;

public final class ResultDialogHandler implements Handler.Callback {
   public final String[] messages;
   public final String[] statuses;
   public final SurgeryProgressFragment host;

   public ResultDialogHandler(final SurgeryProgressFragment host, final String[] statuses, final String[] messages) {
      this.host = host;
      this.statuses = statuses;
      this.messages = messages;
   }

   @Override
   public final boolean handleMessage(final Message msg) {
      SurgeryProgressFragment fragment = this.host;
      fragment.loadingDialog.dismiss();
      AlertDialog.Builder builder;
      if (this.statuses[0].equals("Y")) {
         if (!fragment.patientName.equals("")) {
            fragment.idNumber = fragment.patientName;
            fragment.loadSurgeryProgress();
            return true;
         }

         builder = new AlertDialog.Builder(fragment.getActivity());
         builder.setMessage("查無資料").setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
               ResultDialogHandler.this.host.getActivity().onBackPressed();
            }
         }).setCancelable(false);
      } else {
         builder = new AlertDialog.Builder(fragment.getActivity());
         builder.setMessage(this.messages[0]).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
               ResultDialogHandler.this.host.getActivity().onBackPressed();
            }
         }).setCancelable(false);
      }

      // Both dialogs are non-cancelable and their confirm button leaves the screen through the
      // activity's back handling.
      builder.create().show();
      return true;
   }
}
