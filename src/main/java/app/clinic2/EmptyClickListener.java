/*
 * Dialog button listener that does nothing, so an AlertDialog button using it only dismisses the
 * dialog.
 */
package app.clinic2;

import android.content.DialogInterface;

public final class EmptyClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // No operation
    }
}
