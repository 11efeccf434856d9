/*
 * Sets a blood-draw reminder in two steps on DrawBloodDetailFragment's shared notifyCalendar: the
 * picked date is written first, then a 24-hour time picker opens at the calendar's current hour
 * and minute. Setting a time saves isNotify and notifyTime under the fragment's recordKey,
 * reschedules all draw alarms and updates the shown time. Cancelling the time picker leaves the
 * new date in the calendar but saves nothing.
 */
package app.clinic2;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.DatePicker;
import android.widget.TimePicker;

import app.alarm.DrawBloodAlarms;
import app.clinic.DrawRecordPrefs;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class DatePickerListener implements DatePickerDialog.OnDateSetListener {
    public final DrawBloodDetailFragment fragment;

    public DatePickerListener(DrawBloodDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int day) {
        DrawBloodDetailFragment f = this.fragment;
        // DatePicker months count from zero, as Calendar's do, so month passes straight through.
        f.notifyCalendar.set(year, month, day);
        TimePickerDialog tpd = new TimePickerDialog(f.getActivity(),
            new TimePickerDialog.OnTimeSetListener() {
                @Override
                public final void onTimeSet(TimePicker timePicker, int hour, int minute) {
                    DrawBloodDetailFragment recordFragment = fragment;
                    recordFragment.notifyCalendar.set(Calendar.HOUR_OF_DAY, hour);
                    recordFragment.notifyCalendar.set(Calendar.MINUTE, minute);

                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.TAIWAN);
                    // Stored form of the time; for example, hour 8 and minute 5 give a time part
                    // of 08:05:00.
                    String notifyTime = sdf.format(recordFragment.notifyCalendar.getTime());

                    DrawRecordPrefs prefs = new DrawRecordPrefs(recordFragment.getActivity());
                    prefs.saveField(recordFragment.recordKey, "isNotify", "1");
                    prefs.saveField(recordFragment.recordKey, "notifyTime", notifyTime);

                    // Comes after both fields are saved.
                    DrawBloodAlarms.rescheduleAll(recordFragment.getActivity());
                    SimpleDateFormat displayFormat = new SimpleDateFormat("yyyy/MM/dd(EEEE) HH:mm", Locale.TAIWAN);
                    // With the Taiwan locale EEEE gives a weekday such as 星期三; removing 星期 leaves
                    // (三) in the label.
                    recordFragment.notifyTimeView.setText(displayFormat.format(recordFragment.notifyCalendar.getTime()).replace("星期", ""));
                }
            },
            f.notifyCalendar.get(Calendar.HOUR_OF_DAY),
            f.notifyCalendar.get(Calendar.MINUTE),
            true
        );
        tpd.show();
    }
}
