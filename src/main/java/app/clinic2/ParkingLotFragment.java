/*
 * Shows the number of waiting vehicles at five parking lots, reusing the department progress
 * layout. Creation runs loadParkingLots, which shows a modal loading dialog and starts a worker
 * thread. The worker posts to the parking endpoint and parses the first result object, whose keys
 * are the lot names. It then messages a main-thread handler. On success the handler binds the
 * list, stamps the query time and reveals the update button; otherwise it shows the server message
 * or a no-data alert.
 */
package app.clinic2;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Bundle;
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

import app.adapter.ParkingLotAdapter;
import app.api.ApiClient;
import app.net.JsonBuilder;
import tw.gov.jaltaza.onlineregapp.R;

public class ParkingLotFragment extends Fragment {

    public ListView parkingList;
    public TextView queryTimeView;
    public Button updateButton;
    public ProgressDialog loadingDialog;
    /**
     * Unlike the other results, the raw reply is a field written by the worker thread.
     */
    public String rawResponse = "";

    public static final int NO_ACTION = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates the department progress layout and retitles it for parking.
        View rootView = inflater.inflate(R.layout.fragment_clinic_department_progress, container, false);

        TextView titleTxv = rootView.findViewById(R.id.txvHeaderTitle);
        String info = getString(R.string.parkinglotinfo);
        titleTxv.setText(info);
        queryTimeView = rootView.findViewById(R.id.txvTime);
        Button backButton = rootView.findViewById(R.id.btnBack);
        backButton.setOnClickListener(buttonListener);

        updateButton = rootView.findViewById(R.id.btnUpdate);
        // Hidden until a load succeeds; the handler makes it visible, so updating is possible only
        // after one good result.
        updateButton.setVisibility(View.INVISIBLE);
        updateButton.setOnClickListener(buttonListener);
        parkingList = rootView.findViewById(R.id.listView);
        loadParkingLots();
        return rootView;
    }

    public final View.OnClickListener buttonListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.btnBack:
                    getActivity().onBackPressed();
                    break;
                case R.id.btnUpdate:
                    loadParkingLots();
                    break;
            }
        }
    };
    public void loadParkingLots() {
        loadingDialog = ProgressDialog.show(getContext(), "", getString(R.string.loading), true);
        final ApiClient api = new ApiClient();
        // The hospital ID is a constant here rather than read through AppUtils.
        final String hospitalID = "DEMOHOSP";
        final ArrayList<String> parkName = new ArrayList<String>();
        final ArrayList<String> waitingNo = new ArrayList<String>();
        final String[] message = {""};
        final String[] isSuccess = {""};

        // Created on the main thread, so it binds to the main looper and the view updates run on
        // the UI thread.
        @SuppressLint("HandlerLeak") final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                loadingDialog.dismiss();
                // Success needs both the "Y" flag and at least one lot name.
                if (isSuccess[0].equals("Y") && parkName.size() > 0) {
                    ParkingLotAdapter adapter = new ParkingLotAdapter(getContext(), parkName, waitingNo);
                    updateButton.setVisibility(View.VISIBLE);
                    parkingList.setAdapter(adapter);
                    Date time = Calendar.getInstance().getTime();
                    DateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                    format.setTimeZone(TimeZone.getTimeZone("Asia/Taipei"));
                    queryTimeView.setText("查詢時間 : " + format.format(time));
                } else {
                    // If parsing failed before isSuccess was read, it is still "", so neither
                    // alert fires and the user sees only the dialog close.
                    if (isSuccess[0].equals("N")) {
                        showAlert(ParkingLotFragment.this, message[0]);
                    }
                    // parkName holds either 0 or 5 names, because all five reads happen before any
                    // add; 0 with "Y" means a key was absent.
                    if (isSuccess[0].equals("Y") && parkName.size() <= 0) {
                        showAlert(ParkingLotFragment.this, "查無資料");
                    }
                }
            }
        };

        new Thread() {
            @Override
            public void run() {
                Context context = getContext();
                JSONObject parameters = JsonBuilder.create(api);

                try {
                    parameters.put("hospitalID", hospitalID);
                    parameters.put("language", "zh-TW");
                    parameters.put("apToken", "YOUR_AP_TOKEN");
                    parameters.put("userToken", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String url = "https://www7.hospital.example:2443/APPService/Service/utils/getParkingLotInfo";
                // Unlike the other screens, this posts through ApiClient's own connection helper
                // instead of HttpPoster.
                rawResponse = ApiClient.postJson(ApiClient.openConnection(context, url), parameters);

                try {
                    JSONObject jsonObject = new JSONObject(rawResponse);
                    isSuccess[0] = jsonObject.getString("isSuccess");
                    message[0] = jsonObject.getString("message");

                    //resultList
                    JSONArray jsonArray = jsonObject.getJSONArray("resultList");

                    JSONObject firstResult;
                    // Only the first array element is used; it is read as text and parsed again
                    // into an object.
                    firstResult = new JSONObject(jsonArray.getString(0));
                    String firstLotWaiting = firstResult.getString("第一停車場");
                    String secondLotWaiting = firstResult.getString("第二停車場");
                    String thirdLotWaiting = firstResult.getString("第三停車場");
                    String fifthLotWaiting = firstResult.getString("第五停車場");
                    String sixthLotWaiting = firstResult.getString("第六停車場");
                    // Names and counts are added in the same fixed order, keeping index i of both
                    // lists on the same lot for the adapter.
                    parkName.add("第一停車場");
                    parkName.add("第二停車場");
                    parkName.add("第三停車場");
                    parkName.add("第五停車場");
                    parkName.add("第六停車場");
                    waitingNo.add(firstLotWaiting);
                    waitingNo.add(secondLotWaiting);
                    waitingNo.add(thirdLotWaiting);
                    waitingNo.add(fifthLotWaiting);
                    waitingNo.add(sixthLotWaiting);
                } catch (JSONException jsonException) {
                    // Any missing key lands here with the lists still empty, so a "Y" reply leads
                    // to the no-data alert.
                    jsonException.toString();
                }

                // Sent after parsing so the handler sees the finished lists and flags.
                handler.sendEmptyMessage(0);
            }
        }.start();
    }
    /**
     * Builds a non-cancelable alert with a single confirm button; its listener does nothing, so
     * pressing it just closes the dialog. The fragment must still be attached, because the builder
     * uses getActivity().
     */
    public static void showAlert(ParkingLotFragment parkingLotFragment, String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(parkingLotFragment.getActivity());
        alertDialog.setMessage(message)
                .setPositiveButton(R.string.confirm, new CloseDialogListener())
                .setCancelable(false);
        alertDialog.create().show();
    }

}
