/*
 * Shows a menu of progress pages and opens the one tapped. Titles and fragments are parallel lists
 * matched by index. For hospital id kmuh, both drop entries 3 and 5. A tap passes the row's title
 * to the matching fragment as its titleName argument and replaces the main frame with it, adding a
 * back-stack entry named progress.
 */
package app.clinic2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.adapter.ColoredListAdapter;
import tw.gov.jaltaza.onlineregapp.R;

public class QueueProgressFragment extends BaseFragment {
    public ListView listView;
    public String hospitalId = "";

    public ProgressTitleList titles;
    /**
     * Created with the fragment, not the view, so the same page instances are reused each time the
     * view is rebuilt.
     */
    public final ProgressFragmentList fragments = new ProgressFragmentList();

    @Override
    public final View onCreateView(LayoutInflater inflater,
                        ViewGroup container,
                        Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_progress,
                                container, false);

        SharedPreferences pref = getActivity().getSharedPreferences("Hospitaldata", Context.MODE_PRIVATE);
        // With no stored hospital id, JALTAZA is used and all six entries stay.
        hospitalId = pref.getString("HospitalID", "JALTAZA");

        titles = new ProgressTitleList();
        if("kmuh".equals(hospitalId)){
            // Index 5 goes first, because removing 3 first would shift the old entry 5 down to 4.
            titles.remove(5);
            titles.remove(3);
        }
        // Must drop the same indices as titles, or taps open the wrong page.
        // The list outlives the view, so it is trimmed only once.
        if("kmuh".equals(hospitalId) && fragments.size() > titles.size()) {
            fragments.remove(5);
            fragments.remove(3);
        }

        TextView title = view.findViewById(R.id.txvHeaderTitle);
        title.setText(R.string.progress);
        Button btnBack = view.findViewById(R.id.btnBack);
        btnBack.setOnClickListener(backClickListener);

        listView = view.findViewById(R.id.listView);
        ColoredListAdapter adapter = new ColoredListAdapter(requireContext(), titles);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);

        return view;
    }

    public final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Fragment nextFragment = fragments.get(position);
            String titleName = titles.get(position);

            Bundle args = new Bundle();
            args.putString("titleName", titleName);
            // Replaces any arguments the reused fragment got on an earlier tap.
            nextFragment.setArguments(args);

            FragmentManager fm = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();

            fragmentTransaction.addToBackStack("progress");
            fragmentTransaction.replace(R.id.frameLayoutMain, nextFragment, null);
            fragmentTransaction.commit();
        }
    };

    public final View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btnBack) {
                getActivity().onBackPressed();
            }
        }
    };
}
