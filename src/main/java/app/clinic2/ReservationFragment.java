/*
 * Collects a patient's ID type and number, first-visit flag and birth date for one clinic slot,
 * then submits an online registration for it. The slot arrives as a comma-separated "regData"
 * argument whose fields fill the form's labels and request fields. The reserve button picks a
 * path: first visits and blank ID numbers go straight to SubmitReservationTask, while the rest run
 * FetchPatientTask to look up the record number and then chain into submission. Both tasks share
 * the fragment's string fields and the one progressDialog. On success the booking may be saved to
 * preferences, and HidcardFragment replaces this screen.
 */
package app.clinic2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiClient;
import app.dialog.FamilyFragment;
import app.net.JsonBuilder;
import app.clinic.FamilyPrefs;
import app.clinic.RegistrationPrefs;
import tw.gov.jaltaza.onlineregapp.R;
import app.util.AppUtils;
import validation.InputValidator;

public class ReservationFragment extends BaseFragment {

    public static final int DEFAULT_INDEX = 0;

    /**
     * Sent twice in each registration: as the "device" field of the request body and as the apid
     * query parameter of the URL.
     */
    public final String appId = "YOUR_APP_ID";

    /**
     * Given to FamilyFragment as its target request code; onActivityResult acts only on results
     * that carry this same value.
     */
    public final int requestCode = 100;

    /**
     * Stays -1 until a family member is picked. It is passed back to the dialog as "pos" so the
     * dialog knows the current choice, and a negative result leaves the form untouched.
     */
    public int familyPosition = -1;
    /**
     * Shared by both tasks. The lookup opens it, and the submit task opens a new one only when
     * none is showing, so the lookup-then-submit chain keeps a single dialog on screen.
     */
    public ProgressDialog progressDialog;

    /**
     * Seeds the birth-date picker and holds the date picked or loaded from a family record. After
     * a successful booking it is reused to compute the reminder time.
     */
    public Calendar birthCalendar;
    /**
     * Uses the default locale. It formats the picked birth date and parses family birthdays, which
     * must use the yyyy-MM-dd pattern.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * A code from "1" to "4" taken from idTypeAdapter at the spinner position. It sets the input
     * hint and decides which of idNo or medicalRecordNo gets the typed value.
     */
    public String idType = "";
    /**
     * Either "Y" or "N", set by the radio group. Because onCreateView checks the second button, it
     * starts as "N".
     */
    public String isFirstVisit = "";
    /**
     * After a reserve press, at most one of idNo and medicalRecordNo is non-empty.
     * FetchPatientTask can swap them: it fills the record number and then clears the ID.
     */
    public String idNo = "";
    public String medicalRecordNo = "";
    /**
     * The two fields above joined, so it equals whichever value was typed. It is the key for the
     * saved booking and is passed on to the next screen.
     */
    public String hidNo = "";

    public String patientName = "";
    /**
     * Taken from regData field 10, and only when the slot has at least 11 fields.
     */
    public String dtPlace = "";

    /**
     * The fields below are copied from regData in onCreateView: dateStr and pDate both from field
     * 0, deptCode from 1, roomNo from 2, daySection from 3 and docName from 5.
     */
    public String dateStr = "";
    public String pDate = "";
    public String deptCode = "";
    public String roomNo = "";
    public String daySection = "";
    public String docName = "";

    /**
     * Filled only during submission, from the birth field with its slashes turned back into
     * dashes.
     */
    public String birthDate = "";

    /**
     * clinicType comes from regData field 12 when present and clinicName from field 6. sugTime and
     * seq come from the registration response.
     */
    public String clinicType = "";
    public String clinicName = "";
    public String sugTime = "";
    public String seq = "";

    public RadioGroup radioGroup;
    public EditText editTextBirth, editTextIdNo;
    public TextView txvDesc, birthday;
    public TextView txvClinicName, txvRoomNumber, txvDocName;

    /**
     * Split with limit -1, so trailing empty fields are kept and indexes stay aligned; for example
     * "a,b," gives three parts rather than two.
     */
    public String[] strRegParts;

