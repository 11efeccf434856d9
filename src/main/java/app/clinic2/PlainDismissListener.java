/*
 * A no-op OnClickListener for buttons whose only job is the dismissal the dialog already does on
 * its own.
 */
package app.clinic2;

import android.content.DialogInterface;

public final class PlainDismissListener implements DialogInterface.OnClickListener {
    /**
     * Does nothing itself; the dialog button still dismisses the dialog.
     */
    public PlainDismissListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
