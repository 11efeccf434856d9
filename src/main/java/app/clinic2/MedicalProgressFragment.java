/*
 * Shows queue progress for one medical place in one of two modes, chosen by the isUser argument: a
 * place-wide list of counters, current numbers and waiting times, or the user's own queue entries.
 * In user mode, id type "2" queries by chart number and any other type runs a PatientQueryTask.
 * Each load shows a loading dialog, runs a worker thread that posts a JSON request and parses the
 * reply into parallel lists, and then messages a main-thread Handler that dismisses the dialog and
 * sets a list adapter. The update button reruns the load for the current mode.
 */
package app.clinic2;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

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
import app.net.HttpPoster;
import app.net.JsonBuilder;
import app.util.AppUtils;
import tw.gov.jaltaza.onlineregapp.R;

@SuppressLint("HandlerLeak")
public class MedicalProgressFragment extends Fragment {
    //項目
    public TextView timeLabel;
    public ListView resultListView;
    public String medPlaceId;
    public String medPlaceName;
    public String medIdNo;
    public String medIdType;
    public boolean isUserMode;

    public ProgressDialog myLoadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_medical_progress, container, false);
        // Every value is read from the fragment arguments; a missing string key gives null, and
        // isUser defaults to false, which selects the place-wide list.
        medPlaceId = getArguments().getString("medPlaceId");
        medPlaceName = getArguments().getString("medPlaceName");
        medIdNo = getArguments().getString("medIdNo");
        medIdType = getArguments().getString("medIdType");
        isUserMode = getArguments().getBoolean("isUser", false);
        //標題
        ((TextView) view.findViewById(R.id.txvHeaderTitle)).setText(medPlaceName);
        //時間顯示
        timeLabel = view.findViewById(R.id.txvTime);
        //點選監聽
        view.findViewById(R.id.btnBack).setOnClickListener(clickListener);
        // Both header buttons share one listener, which tells them apart by view id.
        view.findViewById(R.id.btnUpdate).setOnClickListener(clickListener);
        //List初始化
        resultListView = view.findViewById(R.id.listView);
        //執行
        if(!isUserMode) loadMedProgressList();
        else  loadProgressData();
        return view;
    }

    // 取得個人就醫進度
    public void loadProgressData() {
        // Only id type "2" goes to loadQueueByArp, which sends medIdNo as the chart number; the
        // null check must come first because equals on a null type would throw.
        if (!(medIdType == null || medIdType.isEmpty()) && medIdType.equals("2")) {
            loadQueueByArp();
            return;
        }

        myLoadingDialog = ProgressDialog.show(requireContext(), "", getString(R.string.loading), true);
        ApiClient api = new ApiClient();
        // A one-element array gives the worker task and the response callback one shared, mutable
        // slot for the raw reply.
        String[] progressData = {""};
        Handler handler = new Handler(new ResponseHandler(this, progressData, 1));
        new Thread(new PatientQueryTask(this, progressData, api, medIdNo, handler)).start();
    }

    // 以病歷號取得看診進度
    public void loadQueueByArp() {
        myLoadingDialog = ProgressDialog.show(requireContext(), "", getString(R.string.loading), true);
        String dataGetResult[] = {""};

        // 宣告排隊資訊 arrayList
        final ArrayList<String> myQueueNoArrayList = new ArrayList<>(); // 我的排隊號碼
        final ArrayList<String> hhisNoArrayList = new ArrayList<>(); // 我的病歷號
        final ArrayList<String> myCounterArrayList = new ArrayList<>(); // 我的掛號櫃檯
        final ArrayList<String> myCurrentNoArrayList = new ArrayList<>(); // 目前看診號碼

        // This Handler subclass is built on the main thread, so its handleMessage runs on the UI
        // thread. It keeps the counter, current-number and queue-number lists that the worker
        // fills before it sends its message.
        final Handler myHandler = new ProgressResultHandler(this, myCounterArrayList, myCurrentNoArrayList, myQueueNoArrayList);

        new Thread() {
            @Override
            public void run() {
                Context callerContext = requireContext();
                String hospitalID  = AppUtils.getHospitalId(requireContext());
                String apToken = AppUtils.getApToken(requireContext());
                String chartNumber = medIdNo;

                // 包裝成json型態，傳送相關資訊給網站獲取資料
                final JSONObject post_dict = new JSONObject();
                try {
                    post_dict.put("hospitalID", hospitalID);
                    post_dict.put("language","zh-TW");
                    post_dict.put("apToken", apToken);
                    post_dict.put("userToken","");
                    post_dict.put("hhisnum",chartNumber);
                } catch (JSONException e){

                    e.printStackTrace();
                }
                String url = "https://service.example:2443/APPService/Service/Ud/GetArpPcsn"; // API查詢網址
                // The post runs synchronously on this worker thread; the body it returns is parsed
                // below.
                dataGetResult[0] = HttpPoster.post(callerContext, callerContext, url, post_dict);

                //接收到資料後進行json解析
                try {
                    // Any JSONException, such as a reply that is not JSON or a row missing a
                    // field, goes to the catch. Rows added before the failure stay in the lists,
                    // and the message below is still sent, so the screen shows a partial or empty
                    // list instead of an error.
                    JSONObject jsonObj = new JSONObject(dataGetResult[0]);
                    JSONArray jsonArray = jsonObj.getJSONArray("resultList");
                    // Each row is appended to all four lists in the same order, so one index
                    // refers to the same entry in every list.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String myQueueNumber = jsonArray.getJSONObject(i).getString("arppcsn");
                        String hhisNo = jsonArray.getJSONObject(i).getString("hhisnum");
                        String myCounterName = jsonArray.getJSONObject(i).getString("counter_name");
                        String myCurrentNo = jsonArray.getJSONObject(i).getString("currentNo");

                        myQueueNoArrayList.add(myQueueNumber);
                        hhisNoArrayList.add(hhisNo);
                        myCounterArrayList.add(myCounterName);
                        myCurrentNoArrayList.add(myCurrentNo);
                    }

                } catch (JSONException ex) {
                    ex.toString();
                }
                // This is sent after the try whether or not parsing succeeded, which lets the
                // handler dismiss the loading dialog.
                myHandler.sendEmptyMessage(0);
            }
        }.start();
    }

    // 取得就醫進度
    public void loadMedProgressList() {
        myLoadingDialog = ProgressDialog.show(requireContext(), "", getString(R.string.loading), true);
        ApiClient api = new ApiClient();
        String dataGetResult[] = {""};
        ArrayList<String> counterNameList = new ArrayList<>();
        ArrayList<String> currentNoList = new ArrayList<>();
        ArrayList<String> waitingTimeList = new ArrayList<>();
        ArrayList<String> waitingTimeThresholdList = new ArrayList<>();
        // The server's failure message reaches the handler through this one-element holder. It
        // starts empty so the handler can fall back to its own text.
        String[] error_msg = new String[1];
        error_msg[0] = "";
        SharedPreferences mdPrefs = getActivity().getSharedPreferences("Hospitaldata", Context.MODE_PRIVATE);
        String hospital_id = mdPrefs.getString("HospitalID", "DEMOHOSP");
        //宣告執行緒結果
        final Handler myHandler = new Handler() {
            @Override
            //當有訊息傳送給handler時方法
            public void handleMessage(Message m) {
                //若詢問內容完成取消讀取訊息
                myLoadingDialog.dismiss();
                //讀取成功時更新ListView，訊息代碼為0
                if (m.what == 1) {
                    // An empty server message falls back to the fixed no-data text; the dialog's
                    // confirm button then leaves this screen.
                    showErrorDialog(TextUtils.isEmpty(error_msg[0]) ? "查無資料" : error_msg[0]);
                } else {
                    //將抓取到的資料放入自訂義的Adapter中
                    MedicalProgressAdapter myAdapter = new MedicalProgressAdapter(requireContext(), counterNameList, currentNoList, waitingTimeList, waitingTimeThresholdList);
                    resultListView.setAdapter(myAdapter);
                    //資料日期更新
                    timeLabel.setText("查詢時間 : " + formatNow(MedicalProgressFragment.this));

                }

            }
        };
        new Thread() {
            @Override
            public void run() {
                Context callerContext = requireContext();
                String hospitalID  = AppUtils.getHospitalId(requireContext());
                String apToken = AppUtils.getApToken(requireContext());
                String medPlaceID = medPlaceId;
                String userToken = "";
                // 包裝成json型態，傳送相關資訊給網站獲取資料
                JSONObject post_dict = JsonBuilder.create(api);
                try {
                    post_dict.put("hospitalID", hospitalID);
                    post_dict.put("language", "zh-TW");
                    post_dict.put("apToken", apToken);
                    post_dict.put("userToken", userToken);
                    post_dict.put("medPlaceID", medPlaceID);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String url = "https://service.example:2443/APPService/Service/Opr/GetMedProgress";
                // 下行為文字連線API用
                dataGetResult[0] = HttpPoster.post(callerContext, callerContext, url, post_dict);
                //接收到資料後進行json解析
                try {
                    JSONObject jsonObj = new JSONObject(dataGetResult[0]);
                    // isSuccess is compared without regard to case, so "n" also fails; a reply
                    // without isSuccess is treated as a success. Example:
                    // {"isSuccess":"N","message":"busy"} stores "busy" and sends message 1.
                    if (jsonObj.has("isSuccess") && jsonObj.getString("isSuccess").equalsIgnoreCase("N")) {
                        error_msg[0] = jsonObj.has("message") ? jsonObj.getString("message") : "";
                        myHandler.sendEmptyMessage(1);
                        // Returning here keeps the success message from being sent as well.
                        return;
                    }
                    JSONArray jsonArray = jsonObj.getJSONArray("resultList");
                    // A resultList with zero rows is reported as a failure, so an empty result
                    // shows the error dialog rather than an empty list.
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String counter_name = jsonArray.getJSONObject(i).getString("counter");
                            String current_no = jsonArray.getJSONObject(i).getString("currentNo");
                            String waiting_time = jsonArray.getJSONObject(i).getString("waitingTime");
                            String waiting_time_threshold = jsonArray.getJSONObject(i).getString("waitingTimeThreshold");

                            counterNameList.add(counter_name);
                            currentNoList.add(current_no);
                            waitingTimeList.add(waiting_time);
                            waitingTimeThresholdList.add(waiting_time_threshold);
                        }
                        myHandler.sendEmptyMessage(0);
                    } else {
                        myHandler.sendEmptyMessage(1);
                    }
                } catch (JSONException ex) {
                    ex.toString();
                    // On a parse error the rows collected so far are not shown, because message 1
                    // skips the adapter.
                    myHandler.sendEmptyMessage(1);
                }
            }

        }.start();

    }

    //時間取得
    public static String formatNow(MedicalProgressFragment fragment) {
        Calendar now = Calendar.getInstance();
        Date currentTime = now.getTime();
        SimpleDateFormat sdFormatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        sdFormatter.setTimeZone(TimeZone.getTimeZone("Asia/Taipei"));
        String my_datetime = sdFormatter.format(currentTime);
        return my_datetime;
    }

    //頭部區點選事件監聽
    public final View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The update button reloads with the same mode test as onCreateView. The back case has
            // no break but is last, so nothing falls through.
            switch (v.getId()) {
                case R.id.btnUpdate:
                    if(!isUserMode) loadMedProgressList();
                    else loadProgressData();
                    break;
                case R.id.btnBack:
                    getActivity().onBackPressed();
            }
        }
    };

    public final static int defaultMode = 0;

    /**
     * Called only after the loading dialog is dismissed. The dialog can't be cancelled, so its
     * confirm button, which presses back, is the only way out.
     */
    public void showErrorDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().onBackPressed();
                    }
                })
                .setCancelable(false);
        AlertDialog alert = builder.create();
        alert.show();
    }

}
