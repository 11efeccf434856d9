/*
 * Loads and lists the outpatient progress of one department and room. loadProgress() shows a
 * progress dialog and starts a worker thread. The worker posts the request, parses the rows into
 * four parallel lists and then signals a main-thread Handler. The Handler stamps the query time
 * and then either fills the list or shows a dialog. The worker reads clinicTypeId, roomNumber and
 * pseq from the fields, so onCreateView sets them before calling loadProgress.
 */
package app.clinic2;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.adapter.RegisterDetailAdapter;
import app.api.ApiClient;
import app.net.HttpPoster;
import app.net.JsonBuilder;
import app.util.AppUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.gov.jaltaza.onlineregapp.R;

/**
 * Shows outpatient progress for one department and room. It reads the patient and clinic details
 * from the fragment arguments, then queries once when the view is created and again on each update
 * tap.
 */
public class DeptRoomProgressFragment extends Fragment {
    public ListView listView;
    public TextView titleView;
    public TextView timeView;
    public ProgressDialog progressDialog;
    public String patientName = "";
    public String clinicTypeId = "";
    public String roomNumber = "";
    /**
     * The same value is shown unchanged after "診號:" in every row.
     */
    public String pseq = "";
    /**
     * Passed to RegisterDetailAdapter and not otherwise used here.
     */
    public String place = "";
    public String hidno = "";
    public final static int DEFAULT_CODE = 0;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_family_query_register_detail, container,
                false);

        Button btnBack = view.findViewById(R.id.btnBack);
        btnBack.setOnClickListener(clickListener);
        Button btnUpdate = view.findViewById(R.id.btnUpdate);
        btnUpdate.setOnClickListener(clickListener);

        // Arguments must be present. The clinic key is read as "ClinicTypeId" with that exact
        // casing. Only hidno has a default of ""; the other fields become null when their key is
        // absent.
        patientName = getArguments().getString("patientName");
        clinicTypeId = getArguments().getString("ClinicTypeId");
        roomNumber = getArguments().getString("roomNumber");
        pseq = getArguments().getString("pseq");
        place = getArguments().getString("place");
        hidno = getArguments().getString("hidno", "");

        titleView = view.findViewById(R.id.txvHeaderTitle);
        // The title is shown from the arguments at once and set again to the same value when a
        // query succeeds.
        titleView.setText(AppUtils.formatPatientName(hidno, patientName));

        timeView = view.findViewById(R.id.txvTime);
        listView = view.findViewById(R.id.listView);
        loadProgress();
        return view;
    }

    public final void loadProgress() {
        // The dialog is indeterminate and cannot be cancelled, so it stays until the handler
        // dismisses it.
        progressDialog = ProgressDialog.show(getContext(), "",
                getString(R.string.loading), true);
        // A new client is made for each load; it is only passed to JsonBuilder.create to start the
        // request body.
        ApiClient api = new ApiClient();
        // The four lists are filled index-aligned and passed to the adapter in this order.
        final ArrayList<String> timeTypes = new ArrayList<String>();
        final ArrayList<String> doctors = new ArrayList<String>();
        final ArrayList<String> roomNumbers = new ArrayList<String>();
        final ArrayList<String> currentNumbers = new ArrayList<String>();
        // One-element arrays let the loader thread hand results to the handler. Both start as "",
        // so if the request or parse fails before they are set, neither "Y" nor "N" matches and no
        // dialog appears.
        final String[] message = {""};
        final String[] success = {""};
        // Built on the calling thread's looper, which is the main thread here, so the callback can
        // touch views. The callback runs only after the loader thread posts its message.
        Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Dismissed on every reply, whatever its outcome.
                progressDialog.dismiss();
                // The device clock is read when the reply is handled, not when the request was
                // sent.
                Date now = Calendar.getInstance().getTime();
                // The time is always shown in Asia/Taipei, whatever the device zone. The pattern
                // always yields 19 characters, such as a four-digit year followed by two-digit
                // fields.
                DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                dateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Taipei"));
                timeView.setText("查詢時間 : " + dateFormat.format(now));
                // Rows are listed only when the server says "Y" and returns at least one row. "N"
                // shows the server's message, and "Y" with no rows shows a no-data notice. Any
                // other value shows only the query time.
                if (success[0].equals("Y") && timeTypes.size() > 0) {
                    titleView.setText(AppUtils.formatPatientName(hidno, patientName));
                    // requireActivity throws if the fragment has been detached by the time the
                    // reply arrives.
                    RegisterDetailAdapter adapter = new RegisterDetailAdapter(
                            requireActivity(), timeTypes, doctors, roomNumbers, currentNumbers,
                            place);
                    listView.setAdapter(adapter);
                }
                else {
                    if (success[0].equals("N")){
                        // The dialog text is the reply's "message" field as read by the worker.
                        showDialog(DeptRoomProgressFragment.this, message[0]);
                    }
                    if (success[0].equals("Y") && timeTypes.size() <= 0){
                        showDialog(DeptRoomProgressFragment.this, "查無資料");
                    }
                }
                return true;
            }
        });
        {
            // The network call runs off the main thread. The four lists are fully filled before
            // the message is sent, and the handler reads them only afterwards.
            Thread loaderThread = new Thread() {
                @Override
                public void run() {
                    // The context, hospital id and token are taken from the fragment when the
                    // thread runs.
                    Context context = getContext();
                    String hospitalId = AppUtils.getHospitalId(getContext());
                    String apToken = AppUtils.getApToken(getContext());
                    // Copied from the fields when the thread runs, so they hold the values read
                    // from the arguments in onCreateView.
                    String deptId = clinicTypeId;
                    String room = roomNumber;
                    JSONObject jsonObject = JsonBuilder.create(api);
                    try {
                        jsonObject.put("hospitalID", hospitalId);
                        jsonObject.put("language", "zh-TW");
                        // userToken is always sent empty, and language is fixed to zh-TW.
                        jsonObject.put("userToken", "");
                        jsonObject.put("apToken", apToken);
                        jsonObject.put("deptID", deptId);
                        jsonObject.put("room", room);
                    } catch (JSONException e) {
                        // A failed put is only logged; the request is still sent with the keys set
                        // before the failure.
                        e.printStackTrace();
                    }
                    String requestUrl = "https://api.hospital.example:2443/APPService/Service//Opr/GetOPDProgressByDeptRoom";
                    String result = HttpPoster.post(context, context, requestUrl,
                            jsonObject);
                    try {
                        // Message and isSuccess are read before resultList. A missing or malformed
                        // list still leaves the status for the handler. A failure partway through
                        // keeps the rows added so far.
                        JSONObject jsonResponse = new JSONObject(result);
                        message[0] = jsonResponse.getString("message");
                        success[0] = jsonResponse.getString("isSuccess");
                        JSONArray jsonArray = jsonResponse.getJSONArray("resultList");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // unused fields are still read, so a missing key aborts the parsing
                            String id = jsonArray.getJSONObject(i).getString("caller");
                            // Values shown in the list are trimmed of surrounding spaces; the code
                            // values read next to them are taken as they are.
                            String doctor = jsonArray.getJSONObject(i).getString("deptName").trim();
                            String currentNumber = jsonArray.getJSONObject(i).getString("currentNo").trim();
                            String doctorId = jsonArray.getJSONObject(i).getString("doctorID");
                            String doctorCode = jsonArray.getJSONObject(i).getString("deptID");
                            String doctorName = jsonArray.getJSONObject(i).getString("doctorName").trim();
                            String time = jsonArray.getJSONObject(i).getString("apmdesc").trim();
                            String cinicDate = jsonArray.getJSONObject(i).getString("apm");
                            String clinicRoom = jsonArray.getJSONObject(i).getString("room").trim();
                            // One entry is added to each of the four lists per row, so they stay
                            // index-aligned for the adapter. For example, apmdesc "上午" and room
                            // "12" give "上午 12診". Every row shows the same pseq.
                            timeTypes.add(time + " " + clinicRoom + "診");
                            // Department and doctor are joined by a space; deptName A and
                            // doctorName B give "A B".
                            doctors.add(doctor + " " + doctorName);
                            roomNumbers.add("診號: " + pseq);
                            currentNumbers.add(currentNumber);
                        }
                    } catch (JSONException e) {
                        e.toString();
                    }
                    // Always sent, even after a parse error, so the progress dialog is always
                    // dismissed.
                    handler.sendEmptyMessage(0);
                }
            };
            // Each call starts a separate thread; nothing here waits for or stops an earlier one.
            loaderThread.start();
        }
    }

    /**
     * Throws if the fragment is no longer attached to an activity.
     */
    public static void showDialog(DeptRoomProgressFragment fragment, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.requireActivity());
        // The dialog cannot be cancelled; only the confirm button, handled by
        // ConfirmNoOpClickListener, closes it.
        builder.setMessage(message)
                .setPositiveButton(R.string.confirm, new ConfirmNoOpClickListener())
                .setCancelable(false);
        builder.create().show();
    }

    /**
     * One listener serves both buttons, which are told apart by view id.
     */
    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.btnUpdate) {
                // Each refresh builds new lists and a new adapter, and replaces the stored
                // progress dialog.
                loadProgress();
            } else if (id == R.id.btnBack) {
                // Delegates to the activity's own back handling.
                requireActivity().onBackPressed();
            }
        }
    };
}