    public TextView txvDate, txvHospitalName;

    public Spinner spnIdType;
    /**
     * The labels fill the spinner, and idTypeAdapter is read at the same position to get the code.
     * onActivityResult relies on code n sitting at position n-1.
     */
    public final IdTypeLabels idTypeLabels = new IdTypeLabels();
    public final IdTypeCodeList idTypeAdapter = new IdTypeCodeList();

    /**
     * One listener serves the family button, the reserve button, the back button and the birth
     * field, and it dispatches on the view id.
     */
    public final View.OnClickListener buttonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btnChooseFamily:
                    // The current position goes in as "pos". Setting this fragment as the target
                    // with requestCode routes the dialog's choice back through onActivityResult.
                    FamilyFragment familyDialogFragment = new FamilyFragment();
                    Bundle familyArguments = new Bundle();
                    familyArguments.putInt("pos", familyPosition);
                    familyDialogFragment.setArguments(familyArguments);
                    familyDialogFragment.setTargetFragment(ReservationFragment.this, requestCode);
                    familyDialogFragment.show(getActivity().getSupportFragmentManager(), "FamilyDialogFragment");
                    break;

                case R.id.btnReservation:
                    // Checks the typed text against the current idType. On failure nothing is sent
                    // and the validator's errorMessage is shown instead.
                    if (InputValidator.isValidId(getActivity(), idType, editTextIdNo.getText().toString())) {

                        // Types 1, 3 and 4 store the text as idNo, and type 2 stores it as
                        // medicalRecordNo. The other field is cleared each time so a value from an
                        // earlier press is not sent.
                        switch (idType) {
                            case "1":
                            case "4":
                                idNo = editTextIdNo.getText().toString();
                                medicalRecordNo = "";
                                break;
                            case "2":
                                medicalRecordNo = editTextIdNo.getText().toString();
                                idNo = "";
                                break;
                            case "3":
                                idNo = editTextIdNo.getText().toString();
                                medicalRecordNo = "";
                                break;
                        }

                        // For example, idType "2" with typed text "A123" leaves idNo empty, so
                        // hidNo is "A123".
                        hidNo = idNo + medicalRecordNo;

                        // A first visit skips the lookup and submits whatever was typed, together
                        // with the birth date.
                        if (isFirstVisit.equals("Y")) {

                            new SubmitReservationTask().execute();

                        } else if (TextUtils.isEmpty(idNo)) { // 本次卡號， 本次證號為空值

                            // A repeat visit by record number (type 2 leaves idNo empty) already
                            // has hhisnum, so it submits directly.
                            new SubmitReservationTask().execute();

                        } else {

                            // A repeat visit by ID first needs its record number. FetchPatientTask
                            // retrieves it and starts SubmitReservationTask itself.
                            new FetchPatientTask().execute();
                        }
                    } else {
                        showMessage(InputValidator.errorMessage);
                    }
                    break;

                case R.id.btnBack:
                    getActivity().onBackPressed();
                    break;

                case R.id.editTextBirthday:
                    // The picker opens on birthCalendar's date, so reopening it shows the last
                    // pick or the family member's birthday.
                    Dialog d = new DatePickerDialog(getActivity(),
                            AppUtils.getDatePickerTheme(getActivity()),
                            dateSetListener,
                            birthCalendar.get(Calendar.YEAR),
                            birthCalendar.get(Calendar.MONTH),
                            birthCalendar.get(Calendar.DAY_OF_MONTH));

