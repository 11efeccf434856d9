/*
 * An empty click listener for dialog buttons that only need to close the dialog.
 */
package app.clinic2;

import android.content.DialogInterface;

/**
 * Button listener that does nothing. The dialog still closes on click by default.
 */
public final class NoActionButtonListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
