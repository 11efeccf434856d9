/*
 * Rebuilds and cancels blood-draw reminder alarms from the records kept in DrawRecordPrefs.
 * rescheduleAll loads every stored record into index-aligned lists, then handles each record whose
 * isNotify is "1": a time already past is cancelled, any other gets an RTC_WAKEUP broadcast to
 * AlarmReceiver. Each alarm is identified by the string idNo + drawDateId + drawTimeId, which
 * serves as the intent category. cancelAlarm rebuilds an intent with the same component, package
 * and category, so AlarmManager can match it. The PendingIntents for both come from
 * RegisterAlarms.getBroadcastIntent.
 */
package app.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import app.clinic.DrawRecordPrefs;

import tw.gov.jaltaza.onlineregapp.broadcastReciver.AlarmReceiver;

public final class DrawBloodAlarms {

    /**
     * Does nothing when the prefs hold no entries; otherwise every record is visited once, and
     * only notify-enabled ones reach AlarmManager.
     */
    public static void rescheduleAll(Context activity) {
        DrawRecordPrefs draw = new DrawRecordPrefs(activity);
        Map<String, ?> allRecords = draw.getPrefs().getAll();

        ArrayList<String> idNos = new ArrayList<>();
        ArrayList<String> idTypes = new ArrayList<>();
        ArrayList<String> birthdays = new ArrayList<>();
        ArrayList<String> drawDateIds = new ArrayList<>();
        ArrayList<String> drawDateNames = new ArrayList<>();
        ArrayList<String> drawTimeIds = new ArrayList<>();
        ArrayList<String> drawTimeNames = new ArrayList<>();
        ArrayList<String> isNotifies = new ArrayList<>();
        ArrayList<String> notifyTimes = new ArrayList<>();
        ArrayList<String> locs = new ArrayList<>();

        if (allRecords.size() > 0) {
            for (Map.Entry<String, ?> e : allRecords.entrySet()) {
                // loadRecord overwrites the helper's public fields on each call, so every field is
                // copied into its list before the next key is loaded.
                draw.loadRecord(e.getKey());
                idNos.add(draw.idNo);
                idTypes.add(draw.idType);
                birthdays.add(draw.birthday);
                drawDateIds.add(draw.drawDateId);
                drawDateNames.add(draw.drawDateName);
                drawTimeIds.add(draw.drawTimeId);
                drawTimeNames.add(draw.drawTimeName);
                isNotifies.add(draw.isNotify);
                notifyTimes.add(draw.notifyTime);
                locs.add(draw.loc);
            }

            // Index i refers to the same record in all ten lists, because each loop pass above
            // adds to every list once.
            for (int i = 0; i < isNotifies.size(); i++) {
                if (isNotifies.get(i).equals("1")) {
                    // The stored notify time must match this full pattern, a date then a time with
                    // seconds, or parsing fails.
                    DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.TAIWAN);
                    Calendar notifyTime = Calendar.getInstance();
                    try {
                        notifyTime.setTime(formatter.parse(notifyTimes.get(i)));
                    } catch (ParseException pe) {
                        // On a parse failure notifyTime keeps the moment it was created, and the
                        // check below compares that against a later clock reading.
                        pe.printStackTrace();
                    }
                    // A reminder whose time has passed is cancelled, which also writes isNotify
                    // "0" so it is skipped next time.
                    if (Calendar.getInstance().getTimeInMillis() > notifyTime.getTimeInMillis()) {
                        cancelAlarm(activity,idNos.get(i)+drawDateIds.get(i)+drawTimeIds.get(i));
                        continue;
                    }
                    Intent intent = new Intent(activity, AlarmReceiver.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "drawBlood");
                    bundle.putString("idNo", idNos.get(i));
                    bundle.putString("loc", locs.get(i));
                    bundle.putString("date", drawDateNames.get(i) + " " + drawTimeNames.get(i));
                    // The "key" extra carries the same string used as the category, so the
                    // receiver gets the alarm's identity.
                    bundle.putString("key", idNos.get(i) + drawDateIds.get(i) + drawTimeIds.get(i));
                    intent.putExtras(bundle);
                    // The package must match the one set in cancelAlarm so the alarm can be cancelled
                    intent.setPackage(activity.getPackageName());
                    // The request code in getBroadcastIntent is fixed, so this category is what
                    // keeps one record's alarm from replacing another's.
                    intent.addCategory(idNos.get(i) + drawDateIds.get(i) + drawTimeIds.get(i));

                    PendingIntent alarmIntent = RegisterAlarms.getBroadcastIntent(activity, intent);
                    AlarmManager alarm = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
                    // AlarmManager.set replaces any pending alarm with a matching PendingIntent;
                    // since API 19 its delivery may be inexact.
                    alarm.set(AlarmManager.RTC_WAKEUP, notifyTime.getTimeInMillis(), alarmIntent);
                }
            }
        }
    }

    /**
     * uniqueKey is used both as the record key for saveField and as the intent category to match.
     */
    public static void cancelAlarm(Context activity, String uniqueKey) {
        DrawRecordPrefs record = new DrawRecordPrefs(activity);
        // The flag is cleared before the alarm is cancelled, so the record stays disabled even if
        // no alarm was pending.
        record.saveField(uniqueKey, "isNotify", "0");

        //Same Intent used for cancel AlarmManager
        Intent intent = new Intent(activity, AlarmReceiver.class);
        intent.addCategory(uniqueKey);
        intent.setPackage(activity.getPackageName());

        PendingIntent cancelIntent = RegisterAlarms.getBroadcastIntent(activity, intent);

        AlarmManager alarmMg = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        alarmMg.cancel(cancelIntent);
    }

}
