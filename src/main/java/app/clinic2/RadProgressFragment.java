/*
 * Shows live queue progress for one radiology room, titled by the "rad" argument and queried with
 * the "index" argument. loadProgress opens a progress dialog and starts a worker thread. The
 * thread posts the request, fills parallel lists of doctor, waiting number and sequence number
 * plus one-element status and message slots, then sends an empty message to a Handler. The
 * callback dismisses the dialog and, when the status is "Y" and rows came back, stamps the query
 * time and binds the lists to an XrayProgressAdapter; otherwise it shows a dialog whose button
 * leaves the screen. The update button repeats the load.
 */
package app.clinic2;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapter.XrayProgressAdapter;
import app.api.ApiClient;
import app.net.HttpPoster;
import app.net.JsonBuilder;
import app.util.AppUtils;
import tw.gov.jaltaza.onlineregapp.R;

public class RadProgressFragment extends Fragment {

    public static final int DEFAULT_FLAG = 0;
    public TextView timeView;
    public ListView listView;
    public ProgressDialog progressDialog;
    /**
     * Both start empty and are overwritten from the "rad" and "index" arguments in onCreateView.
     */
    public String radName = "", index = "";

    public final View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public final void onClick(View view) {
            int id = view.getId();
            if (id == R.id.btnBack) {
                getActivity().onBackPressed();
            } else if (id == R.id.btnUpdate) {
                // Each refresh builds new lists, slots and Handler, so an earlier request's
                // results never mix into the new ones.
                loadProgress();
            }
        }
    };

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_xray_progress, container, false);
        // getArguments() must not be null; a missing key just yields null.
        radName = getArguments().getString("rad");
        index = getArguments().getString("index");
        TextView headerTitle = rootView.findViewById(R.id.txvHeaderTitle);
        headerTitle.setText(radName);
        timeView = rootView.findViewById(R.id.txvTime);
        Button backBtn, updateBtn;
        backBtn = rootView.findViewById(R.id.btnBack);
        backBtn.setOnClickListener(clickListener);
        updateBtn = rootView.findViewById(R.id.btnUpdate);
        updateBtn.setOnClickListener(clickListener);
        listView = rootView.findViewById(R.id.listView);
        loadProgress();
        return rootView;
    }

    public final void loadProgress() {
        // The dialog is indeterminate and is stored in the field so the handler's callback can
        // dismiss it.
        progressDialog = ProgressDialog.show(requireContext(), "", getString(R.string.loading), true);
        final ApiClient api = new ApiClient();
        final ArrayList<String> doctors = new ArrayList<>();
        final ArrayList<String> waitingNumbers = new ArrayList<>();
        final ArrayList<String> seqNumbers = new ArrayList<>();
        // One-element arrays let the worker write results that the callback later reads, since
        // captured locals must be effectively final.
        final String[] statusHolder = {""};
        final String[] messageHolders = {""};
        // The Handler is built on the calling thread, so when loadProgress runs from onCreateView
        // or a click, the callback runs on the UI thread.
        final Handler handler = new Handler(new Handler.Callback() {

            @Override
            public final boolean handleMessage(Message message) {
                progressDialog.dismiss();
                // Each row adds to all three lists together, so the lists always have equal
                // length.
                if (statusHolder[0].equals("Y") && doctors.size() > 0 && waitingNumbers.size() > 0 && seqNumbers.size() > 0) {
                    Date time = Calendar.getInstance().getTime();
                    DateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                    // The stamp shows Taiwan time whatever the device's time zone.
                    format.setTimeZone(TimeZone.getTimeZone("Asia/Taipei"));
                    timeView.setText("查詢時間 : " + format.format(time));
                    XrayProgressAdapter adapter = new XrayProgressAdapter(requireContext(), doctors, waitingNumbers, seqNumbers);
                    listView.setAdapter(adapter);
                } else {
                    AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
                    // "查無資料" covers a "Y" reply with no rows. Any other status shows the server
                    // message, or the network notice for a reply that could not be read.
                    adb.setMessage(statusHolder[0].equals("Y") ? "查無資料" : messageHolders[0]).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

                        @Override
                        public final void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt) {
                            // Confirm leaves the screen, so a failed or empty query never stays on
                            // a blank list.
                            getActivity().onBackPressed();
                        }
                    }).setCancelable(false);
                    adb.create().show();
                }
                return true;
            }
        });
        Thread thread = new Thread() {

            @Override
            public final void run() {
                // requireContext throws IllegalStateException here if the fragment is detached
                // before the thread gets to run.
                final Context context = requireContext();
                final String unitID = AppUtils.getHospitalId(requireContext());
                final String apToken = AppUtils.getApToken(requireContext());
                final String index = RadProgressFragment.this.index;
                JSONObject postData = JsonBuilder.create(api);
                try {
                    postData
                            .put("hospitalID", unitID)
                            .put("language", "zh-TW")
                            .put("userToken", "")
                            .put("apToken", apToken)
                            .put("index", index);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                final String urlString = "https://app.hospital.example:2443/APPService/Service//Webreg/getRADProgress";
                String responseString = HttpPoster.post(context, context, urlString, postData);
                try {
                    final JSONObject data = new JSONObject(responseString);
                    // isSuccess is read before message and resultList, so a reply that lacks a
                    // later key still keeps its status.
                    statusHolder[0] = data.getString("isSuccess");
                    messageHolders[0] = data.getString("message");
                    JSONArray jsonArray = data.getJSONArray("resultList");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String doctor = jsonArray.getJSONObject(i).getString("realtime_doctor");
                        String waitingNumber = jsonArray.getJSONObject(i).getString("realtime_waitNum");
                        String seqNumber = jsonArray.getJSONObject(i).getString("realtime_seqNum");
                        doctors.add(doctor);
                        waitingNumbers.add(waitingNumber);
                        seqNumbers.add(seqNumber);
                    }
                } catch (JSONException e) {
                    e.toString();
                    // Only an unread status gets the network notice: a non-JSON reply fails in the
                    // constructor, the status stays "" and the dialog shows this text.
                    if (statusHolder[0].isEmpty()) messageHolders[0] = "網路連線異常，請稍後再試";
                }
                // Sent on both the parsed and the failed path, so the callback decides only from
                // the slots and lists.
                handler.sendEmptyMessage(0);
            }
        };
        thread.start();
    }
}
