/*
 * Handler bound to the looper of the thread that constructs it. When its message arrives, it
 * closes PatientListFragment's progress dialog and shows the loaded medical place names in the
 * fragment's right-hand list. Tapping a row opens MedicalProgressFragment for that place on top of
 * the current screen, passing the place id and name.
 */
package app.clinic2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

import app.adapter.ColoredListAdapter;
import tw.gov.jaltaza.onlineregapp.R;

public final class MedicalPlaceListHandler extends Handler {
    public final PatientListFragment fragment;
    public final ArrayList medPlaceNames;
    public final ArrayList medPlaceIds;

    public MedicalPlaceListHandler(PatientListFragment fragment, ArrayList medPlaceNames, ArrayList medPlaceIds) {
        super();
        this.fragment = fragment;
        this.medPlaceNames = medPlaceNames;
        this.medPlaceIds = medPlaceIds;
    }

    @Override
    public void handleMessage(Message msg) {
        PatientListFragment f = fragment;
        f.progressDialog.dismiss();
        // There is no empty-list check here: zero places just shows an empty list.
        f.rightList.setAdapter(new ColoredListAdapter(f.requireContext(), medPlaceNames));
        f.rightList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // medPlaceIds and medPlaceNames are read at the same position, so they must be
                // index-aligned and hold Strings.
                String medPlaceId = (String) medPlaceIds.get(position);
                String medPlaceName = (String) medPlaceNames.get(position);
                Fragment placeFragment = new MedicalProgressFragment();
                Bundle bundle = new Bundle();
                bundle.putString("medPlaceId", medPlaceId);
                bundle.putString("medPlaceName", medPlaceName);
                placeFragment.setArguments(bundle);
                FragmentManager fragmentManager = fragment.getActivity().getSupportFragmentManager();
                // The transaction goes on the back stack as "fragmentOther", so back pops the
                // place screen and returns to this list.
                androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction().addToBackStack("fragmentOther");
                transaction.add(R.id.frameLayoutMain, placeFragment, null);
                transaction.commit();
            }
        });
    }
}
