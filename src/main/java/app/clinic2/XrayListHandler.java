/*
 * Shows the result of the list query behind XrayListFragment once a worker has filled the shared
 * one-element arrays and lists. A flag of "Y" binds radNames to the fragment's list and opens
 * RadProgressFragment for a tapped row; any other flag shows an error dialog. The progress dialog
 * is dismissed first on both paths.
 */
package app.clinic2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import app.adapter.ColoredListAdapter;
import tw.gov.jaltaza.onlineregapp.R;

public final class XrayListHandler implements Handler.Callback {
    public final XrayListFragment fragment;
    public final String[] resultFlags;
    public final ArrayList radNames;
    /**
     * Parallel to radNames: the row at a position supplies both its name and its index.
     */
    public final ArrayList indexList;
    public final String[] errorMessages;

    public XrayListHandler(XrayListFragment fragment, String[] resultFlags, ArrayList radNames, ArrayList indexList, String[] errorMessages) {
        this.fragment = fragment;
        this.resultFlags = resultFlags;
        this.radNames = radNames;
        this.indexList = indexList;
        this.errorMessages = errorMessages;
    }

    @Override
    public final boolean handleMessage(Message message) {
        XrayListFragment fragment = this.fragment;
        fragment.progressDialog.dismiss();
        // resultFlags[0] must be set before the message arrives. Anything other than exactly "Y",
        // including lowercase, takes the error path.
        if (this.resultFlags[0].equals("Y")) {
            ColoredListAdapter adapter = new ColoredListAdapter(fragment.requireContext(), this.radNames);
            fragment.listView.setAdapter(adapter);
            fragment.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Fragment listFragment = XrayListHandler.this.fragment;
                    // The tapped position picks the matching entry from both lists, so the worker
                    // must fill them in the same order.
                    String index = (String) XrayListHandler.this.indexList.get(position);
                    String rad = (String) XrayListHandler.this.radNames.get(position);
                    Bundle bundle = new Bundle();
                    bundle.putString("index", index);
                    bundle.putString("rad", rad);
                    Fragment radFragment = new RadProgressFragment();
                    radFragment.setArguments(bundle);

                    androidx.fragment.app.FragmentManager fragmentManager = listFragment.getActivity().getSupportFragmentManager();
                    // The named back-stack entry lets Back remove the added fragment and show this
                    // list again.
                    androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction().addToBackStack("xrayList");
                    // add rather than replace keeps the list fragment in frameLayoutMain
                    // underneath the new one.
                    transaction.add(R.id.frameLayoutMain, radFragment, null);
                    transaction.commit();
                }
            });
        } else {
            String[] errorMessages = this.errorMessages;
            // An empty message falls back to a fixed default text; a non-empty one is shown as
            // given.
            XrayListFragment.showMessageDialog(fragment,
                    errorMessages[0].equals("") ? "網路連線異常，請稍後再試" : errorMessages[0]);
        }

        return true;
    }
}
