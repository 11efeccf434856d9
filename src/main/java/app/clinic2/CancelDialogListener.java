/*
 * Dialog click handler with an empty body, for buttons that need no action.
 */
package app.clinic2;

import android.content.DialogInterface;

public final class CancelDialogListener implements DialogInterface.OnClickListener {
    public CancelDialogListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
