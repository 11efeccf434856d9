package app.clinic2;

import android.content.DialogInterface;

/**
 * A dialog OnClickListener that does nothing.
 */
public final class NoopDialogClickListener implements DialogInterface.OnClickListener {

    /**
     * Ignores both the dialog and the button index; a click has no side effect.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // No operation.
        // 不需要處理也不需要知道點選哪一個
    }
}
