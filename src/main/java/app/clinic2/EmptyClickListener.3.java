package app.clinic2;

import android.content.DialogInterface;

/**
 * Does nothing; the AlertDialog still closes after the click.
 */
public final class EmptyClickListener
implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
    }
}