                    // The window background is made transparent only when not in dark mode.
                    if (!AppUtils.isDarkMode(getActivity()))
                        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    d.show();
                    break;
            }
        }
    };

    public final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

            // DatePicker months are zero-based, as Calendar expects; picking May gives month 4,
            // which is stored as is.
            birthCalendar.set(Calendar.YEAR, year);
            birthCalendar.set(Calendar.MONTH, month);
            birthCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            // Shown with slashes. SubmitReservationTask converts it back to dashes before sending.
            editTextBirth.setText(dateFormat.format(birthCalendar.getTime()).replace("-", "/"));

            dateFormat.format(birthCalendar.getTime());
        }
    };

    public final AdapterView.OnItemSelectedListener spinnerItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            // Resolves the code for the chosen position and swaps the hint to match: ID card,
            // record number, residence permit or passport.
            idType = idTypeAdapter.get(position);
            switch (idType) {
                case "1":
                    editTextIdNo.setHint("請輸入身份證字號");
                    break;
                case "2":
                    editTextIdNo.setHint("請輸入病歷號");
                    break;
                case "3":
                    editTextIdNo.setHint("請輸入居留證");
                    break;
                case "4":
                    editTextIdNo.setHint("請輸入護照");
                    break;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * A first visit shows the birth field. A repeat visit hides and clears it, so the request's
     * dateOfBirth is empty for repeat visits.
     */
    public final RadioGroup.OnCheckedChangeListener changeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.radioBtnFst:
                    isFirstVisit = "Y";
                    birthday.setVisibility(View.VISIBLE);
                    editTextBirth.setVisibility(View.VISIBLE);
                    break;
                case R.id.radioBtnSec:
                    isFirstVisit = "N";
                    birthday.setVisibility(View.GONE);
                    editTextBirth.setVisibility(View.GONE);
                    editTextBirth.setText("");
                    break;
                default:
                    break;
            }
        }
    };

    public ReservationFragment() {
    }

    public ReservationFragment(String value) {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The regData argument is required: fields 0 to 8 are read unconditionally, so it needs at
        // least nine comma-separated fields.
        View view = inflater.inflate(R.layout.fragment_register, container, false);

        // 傳遞資料
        strRegParts = getArguments().getString("regData").split(",", -1);
        // Field 0 must be yyyy-MM-dd, because the header date and the reminder time both parse it
        // with that pattern.
        dateStr = pDate = strRegParts[0];
        roomNo = strRegParts[2];
        // Fields 10 and 12 are optional, and their defaults stay "" when the slot is shorter.
        if (strRegParts.length >= 13) {
            clinicType = strRegParts[12];
        }
        if (strRegParts.length >= 11) {
            dtPlace = strRegParts[10];
        }
        daySection = strRegParts[3];
        deptCode = strRegParts[1];
        clinicName = strRegParts[6];
        docName = strRegParts[5];
        // Field 7 gets a trailing newline when non-empty, and field 8 keeps its value.
        strRegParts[7] = strRegParts[7].equals("") ? "" : strRegParts[7] + "\n";
        strRegParts[8] = strRegParts[8].equals("") ? "" : strRegParts[8];

        // The default birth date starts the picker at 1990-05-15, because Calendar month 4 is May.
        birthCalendar = Calendar.getInstance();
        birthCalendar.set(Calendar.YEAR, 1990);
        birthCalendar.set(Calendar.MONTH, 4);
        birthCalendar.set(Calendar.DAY_OF_MONTH, 15);

        txvDesc = view.findViewById(R.id.txvDesc);
        // Shows field 10 as the description; this is the same field stored as dtPlace.
        if (strRegParts != null && strRegParts.length > 10)
            txvDesc.setText(strRegParts[10]);
        birthday = view.findViewById(R.id.textView7);
        ((TextView) view.findViewById(R.id.txvNotice))
                .setText(
                        "*外籍人士請以統一證號或居留證、出入境證號或護照證號前十碼掛號。\n" +
                                "*若顯示格式錯誤請再次確認。\n" +
                                "*第一次來本院就診患者，敬請攜帶身分證、健保卡、榮民證等相關證件，至門診服務台填寫初診單，" +
                                "再持單至掛號櫃檯完成報到登錄與病歷製作。"
                );
        ((TextView) view.findViewById(R.id.txvHeaderTitle)).setText(R.string.regReservation);

        txvHospitalName = view.findViewById(R.id.txvHospitalName);
        txvHospitalName.setText(AppUtils.getHospitalName(getContext()));
        // Converts field 0 from dashes to slashes for display. If parsing fails, goal stays "" and
        // the date label is blank.
        SimpleDateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.TAIWAN);
        SimpleDateFormat outFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.TAIWAN);
        String goal = "";
        try {
            goal = outFormat.format(inFormat.parse(strRegParts[0]));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        txvDate = view.findViewById(R.id.txvDate);
        txvDate.setText(goal);
        // Field 3 equal to "A" appends the morning label to the clinic name, and any other value
        // appends the afternoon label.
        String twClinicType = strRegParts[3].equals("A") ? "上午診" : "下午診";
        txvClinicName = view.findViewById(R.id.txvClinicName);
        txvClinicName.setText(clinicName + twClinicType);
        txvRoomNumber = view.findViewById(R.id.txvRoomNumber);
        txvRoomNumber.setText(strRegParts[2]);
        txvDocName = view.findViewById(R.id.txvDocName);
        txvDocName.setText(strRegParts[5]);

        Button btnChooseFamily = view.findViewById(R.id.btnChooseFamily);
        btnChooseFamily.setOnClickListener(buttonClickListener);

        Button btnReservation = view.findViewById(R.id.btnReservation);
        btnReservation.setOnClickListener(buttonClickListener);

        Button btnBack = view.findViewById(R.id.btnBack);
        btnBack.setOnClickListener(buttonClickListener);

        editTextIdNo = view.findViewById(R.id.editTextIdNo);
        // The AllCaps filter makes letters in the ID upper case as they are typed, before
        // validation sees them.
        editTextIdNo.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        editTextBirth = view.findViewById(R.id.editTextBirthday);
        editTextBirth.setOnClickListener(buttonClickListener);

        spnIdType = view.findViewById(R.id.spnIdType);
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(getActivity(), R.layout.layout_custom_dropdown_item_01, idTypeLabels);

        // Gives the spinner the text of the notify-time title view as its spoken description.
        spnIdType.setContentDescription(((TextView) view.findViewById(R.id.txvNotifyTimeTitle)).getText());

        spnIdType.setAdapter(spinnerAdapter);
        spnIdType.setOnItemSelectedListener(spinnerItemSelectedListener);

        applyAccessibilityDelegate(spnIdType);

        radioGroup = view.findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(changeListener);
        // Checking the repeat-visit button fires changeListener, which sets isFirstVisit to "N"
        // and hides the birth field from the start.
        radioGroup.check(R.id.radioBtnSec);

        // 含有提示訊息之資料
        if(strRegParts!= null && strRegParts.length > 11){
            // Field 11 is an optional HTML notice. When non-blank, it is stripped to plain text
            // and shown in an alert as the screen opens.
            if(strRegParts[11] != null && !TextUtils.isEmpty(strRegParts[11].trim())){
                showMessage(HtmlCompat.fromHtml(strRegParts[11], HtmlCompat.FROM_HTML_MODE_LEGACY).toString());
            }
        }
        // 因應無障礙，加上描述
        txvHospitalName.setContentDescription(((TextView)view.findViewById(R.id.textView2)).getText().toString()+":"+txvHospitalName.getText());
        // Each info label gets a spoken description made of its caption, a colon and its current
        // value.
        txvDate.setContentDescription(((TextView)view.findViewById(R.id.textView3)).getText().toString()+":"+txvDate.getText());
        txvClinicName.setContentDescription(((TextView)view.findViewById(R.id.textView5)).getText().toString()+":"+txvClinicName.getText());
        txvRoomNumber.setContentDescription(((TextView)view.findViewById(R.id.textView8)).getText().toString()+":"+txvRoomNumber.getText());
        txvDocName.setContentDescription(((TextView)view.findViewById(R.id.textView9)).getText().toString()+":"+txvDocName.getText());
        txvDesc.setContentDescription(((TextView)view.findViewById(R.id.textView10)).getText().toString()+":"+txvDesc.getText());
        return view;
    }

    /**
     * Looks up the patient's record number from idNo and, when one is found, chains into
     * SubmitReservationTask.
     */
    public final class FetchPatientTask extends AsyncTask<Void, Void, Void> {

        public final ApiClient apiClient = new ApiClient();
        /**
         * Filled by the two callbacks. The message defaults to a network notice when the reply
         * cannot be parsed.
         */
        public String responseData = "";
        public String retcodeTmp = "";
        public String xrmsgTmp = "";

        /**
         * Override this method to perform a computation on a background thread. The
         * specified parameters are the parameters passed to {@link #execute}
         * by the caller of this task.
         * <p>
         * This method can call {@link #publishProgress} to publish updates
         * on the UI thread.
         *
         * @param voids The parameters of the task.
         * @return A result, defined by the subclass of this task.
         * @see #onPreExecute()
         * @see #onPostExecute
         * @see #publishProgress
         */
        @Override
        protected Void doInBackground(Void... voids) {
            Context context = getContext();
            AppUtils.getHospitalId(getContext());
            AppUtils.getApToken(getContext());

            // The raw reply is kept as a string here and parsed later on the UI thread in
            // onPostExecute.
            responseData = apiClient.queryPatient(context, idNo);
            return null;
        }

        /**
         * Runs on the UI thread after {@link #doInBackground}. The
         * specified result is the value returned by {@link #doInBackground}.
         *
         * <p>This method won't be invoked if the task was cancelled.</p>
         *
         * @param aVoid The result of the operation computed by {@link #doInBackground}.
         * @see #onPreExecute
         * @see #doInBackground
         * @see #onCancelled(Object)
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // Expects isSuccess, message and resultList. Each entry's hhisnum overwrites
                // medicalRecordNo, so the last entry wins, and an empty list leaves the "" set on
                // the button press.
                JSONObject json = new JSONObject(responseData);
                retcodeTmp = json.getString("isSuccess");
                xrmsgTmp = json.getString("message");

                JSONArray arrDetail = json.getJSONArray("resultList");

                for (int i = 0; i < arrDetail.length(); i++) {

                    JSONObject jsonObject = arrDetail.getJSONObject(i);

                    medicalRecordNo = jsonObject.getString("hhisnum").trim();
                }

            } catch (JSONException e) {
                e.toString();
                // The network notice replaces the message only if isSuccess was never read, so a
                // server message that parsed is kept.
                if (retcodeTmp.isEmpty()) xrmsgTmp = "網路連線異常，請稍後再試";
            }

            // If parsing fails before isSuccess is read, retcodeTmp stays "" and the error branch
            // shows the network notice.
            if (retcodeTmp.equals("Y")) {

                // With a record number found, idNo is cleared so the request carries only hhisnum.
                // The dialog stays open for the submit task to reuse.
                if (!TextUtils.isEmpty(medicalRecordNo)) {
                    idNo = "";
                    new SubmitReservationTask().execute();
                } else {
                    progressDialog.dismiss();
                    showMessage("查無病歷號");
                }
            } else {
                progressDialog.dismiss();
                showMessage(xrmsgTmp);
            }
        }

        /**
         * Runs on the UI thread before {@link #doInBackground}.
         *
         * @see #onPostExecute
         * @see #doInBackground
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows an indeterminate dialog with no title before the query starts.
            progressDialog = ProgressDialog.show(getContext(), "", getString(R.string.loading), true);
        }
    }

    /**
     * Builds the registration request from the shared fields and posts it. On the UI thread it
     * then saves the booking and opens the card screen, or shows the server's message.
     */
    public final class SubmitReservationTask extends AsyncTask<Void, Void, Void> {

        public final ApiClient apiClient = new ApiClient();
        public String responseDataTmp = "";
        public String retCodeTmp = "";
        public String xrmsgTmp = "";

        @Override
        protected Void doInBackground(Void... voids) {
            // The SDK level is sent as the "content" value of the nested opdophis object.
            String sdkVersion = String.valueOf(Build.VERSION.SDK_INT);
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.TAIWAN);
            // The local time at submission, with no zone suffix, is sent as zopdophi.
            String requestTimestamp = sdf.format(calendar.getTime());

            // 取第一個非迴路的 IPv4 位址
            String clientIp = "";
            try {
                // Scans each interface for the first address that is neither loopback nor contains
                // ':', which means an IPv4 address. The inner break ends one interface and the
                // outer check stops the scan; any exception leaves clientIp as it was.
                for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {

                    for (InetAddress inetAddress : Collections.list(networkInterface.getInetAddresses())) {

                        if (!inetAddress.isLoopbackAddress()) {
                            String ipAddress = inetAddress.getHostAddress();
                            if (ipAddress.indexOf(':') < 0) {
                                clientIp = ipAddress;
                                break;
                            }
                        }
                    }
                    if (!clientIp.isEmpty()) break;

                }
            } catch (Exception ignored) {
            }

            // The device's ANDROID_ID is sent as the sessid value.
            String sessionId = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);

            JSONObject jsonObjContent = new JSONObject();

            JSONObject jsonObjId = new JSONObject();

            try {
                jsonObjId.put("zopdophi", requestTimestamp);
                jsonObjId.put("clientip", clientIp);
                jsonObjId.put("sessid", sessionId);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                jsonObjContent.put("id", jsonObjId);
                jsonObjContent.put("content", sdkVersion);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            FragmentActivity activity = getActivity();
            // On a repeat visit the birth field was cleared, so both birth and birthDate are "".
            String birth = editTextBirth.getText().toString().replace("/", "-");
            birthDate = birth;
            // Starts from the object JsonBuilder creates and adds the registration fields to it. A
            // JSONException skips any fields left after the failing put.
            JSONObject request = JsonBuilder.create(apiClient);
            try {
                request.put("hid", AppUtils.getHospitalId(activity));
                request.put("rsfirst", isFirstVisit);
                request.put("id", idNo);
                request.put("hhisnum", medicalRecordNo);
                request.put("dateOfBirth", birth);
                request.put("pdateStr", dateStr);
                request.put("pdate", pDate);
                request.put("psect", deptCode);
                request.put("proom", roomNo);
                request.put("pampm", daySection);
                request.put("device", appId);
                request.put("opdophis", jsonObjContent);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Posts to a path that ends in the hospital id, with appId as a query parameter. The
            // reply string is parsed in onPostExecute.
            responseDataTmp = apiClient.postDnsJson("https://appreg.hospital.example/RegWeb/reg_rest/onlineRegistration/register/"
                    + AppUtils.getHospitalId(activity) + "?apid=" + appId, request);

            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // The shared dialog is closed before the reply is parsed, whichever task opened it.
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();

            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(responseDataTmp);
                // retCode and xrsmesg are required. pNameC, eTime and seq are optional and default
                // to "".
                retCodeTmp = jsonObject.getString("retCode");
                xrmsgTmp = jsonObject.getString("xrsmesg");
                patientName = jsonObject.has("pNameC") ? jsonObject.getString("pNameC") : "";
                sugTime = jsonObject.has("eTime") ? jsonObject.getString("eTime") : "";
                seq = jsonObject.has("seq") ? jsonObject.getString("seq") : "";
            } catch (JSONException e) {
                e.printStackTrace();
                if (retCodeTmp.isEmpty()) xrmsgTmp = "網路連線異常，請稍後再試";
            }

            if (retCodeTmp.equals("Y")) {

                if(isFirstVisit.equals("Y")){
                }else{
                    if(idNo.equals("")){
                    }else{
                    }
                }

                // The eye-clinic check-in notice is shown only when the hospital id does not match
                // the one compared here, ignoring case.
                if(!"KMUH".equalsIgnoreCase(AppUtils.getHospitalId(getActivity())) &&
                        clinicName.equals("眼科")){
                    showMessage("1.符合下列條件之一者，上午診請於11:00前，晚上診請於19:30前至門診大樓二樓眼科部護理站報到。\n" +
                            "(1)初診病人，已至門診大樓一樓掛號櫃檯報到者\n" +
                            "(2)初次於本院眼科就診之複診病人\n" +
                            "(3)間隔6個月以上未看本院眼科者\n" +
                            "2.眼科檢查項目眾多，請複診患者提早至眼科診間報到，以利檢查。");
                }

                // 提醒時間：看診日前一天 20:00
                birthCalendar = Calendar.getInstance();
                // The reminder is set for 20:00 on the day before the visit. For a visit on day D
                // it becomes D-1 at 20:00:00; if parsing fails, it becomes the current time minus
                // one day.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.TAIWAN);
                String currentDate = pDate + " 20:00:00";
                try {
                    birthCalendar.setTime(simpleDateFormat.parse(currentDate));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                birthCalendar.add(Calendar.DATE, -1);

                simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.TAIWAN);
                SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss", Locale.TAIWAN);
                String dateString = simpleDateFormat.format(birthCalendar.getTime());
                String timeString = dateFormat.format(birthCalendar.getTime());

                // "isSave" defaults to true, so the booking is stored unless that setting was
                // turned off.
                SharedPreferences settings = getActivity().getSharedPreferences("setting", Activity.MODE_PRIVATE);

                if (settings.getBoolean("isSave", true)) {
                    RegistrationPrefs preferences = new RegistrationPrefs(getActivity());
                    preferences.saveRegistration(hidNo, idType, patientName, birthDate, AppUtils.getHospitalName(getContext()),
                            deptCode, clinicType, docName, roomNo, seq,
                            pDate, sugTime, dateString, timeString, dtPlace);
                }

                // Passes the booking details to HidcardFragment. The notify fields are empty and
                // isFromRegister is true.
                Bundle args = new Bundle();
                args.putString("hidno", hidNo);
                args.putString("date", pDate);
                args.putString("patientName", patientName);
                args.putString("hospitalName", AppUtils.getHospitalName(getContext()));
                args.putString("clinicTypeId", deptCode);
                args.putString("clinicType", clinicType);
                args.putString("sugTime", sugTime);
                args.putString("docName", docName);
                args.putString("roomNumber", roomNo);
                args.putString("seqNumber", seq);
                args.putString("isNotify", "");
                args.putString("notifyDate", "");
                args.putString("notifyTime", "");
                args.putString("dtplace", dtPlace);
                args.putBoolean("isFromRegister", true);
                args.putString("dateOfBirth", birthDate);
                Fragment fragment = new HidcardFragment();
                fragment.setArguments(args);
                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                // Adding the transaction to the back stack under "register" lets Back return to
                // this form.
                ft.addToBackStack("register");
                ft.replace(R.id.frameLayoutMain, fragment);
                ft.commit();
            } else {
                // Shows the server's message, or the network notice when the reply could not be
                // parsed.
                showMessage(xrmsgTmp);
                progressDialog.dismiss();
            }
        }


        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            // Reuses the dialog from FetchPatientTask when it is still showing, so the chained
            // path never stacks two dialogs.
            if (progressDialog == null || !progressDialog.isShowing())
                progressDialog = ProgressDialog.show(getContext(), "", getString(R.string.loading), true);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Acts only on this fragment's request code with RESULT_OK. A negative pos leaves every
        // field as it was.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            String key = data.getExtras().getString("key");
            familyPosition = data.getExtras().getInt("pos");
            if (familyPosition >= 0) {
                FamilyPrefs preferences = new FamilyPrefs(getActivity());
                preferences.loadFamily(key);
                // Turns the stored code into a spinner position by subtracting one, so "3" selects
                // position 2. The selection listener then updates idType and the hint.
                spnIdType.setSelection(Integer.parseInt(preferences.idType) - 1);
                editTextIdNo.setText(preferences.idNo);
                // The stored birthday is yyyy-MM-dd. It is shown with slashes, and if parsing
                // fails birthCalendar keeps its previous date.
                editTextBirth.setText(preferences.birthday.replace("-", "/"));

                try {
                    birthCalendar.setTime(dateFormat.parse(preferences.birthday));
                } catch (ParseException pe) {
                    pe.toString();
                }
            }
        }
    }

    /**
     * Shows a non-cancelable alert whose single confirm button only dismisses it.
     */
    public final void showMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                })
                .setCancelable(false);
        AlertDialog alert = builder.create();
        alert.show();
    }

}
