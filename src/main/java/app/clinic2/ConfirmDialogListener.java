/*
 * Handles a dialog button click with no action of its own.
 */
package app.clinic2;

import android.content.DialogInterface;

public final class ConfirmDialogListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
