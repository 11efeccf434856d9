/*
 * Fetches the current number at each counter of one counter place and shows them in a list with
 * the time of the query. loadProgress shows a progress dialog, then a worker thread posts a JSON
 * request carrying the hospital, token and counterPlaceID. The worker parses the reply into two
 * parallel lists and sends message 0 or 1 to a Handler made on the main thread. That handler
 * closes the dialog and either shows an error or builds the adapter and stamps the query time.
 * Each call, whether from creation, the update button or loadData, uses fresh lists.
 */
package app.clinic2;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.MedicalProgressAdapter;
import app.api.ApiClient;
import app.net.HttpPoster;
import app.net.JsonBuilder;
import app.util.AppUtils;
import tw.gov.jaltaza.onlineregapp.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 櫃台進度Fragment。連線取得櫃台進度清單並組合至列表顯示。
 */
public class ServiceProgressFragment extends BaseListFragment {
    /**
     * 櫃台地點代碼。
     */
    public String counterPlaceId;
    /**
     * 櫃台地點名稱。
     */
    public String counterPlaceName;
    /**
     * 查詢時間文字方塊。
     */
    public TextView progressText;

    /**
     * 類別常數旗標，值為0。
     */
    public final static int flag = 0;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_service_progress, container, false);

        // 依據傳入參數設定視窗標題。
        counterPlaceId = getArguments().getString("counterPlaceID");
        counterPlaceName = getArguments().getString("counterPlaceName");
        ((TextView)view.findViewById(R.id.txvHeaderTitle)).setText(counterPlaceName);
        progressText = view.findViewById(R.id.txvTime);

        ((Button) view.findViewById(R.id.btnBack)).setOnClickListener(backClickListener);
        ((Button) view.findViewById(R.id.btnUpdate)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadProgress();
            }
        });

        // listView must be assigned before the first loadProgress, whose handler sets its adapter.
        listView = view.findViewById(R.id.listView);
        loadProgress();
        return view;
    }

    /**
     * 重新載入櫃台進度。
     */
    @Override
    public final void loadData() {
        // Delegates to loadProgress, so a refresh through loadData behaves like the update button.
        loadProgress();
    }

    /**
     * 呼叫API連線作業，執行網路資源下載。
     */
    public final void loadProgress() {
        progressDialog = ProgressDialog.show(requireContext(), "", getString(R.string.loading), true);
        // 組成櫃台進度清單內容
        final ApiClient apiClient = new ApiClient();
        // Fresh holders and lists for each call keep a second refresh from appending to earlier
        // results; the worker fills them, and the handler reads them only after the message
        // arrives.
        final String[] apiResultHolder = new String[] {""};
        final ArrayList<String> counter = new ArrayList<String>();
        final ArrayList<String> currentNo = new ArrayList<String>();
        // The no-argument Handler binds to the calling thread's looper, which is the main thread
        // here, so handleMessage may touch views.
        final android.os.Handler progressHandler = new android.os.Handler() {
            @Override
            public void handleMessage(Message msg) {
                progressDialog.dismiss();
                // Message 1: the reply could not be read; the list and its time stay as they were.
                if (msg.what == 1) {
                    showMessage("網路連線異常，請稍後再試");
                    return;
                }
                // 設定與listView關聯的ListAdapter
                MedicalProgressAdapter adapter = new MedicalProgressAdapter(requireContext(), counter, currentNo);
                listView.setAdapter(adapter);
                // 設定查詢時間
                Date time = Calendar.getInstance().getTime();
                // Formatted in Asia/Taipei whatever the device's zone is, as yyyy/MM/dd HH:mm:ss.
                DateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                format.setTimeZone(TimeZone.getTimeZone("Asia/Taipei"));
                progressText.setText("查詢時間 : " + format.format(time));
            }
        };
        // Network and parsing run on this thread, and only the handler touches the views.
        Thread thread = new Thread() {
            @Override
            public void run() {
                // requireContext() throws if the fragment has detached before the thread runs.
                final Context requestContext = requireContext();
                final String hospitalId = AppUtils.getHospitalId(requireContext());
                final String apToken = AppUtils.getApToken(requireContext());
                final String counterPlaceIdLocal = counterPlaceId;
                JSONObject root = JsonBuilder.create(apiClient);
                try {
                    root.put("hospitalID",hospitalId);
                    // The language is fixed to zh-TW.
                    root.put("language", "zh-TW");
                    root.put("apToken",apToken);
                    root.put("userToken", "");
                    root.put("counterPlaceID",counterPlaceIdLocal);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Blocks this worker until the reply string is returned; the same context is
                // passed for both context parameters.
                apiResultHolder[0] = HttpPoster.post(requestContext, requestContext, "https://api.hospital.example:2443/APPService/Service/Opr/GetCounterProgress", root);
                try {
                    // Expects a resultList object that holds a currentData array, with string
                    // counter and currentNo in each entry. A JSONException stops the loop and
                    // sends message 1 instead.
                    JSONObject jsonResultList = new JSONObject(apiResultHolder[0]);
                    JSONObject jsonObject = jsonResultList.getJSONObject("resultList");
                    JSONArray jsonArray = jsonObject.getJSONArray("currentData");
                    // If entry x fails, the entries before it stay in the lists, but message 1
                    // keeps them from being shown.
                    for(int x = 0; x < jsonArray.length(); x++) {
                        // 取出Json資訊並配置成ListView可適用的相容格式
                        String counterValue = jsonArray.getJSONObject(x)
                                .getString("counter");
                        String currentNoValue = jsonArray.getJSONObject(x)
                                .getString("currentNo");
                        counter.add(counterValue);
                        currentNo.add(currentNoValue);
                    }
                } catch (JSONException e) {
                    e.toString();
                    progressHandler.sendEmptyMessage(1);
                    return;
                }
                // Sent when parsing succeeded; message 1 above dismisses the dialog too.
                progressHandler.sendEmptyMessage(0);
            }
        };
        thread.start();
    }



}
