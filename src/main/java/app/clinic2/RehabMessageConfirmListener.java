/*
 * Empty DialogInterface.OnClickListener for a button that needs a listener object but no action of
 * its own.
 */
package app.clinic2;

import android.content.DialogInterface;

/**
 * The click has no effect beyond the dialog's own dismissal.
 */
public final class RehabMessageConfirmListener
implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
    }
}
