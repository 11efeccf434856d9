/*
 * Dialog button listener with an empty body, leaving any dismissal to the dialog itself.
 */
package app.clinic2;

import android.content.DialogInterface;

public final class DismissClickListener
implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
    }
}
