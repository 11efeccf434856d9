/*
 * Empty click listener; its button just dismisses the dialog and leaves saved data as it is.
 */
package app.clinic2;

import android.content.DialogInterface;

public final class PositiveDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
