/*
 * Runs on the Handler's thread once the blood-place loader sends its message. It closes the
 * progress dialog, shows the loaded place names in the fragment's list and opens a progress screen
 * for the tapped place. placeNames and placeIds are the lists the loader filled in matching order,
 * so one list position picks both the name and the id.
 */
package app.clinic2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.adapter.ColoredListAdapter;

import java.util.ArrayList;

import tw.gov.jaltaza.onlineregapp.R;

public final class BloodPlaceHandler extends Handler {
    public final DrawBloodPlaceFragment fragment;
    /**
     * Filled by the loader and read here only after message 0, when the loader has finished
     * adding.
     */
    public final ArrayList placeNames;
    public final ArrayList placeIds;

    public BloodPlaceHandler(DrawBloodPlaceFragment fragment, ArrayList placeNames, ArrayList placeIds) {
        super();
        this.fragment = fragment;
        this.placeNames = placeNames;
        this.placeIds = placeIds;
    }

    @Override
    public final void handleMessage(Message msg) {
        DrawBloodPlaceFragment fragment = this.fragment;
        ArrayList placeNames = this.placeNames;
        fragment.progressDialog.dismiss();
        // With no names, the list falls back to fragment.emptyView, and its label is set to the
        // no-data text only when that view exists.
        if (placeNames.size() == 0) {
            View emptyView = fragment.emptyView;
            if (emptyView != null) {
                TextView textView = (TextView) emptyView.findViewById(R.id.tv_empty);
                textView.setText("無資料");
            }
        }
        fragment.listView.setEmptyView(fragment.emptyView);
        Context context = fragment.requireContext();
        ColoredListAdapter adapter = new ColoredListAdapter(context, placeNames);
        fragment.listView.setAdapter(adapter);
        // One position indexes both lists, which relies on the loader adding each id and name as a
        // pair.
        fragment.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override // android.widget.AdapterView.OnItemClickListener
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Fragment listScreen;
                listScreen = BloodPlaceHandler.this.fragment;
                ArrayList arrayList = BloodPlaceHandler.this.placeIds;
                String placeId = (String) arrayList.get(position);
                ArrayList arrayList2 = BloodPlaceHandler.this.placeNames;
                String placeName = (String) arrayList2.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("bloodPlaceId", placeId);
                bundle.putString("bloodPlaceName", placeName);
                DrawBloodProgressFragment drawBloodProgressFragment = new DrawBloodProgressFragment();
                drawBloodProgressFragment.setArguments(bundle);
                androidx.fragment.app.FragmentManager manager = listScreen.getActivity().getSupportFragmentManager();
                androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction().addToBackStack("drawBloodPlace");
                // add, not replace, keeps the place list under the new screen, and the
                // "drawBloodPlace" back stack entry returns to it.
                transaction.add(R.id.frameLayoutMain, drawBloodProgressFragment, null);
                transaction.commit();
            }
        });
    }
}
