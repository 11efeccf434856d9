/*
 * Shows a finished blood-draw reservation and lets the user switch a reminder on or off and change
 * the reminder time. onCreateView takes the id and the date and time ids from the arguments, and
 * prefers the stored record when saving is on. It then sets the shared calendar to twelve hours
 * before the draw start. The toggle listener writes the reminder flag and that calendar time into
 * DrawRecordPrefs under the reservation key, then reschedules or cancels alarms. The click
 * listener opens a date picker or leaves by popping the back stack.
 */
package app.clinic2;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.alarm.DrawBloodAlarms;
import app.clinic.DrawRecordPrefs;
import tw.gov.jaltaza.onlineregapp.R;

public class DrawBloodReservationFragment extends Fragment {
    public TextView dateView, timeView;
    public TextView notifyTitleView, notifyTimeView;
    public Switch notifySwitch;
    /**
     * Read from the setting preferences, and true when isSave has never been stored.
     */
    public boolean saveEnabled;
    public String idNo = "", drawDate = "", drawTime = "",
            drawDateCode = "", drawTimeCode = "";
    /**
     * idNo, date id and time id joined with no separator, so it names both the stored record and
     * the alarm to cancel.
     */
    public String reservationKey = "";

    /**
     * Holds the reminder time, which both listeners read: the draw start less twelve hours, or the
     * current time less twelve hours when the ids don't parse.
     */
    public Calendar calendar;

    @Override
    public final View onCreateView(LayoutInflater inflater,
                        ViewGroup container,
                        Bundle savedInstanceState) {
        Date drawStart = null;

        View view = inflater.inflate(R.layout.fragment_draw_blood_reservation_complete,
                container, false);

        // Needs arguments with these keys, and the key is built from them before any stored record
        // is read.
        idNo = getArguments().getString("idNo");
        drawDateCode = getArguments().getString("drawDateId");
        drawTimeCode = getArguments().getString("drawTimeId");
        reservationKey = idNo + drawDateCode + drawTimeCode;

        saveEnabled = getActivity().getSharedPreferences("setting", Context.MODE_PRIVATE)
                        .getBoolean("isSave", true);

        // With saving on and the record stored, the stored record supplies the id, the date and
        // time ids and their display names. Otherwise the display names come from the arguments.
        DrawRecordPrefs prefs = new DrawRecordPrefs(getActivity());
        if (saveEnabled && prefs.getPrefs().contains(reservationKey)) {
            prefs.loadRecord(reservationKey);

            idNo = prefs.idNo;
            drawTimeCode = prefs.drawTimeId;
            drawTime = prefs.drawTimeName;
            drawDateCode = prefs.drawDateId;
            drawDate = prefs.drawDateName;
        } else {
            drawTime = getArguments().getString("drawTimeName");
            drawDate = getArguments().getString("drawDateName");
        }

        calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.TAIWAN);

        try {
            // The date id and time id, joined by one space, must match yyyy-MM-dd HH:mm:ss. If
            // they don't, the calendar keeps the current time.
            drawStart = sdf.parse(drawDateCode + " " + drawTimeCode);
        } catch (Exception e) {
            // A parse failure leaves drawStart null, which the check below handles.
            e.toString();
        }

        if (drawStart != null) {
            calendar.setTime(drawStart);
        }
        // For example, a draw starting at 08:00:00 gives a reminder at 20:00 on the day before.
        calendar.add(Calendar.HOUR_OF_DAY, -12);

        TextView title = view.findViewById(R.id.txvHeaderTitle);
        title.setText(R.string.drawBloodReservation);

