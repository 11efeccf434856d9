/*
 * Dialog button listener that makes the fragment's host activity perform its back navigation when
 * any button it is attached to is clicked.
 */
package app.clinic2;

import android.content.DialogInterface;

public final class BackPressListener implements DialogInterface.OnClickListener {

    public final FamilyInsertFragment fragment;

    public BackPressListener(FamilyInsertFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(DialogInterface dialogInterface, int which) {
        this.fragment.requireActivity().onBackPressed();
    }
}
