/*
 * A dialog click listener that sends the owning HeadCancerDetailFragment's activity back, as if
 * Back were pressed.
 */
package app.clinic2;

import android.content.DialogInterface;

/**
 * Any dialog button calls onBackPressed through the owner; the value of which is ignored.
 */
public final class HeadCancerBackPressListener implements DialogInterface.OnClickListener {
    public final HeadCancerDetailFragment owner;

    public HeadCancerBackPressListener(final HeadCancerDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The fragment must still be attached when the button is clicked, because getActivity() is
        // null otherwise.
        owner.getActivity().onBackPressed();
    }
}
