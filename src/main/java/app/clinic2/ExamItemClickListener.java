/*
 * Item click handler for the history list that opens a RegisterDetailFragment for the tapped
 * visit. The visit's date, clinic type ID, room number and sequence number come from four parallel
 * lists at the tapped position and reach the new fragment in a Bundle.
 */
package app.clinic2;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import tw.gov.jaltaza.onlineregapp.R;

public final class ExamItemClickListener implements AdapterView.OnItemClickListener {

    public final HistoryFragment owner;
    public final ArrayList dates;
    public final ArrayList clinicTypeIds;
    public final ArrayList roomNumbers;
    public final ArrayList seqNumbers;

    public ExamItemClickListener(HistoryFragment historyFragment, ArrayList visitDates, ArrayList visitClinicTypeIds, ArrayList visitRoomNumbers, ArrayList visitSeqNumbers) {
        owner = historyFragment;
        dates = visitDates;
        clinicTypeIds = visitClinicTypeIds;
        roomNumbers = visitRoomNumbers;
        seqNumbers = visitSeqNumbers;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Fragment f = owner;
        Bundle bundle = new Bundle();
        // Each of the four lists needs an entry at position i in the list's row order, or get(i)
        // throws.
        bundle.putString("date", (String) dates.get(i));
        bundle.putString("clinicTypeId", (String) clinicTypeIds.get(i));
        bundle.putString("roomNumber", (String) roomNumbers.get(i));
        bundle.putString("seqNumber", (String) seqNumbers.get(i));
        Fragment registerDetail = new RegisterDetailFragment();
        registerDetail.setArguments(bundle);
        androidx.fragment.app.FragmentManager fragmentManager = f.requireActivity().getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Replacing the main frame with a back stack entry lets back return to the history list.
        transaction.addToBackStack("fragmentOther");
        transaction.replace(R.id.frameLayoutMain, registerDetail, null);
        transaction.commit();
    }
}
