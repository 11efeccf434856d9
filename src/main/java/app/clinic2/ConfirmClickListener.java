/*
 * Forwards a dialog button click, with the same dialog and button value, to the listener it wraps;
 * showMessageWithAction uses it.
 */
package app.clinic2;

import android.content.DialogInterface;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
   public final DialogInterface.OnClickListener listener;

   public ConfirmClickListener(final DialogInterface.OnClickListener listener) {
      this.listener = listener;
   }

   @Override
   public final void onClick(final DialogInterface dialog, final int which) {
      this.listener.onClick(dialog, which);
   }
}
