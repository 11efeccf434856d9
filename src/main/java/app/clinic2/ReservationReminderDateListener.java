/*
 * Handles the date chosen for a blood-draw reservation reminder by writing it into the fragment's
 * shared calendar, then opens a time picker preset from that same calendar. When the time is set,
 * the full calendar value is stored as the reminder time in DrawRecordPrefs, all alarms are
 * rescheduled through DrawBloodAlarms, and notifyTimeView is refreshed. The fragment's calendar
 * and reservationKey must already be set when the date arrives, because both callbacks read them
 * directly.
 */
package app.clinic2;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.alarm.DrawBloodAlarms;
import app.clinic.DrawRecordPrefs;

/**
 * Second step of choosing a reminder: after a date is picked, it asks for the time, then saves and
 * reschedules.
 */
public final class ReservationReminderDateListener implements DatePickerDialog.OnDateSetListener {
    public final DrawBloodReservationFragment fragment;

    public ReservationReminderDateListener(DrawBloodReservationFragment drawBloodReservationFragment) {
        this.fragment = drawBloodReservationFragment;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int day) {
        // Keeps the calendar's hour and minute. The month is zero-based, as DatePicker reports it.
        this.fragment.calendar.set(year, month, day);

        // 24-hour picker preset to the calendar's current hour and minute.
        TimePickerDialog timePickerDialog = new TimePickerDialog(this.fragment.getActivity(),
            new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hour, int minute) {
                    // Only hour and minute are set. Seconds keep whatever the calendar already
                    // held, and they appear in the stored string.
                    fragment.calendar.set(Calendar.HOUR_OF_DAY, hour);
                    fragment.calendar.set(Calendar.MINUTE, minute);

                    // The pattern and locale are fixed, so the stored layout does not follow the
                    // device locale.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.TAIWAN);
                    String nowTime = sdf.format(fragment.calendar.getTime());

                    DrawRecordPrefs prefs = new DrawRecordPrefs(fragment.getActivity());
                    // Saved under the fragment's reservationKey. Choosing a time always marks the
                    // reminder as on.
                    prefs.saveField(fragment.reservationKey, "isNotify", "1");
                    // The stored string is the reminder time; isNotify is written first, under the
                    // same reservationKey.
                    prefs.saveField(fragment.reservationKey, "notifyTime", nowTime);

                    // Called only after both fields are saved, with the fragment's activity as
                    // context.
                    DrawBloodAlarms.rescheduleAll(fragment.getActivity());

                    SimpleDateFormat dtFormat = new SimpleDateFormat("yyyy/MM/dd(EEEE) HH:mm", Locale.TAIWAN);
                    // Same format and weekday stripping as the fragment's first display.
                    fragment.notifyTimeView.setText(dtFormat.format(fragment.calendar.getTime()).replace("星期", ""));
                }
            },
            fragment.calendar.get(Calendar.HOUR_OF_DAY),
            fragment.calendar.get(Calendar.MINUTE),
            true);
        timePickerDialog.show();
    }
}
