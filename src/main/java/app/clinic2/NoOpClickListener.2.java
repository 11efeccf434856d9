package app.clinic2;

import android.content.DialogInterface;

/**
 * Does nothing itself; the alert button still closes its dialog.
 */
public final class NoOpClickListener implements DialogInterface.OnClickListener {
   @Override
   public final void onClick(final DialogInterface dialog, final int which) {
   }
}
