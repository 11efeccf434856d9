/*
 * Shows the draw-blood menu. onCreateView sets the header, binds the titles to a
 * ColoredListAdapter and attaches the two listeners built in the constructor. A tap at position n
 * opens fragments.get(n) in R.id.frameLayoutMain and passes titles.get(n) as its "titleName"
 * argument. The transaction goes on the back stack, so Back returns here. Both lists are built
 * together for each instance and must keep the same length and order.
 */
package app.clinic2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import app.adapter.ColoredListAdapter;

import tw.gov.jaltaza.onlineregapp.R;

public class DrawBloodListFragment extends BaseFragment
{
    public final DrawBloodTitleList titles;
    /**
     * One fragment instance per row, created with this list fragment and reused on every tap of
     * that row. Each tap therefore overwrites that instance's arguments.
     */
    public final DrawBloodFragmentList fragments;
    public TextView headerTitle;
    public ListView listView;
    
    public DrawBloodListFragment() {
        super();
        this.titles = new DrawBloodTitleList();
        this.fragments = new DrawBloodFragmentList();
        this.itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
                final DrawBloodListFragment drawBloodListFragment = DrawBloodListFragment.this;
                final Fragment fragment = drawBloodListFragment.fragments.get(position);
                final String title = drawBloodListFragment.titles.get(position);
                final Bundle bundle = new Bundle();
                // The opened screen reads this through getArguments(); NewsFragment and
                // SplitListFragment read the same "titleName" key.
                bundle.putString("titleName", title);
                fragment.setArguments(bundle);
                final FragmentManager fragmentManager = drawBloodListFragment.requireActivity().getSupportFragmentManager();
                final FragmentTransaction transaction = fragmentManager.beginTransaction();
                // Saving the transaction under "drawBloodList" lets Back pop the opened screen and
                // show this list again.
                transaction.addToBackStack("drawBloodList");
                // replace removes whatever fragment fills frameLayoutMain, so only the chosen
                // screen shows there.
                transaction.replace(R.id.frameLayoutMain, fragment, null);
                transaction.commit();
            }
        };
        this.backClickListener = new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                // The id check means the listener acts only when it is attached to btnBack.
                if (view.getId() == R.id.btnBack) {
                    DrawBloodListFragment.this.getActivity().onBackPressed();
                }
            }
        };
    }
    
    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        final View inflate = layoutInflater.inflate(R.layout.fragment_draw_blood_list, viewGroup, false);
        (this.headerTitle = inflate.findViewById(R.id.txvHeaderTitle)).setText(R.string.drawBlood);
        this.headerTitle.setContentDescription(this.getString(R.string.drawBlood) + ".");
        inflate.findViewById(R.id.btnBack).setOnClickListener(this.backClickListener);
        listView = inflate.findViewById(R.id.listView);
        // The adapter reads the same titles list that tap positions index into.
        ColoredListAdapter adapter = new ColoredListAdapter(requireContext(),titles);
        this.listView.setAdapter(adapter);
        this.listView.setOnItemClickListener(this.itemClickListener);
        return inflate;
    }
    
    /**
     * Both listeners are built once in the constructor and attached again whenever the view is
     * inflated.
     */
    public final AdapterView.OnItemClickListener itemClickListener;
    public final View.OnClickListener backClickListener;
}
