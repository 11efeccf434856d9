/*
 * BaseListFragment subclass with nothing to load. onContentReady binds the fixed titles to the
 * inherited listView through ColoredListAdapter. A tap opens the URL at the same position in a
 * WebViewFragment added over frameLayoutMain. The back-stack entry is named registerList, like the
 * other transplant sub-pages, so Back removes the web page and this list is shown again.
 */
package app.clinic2;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.adapter.ColoredListAdapter;
import tw.gov.jaltaza.onlineregapp.R;

/**
 * Fixed list of organ transplant videos. A tap opens WebViewFragment with the matching url.
 */
public class TransplantVideoListFragment extends BaseListFragment {
    /**
     * Parallel to submenuUrls: the title at position i labels the url at i, so both need the same
     * length and order.
     */
    public final OrganTransplantTitleList submenuTitles = new OrganTransplantTitleList();
    public final VideoUrlList submenuUrls = new VideoUrlList();

    @Override
    public final int getLayoutResId() {
        return R.layout.fragment_list_base2;
    }

    /**
     * Nothing to load; both lists are fixed at construction.
     */
    @Override
    public final void loadData() {
    }

    @Override
    public final void onContentReady(View view) {
        // Uses the listView field that BaseListFragment provides, and binds it each time content
        // becomes ready.
        ColoredListAdapter adapter = new ColoredListAdapter(getActivity(), submenuTitles);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
    }

    public final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String menuName = submenuTitles.get(position);
            // A title with no URL at the same index throws here, before any transaction starts.
            String webUrl = submenuUrls.get(position);

            Bundle args = new Bundle();
            // The tapped row's url and title go to the web page as arguments.
            args.putString("submenuURL", webUrl);
            args.putString("submenuName", menuName);

            Fragment nextFragment = new WebViewFragment();
            nextFragment.setArguments(args);

            FragmentManager fm = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction().addToBackStack("registerList");

            // Added, not replaced, so this list stays underneath the web page.
            fragmentTransaction.add(R.id.frameLayoutMain, nextFragment, null);
            fragmentTransaction.commit();
        }
    };
}
