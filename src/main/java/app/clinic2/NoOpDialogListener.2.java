package app.clinic2;

import android.content.DialogInterface;

/**
 * For buttons that only need to close the dialog, which dismisses itself after the click.
 */
public final class NoOpDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {}
}
