/*
 * Turns a picked date and time into a stored, scheduled notification for one patient. onDateSet
 * writes the date into the fragment's shared calendar and opens a 24-hour time picker seeded with
 * that calendar's current hour and minute. When a time is set, the calendar gets the hour and
 * minute, and the formatted date and time are saved as notify fields under the fragment's hidNo.
 * All alarms are then rescheduled and the fragment's date label is rewritten. The calendar carries
 * state between the two dialogs, so the time step only ever runs after the date step has filled
 * it.
 */
package app.clinic2;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.alarm.RegisterAlarms;
import app.clinic.RegistrationPrefs;

public final class DatePickedListener
implements DatePickerDialog.OnDateSetListener {
    public final HidcardFragment fragment;

    public DatePickedListener(HidcardFragment hidcardFragment) {
        this.fragment = hidcardFragment;
    }

    @Override
    public final void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
        HidcardFragment hidcardFragment = this.fragment;
        // DatePicker delivers a zero-based month, which is what Calendar.set expects, so no offset
        // is applied.
        hidcardFragment.calendar.set(year, month, dayOfMonth);
        new TimePickerDialog(hidcardFragment.getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public final void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                DatePickedListener listener = DatePickedListener.this;
                // Seconds are never reset, so they keep whatever the calendar held.
                listener.fragment.calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                HidcardFragment target = listener.fragment;
                target.calendar.set(Calendar.MINUTE, minute);
                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.TAIWAN);
                // Both formats use Locale.TAIWAN, so the stored strings do not change with the
                // device locale; with the HH pattern, 2:30 PM is stored as 14:30:00.
                DateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.TAIWAN);
                String date = dateFormat.format(target.calendar.getTime());
                String time = timeFormat.format(target.calendar.getTime());
                RegistrationPrefs prefs = new RegistrationPrefs(target.getActivity());
                // isNotify "1", notifyDate, notifyTime and pDate are all keyed by the same hidNo,
                // and all four are written before alarms are rescheduled.
                prefs.saveField(target.hidNo, "isNotify", "1");
                prefs.saveField(target.hidNo, "notifyDate", date);
                prefs.saveField(target.hidNo, "notifyTime", time);
                prefs.saveField(target.hidNo, "pDate", target.pdateStr);
                SharedPreferences preferences = prefs.getPrefs();
                String hidNo = target.hidNo;
                preferences.getString(hidNo, "");
                RegisterAlarms.rescheduleAll(target.getActivity());
                TextView dateView = target.dateView;
                Date dateTime = target.calendar.getTime();
                // The label shows weekday and 24-hour time without seconds, and a fixed
                // two-character substring is removed from the formatted weekday text before
                // display.
                dateView.setText(new SimpleDateFormat("yyyy/MM/dd(EEEE) HH:mm", Locale.TAIWAN).format(dateTime)
                        .replace("\u661f\u671f", ""));
            }
        }, hidcardFragment.calendar.get(Calendar.HOUR_OF_DAY), hidcardFragment.calendar.get(Calendar.MINUTE), true).show();
    }

}
