/*
 * A dialog button listener with an empty onClick, so pressing the button just closes the dialog.
 */
package app.clinic2;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {}
}
