/*
 * Lists the three local history sections and opens the matching page when one is tapped. The
 * titles list and the fragments list are parallel: position i in one must describe position i in
 * the other. openHistoryPage passes the title under "titleName", swaps the page into the main
 * frame and pushes a back-stack entry. onResume also acts on launch-intent extras: a notification
 * flag opens section 2, and a "goto" value of 123 opens section 0. It clears the extra first, so
 * each request is handled only once.
 */
package app.clinic2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import app.adapter.ColoredListAdapter;
import tw.gov.jaltaza.onlineregapp.R;

public class LocalHistoryFragment extends BaseFragment {

    public ListView listView;
    /**
     * Both lists are built once per instance, so the same fragment objects are reused on every
     * tap.
     */
    public final LocalHistoryTitles titles = new LocalHistoryTitles();
    public final LocalHistoryFragments fragments = new LocalHistoryFragments();

    public final AdapterView.OnItemClickListener itemClickListener = (parent, view, position, id) ->
            openHistoryPage(getActivity(), fragments.get(position), titles.get(position));

    public static void openHistoryPage(FragmentActivity activity, Fragment fragment, String title) {
        Bundle args = new Bundle();
        args.putString("titleName", title);
        fragment.setArguments(args);
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        // The back-stack entry lets the back key return from the opened page to this list.
        transaction.addToBackStack("localHistory");
        transaction.replace(R.id.frameLayoutMain, fragment);
        transaction.commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_local_history, container, false);
        TextView titleTxv = rootView.findViewById(R.id.txvHeaderTitle);
        titleTxv.setText(R.string.localHistory);
        Button backBtn = rootView.findViewById(R.id.btnBack);
        // Both the back button and its arrow image are hidden on this screen.
        backBtn.setVisibility(View.INVISIBLE);
        ImageView backImg = rootView.findViewById(R.id.imageViewBack);
        backImg.setVisibility(View.INVISIBLE);

        listView = rootView.findViewById(R.id.listView);
        ColoredListAdapter listAdapter = new ColoredListAdapter(getContext(), titles);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(itemClickListener);
        return rootView;
    }

    @Override
    public void onResume() {
        if (getActivity() != null) {
            // The notification extra is checked first, so it takes priority when both extras are
            // set.
            boolean isNotification = getActivity().getIntent().getBooleanExtra("isNotification", false);
            if (isNotification) {
                // Resetting the extra on the activity's intent stops the page from reopening on
                // the next resume, such as after returning from it.
                getActivity().getIntent().putExtra("isNotification", false);
                openHistoryPage(getActivity(), fragments.get(2), titles.get(2));
            } else {
                // "goto" == 123 opens the first history page once
                int gotoCode = getActivity().getIntent().getIntExtra("goto", 0);
                if (gotoCode == 123) {
                    getActivity().getIntent().putExtra("goto", 0);
                    openHistoryPage(getActivity(), fragments.get(0), titles.get(0));
                }
            }
        }

        // The superclass resume runs after the extras are handled.
        super.onResume();
    }
}
