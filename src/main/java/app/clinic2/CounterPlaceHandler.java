/*
 * Handler that shows counter places once CounterPlaceLoader has filled the parallel name and ID
 * lists and the error slot. It ignores the message itself and dismisses the host's progress
 * dialog. It then binds the names to a ColoredListAdapter and makes a tapped row open a
 * ServiceProgressFragment for that place.
 */
package app.clinic2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import app.adapter.ColoredListAdapter;
import tw.gov.jaltaza.onlineregapp.R;

public final class CounterPlaceHandler extends Handler {

    public final CounterPlaceListFragment host;
    public final ArrayList placeNames;
    public final String[] errorMessages;
    public final ArrayList placeIds;

    public CounterPlaceHandler(CounterPlaceListFragment host, ArrayList placeNames, String[] errorMessages, ArrayList placeIds) {
        this.host = host;
        this.placeNames = placeNames;
        this.errorMessages = errorMessages;
        this.placeIds = placeIds;
    }

    @Override
    public final void handleMessage(Message message) {
        final CounterPlaceListFragment f = host;
        f.progressDialog.dismiss();
        // With no names, the empty view shows the error slot's text, or "無資料" when that text is
        // null or empty.
        if (placeNames.size() == 0 && f.emptyView != null) {
            TextView emptyTv = f.emptyView.findViewById(R.id.tv_empty);
            emptyTv.setText(TextUtils.isEmpty(errorMessages[0]) ? "無資料" : errorMessages[0]);
        }
        // The empty view is set even when rows exist; the list shows it only while the adapter has
        // no items.
        f.listView.setEmptyView(f.emptyView);
        ColoredListAdapter adapter = new ColoredListAdapter(f.requireContext(), placeNames);
        f.listView.setAdapter(adapter);
        f.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public final void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Fragment serviceProgress = new ServiceProgressFragment();
                Bundle bundle = new Bundle();
                // Row i reads both lists at i, so placeIds and placeNames must have equal length
                // and matching order.
                bundle.putString("counterPlaceID", (String) placeIds.get(i));
                bundle.putString("counterPlaceName", (String) placeNames.get(i));
                serviceProgress.setArguments(bundle);
                androidx.fragment.app.FragmentManager fragmentManager = f.getActivity().getSupportFragmentManager();
                androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction().addToBackStack("fragmentOther");
                // Using add rather than replace stacks the progress screen on top in
                // frameLayoutBase, and the back stack entry lets back remove it.
                transaction.add(R.id.frameLayoutBase, serviceProgress, null);
                transaction.commit();
            }
        });
    }
}
