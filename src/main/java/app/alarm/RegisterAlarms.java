/*
 * Schedules and cancels reminder alarms for stored registrations, and supplies the PendingIntent
 * helpers used by both alarm classes. rescheduleAll reads every key from RegistrationPrefs, loads
 * each registration into index-aligned lists, and for those with isNotify "1" joins notifyDate and
 * notifyTime into one moment. A past moment is cancelled through cancelAlarm; a future one gets an
 * RTC_WAKEUP broadcast to AlarmReceiver carrying the registration's details. Unlike the blood-draw
 * flow, the prefs key itself is the intent category and the cancel key. getBroadcastIntent gives
 * scheduling and cancelling the same request code and flags, so both resolve to the same
 * PendingIntent.
 */
package app.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import app.clinic.RegistrationPrefs;

import tw.gov.jaltaza.onlineregapp.broadcastReciver.AlarmReceiver;

public final class RegisterAlarms {

    public static void rescheduleAll(Context activity) {
        ArrayList<String> isNotifies = new ArrayList<>();
        ArrayList<String> notifyDates = new ArrayList<>();
        ArrayList<String> notifyTimes = new ArrayList<>();
        ArrayList<String> hidNos = new ArrayList<>();
        ArrayList<String> patientNames = new ArrayList<>();
        ArrayList<String> hospitalNames = new ArrayList<>();
        ArrayList<String> dates = new ArrayList<>();
        ArrayList<String> clinicTypes = new ArrayList<>();
        ArrayList<String> docNames = new ArrayList<>();
        ArrayList<String> sugTimes = new ArrayList<>();
        ArrayList<String> roomNumbers = new ArrayList<>();
        ArrayList<String> seqNumbers = new ArrayList<>();
        ArrayList<String> keys = new ArrayList<>();

        RegistrationPrefs reg = new RegistrationPrefs(activity);
        Map<String, ?> allRegs = reg.getPrefs().getAll();

        if (allRegs.size() > 0) {
            for (Map.Entry<String, ?> e : allRegs.entrySet()) {
                // Collecting the keys first gives the later loop an index-aligned key list for the
                // category and the "key" extra.
                keys.add(e.getKey());
            }
            for (String key : keys) {
                reg.loadRegistration(key); // populates public fields
                isNotifies.add(reg.isNotify);
                notifyDates.add(reg.notifyDate);
                notifyTimes.add(reg.notifyTime);
                hidNos.add(reg.hidNo);
                patientNames.add(reg.patientName);
                hospitalNames.add(reg.hospitalName);
                dates.add(reg.date);
                clinicTypes.add(reg.clinicType);
                docNames.add(reg.docName);
                sugTimes.add(reg.sugTime);
                roomNumbers.add(reg.roomNumber);
                seqNumbers.add(reg.seqNumber);
            }

            // All lists are filled once per key in the same order, so index i names one
            // registration throughout.
            for (int i = 0; i < isNotifies.size(); i++) {
                if (isNotifies.get(i).equals("1")) {
                    DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.TAIWAN);
                    Calendar notifyDate = Calendar.getInstance();
                    try {
                        // Date and time are joined with a space, so notifyDate must be in
                        // yyyy-MM-dd form and notifyTime in HH:mm:ss form for the pattern to
                        // parse.
                        notifyDate.setTime(formatter.parse(notifyDates.get(i) + " " + notifyTimes.get(i)));
                    } catch (ParseException pe) {
                        // If parsing fails, notifyDate keeps the moment it was created, which the
                        // check below compares against a later clock reading.
                        pe.printStackTrace();
                    }
                    // Reminders already past are cancelled and their isNotify set to "0" rather
                    // than scheduled.
                    if (Calendar.getInstance().getTimeInMillis() > notifyDate.getTimeInMillis()) {
                        cancelAlarm(activity,keys.get(i));
                        continue;
                    }

                    Intent intent = new Intent(activity, AlarmReceiver.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "register");
                    bundle.putString("idNo", hidNos.get(i));
                    bundle.putString("key", keys.get(i));
                    bundle.putString("loc", hospitalNames.get(i));
                    // "date" holds the reminder moment, while "pDate" holds the registration's own
                    // date field.
                    bundle.putString("date", notifyDates.get(i) + " " + notifyTimes.get(i));
                    bundle.putString("pDate", dates.get(i));
                    bundle.putString("dept", clinicTypes.get(i));
                    bundle.putString("doctor", docNames.get(i));
                    bundle.putString("room", roomNumbers.get(i));
                    intent.putExtras(bundle);
                    intent.setPackage(activity.getPackageName());
                    // The category makes each registration's intent distinct even though the
                    // request code is fixed.
                    intent.addCategory(keys.get(i));
                    PendingIntent alarmIntent = getBroadcastIntent(activity, intent);
                    AlarmManager alarm = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
                    // A later set with a matching PendingIntent replaces the earlier alarm, so
                    // calling rescheduleAll again does not create duplicates.
                    alarm.set(AlarmManager.RTC_WAKEUP, notifyDate.getTimeInMillis(), alarmIntent);
                }
            }
        }
    }

    /**
     * Disables notification for the record under uniqueKey, then cancels its alarm by rebuilding
     * the matching intent.
     */
    public static void cancelAlarm(Context activity, String uniqueKey) {
        RegistrationPrefs record = new RegistrationPrefs(activity);
        record.saveField(uniqueKey, "isNotify", "0");

        // Same Intent used for cancel AlarmManager
        // cancel() only finds the alarm if this intent matches the scheduling intent in component,
        // package and category.
        Intent intent = new Intent(activity, AlarmReceiver.class);
        intent.addCategory(uniqueKey);
        intent.setPackage(activity.getPackageName());

        PendingIntent alarmIntent = getBroadcastIntent(activity, intent);
        AlarmManager alarmMg = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        alarmMg.cancel(alarmIntent);
    }

    /**
     * From Android 12 (API 31) a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is
     * added to the caller's flags there; older versions get the flags unchanged.
     */
    public static PendingIntent getActivityIntent(Context context, int requestCode, Intent intent, int flags) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return PendingIntent.getActivity(context, requestCode, intent, flags | PendingIntent.FLAG_IMMUTABLE);
        }
        return PendingIntent.getActivity(context, requestCode, intent, flags);
    }

    public static PendingIntent getBroadcastIntent(Context context, Intent intent) {
        // The request code is always 1, so distinct alarms rely on the intent's category.
        // FLAG_UPDATE_CURRENT replaces the extras of a matching PendingIntent; from Android 12 it
        // is also marked immutable.
        return PendingIntent.getBroadcast(context, 1, intent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                        ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
                        : PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
