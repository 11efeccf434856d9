/*
 * Dialog button listener that does nothing, so the button simply closes the dialog.
 */
package app.clinic2;

import android.content.DialogInterface;

public final class NoOpDialogListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialogInterface, int n) {
	}
}
