/*
 * Dialog button listener that does nothing, so a click only dismisses the dialog.
 */
package app.clinic2;

import android.content.DialogInterface;

public final class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {

    }
}
