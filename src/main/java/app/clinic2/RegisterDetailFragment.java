/*
 * Shows one registration's details and lets the user cancel it or change its reminder.
 * onCreateView builds a key from the date, clinic type, room and sequence number. It loads the
 * saved record for that key from RegistrationPrefs, or falls back to the fragment arguments, then
 * parses the reminder time into notifyCalendar and fills the views. The notify switch, the date
 * and time pickers and the cancel flow share notifyCalendar and registrationKey, write back
 * through RegistrationPrefs, and reschedule or cancel alarms. Background threads hand results to
 * main-thread Handler callbacks through a shared one-element String array.
 */
package app.clinic2;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;

import app.alarm.RegisterAlarms;
import app.api.ApiClient;
import androidx.core.content.ContextCompat;
import app.clinic.RegistrationPrefs;
import tw.gov.jaltaza.onlineregapp.R;
import app.util.AppUtils;

/**
 * 處理掛號明細功能
 */
public class RegisterDetailFragment extends BaseFragment {
    public static final int DEFAULT_INDEX = 0;
    /**
     * 取消掛號按鈕
     */
    public Button cancelButton;
    /**
     * 顯示通知的時間 TextView
     */
    public TextView notifyTimeView;
    /**
     * 通知時間
     */
    public Calendar notifyCalendar;
    /**
     * Its colour is switched between black and gray in onResume; it stays null until onCreateView
     * runs.
     */
    public TextView firstRegMsgView;
    public String idType = "";
    /**
     * 掛號資料的 key,用來存入 SharedPreferences
     */
    public String registrationKey = "";
    public String hidNo = "";
    public String patientName = "";//病人姓名
    public String hospitalName = "";//院區名稱
    public String date = "";//看診日期
    public String clinicTypeId = "";//科別代碼
    public String clinicType = "";//科別名稱
    public String sugTime = "";//看診時段
    public String docName = "";//醫師姓名
    public String roomNumber = "";//診號

    public String seqNumber = "";//序號
    /**
     * When non-empty, this replaces seqNumber as the last part of registrationKey.
     */
    public String seqNumberRec = "";
    public String isNotify = "";
    public String notifyDate = "";
    public String notifyTime = "";
    public String dateOfBirth = "";//生日
    public String dtplace = "";
    public ConstraintLayout switchLayout;
    public Switch notifySwitch;
    public ProgressDialog progressDialog;
    /**
     * True only when a saved record existed for registrationKey; only then does the notify switch
     * get its listener.
     */
    public boolean hasQueryDetail;
    /**
     * Read from the arguments; only when it is true can the cancel button stay visible.
     */
    public boolean isFromQuery;
    /**
     * True when the patient name was empty before formatting, which makes onViewCreated start a
     * background fetch.
     */
    public boolean patientNameEmpty = false;

