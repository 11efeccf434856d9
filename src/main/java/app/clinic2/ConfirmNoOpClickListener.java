/*
 * Dialog button listener with an empty body, so the button press only dismisses the dialog.
 */
package app.clinic2;

import android.content.DialogInterface;

public final class ConfirmNoOpClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
