package app.clinic2;

import android.content.DialogInterface;

/**
 * Button handler with no action; the dialog still closes on click.
 */
public final class NoopDialogClickListener implements DialogInterface.OnClickListener {
    @Override  // DialogInterface.OnClickListener
    public final void onClick(final DialogInterface dlg, final int which) {
        // 不需要處理也不需要知道點選哪一個
    }
}
