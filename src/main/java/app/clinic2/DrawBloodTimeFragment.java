/*
 * Shows blood-draw time slots for a chosen date. onCreateView binds the views and calls
 * loadDrawTimes, and the update button calls it again. loadDrawTimes shows a progress dialog, then
 * a worker thread posts two JSON requests, stores the raw time-list reply in responses[0] and
 * collects drawDateName values and note messages. The thread then signals a Handler wrapping
 * DrawTimeResultHandler, which dismisses the dialog and fills the spinner; DateSelectedListener
 * later re-parses responses[0] to fill listView. The lists and the responses array are shared by
 * reference between the thread, the handler and the listener.
 */
package app.clinic2;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiClient;
import app.net.JsonBuilder;
import app.util.AppUtils;
import tw.gov.jaltaza.onlineregapp.R;
import tw.gov.jaltaza.onlineregapp.activity.MainActivity;

/**
 * Fragment for displaying the blood-draw time slots.
 * Users select a draw date from a dropdown and see available time
 * slots (with remaining quota) in a list.
 */
public class DrawBloodTimeFragment extends Fragment {

    /**
     * Message code sent by the worker thread; the shown result handler does not inspect msg.what.
     */
    public static final int DEFAULT_FLAG = 0;

    /**
     * Replaced on each loadDrawTimes call and dismissed by DrawTimeResultHandler when the results
     * arrive.
     */
    public ProgressDialog progressDialog;

    /* UI controls */
    public TextView noteText;
    public TextView timeText;
    public Button updateButton;
    /**
     * Filled by DateSelectedListener, not by this fragment, once a date is selected.
     */
    public ListView listView;
    /**
     * Its adapter and selection listener are set by DrawTimeResultHandler after each load.
     */
    public Spinner dateSpinner;

    /** Handles click events for the back and update buttons. */
    public final View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnBack:
                    getActivity().onBackPressed();
                    break;
                // Each press creates fresh lists, a new handler and a new worker thread, and
                // reloads both replies from the server.
                case R.id.btnUpdate:
                    loadDrawTimes();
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
        View rootView = inflater.inflate(R.layout.fragment_draw_blood_time_list, container, false);

        ((TextView) rootView.findViewById(R.id.txvHeaderTitle)).setText(R.string.drawBlood);
        timeText = (TextView) rootView.findViewById(R.id.txvTime);
        noteText = (TextView) rootView.findViewById(R.id.txvNote);
        dateSpinner = (Spinner) rootView.findViewById(R.id.spnDate);

        Button backButton = (Button) rootView.findViewById(R.id.btnBack);
        backButton.setOnClickListener(clickListener);

        updateButton = (Button) rootView.findViewById(R.id.btnUpdate);
        // Without accessibility the button's background colour filter is cleared; with it,
        // AppUtils styles the button instead.
        if (!AppUtils.isAccessibilityEnabled(getActivity())) {
            updateButton.getBackground().clearColorFilter();
        } else {
            AppUtils.styleButton(getActivity(), updateButton);
        }
        updateButton.setOnClickListener(clickListener);

        listView = (ListView) rootView.findViewById(R.id.listView);

