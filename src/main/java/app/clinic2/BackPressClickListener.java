/*
 * Dialog button handler that, for any button pressed, sends a back press to the activity hosting
 * the given XrayListFragment.
 */
package app.clinic2;

import android.content.DialogInterface;

public final class BackPressClickListener implements DialogInterface.OnClickListener {

    public final XrayListFragment fragment;

    public BackPressClickListener(XrayListFragment xrayListFragment) {
        fragment = xrayListFragment;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        fragment.getActivity().onBackPressed();
    }
}
