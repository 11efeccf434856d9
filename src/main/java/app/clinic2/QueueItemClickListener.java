/*
 * Opens the detail screen for a tapped queue row. It maps the list position to an index in the
 * handler's queue-number list, puts that number and the fragment's id number into the arguments,
 * and swaps a ProgressItemFragment into the main frame.
 */
package app.clinic2;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import tw.gov.jaltaza.onlineregapp.R;

public final class QueueItemClickListener implements AdapterView.OnItemClickListener {
    public final ProgressResultHandler handler;

    public QueueItemClickListener(ProgressResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The header takes position 0, so the data index is position - 1. The header itself and a
        // position past the end of the list return without navigating.
        if (handler.myNumbers == null || position < 1 || handler.myNumbers.size() <= position - 1) {
            return;
        }
        // Example: a tap at position 2 opens myNumbers[1], the second queue entry.
        String myNum = handler.myNumbers.get(position - 1);
        MedicalProgressFragment fragment = handler.fragment;
        ProgressItemFragment itemFragment = new ProgressItemFragment();
        Bundle arguments = new Bundle();
        arguments.putString("arppcsn", myNum);
        arguments.putString("medIdNo", fragment.medIdNo);
        itemFragment.setArguments(arguments);

        androidx.fragment.app.FragmentManager fm = fragment.getActivity().getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = fm.beginTransaction();

        // The transaction is added to the back stack before commit, so pressing back returns to
        // the progress list.
        transaction.addToBackStack("fragmentOther");
        transaction.replace(R.id.frameLayoutMain, itemFragment, null);
        transaction.commit();
    }
}
