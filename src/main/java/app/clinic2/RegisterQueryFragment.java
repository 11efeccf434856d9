/*
 * Loads the patient's registration records and opens one in a detail screen. onCreateView reads
 * the id number, birth date and id type from the arguments. Id type "2" starts a
 * RegistrationLoaderThread with a RegistrationRecordHandler, and any other type starts a
 * RegistrationListLoader with a RegistrationResultHandler; each pair shares one set of parallel
 * lists and error holders. The static helpers build a record's lookup key, open
 * RegisterDetailFragment with a sequence number that a saved record may replace, show an error
 * dialog, and read JSON fields without throwing.
 */
package app.clinic2;

import android.app.AlertDialog;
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiClient;
import app.clinic.RegistrationPrefs;
import app.security.PrefsStore;
import tw.gov.jaltaza.onlineregapp.R;

public class RegisterQueryFragment extends BaseFragment {

    public TextView headerTitle;
    public ListView resultList;
    public ProgressDialog loadingDialog;

    public Calendar calendar;
    /**
     * These default to empty strings, but onCreateView overwrites them with argument values, which
     * are null when a key is missing.
     */
    public String hidNo = "";
    public String idType = "";
    public String dateOfBirth = "";
    public String maskedPatientName = "";
    public boolean newRecordsSaved = false;
    public String replyNotice = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_query_finish, container, false);

        this.hidNo = getArguments().getString("hidno");
        this.dateOfBirth = getArguments().getString("dateOfBirth");
        this.idType = getArguments().getString("idType");

        this.headerTitle = view.findViewById(R.id.txvHeaderTitle);
        ((Button) view.findViewById(R.id.btnBack)).setOnClickListener(backClickListener);
        this.resultList = view.findViewById(R.id.listView);

        //取得掛號資料
        if (this.idType.equals("2")) {
            // idType must be non-null here, or the equals test above throws; each branch shows the
            // same loading dialog and builds the same list set.
            loadingDialog = ProgressDialog.show(requireContext(), "", getString(R.string.loading), true);
            ApiClient api = new ApiClient();
            RegistrationPrefs regPrefs = new RegistrationPrefs(getActivity());
            ArrayList<String> medicalNoCanceled = new ArrayList<>();
            ArrayList<String> patientNameArray = new ArrayList<>();
            ArrayList<String> dateArray = new ArrayList<>();
            ArrayList<String> seqNumArray = new ArrayList<>();
            ArrayList<String> medicalNoArray = new ArrayList<>();
            ArrayList<String> remindTimeArray = new ArrayList<>();
            ArrayList<String> clinicArray = new ArrayList<>();
            ArrayList<String> hidNoArray = new ArrayList<>();
            ArrayList<String> hospitalArray = new ArrayList<>();
            ArrayList<String> groupArray = new ArrayList<>();
            ArrayList<String> isRemindArray = new ArrayList<>();
            ArrayList<String> remindDateArray = new ArrayList<>();
            ArrayList<String> isCancelArray = new ArrayList<>();
            // The error holders, the remind lists and the cancel list go only to the callback. The
            // loader thread gets the ten data lists, in a different argument order.
            String[] errorMessage = new String[1];
            String[] errorResult = new String[1];
            //宣告執行緒結果
            final Handler myHandler = new Handler(new RegistrationRecordHandler(this,
                    patientNameArray, regPrefs, isRemindArray, remindDateArray,
                    remindTimeArray, dateArray, errorMessage, errorResult, hidNoArray, hospitalArray,
                    clinicArray, seqNumArray, medicalNoArray, isCancelArray, medicalNoCanceled, groupArray));
            new RegistrationLoaderThread(this, api, myHandler, patientNameArray, dateArray, hospitalArray,
                    seqNumArray, medicalNoArray, remindTimeArray, clinicArray, hidNoArray, groupArray, isCancelArray)
                    .start();
        } else {
            loadingDialog = ProgressDialog.show(requireContext(), "", getString(R.string.loading), true);
            ApiClient api = new ApiClient();
            RegistrationPrefs regPrefs = new RegistrationPrefs(getActivity());
            ArrayList<String> medicalNoCanceled = new ArrayList<>();
            ArrayList<String> patientNameArray = new ArrayList<>();
            ArrayList<String> dateArray = new ArrayList<>();
            ArrayList<String> hospitalArray = new ArrayList<>();
            ArrayList<String> seqNumArray = new ArrayList<>();
            ArrayList<String> medicalNoArray = new ArrayList<>();
            ArrayList<String> remindTimeArray = new ArrayList<>();
            ArrayList<String> clinicArray = new ArrayList<>();
            ArrayList<String> hidNoArray = new ArrayList<>();
            ArrayList<String> groupArray = new ArrayList<>();
            ArrayList<String> isRemindArray = new ArrayList<>();
            ArrayList<String> remindDateArray = new ArrayList<>();
            ArrayList<String> isCancelArray = new ArrayList<>();
            String[] errorMessage = new String[1];
            String[] errorResult = new String[1];
            //宣告執行緒結果
            final Handler myHandler = new Handler(new RegistrationResultHandler(this,
                    patientNameArray, regPrefs, isRemindArray, remindDateArray,
                    remindTimeArray, dateArray, errorMessage, errorResult, hidNoArray, hospitalArray,
                    clinicArray, seqNumArray, medicalNoArray, isCancelArray, medicalNoCanceled, groupArray));
            // The same list instances go to this loader and to the callback above, so rows the
            // loader adds are visible when the callback runs.
            new RegistrationListLoader(this, api, myHandler, patientNameArray, dateArray, hospitalArray,
                    seqNumArray, medicalNoArray, remindTimeArray, clinicArray, hidNoArray, groupArray, isCancelArray)
                    .start();
        }
        return view;
    }

    // 分別按鍵的動作
    public final View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnBack:
                    getActivity().onBackPressed();
                    break;
            }
        }
    };

    // 由掛號紀錄JSON組出查詢鍵(日期+科別+診間)與序號
    public static String[] parseRecordKey(RegisterQueryFragment hostFragment, String json) {
        String[] result;
        try {
            JSONObject record = new JSONObject(json);
            String date = optString("date", record);
            String clinicTypeId = optString("clinicTypeId", record);
            String roomNumber = optString("roomNumber", record);
            String seqNumber = optString("seqNumber", record);
            result = new String[]{date + clinicTypeId + roomNumber, seqNumber};
        } catch (JSONException ex) {
            ex.toString();
            result = new String[]{"", ""};
        }
        return result;
    }

    // 開啟掛號明細畫面，序號優先使用已儲存紀錄中的值
    public static void showFinishScreen(RegisterQueryFragment hostFragment,
                                        String hospitalName, String patientName, String clinicType,
                                        String clinicTypeId, String roomNumber, String seqNumber,
                                        String docName, String date, String sugTime,
                                        String notifyDate, String notifyTime,
                                        String pampm, String hidno,
                                        String idType, String dateOfBirth, String dtplace) {
        // This starts as the passed value, so it is kept when no saved record matches or every
        // matching record has an empty sequence number.
        String storedSeqNumber = seqNumber;
        Map<String, ?> allPrefs = ((PrefsStore) (new RegistrationPrefs(hostFragment.getActivity())).getPrefs()).getAll();
        if(allPrefs.size()>0){
            // Every saved entry is scanned because a record may be stored under its sequence
            // number with or without leading zeros.
            for(Map.Entry<String, ?> entry : allPrefs.entrySet()){
                String entryKey = entry.getKey();
                String key = date + clinicTypeId + roomNumber + seqNumber;
                // 去除序號前導零的鍵
                String unpaddedKey = date + clinicTypeId + roomNumber + seqNumber.trim().replaceAll("^0+","");
                if(entryKey.equals(key) || entryKey.equals(unpaddedKey)){
                    Object value = entry.getValue();
                    // Values that are not strings can't hold a JSON record and are skipped.
                    if (!(value instanceof String)) continue;
                    try{
                        JSONObject record = new JSONObject((String)value);
                        String seqNumberStored = optString("seqNumber", record);
                        // Only a non-empty stored sequence number ends the search; an empty value
                        // or unparsable JSON keeps the scan going.
                        if(!TextUtils.isEmpty(seqNumberStored)){
                            storedSeqNumber = optString("seqNumber", record);
                            break;
                        }
                    }catch (JSONException parseError){
                        parseError.toString();
                    }
                }
            }
        }
        Bundle arguments = new Bundle();
        arguments.putString("hospitalName", hospitalName);
        arguments.putString("patientName", patientName);
        arguments.putString("clinicType", clinicType);
        arguments.putString("clinicTypeId", clinicTypeId);
        arguments.putString("roomNumber", roomNumber);
        // Both the passed sequence number and the stored one, under seqNumberRec, are sent to the
        // detail screen. isNotify is always "0" from here.
        arguments.putString("seqNumber", seqNumber);
        arguments.putString("seqNumberRec", storedSeqNumber);
        arguments.putString("docName", docName);
        arguments.putString("date", date);
        arguments.putString("sugTime", sugTime);
        arguments.putString("isNotify", "0");
        arguments.putString("notifyDate", notifyDate);
        arguments.putString("notifyTime", notifyTime);
        arguments.putString("pampm", pampm);
        arguments.putString("hidno", hidno);
        arguments.putString("idType", idType);
        arguments.putString("dateOfBirth", dateOfBirth);
        arguments.putString("dtplace", dtplace);
        arguments.putBoolean("isFromQuery", true);

        RegisterDetailFragment progress = new RegisterDetailFragment();
        progress.setArguments(arguments);
        // This links the detail fragment back to this fragment with request code 200.
        progress.setTargetFragment(hostFragment, 200);

        androidx.fragment.app.FragmentManager fm = hostFragment.requireActivity().getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = fm.beginTransaction();
        // Added to the back stack, so pressing back on the detail screen returns to the query
        // list.
        transaction.addToBackStack("regQueryFinish");
        transaction.replace(R.id.frameLayoutMain, progress, null);
        transaction.commit();
    }

    /**
     * The dialog can't be cancelled, so only its confirm button, handled by ExitDialogListener,
     * closes it.
     */
    public static void showErrorDialog(RegisterQueryFragment hostFragment, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(hostFragment.getActivity());
        builder.setMessage(message).setPositiveButton(R.string.confirm, new ExitDialogListener(hostFragment))
                .setCancelable(false);
        builder.create().show();
    }

    // 取得JSON字串欄位，不存在或錯誤時回傳空字串
    public static String optString(String name, JSONObject json) {
        // A missing name gives an empty string. getString also turns numbers and booleans into
        // text, and if that conversion fails the result is empty too.
        if (json.has(name)) {
            try {
                return json.getString(name);
            } catch (JSONException ex) {
                return "";
            }
        }
        return "";
    }
}
