/*
 * Shows one stored blood-draw booking, chosen by the "key" argument, and lets the user cancel it
 * or change its reminder. onCreateView copies the record from DrawRecordPrefs into the public
 * fields, fills the date and time labels, parses the stored notify time into notifyCalendar and
 * sets the switch from isNotify. The click listener either starts a cancel thread whose result
 * comes back through CancelResultHandler, or opens a date picker seeded from notifyCalendar. The
 * switch listener shows or hides the notify-time row, re-anchors the cancel button and saves
 * isNotify and notifyTime.
 */
package app.clinic2;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.alarm.DrawBloodAlarms;
import app.api.ApiClient;
import app.clinic.DrawRecordPrefs;
import tw.gov.jaltaza.onlineregapp.R;

public class DrawBloodDetailFragment extends Fragment
{
    /**
     * Preferences key of the shown record; CancelResultHandler also uses it to remove the record
     * and cancel its alarm.
     */
    public String            recordKey  = "";

    public String            recordIdNo = "";
    public String            recordIdType = "";
    public String            recordBirthday = "";
    public String            recordDateId = "";
    public String            drawDate    = "";
    public String            recordTimeId = "";
    public String            drawTime    = "";
    public String            cancelHisNumber = "";
    public String            cancelIdNo = "";

    public String            isNotify   = "";
    public String            notifyTime  = "";

    /**
     * Reminder date and time: parsed from notifyTime in onCreateView, written back by the switch
     * listener, and used to seed the date picker.
     */
    public Calendar          notifyCalendar;

    public Switch            notifySwitch;

    public TextView          notifyTimeTitleView;
    public TextView          notifyTimeView;

    public ConstraintLayout  constraintLayout;

    /**
     * Created when cancel is pressed and dismissed by CancelResultHandler when the result message
     * arrives.
     */
    public ProgressDialog    progressDialog;

    public DrawBloodDetailFragment()
    {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        //宣告Fragment所使用的View(如Layout)
        View fragmentLayout = inflater.inflate(R.layout.fragment_draw_blood_detail, container, false);

        //取得呼叫Fragment將參數帶入
        Bundle bundle = this.getArguments();

        // The fragment must be created with an arguments Bundle holding "key"; getArguments is
        // used here without a null check.
        recordKey = bundle.getString("key");

        DrawRecordPrefs prefs = new DrawRecordPrefs(this.getActivity());

        // The fields copied below are read from prefs after this load of recordKey.
        prefs.loadRecord(recordKey);

        // The alarm tag used when the reminder is turned off is built from recordIdNo, recordDateId
        // and recordTimeId.
        recordIdNo = prefs.idNo;
        recordIdType = prefs.idType;
        recordBirthday = prefs.birthday;
        recordDateId = prefs.drawDateId;
        drawDate    = prefs.drawDateName;
        recordTimeId = prefs.drawTimeId;
        drawTime    = prefs.drawTimeName;
        isNotify    = prefs.isNotify;
        notifyTime  = prefs.notifyTime;

        //宣告id = constraintLayout
        constraintLayout = fragmentLayout.findViewById(R.id.constraintLayout);

        //宣告id = switchIsNotify
        notifySwitch = fragmentLayout.findViewById(R.id.switchIsNotify);

        // The listener is attached before setChecked at the end of this method, so that call can
        // already trigger it.
        notifySwitch.setOnCheckedChangeListener(notifyCheckedListener);

        //宣告id = txvHeaderTitle
        TextView headerTitleView = fragmentLayout.findViewById(R.id.txvHeaderTitle);

        //將id = txvHeaderTitle 的TextView字串改為 R.string.drawBloodHistory
        headerTitleView.setText(R.string.drawBloodHistory);

        //宣告id = txvDate
        TextView drawDateView = fragmentLayout.findViewById(R.id.txvDate);

        //將id = txvDate 的TextView字串改為 drawDate
        drawDateView.setText(drawDate);

        //宣告id = txvTime
        TextView drawTimeView = fragmentLayout.findViewById(R.id.txvTime);

        //將id = txvTime 的TextView字串改為 drawTime
        drawTimeView.setText(drawTime);

        //宣告id = txvNotifyTimeTitle
        notifyTimeTitleView = fragmentLayout.findViewById(R.id.txvNotifyTimeTitle);

        // Hidden at first; the switch listener toggles this title and the time view together.
        notifyTimeTitleView.setVisibility(View.INVISIBLE);

        //宣告id = txvNotifyTime
        notifyTimeView = fragmentLayout.findViewById(R.id.txvNotifyTime);

        notifyTimeView.setVisibility(View.INVISIBLE);

        notifyTimeView.setOnClickListener(clickListener);

        // Defaults to the current time, which is kept if notifyTime cannot be parsed.
        notifyCalendar = Calendar.getInstance();

        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.TAIWAN);

