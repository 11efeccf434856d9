/*
 * Dialog button listener with an empty body, so clicking only triggers the dialog's default close.
 */
package app.clinic2;

import android.content.DialogInterface;

public final class CloseDialogListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {

    }
}
