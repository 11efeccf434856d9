/*
 * Reads the queue and chart numbers from its arguments. queryByPatientNumber then posts a JSON
 * request on a worker thread and parses the reply with Gson into "step description" strings. The
 * worker and a main-thread Handler share the steps list and two single-slot arrays, created fresh
 * for each query, so each handler sees only its own reply. The handler dismisses the loading
 * dialog, stamps the query time in Taipei time, shows the steps, and raises a notice when the call
 * failed or returned nothing.
 */
package app.clinic2;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import app.adapter.ColoredListAdapter;
import app.api.ApiClient;
import app.clinic.StepListResponse;
import app.net.HttpPoster;
import app.net.JsonBuilder;
import app.util.AppUtils;
import tw.gov.jaltaza.onlineregapp.R;

/**
 * One prescription of today's medication queue: QueueItemClickListener opens it with the queue
 * number ("arppcsn") and the patient's chart number ("medIdNo"). It lists the dispensing steps
 * that prescription has passed (StepListResponse); 更新 asks again. ResponseHandler's third mode
 * (a chart number looked up from an ID number) ends in queryByPatientNumber here as well.
 */
public class ProgressItemFragment extends Fragment {
    public ProgressDialog loadingDialog;
    public TextView timeView;
    public ListView listView;
    public String arppcsn = "";
    public String medIdNo = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_progress_item, container, false);
        // Missing arguments become "", which is then sent unchanged in the request.
        arppcsn = getArguments().getString("arppcsn", "");
        medIdNo = getArguments().getString("medIdNo", "");
        ((TextView) view.findViewById(R.id.txvHeaderTitle)).setText(R.string.medSteps);
        ((TextView) view.findViewById(R.id.txvMyNumber)).setText(getString(R.string.myNumber) + " : " + arppcsn);
        timeView = view.findViewById(R.id.txvTime);
        listView = view.findViewById(R.id.listView);
        view.findViewById(R.id.btnBack).setOnClickListener(v -> getActivity().onBackPressed());
        // Update repeats the query with the current medIdNo, which the last queryByPatientNumber
        // call set.
        view.findViewById(R.id.btnUpdate).setOnClickListener(v -> queryByPatientNumber(medIdNo));
        queryByPatientNumber(medIdNo);
        return view;
    }

    /** Asks for the dispensing steps of this prescription of the patient with chart number hhisnum. */
    public void queryByPatientNumber(String hhisnum) {
        // Stored first, so a later 更新 press asks with this number, including one that
        // ResponseHandler passes in.
        medIdNo = hhisnum;
        loadingDialog = ProgressDialog.show(requireContext(), "", getString(R.string.loading), true);
        final Context context = requireContext();
        final ArrayList<String> steps = new ArrayList<>();
        final String[] isSuccess = {""};
        final String[] message = {""};
        // Bound to the main looper, so the view updates run on the UI thread although the message
        // comes from the worker.
        final Handler handler = new Handler(Looper.getMainLooper(), msg -> {
            loadingDialog.dismiss();
            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            format.setTimeZone(TimeZone.getTimeZone("Asia/Taipei"));
            timeView.setText("查詢時間 : " + format.format(new Date()));
            listView.setAdapter(new ColoredListAdapter(context, steps));
            // Three cases: a failure with a message shows that message; a failure without one
            // shows 查無資料; success with no steps also shows 查無資料, even if a message came back.
            if (!"Y".equals(isSuccess[0]) || steps.isEmpty()) {
                showMessage(TextUtils.isEmpty(message[0]) || "Y".equals(isSuccess[0]) ? "查無資料" : message[0]);
            }
            return true;
        });
        new Thread(() -> {
            JSONObject request = JsonBuilder.create(new ApiClient());
            // A JSONException only skips the remaining put calls; the request is still posted with
            // whatever fields were set.
            try {
                request.put("hospitalID", AppUtils.getHospitalId(context));
                request.put("language", "zh-TW");
                request.put("apToken", AppUtils.getApToken(context));
                request.put("userToken", "");
                request.put("hhisnum", hhisnum);
                request.put("arppcsn", arppcsn);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The reply is returned directly, so this call blocks the worker until it finishes.
            String reply = HttpPoster.post(context, context, "https://service.example:2443/APPService/Service/Ud/GetUDRxDisp", request);
            try {
                // Gson returns null for a null or empty reply, so a failed post leaves isSuccess
                // as "" and steps empty, which the handler reports as 查無資料.
                StepListResponse response = new Gson().fromJson(reply, StepListResponse.class);
                if (response != null) {
                    isSuccess[0] = response.getSuccess();
                    message[0] = response.getMessage();
                    if (response.getResultList() != null) {
                        for (StepListResponse.StepItem item : response.getResultList()) {
                            // Each row joins the step and its description with one space, so step
                            // "3" and description "Checked" give "3 Checked".
                            steps.add(item.getStep() + " " + item.getStepDesc());
                        }
                    }
                }
            } catch (JsonParseException e) {
                // Malformed JSON lands here and leaves the defaults, so the handler still gets its
                // message below.
                e.printStackTrace();
            }
            // Sent after both a parsed and an unparsable reply, so the loading dialog is dismissed
            // in both cases.
            handler.sendEmptyMessage(0);
        }).start();
    }

    /** A notice with a confirm button that only closes it. */
    public void showMessage(String message) {
        // getActivity() is used here, so the fragment must still be attached when the handler
        // fires.
        new AlertDialog.Builder(getActivity()).setMessage(message)
                .setPositiveButton(R.string.confirm, new DialogCancelListener()).setCancelable(false).create().show();
    }
}