        try
        {
            // notifyTime must match yyyy-MM-dd HH:mm:ss; an empty or differently formatted value
            // throws ParseException and the calendar keeps the current time.
            notifyCalendar.setTime(df.parse(notifyTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // In the Taiwan locale the full weekday name starts with 星期; removing it leaves only the
        // day character inside the parentheses.
        notifyTimeView.setText(new SimpleDateFormat("yyyy/MM/dd(EEEE) HH:mm",
                Locale.TAIWAN).format(notifyCalendar.getTime()).replace("星期", ""));

        //宣告id = btnBack
        Button btnBack = fragmentLayout.findViewById(R.id.btnBack);

        //讓id = btnBack 的Button啟動監聽
        btnBack.setOnClickListener(clickListener);

        //宣告id = btnCancel
        Button btnCancel = fragmentLayout.findViewById(R.id.btnCancel);

        //讓id = btnCancel 的Button啟動監聽
        btnCancel.setOnClickListener(clickListener);

        // Because the listener is already attached, checking the switch here runs it: the notify
        // row appears, isNotify and notifyTime are written back and all alarms are rescheduled. If
        // the switch is already unchecked, setChecked(false) changes nothing and the listener does
        // not run.
        if (isNotify.equals("1"))
        {
            notifySwitch.setChecked(true);
        }
        else
        {
            notifySwitch.setChecked(false);
        }

        return fragmentLayout;
    }

    //宣告監聽事件(clickListener)
    public final View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View button)
        {
            //由onClick的method進來的View(button)取得ID
            int buttonId = button.getId();

            switch (buttonId)
            {
                case R.id.btnBack:

                    getActivity().onBackPressed();

                    break;

                case R.id.btnCancel:

                    // The dialog stays up until CancelResultHandler dismisses it. The one-element
                    // result and status arrays created below are shared: the cancel thread fills
                    // them and the handler reads them once the thread posts.
                    progressDialog = ProgressDialog.show(requireContext(),"",
                            getString(R.string.loading), true);

                    //宣告api 負責連server
                    ApiClient api = new ApiClient();

                    //宣告result 來存server給的回應
                    final String[] result = {""};
                    //宣告status 來存server給的訊息
                    final String[] status = {""};

                    //宣告一個處理流程
                    Handler handler = new Handler(new CancelResultHandler(DrawBloodDetailFragment.this, status, result));

                    //開多一隻執行續(Thread)
                    DrawBloodDetailCancelThread thread = new DrawBloodDetailCancelThread(DrawBloodDetailFragment.this, api, result, status, handler);
                    //啟動執行緒, 由執行緒呼叫run method
                    thread.start();

                    break;

                case R.id.txvNotifyTime:

                    // Calendar.MONTH is zero-based, which is what DatePickerDialog expects;
                    // Calendar.DATE is the day of the month.
                    new DatePickerDialog(getActivity(), new DatePickerListener(DrawBloodDetailFragment.this),
                            notifyCalendar.get(Calendar.YEAR),
                            notifyCalendar.get(Calendar.MONTH),
                            notifyCalendar.get(Calendar.DATE)).show();

                    break;

                default:
                    break;
            }
        }
    };

    public final CompoundButton.OnCheckedChangeListener notifyCheckedListener = new CompoundButton.OnCheckedChangeListener()
    {
        @Override
        public void onCheckedChanged(CompoundButton notifySwitch, boolean isChecked)
        {
            DrawRecordPrefs prefs = new DrawRecordPrefs(getActivity());

            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.TAIWAN);
            // The current calendar value is saved in both branches, so turning the reminder off
            // still keeps its time.
            String datetime = df.format(notifyCalendar.getTime());

            if(isChecked)
            {
                notifyTimeTitleView.setVisibility(View.VISIBLE);
                notifyTimeView.setVisibility(View.VISIBLE);
                androidx.constraintlayout.widget.ConstraintSet cs = new androidx.constraintlayout.widget.ConstraintSet();
                cs.clone(constraintLayout);
                // Moves the cancel button below the notify-time title so the now visible row sits
                // above it; the off branch anchors it back below the switch.
                cs.connect(R.id.btnCancel, ConstraintSet.TOP, R.id.txvNotifyTimeTitle, ConstraintSet.BOTTOM);
                cs.applyTo(constraintLayout);

                prefs.saveField(recordKey, "isNotify", "1");
                prefs.saveField(recordKey, "notifyTime", datetime);

                // The flag and time are saved first, so the stored values are already updated when
                // rescheduleAll runs.
                DrawBloodAlarms.rescheduleAll(getActivity());
            }
            else
            {
                notifyTimeTitleView.setVisibility(View.INVISIBLE);
                notifyTimeView.setVisibility(View.INVISIBLE);
                androidx.constraintlayout.widget.ConstraintSet constraintSet = new androidx.constraintlayout.widget.ConstraintSet();
                constraintSet.clone(constraintLayout);
                constraintSet.connect(R.id.btnCancel, ConstraintSet.TOP, R.id.switchIsNotify, ConstraintSet.BOTTOM);
                constraintSet.applyTo(constraintLayout);

                prefs.saveField(recordKey, "isNotify", "0");
                prefs.saveField(recordKey, "notifyTime", datetime);


                // The tag joins id number, date id and time id with no separator; for example
                // "A1", "20" and "3" give "A1203".
                String alarmTag = recordIdNo + recordDateId + recordTimeId;
                DrawBloodAlarms.cancelAlarm(getActivity(), alarmTag);
            }
        }
    };
}