    /**
     * 按鈕與TEXTVIEW監聽
     */
    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // One listener serves the back button, the cancel button and the reminder time text,
            // which are told apart by view id.
            int id = view.getId();
            if (id == R.id.btnBack) {
                getActivity().onBackPressed();
            } else if (id == R.id.btnCancelReserve) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                alertDialogBuilder.setTitle("您正在進行取消掛號的功能");
                alertDialogBuilder
                        .setMessage("取消掛號完成後將無法恢復，是否確認繼續?")
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                progressDialog = ProgressDialog.show(requireContext(), "", getString(R.string.loading), true);
                                ApiClient apiClient = new ApiClient();
                                // The same one-element array goes to both the thread and the
                                // callback, giving them a shared slot for the reply.
                                final String[] msg = {""};
                                // The Handler is created here on the UI thread during the click,
                                // so its callback runs there when a message is sent to it.
                                Handler cancelConfirmHandler = new Handler(new CancelResultCallback(RegisterDetailFragment.this, msg));
                                new CancelRegistrationThread(RegisterDetailFragment.this, msg, apiClient, cancelConfirmHandler).start();
                            }
                        }).setNegativeButton(R.string.cancel, new NoOpCancelListener()).setCancelable(false);
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            } else if (id == R.id.txvNotifyTime) {
                // The date picker opens at the current reminder date; RegisterDateSetListener then
                // asks for the time.
                new DatePickerDialog(getActivity(),
                        new RegisterDateSetListener(RegisterDetailFragment.this),
                        notifyCalendar.get(Calendar.YEAR),
                        notifyCalendar.get(Calendar.MONTH),
                        notifyCalendar.get(Calendar.DAY_OF_MONTH))
                        .show();
            }
        }
    };

    /**
     * Walks every network interface and returns the first non-loopback address whose text has no
     * colon, which leaves out IPv6 forms. Returns "" when none is found or when enumeration
     * throws.
     */
    public static String getLocalIpAddress(RegisterDetailFragment fragment) {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        String iPAddrWithPort = inetAddress.getHostAddress();
                        boolean isIPv4 = iPAddrWithPort.indexOf(':') < 0;

                        if (isIPv4) {
                            return iPAddrWithPort;
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }
        return "";
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_register_query_detail, container, false);

        // getArguments() must be non-null, because every read below dereferences it.
        isFromQuery = getArguments().getBoolean("isFromQuery", false);
        date = getArguments().getString("date");
        clinicTypeId = getArguments().getString("clinicTypeId");
        roomNumber = getArguments().getString("roomNumber");
        seqNumber = getArguments().getString("seqNumber", "");
        seqNumberRec = getArguments().getString("seqNumberRec", "");
        // With clinicTypeId "01", roomNumber "12", an empty seqNumberRec and seqNumber "5", the
        // key is the date text followed by "01125".
        registrationKey = date + clinicTypeId + roomNumber + (!TextUtils.isEmpty(seqNumberRec) ? seqNumberRec : seqNumber);

        RegistrationPrefs registration = new RegistrationPrefs(getActivity());
        registration.loadRegistration(registrationKey);
        // A null hidNo after loading means nothing is saved under this key, so the fields come
        // from the arguments and the switch gets no listener.
        if (registration.hidNo == null) {
            hasQueryDetail = false;
            hidNo = getArguments().getString("hidno");
            patientName = getArguments().getString("patientName");
            // Checked before formatName changes the value. onViewCreated uses this flag to decide whether to
            // fetch the name.
            patientNameEmpty = TextUtils.isEmpty(patientName);
            patientName = AppUtils.formatPatientName(hidNo, patientName);
            hospitalName = getArguments().getString("hospitalName");
            clinicType = getArguments().getString("clinicType");
            sugTime = getArguments().getString("sugTime");
            docName = getArguments().getString("docName");
            isNotify = getArguments().getString("isNotify");
            notifyDate = getArguments().getString("notifyDate");
            notifyTime = getArguments().getString("notifyTime");
            dtplace = getArguments().getString("dtplace");
        } else {
            // The saved record takes over every shown field except the date, clinic type id, room
            // and sequence numbers, which already built the key.
            hasQueryDetail = true;
            hidNo = registration.hidNo;
            String patientName1 = registration.patientName;
            patientNameEmpty = TextUtils.isEmpty(patientName1);
            patientName = AppUtils.formatPatientName(registration.hidNo, patientName1);
            hospitalName = registration.hospitalName;
            clinicType = registration.clinicType;
            sugTime = registration.sugTime;
            docName = registration.docName;
            isNotify = registration.isNotify;
            notifyDate = registration.notifyDate;
            notifyTime = registration.notifyTime;
            dtplace = registration.dtplace;
        }

        notifyCalendar = Calendar.getInstance();
        SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.TAIWAN);
        try {
            // The two parts are joined into the "yyyy-MM-dd HH:mm:ss" form. If either part is
            // missing or malformed (a null becomes the text "null"), parsing fails and
            // notifyCalendar keeps the current time.
            Date inputDate = inputDateFormat.parse(notifyDate + " " + notifyTime);
            notifyCalendar.setTime(inputDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        cancelButton = view.findViewById(R.id.btnCancelReserve);
        cancelButton.setOnClickListener(clickListener);
        switchLayout = view.findViewById(R.id.constraintLayoutSwitch);
        TextView headerTitleTextView = view.findViewById(R.id.txvHeaderTitle);
        headerTitleTextView.setText("掛號詳細資料");

        notifyTimeView = view.findViewById(R.id.txvNotifyTime);
        notifyTimeView.setOnClickListener(clickListener);
        Date time = notifyCalendar.getTime();
        // EEEE in Locale.TAIWAN gives the full weekday name; removing "星期" leaves only the day
        // character inside the parentheses.
        notifyTimeView.setText(new SimpleDateFormat("yyyy/MM/dd(EEEE) HH:mm", Locale.TAIWAN).format(time).replace("星期", ""));

        notifySwitch = view.findViewById(R.id.switchIsNotify);
        Button backButton = view.findViewById(R.id.btnBack);
        backButton.setOnClickListener(clickListener);

        TextView name = view.findViewById(R.id.txvPatientName);
        name.setText(AppUtils.formatPatientName(hidNo, patientName));
        TextView hospital = view.findViewById(R.id.txvHospitalName);
        hospital.setText(hospitalName);
        TextView dateView = view.findViewById(R.id.txvDate);
        dateView.setText(this.date.replace("-", "/"));
        TextView clinicType = view.findViewById(R.id.txvClinicType);
        clinicType.setText(this.clinicType);
        TextView docName = view.findViewById(R.id.txvDocName);
        // The data's literal text "null" is shown as blank.
        docName.setText("null".equals(this.docName) ? "" : this.docName);
        TextView roomNum = view.findViewById(R.id.txvRoomNumber);
        roomNum.setText(this.roomNumber);
        TextView seqNumber = view.findViewById(R.id.txvSeqNumber);
        seqNumber.setText(this.seqNumber);
        TextView sugTime = view.findViewById(R.id.txvSugTime);
        sugTime.setText(this.sugTime);
        TextView dtplace = view.findViewById(R.id.txvDtplace);
        dtplace.setText(this.dtplace);


        final TextView notifyLabel = view.findViewById(R.id.textView9);
        firstRegMsgView = view.findViewById(R.id.textFirstRegMsg);

        if (hasQueryDetail) {
            // The listener is attached before setChecked, so if the checked state changes it runs
            // and writes the fields back and reschedules or cancels alarms.
            notifySwitch.setOnCheckedChangeListener(checkedListener);
            if (isNotify.equals("1")) {
                notifySwitch.setChecked(true);
            } else {
                notifySwitch.setChecked(false);
            }
        }

        if (isFromQuery) {
            idType = getArguments().getString("idType");
            String pampm = getArguments().getString("pampm");
            dateOfBirth = getArguments().getString("dateOfBirth");
            boolean isInPeriod = false;
            try {
                // Cancelling is allowed from 06:00 through 23:59 inclusive. The current time
                // parsed as "0559" is before start and fails; "2359" equals end and passes.
                Date start = AppUtils.parseDate("0600", "HHmm");
                Date end = AppUtils.parseDate("2359", "HHmm");
                Calendar c = Calendar.getInstance(Locale.getDefault());
                Date current = AppUtils.parseDate(String.format(Locale.getDefault(), "%02d", c.get(Calendar.HOUR_OF_DAY)) + String.format(Locale.getDefault(), "%02d", c.get(Calendar.MINUTE)), "HHmm");
                isInPeriod = !(current.before(start) || current.after(end));
            } catch (Exception exception) {
                // If parsing fails, the time window is treated as open.
                isInPeriod = true;
            }

            // Re-read with an empty default in place of the earlier value.
            pampm = getArguments().getString("pampm", "");
            String currDateTime = AppUtils.formatNow("yyyyMMdd");
            // Cancel is allowed only inside the window, for a date other than today, and when
            // pampm is not "E". The date is compared after removing '-' and '/', so either
            // separator matches today's yyyyMMdd text.
            boolean canCancel = isInPeriod
                    && !date.replace("-","").replace("/","").equals(currDateTime)
                    && !(isFromQuery && "E".equals(pampm));
            if (!canCancel) {
                cancelButton.setVisibility(View.GONE);
                TextView registerHint = view.findViewById(R.id.reg_hint_2);
                registerHint.setVisibility(View.VISIBLE);
                registerHint.setText(
                        "1. 掛號取消服務時間為06:00-23:59" + System.lineSeparator()
                                + "2. 當日門診無法取消掛號" + System.lineSeparator()
                                + "3. 約診無法取消掛號");
            }
        } else {
            // When the fragment was not opened from a query, the cancel button is always hidden.
            cancelButton.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Skipped while onCreateView has not set the view.
        if (firstRegMsgView == null) return;
        // In accessibility mode the text is black, otherwise gray.
        boolean highlight = AppUtils.isAccessibilityMode(getActivity());
        if (highlight) {
            firstRegMsgView.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        } else {
            firstRegMsgView.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_gray));
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs only when the name was empty before formatting. The thread and
        // ResultMessageCallback share msg, and binder is passed to the callback.
        if(patientNameEmpty) {
            LinkTextBinder binder = new LinkTextBinder(this);
            progressDialog = ProgressDialog.show(requireContext(), "", getString(R.string.loading), true);
            ApiClient apiClient = new ApiClient();
            final String[] msg = {""};
            Handler resultHandler = new Handler(new ResultMessageCallback(this, msg, binder, 1));

            new Thread(new ApiRunnable(this, msg, apiClient, resultHandler)).start();
        }
    }

    /**
     * 通知開關監聽
     */
    public final CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Both branches store the calendar's current date and time, so turning the reminder
            // off keeps the chosen time for when it is turned on again.
            SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.TAIWAN);
            SimpleDateFormat outputTimeFormat = new SimpleDateFormat("HH:mm:ss", Locale.TAIWAN);
            String updatedNotifiDate = inputDateFormat.format(notifyCalendar.getTime());
            String updatedNotifiTime = outputTimeFormat.format(notifyCalendar.getTime());

            RegistrationPrefs registration = new RegistrationPrefs(getActivity());
            if (isChecked) {
                notifyTimeView.setVisibility(View.VISIBLE);
                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone(switchLayout);
                // textView10's bottom is pinned above the time text while that text is visible,
                // and to the parent's bottom when it is hidden, so no gap is left.
                constraintSet.connect(R.id.textView10, ConstraintSet.BOTTOM, R.id.txvNotifyTime, ConstraintSet.TOP);
                constraintSet.applyTo(switchLayout);

                registration.saveField(registrationKey, "isNotify", "1");
                registration.saveField(registrationKey, "notifyDate", updatedNotifiDate);
                registration.saveField(registrationKey, "notifyTime", updatedNotifiTime);

                String payload = registration.getPrefs().getString(registrationKey, "");

                // Turning the reminder on reschedules every alarm; turning it off cancels only
                // this key's alarm.
                RegisterAlarms.rescheduleAll(getActivity());
            } else {
                notifyTimeView.setVisibility(View.GONE);
                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone(switchLayout);
                constraintSet.connect(R.id.textView10, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
                constraintSet.applyTo(switchLayout);

                registration.saveField(registrationKey, "isNotify", "0");
                registration.saveField(registrationKey, "notifyDate", updatedNotifiDate);
                registration.saveField(registrationKey, "notifyTime", updatedNotifiTime);

                String payload = registration.getPrefs().getString(registrationKey, "");

                RegisterAlarms.cancelAlarm(getActivity(), registrationKey);
            }
        }
    };

    public interface RegisterDetailCallbacks {
        void onFillFormResult(String[] parts);
    }

}