        notifyTitleView = (TextView) view.findViewById(R.id.txvNotifyTimeTitle);
        notifyTitleView.setVisibility(View.INVISIBLE);
        dateView = (TextView) view.findViewById(R.id.txvDate);
        // the stored date starts with a three-digit Minguo year
        String year = String.valueOf(Integer.parseInt(drawDate.substring(0, 3)) + 1911);
        dateView.setText(year + drawDate.substring(3, drawDate.length()));
        timeView = (TextView) view.findViewById(R.id.txvTime);
        // Takes characters 0 to 4 as the opening time and 9 to 13 as the closing time, so the name
        // must be at least 14 characters long.
        String timeOpen = drawTime.substring(0, 5);
        String timeClose = drawTime.substring(9, 14);
        timeView.setText(timeOpen + "-" + timeClose);
        notifyTimeView = (TextView) view.findViewById(R.id.txvNotifyTime);
        SimpleDateFormat dtFormat = new SimpleDateFormat("yyyy/MM/dd(EEEE) HH:mm", Locale.TAIWAN);
        // In this locale the full weekday name starts with the removed text, so the parentheses
        // keep only the rest of the name.
        notifyTimeView.setText(dtFormat.format(calendar.getTime()).replace("星期", ""));
        notifyTimeView.setOnClickListener(reservationClickListener);
        notifyTimeView.setVisibility(View.INVISIBLE);

        ImageView backArrow = (ImageView) view.findViewById(R.id.imageViewBack);
        backArrow.setVisibility(View.INVISIBLE);
        Button btnBack = view.findViewById(R.id.btnBack);
        btnBack.setVisibility(View.INVISIBLE);

        notifySwitch = (Switch) view.findViewById(R.id.switchIsNotify);
        notifySwitch.setOnCheckedChangeListener(notifyToggleListener);
        // If the switch was unchecked, this fires notifyToggleListener, which stores a reminder
        // and reschedules all alarms. With saving off nothing is stored, and the controls are
        // hidden below.
        if (saveEnabled) {
            notifySwitch.setChecked(true);
        }

        Button confirmBtn = (Button) view.findViewById(R.id.btnConfirm);
        confirmBtn.setOnClickListener(reservationClickListener);

        if (!saveEnabled) {
            notifySwitch.setVisibility(View.GONE);
            notifyTitleView.setVisibility(View.GONE);
            notifyTimeView.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Runs both when the user flips the switch and when onCreateView checks it. Each change stores
     * the flag and a time under the reservation key before touching alarms.
     */
    public final CompoundButton.OnCheckedChangeListener notifyToggleListener =
            new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            DrawRecordPrefs prefs = new DrawRecordPrefs(getActivity());

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.TAIWAN);
            // Formats the shared calendar's reminder time, not the clock, so both branches save
            // the reminder moment as notifyTime.
            String nowTime = sdf.format(calendar.getTime());

            if (isChecked) {
                notifyTitleView.setVisibility(View.VISIBLE);
                notifyTimeView.setVisibility(View.VISIBLE);

                prefs.saveField(reservationKey, "isNotify", "1");
                prefs.saveField(reservationKey, "notifyTime", nowTime);

                DrawBloodAlarms.rescheduleAll(getActivity());
            }
            else {
                notifyTitleView.setVisibility(View.INVISIBLE);
                notifyTimeView.setVisibility(View.INVISIBLE);

                prefs.saveField(reservationKey, "isNotify", "0");
                prefs.saveField(reservationKey, "notifyTime", nowTime);

                // The alarm key is rebuilt from the current fields; these came from the stored
                // record when one was loaded.
                DrawBloodAlarms.cancelAlarm(getActivity(), idNo + drawDateCode + drawTimeCode);
            }
        }
    };

    public final View.OnClickListener reservationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Only the confirm button and the reminder time text are given this listener. Any
            // other id falls through with no effect.
            if (id != R.id.btnConfirm) {
                if (id == R.id.txvNotifyTime) {
                    // Opens a date picker set to the current reminder date. ReservationReminderDateListener
                    // then asks for the time.
                    DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                                new ReservationReminderDateListener(DrawBloodReservationFragment.this),
                                calendar.get(Calendar.YEAR),
                                calendar.get(Calendar.MONTH),
                                calendar.get(Calendar.DATE));
                    datePickerDialog.show();
                }
            } else {
                FragmentManager fm = getActivity().getSupportFragmentManager();
                // Pops every back-stack entry above the one named drawBloodList, and that entry
                // too.
                fm.popBackStack("drawBloodList", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }
    };
}
