package app.adapter;

import android.content.DialogInterface;

/**
 * A dialog button listener that runs nothing of its own.
 */
public final class NoOpClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        //leave blank to do nothing
    }
}
