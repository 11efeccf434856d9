/*
 * Dialog button listener that does nothing, so pressing the button only dismisses the dialog.
 */
package app.clinic2;

import android.content.DialogInterface;

public final class NoOpCancelListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {}
}
