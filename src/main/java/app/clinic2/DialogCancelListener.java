/*
 * Dialog button listener that does nothing; the dialog's button closes it by itself.
 */
package app.clinic2;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnClickListener {
    public DialogCancelListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
