/*
 * Dialog button listener that steps back from RegisterQueryFragment's screen when pressed,
 * whichever button it is attached to.
 */
package app.clinic2;

import android.content.DialogInterface;

public final class ExitDialogListener implements DialogInterface.OnClickListener {

	public final RegisterQueryFragment owner;

	public ExitDialogListener(RegisterQueryFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.getActivity().onBackPressed();
	}
}
