/*
 * Second step of changing a registration's reminder. After a date is picked, it stores that date
 * in the fragment's notifyCalendar and opens a 24-hour time picker. When a time is set, it saves
 * isNotify "1" plus the new date and time under the fragment's registrationKey, reschedules all
 * alarms and updates the shown reminder text.
 */
package app.clinic2;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.alarm.RegisterAlarms;
import app.clinic.RegistrationPrefs;

/**
 * 修改通知時間
 */
public final class RegisterDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final RegisterDetailFragment owner;

    public RegisterDateSetListener(RegisterDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDateSet(DatePicker picker, int yy, int mm, int dd) {
        RegisterDetailFragment owner = this.owner;
        // set(yy, mm, dd) keeps the existing hour and minute; mm is the picker's zero-based month,
        // which matches Calendar.
        owner.notifyCalendar.set(yy, mm, dd);
        // The time picker starts at the calendar's current hour and minute. Cancelling it leaves
        // the new date in notifyCalendar but saves nothing.
        new TimePickerDialog(owner.getActivity(),
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hh, int mm) {
                        // Inside onTimeSet, mm is the minute and shadows the outer month
                        // parameter.
                        owner.notifyCalendar.set(Calendar.HOUR_OF_DAY, hh);
                        owner.notifyCalendar.set(Calendar.MINUTE, mm);

                        SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.TAIWAN);
                        SimpleDateFormat outputTimeFormat = new SimpleDateFormat("HH:mm:ss", Locale.TAIWAN);
                        String updatedNotifiDate = inputDateFormat.format(owner.notifyCalendar.getTime());
                        String updatedNotifiTime = outputTimeFormat.format(owner.notifyCalendar.getTime());

                        RegistrationPrefs registration = new RegistrationPrefs(owner.getActivity());

                        // Picking a time forces the reminder on, and all three fields are written
                        // before rescheduleAll runs.
                        registration.saveField(owner.registrationKey, "isNotify", "1");
                        registration.saveField(owner.registrationKey, "notifyDate", updatedNotifiDate);
                        registration.saveField(owner.registrationKey, "notifyTime", updatedNotifiTime);

                        String payload = registration.getPrefs().getString(owner.registrationKey, "");

                        RegisterAlarms.rescheduleAll(owner.getActivity());

                        Date date = owner.notifyCalendar.getTime();
                        // Removes the weekday prefix from the Taiwan-locale day name, so "(星期五)"
                        // becomes "(五)".
                        owner.notifyTimeView.setText(new SimpleDateFormat("yyyy/MM/dd(EEEE) HH:mm", Locale.TAIWAN).format(date).replace("星期", ""));
                    }
                },
                        owner.notifyCalendar.get(Calendar.HOUR_OF_DAY),
                        owner.notifyCalendar.get(Calendar.MINUTE), true).show();
    }
}
