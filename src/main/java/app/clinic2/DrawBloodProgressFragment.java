/*
 * Shows the queue progress for one blood-draw place, whose ID and name come from the fragment
 * arguments. Both creation and the update button call loadBloodProgress. That method shows a modal
 * loading dialog and starts a worker thread to post the request and parse the reply into final
 * locals. The worker then messages a main-thread handler, which dismisses the dialog, binds the
 * counter list and stamps the query time, waiting count and current number. Each load creates
 * fresh lists, so repeated updates replace the display instead of accumulating rows.
 */
package app.clinic2;

import android.annotation.SuppressLint;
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

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapter.MedicalProgressAdapter;
import app.api.ApiClient;
import app.util.AppUtils;
import app.net.HttpPoster;
import app.net.JsonBuilder;
import tw.gov.jaltaza.onlineregapp.R;

@SuppressLint("HandlerLeak")
public class DrawBloodProgressFragment extends Fragment {

    public TextView queryTimeView;
    public TextView waitingCountView;
    public TextView currentNoView;
    public ListView queueList;
    public ProgressDialog loadingDialog;

    public String bloodPlaceId;
    public String bloodPlaceName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_draw_blood_progress, container, false);

        // The fragment must be created with an arguments bundle; without one getArguments()
        // returns null and this line throws.
        bloodPlaceId = getArguments().getString("bloodPlaceId");
        bloodPlaceName = getArguments().getString("bloodPlaceName");
        TextView titleTxv = rootView.findViewById(R.id.txvHeaderTitle);
        titleTxv.setText(bloodPlaceName);
        queryTimeView = rootView.findViewById(R.id.txvTime);
        waitingCountView = rootView.findViewById(R.id.txvWaitingNo);
        currentNoView = rootView.findViewById(R.id.txvBloodCurrentNo);

        Button backButton = rootView.findViewById(R.id.btnBack);
        backButton.setOnClickListener(buttonListener);
        Button updateButton = rootView.findViewById(R.id.btnUpdate);
        updateButton.setOnClickListener(buttonListener);
        queueList = rootView.findViewById(R.id.listView);
        loadBloodProgress();
        return rootView;
    }

    /**
     * One listener serves both buttons: back hands control to the activity's back handling, update
     * reruns the whole load.
     */
    public final View.OnClickListener buttonListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnBack:
                    getActivity().onBackPressed();
                    break;
                case R.id.btnUpdate:
                    loadBloodProgress();
                    break;
            }
        }
    };
    public void loadBloodProgress() {
        // Each load replaces loadingDialog with a new modal dialog; the handler dismisses
        // whichever one this field holds when the reply arrives.
        loadingDialog = ProgressDialog.show(getContext(), "", getString(R.string.loading), true);
        final ApiClient api = new ApiClient();
        // One-element arrays and the lists let the anonymous thread and handler share results,
        // since captured locals must be final.
        final String[] rawResponse = {""};
        final ArrayList<String> queueCurNo = new ArrayList<String>();
        final ArrayList<String> queueName = new ArrayList<String>();
        final String[] waitingNo = {""};
        final String[] bloodCurrentNo = {""};

        // The no-argument Handler binds to the calling thread's looper, which is the main thread
        // here, so the view updates below run on the UI thread.
        @SuppressLint("HandlerLeak") final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                loadingDialog.dismiss();
                MedicalProgressAdapter adapter = new MedicalProgressAdapter(getContext(), queueName, queueCurNo);
                queueList.setAdapter(adapter);
                Date time = Calendar.getInstance().getTime();
                // The fixed zone makes the stamp Taipei time whatever the device zone; a device
                // clock at 02:00 UTC shows 10:00.
                DateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                format.setTimeZone(TimeZone.getTimeZone("Asia/Taipei"));
                queryTimeView.setText("查詢時間 : " + format.format(time));
                // If parsing failed, these arrays are still "", so the labels show with nothing
                // after the colon.
                waitingCountView.setText("等待人數 : " + waitingNo[0]);
                currentNoView.setText("現在號碼 : " + bloodCurrentNo[0]);
            }
        };

        new Thread() {
            @Override
            public void run() {
                // Read on the worker thread; getContext() returns null if the fragment was
                // detached before the thread ran.
                Context context = getContext();
                final String hospitalID  = AppUtils.getHospitalId(getContext());
                String apToken = AppUtils.getApToken(getContext());
                String userToken = "";

                JSONObject parameters = JsonBuilder.create(api);

                try {
                    parameters.put("hospitalID", hospitalID);
                    parameters.put("language", "zh-TW");
                    parameters.put("apToken", apToken);
                    parameters.put("userToken", userToken);
                    parameters.put("bloodPlaceID", bloodPlaceId);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String url = "https://www7.hospital.example:2443/APPService/Service/Opr/GetBloodProgress";
                rawResponse[0] = HttpPoster.post(context, context, url, parameters);

                try {
                    JSONObject jsonObject = new JSONObject(rawResponse[0]);

                    //resultList
                    JSONObject resultList = jsonObject.getJSONObject("resultList");
                    waitingNo[0] = resultList.getString("waitingNo");
                    bloodCurrentNo[0] = resultList.getString("bloodCurrentNo");

                    JSONArray currentData = resultList.getJSONArray("currentData");
                    for (int i = 0; i < currentData.length(); i++) {
                        // Both fields are read before either add, so an entry missing "currentNo"
                        // aborts the loop with the two lists still the same length for the
                        // adapter.
                        String counterLabel = currentData.getJSONObject(i).getString("counter");
                        String counterCurrentNo = currentData.getJSONObject(i).getString("currentNo");
                        queueName.add(counterLabel);
                        queueCurNo.add(counterCurrentNo);
                    }
                } catch (JSONException jsonException) {
                    // No success flag is checked here; a failure reply just leaves the values
                    // empty or partly filled.
                    jsonException.toString();
                }

                // Hands the results to the main thread once the worker has finished writing them.
                handler.sendEmptyMessage(0);
            }
        }.start();
    }
}
