/*
 * Shows the health-guide division list. onCreateView binds the header, back button and list view,
 * shows a loading dialog, then starts a DivisionListThread. That thread shares the division id and
 * name lists and a one-slot responses array with a Handler wrapping DivisionListHandler.
 */
package app.clinic2;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import app.api.ApiClient;
import tw.gov.jaltaza.onlineregapp.R;

/**
 * Fragment that displays the health-guide list.
 */
public class HealthGuideFragment extends Fragment {

    public static final int DEFAULT_FLAG = 0;
    /**
     * Shown in onCreateView just before the division request starts.
     */
    public ProgressDialog progressDialog;

    /* UI controls */
    public TextView titleText;
    public ListView listView;

    /** Handles back-button clicks. */
    public final View.OnClickListener backClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnBack:
                    getActivity().onBackPressed();
                    break;
            }
        }
    };

    // ------------------------------------------------------------------
    // Fragment lifecycle
    // ------------------------------------------------------------------

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_health_guide, container, false);

        titleText = rootView.findViewById(R.id.txvHeaderTitle);
        titleText.setText(R.string.healthGuide);
        // Keeps the header to one line with a trailing ellipsis, so a long title does not wrap.
        titleText.setMaxLines(1);
        titleText.setEllipsize(TextUtils.TruncateAt.END);

        Button backButton = rootView.findViewById(R.id.btnBack);
        backButton.setOnClickListener(backClickListener);

        listView = rootView.findViewById(R.id.listView);

        /* Fetch and display the health-guide list */
        progressDialog = ProgressDialog.show(
                getContext(), "", getString(R.string.loading), true);

        final ApiClient api = new ApiClient();
        final ArrayList<String> divisionIds = new ArrayList<>();
        final ArrayList<String> divisionNames = new ArrayList<>();
        final ArrayList<String> postData = new ArrayList<>();
        // A one-element array, so the worker thread and the handler can share one response string
        // through a final reference.
        final String[] responses = {""};

        // Created on the thread running onCreateView, so DivisionListHandler's callback is
        // delivered there rather than on the worker.
        final Handler handler = new Handler(new DivisionListHandler(
                this, divisionNames, responses, divisionIds));

        // Starts before rootView is returned; listView and progressDialog are assigned above so
        // they exist before the thread runs.
        new DivisionListThread(this, api, responses, handler,
                divisionIds, divisionNames, postData).start();

        return rootView;
    }
}
