package app.clinic2;

import android.content.DialogInterface;

public final class DismissDialogListener2 implements DialogInterface.OnClickListener {
    /**
     * Does nothing itself; the dialog button still dismisses the dialog.
     */
    public DismissDialogListener2() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
