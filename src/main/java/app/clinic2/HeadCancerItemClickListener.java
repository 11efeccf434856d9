/*
 * Item click handler that opens a HeadCancerPracticeFragment for the tapped exercise. The title,
 * serial and today's exercise count come from three parallel lists at the tapped position. The
 * owning fragment's hisNumber is added, and the new screen replaces the main frame.
 */
package app.clinic2;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

import tw.gov.jaltaza.onlineregapp.R;

public final class HeadCancerItemClickListener implements AdapterView.OnItemClickListener {

    public final HeadCancerDetailFragment listFragment;
    public final ArrayList titles;
    public final ArrayList serials;
    public final ArrayList exerciseNumbers;

    public HeadCancerItemClickListener(HeadCancerDetailFragment headCancerDetailFragment, ArrayList exerNames, ArrayList exerSerNos, ArrayList exerNums) {
        listFragment = headCancerDetailFragment;
        titles = exerNames;
        serials = exerSerNos;
        exerciseNumbers = exerNums;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        HeadCancerDetailFragment f = listFragment;
        Bundle bundle = new Bundle();
        // The three lists must share the adapter's row order and hold an entry at position, or get
        // throws.
        bundle.putString("title", (String) titles.get(position));
        bundle.putString("serial", (String) serials.get(position));
        bundle.putString("exerciseNumToday", (String) exerciseNumbers.get(position));
        bundle.putString("hisNumber", f.hisNumber);
        // The "hisNumber" and "medicalNumber" keys both carry the same hisNumber value.
        bundle.putString("medicalNumber", f.hisNumber);
        Fragment exerciseDetail = new HeadCancerPracticeFragment();
        exerciseDetail.setArguments(bundle);
        FragmentManager fragmentManager = f.getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Saved under "headCancerDetailList", so back returns to the exercise list.
        transaction.addToBackStack("headCancerDetailList");
        transaction.replace(R.id.frameLayoutMain, exerciseDetail, null);
        transaction.commit();
    }
}
