/*
 * Holds the HeadCancerDetailFragment it was built with and calls fetchDetail on it from any dialog
 * button, ignoring both the dialog and which button was used.
 */
package app.clinic2;

import android.content.DialogInterface;

/**
 * Dialog button that asks HeadCancerDetailFragment to fetch its detail again, passing an empty
 * string and true.
 */
public final class JoinRehabClickListener implements DialogInterface.OnClickListener {

    public final HeadCancerDetailFragment listFragment;

    public JoinRehabClickListener(HeadCancerDetailFragment headCancerDetailFragment) {
        listFragment = headCancerDetailFragment;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        listFragment.fetchDetail("", true);
    }
}