        // The result handler writes to timeText, noteText and dateSpinner, so they must be
        // assigned above before loading starts.
        loadDrawTimes();
        return rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // With accessibility on, the header is traversed before the list, the list is excluded
        // from accessibility, and MainActivity is asked to focus the header.
        if (AppUtils.isAccessibilityEnabled(getActivity())) {
            getActivity().findViewById(R.id.txvHeaderTitle).setAccessibilityTraversalBefore(R.id.listView);
            getActivity().findViewById(R.id.listView).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).focusHeaderTitle();
            }
        }
    }

    // ------------------------------------------------------------------
    // Data loading
    // ------------------------------------------------------------------

    /**
     * Fetches the draw-time list and note from the server, then
     * populates the UI with the results.
     */
    public final void loadDrawTimes() {
        progressDialog = ProgressDialog.show(
                getContext(), "", getString(R.string.loading), true);

        final ApiClient api = new ApiClient();
        // Index 0 receives the raw time-list reply. An array is used so the anonymous thread can
        // assign it through a final reference and DateSelectedListener can re-parse it later.
        final String[] responses = {"", ""};

        final ArrayList<String> dateIds = new ArrayList<>();
        final ArrayList<String> dateNames = new ArrayList<>();
        final ArrayList<String> timeIds = new ArrayList<>();
        final ArrayList<String> timeNames = new ArrayList<>();
        final ArrayList<String> quotaLeft = new ArrayList<>();
        // Empty at this point; DrawTimeResultHandler fills it from dateNames after dropping
        // repeated dates.
        final ArrayList<String> dateOptions = new ArrayList<>();
        final ArrayList<String> notes = new ArrayList<>();

        // The Handler is created on the thread calling loadDrawTimes, so the result callback runs
        // there rather than on the worker thread.
        final Handler handler = new Handler(new DrawTimeResultHandler(
                this, notes, dateNames, dateOptions,
                dateIds, timeIds, timeNames, quotaLeft, responses));

        Thread workerThread = new Thread() {
            @Override
            public void run() {
                // Fetch the draw-time list
                Context context = getContext();
                String hospitalId = AppUtils.getHospitalId(getContext());
                String apToken = AppUtils.getApToken(getContext());
                // The time-list body starts from JsonBuilder.create(api), while the note body
                // below starts from an empty JSONObject; both then get the same four fields.
                JSONObject postData = JsonBuilder.create(api);
                try {
                    postData.put("hospitalID", hospitalId);
                    postData.put("language", "zh-TW");
                    postData.put("apToken", apToken);
                    postData.put("userToken", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // A blocking call on the worker thread; the note request starts only after this
                // one returns.
                responses[0] = ApiClient.postJson(
                        ApiClient.openConnection(context,
                                "https://lab.hospital.example:2443/LABService/lab/ord/GetDrawBloodTimeList"),
                        postData);

                // Fetch the draw-blood notes
                Context noteContext = getContext();
                String noteHospitalId = AppUtils.getHospitalId(getContext());
                String noteApToken = AppUtils.getApToken(getContext());
                JSONObject notePostData = new JSONObject();
                try {
                    notePostData.put("hospitalID", noteHospitalId);
                    notePostData.put("language", "zh-TW");
                    notePostData.put("apToken", noteApToken);
                    notePostData.put("userToken", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String noteResponse = ApiClient.postJson(
                        ApiClient.openConnection(noteContext,
                                "https://lab.hospital.example:2443/LABService/lab/ord/DrawBloodNote"),
                        notePostData);

                // Extract draw-date names from the time list response
                try {
                    JSONObject jsonResponse = new JSONObject(responses[0]);
                    JSONArray resultList = jsonResponse.getJSONArray("resultList");
                    // One name is added per slot, so a date with three slots is added three times;
                    // DrawTimeResultHandler drops only consecutive repeats when building the
                    // options.
                    for (int i = 0; i < resultList.length(); i++) {
                        String drawDate = resultList.getJSONObject(i).getString("drawDateName");
                        dateNames.add(drawDate);
                    }
                } catch (JSONException e) {
                    e.toString();
                }

                // Extract notes from the note response
                try {
                    // A malformed note reply leaves notes empty or partial, but the time-list
                    // results are still delivered.
                    JSONObject jsonResponse = new JSONObject(noteResponse);
                    JSONArray resultList = jsonResponse.getJSONArray("resultList");
                    for (int i = 0; i < resultList.length(); i++) {
                        String note = resultList.getJSONObject(i).getString("notemsg");
                        notes.add(note);
                    }
                } catch (JSONException e) {
                    e.toString();
                }

                // Sent after both requests and both parse steps, even when either reply fails to
                // parse, so the handler still dismisses the dialog.
                handler.sendEmptyMessage(DEFAULT_FLAG);
            }
        };

        workerThread.start();
    }
}
