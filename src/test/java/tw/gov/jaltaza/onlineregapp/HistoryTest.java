/*
 * Robolectric tests of the local history tab, which shows registration and blood-draw records
 * stored on the phone, message records fetched for a subscribed patient, and the reminders tied to
 * records. Helpers write records straight into the prefs classes the way the app's own forms do
 * and return the record keys. Those keys are what alarmOf looks for among the intents' categories.
 * Lab bookings and push subscriptions are also posted to the server through ApiClient, so the
 * server's state can be checked after a cancel. Background answers are awaited by settling the
 * looper a bounded number of times. Reminders are fired by handing an alarm's saved intent
 * directly to AlarmReceiver or BootUpReceiver.
 */
package tw.gov.jaltaza.onlineregapp;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.AbstractMap;
import java.util.List;
import java.util.Map;

import app.alarm.DrawBloodAlarms;
import app.alarm.RegisterAlarms;
import app.api.ApiClient;
import app.clinic.CardQueryRequest;
import app.clinic.DrawBookingRequest;
import app.clinic.DrawRecordPrefs;
import app.clinic.RegistrationPrefs;
import app.clinic.SubscribeRecordPrefs;
import app.clinic2.DateEntryComparator;
import app.clinic2.HistoryFragment;
import server.HistoryEndpoints;
import tw.gov.jaltaza.onlineregapp.activity.MainActivity;
import tw.gov.jaltaza.onlineregapp.broadcastReciver.AlarmReceiver;
import tw.gov.jaltaza.onlineregapp.broadcastReciver.BootUpReceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Local history tab (issue 8): registration and blood-draw records, message records, reminders. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    /**
     * This is the base URL for the laboratory's draw-blood endpoints, and the endpoint name is
     * appended to it.
     */
    private static final String LAB = "https://service.hospital.example:2443/LABService/lab/ord/";

    private static Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    private static MainActivity openTab() {
        MainActivity a = Ui.start();
        // The history tab opens on its menu of record kinds, which the tests then pick by text.
        a.findViewById(R.id.localHistory).performClick();
        Ui.settle();
        return a;
    }

    /** Taps row i of the visible list, as a finger would. */
    private static void tapRow(MainActivity a, int i) {
        // getChildAt counts only the rows on screen, so i must be a visible row, and i is passed
        // as both the position and the id.
        ListView list = a.findViewById(R.id.listView);
        list.performItemClick(list.getChildAt(i), i, i);
        Ui.settle();
    }

    /** The message of the dialog on top, once the server's answer has replaced the loading dialog. */
    private static String dialogMessage() {
        // This loops up to 60 rounds while the latest dialog is a ProgressDialog or is not yet
        // showing. After the loop the latest dialog is read as an AlertDialog.
        for (int i = 0; i < 60 && (ShadowDialog.getLatestDialog() instanceof ProgressDialog || !ShadowDialog.getLatestDialog().isShowing()); i++) {
            Ui.settle();
        }
        return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
    }

    /** The view showing this text, once background work has put it up. */
    private static android.view.View await(String text) {
        // Ui.find returns null until the text is on screen, so this waits up to 60 settle rounds
        // and then returns whatever is found, possibly null.
        for (int i = 0; i < 60 && Ui.find(text) == null; i++) {
            Ui.settle();
        }
        return Ui.find(text);
    }

    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) ctx().getSystemService(Context.ALARM_SERVICE));
    }

    /** The scheduled alarm whose intent carries this record key, or null. */
    private static ShadowAlarmManager.ScheduledAlarm alarmOf(String key) {
        // The record key travels as an intent category, so each pending intent's saved intent is
        // checked and the first match is returned.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (intent.hasCategory(key)) return alarm;
        }
        return null;
    }

    /** A registration as the reservation form saves it; returns its record key. */
    private static String register(String date, String room, String seq, String notifyDate, String notifyTime) {
        // The sixth argument, "07", is the department code that goes into the key below.
        new RegistrationPrefs(ctx()).saveRegistration("A123456789", "1", "王小明", "1980-01-31", "JALTAZA本院", "07",
                "家醫科", "林醫師", room, seq, date, "09:30", notifyDate, notifyTime, "一樓");
        // The key joins date, department code, room and number. For example, 2030-02-01 with room
        // 03 and number 17 gives "2030-02-010317".
        return date + "07" + room + seq;
    }

    private static String post(String url, JSONObject body) {
        // The same JSON is given both to the connection and to postJson. The response text comes
        // back for the caller to parse.
        return ApiClient.postJson(ApiClient.openRequestConnection(url, "POST", body.toString()), body);
    }

    /** Books a slot at the laboratory and saves the booking as BloodReservationHandler does; returns its key. */
    private static String book(String idNo, String birthday, LocalDate day, String timeId, String notifyTime) throws Exception {
        JSONObject req = new JSONObject().put("hospitalID", "JALTAZA").put("hhisnum", "").put("idNo", idNo)
                .put("hbirthdt", birthday).put("drawDateID", day.toString()).put("drawTimeID", timeId);
        // The server must accept the booking, with isSuccess "Y", before it is stored on the
        // phone. Otherwise the later cancel test would have nothing to cancel.
        assertEquals("Y", new JSONObject(post(LAB + "SaveDrawBlood", req)).getString("isSuccess"));
        return save(idNo, birthday, day.toString(), timeId, notifyTime);
    }

    /** Saves a booking on the phone as BloodReservationHandler does; returns its key. */
    private static String save(String idNo, String birthday, String dateId, String timeId, String notifyTime) throws Exception {
        // An example key is "A123456789" + "2030-01-01" + "08:00:00", giving
        // "A1234567892030-01-0108:00:00".
        String key = idNo + dateId + timeId;
        // The slot label keeps the first five characters of the time, so "08:30:00" becomes "08:30
        // 時段". The date label is the date in parentheses, and both labels show up in the detail
        // screen and the notification.
        new DrawRecordPrefs(ctx()).getPrefs().edit().putString(key, new DrawBookingRequest(idNo, "1", birthday, dateId,
                "(" + dateId + ")", timeId, timeId.substring(0, 5) + " 時段", notifyTime, "JALTAZA").toString()).commit();
        return key;
    }

    @Test
    public void registrationRecordsNewestFirstOpenTheirRecordAndSetAReminder() {
        // Both registrations are saved with the older one first, so list order must come from the
        // dates, not from insertion.
        register("2030-01-10", "12", "5", "2030-01-09", "20:00:00");
        String key = register("2030-02-01", "03", "17", "2030-01-31", "20:00:00");
        MainActivity a = openTab();
        Ui.click("掛號紀錄");
        List<String> texts = Ui.texts();
        assertTrue(texts.toString(), texts.indexOf("2030/02/01") < texts.indexOf("2030/01/10"));
        assertNotNull(Ui.find("家醫科03診"));
        assertNotNull(Ui.find("診號 : 17號    醫師 : 林醫師"));

        // Row 0 is the newest record, 2030-02-01. Its detail shows the reminder built from
        // notifyDate and notifyTime, 2030/01/31 20:00.
        tapRow(a, 0);
        assertNotNull(Ui.find("掛號詳細資料"));
        assertNotNull(Ui.find("03"));
        assertNotNull(Ui.find("17"));
        assertNotNull(Ui.find("2030/01/31(四) 20:00"));
        // Turning the switch on must both store isNotify "1" and schedule an alarm marked with the
        // key and the "register" title.
        a.findViewById(R.id.switchIsNotify).performClick();
        Ui.settle();
        RegistrationPrefs stored = new RegistrationPrefs(ctx());
        stored.loadRegistration(key);
        assertEquals("1", stored.isNotify);
        ShadowAlarmManager.ScheduledAlarm alarm = alarmOf(key);
        assertNotNull(alarm);
        assertEquals("register", shadowOf(alarm.operation).getSavedIntent().getStringExtra("title"));
    }

    @Test
    public void deletingARegistrationRecordRemovesItAndItsReminder() {
        String key = register("2030-01-10", "12", "5", "2030-01-09", "20:00:00");
        // The reminder is switched on and all alarms are rescheduled, so an alarm exists for the
        // delete to remove.
        new RegistrationPrefs(ctx()).saveField(key, "isNotify", "1");
        RegisterAlarms.rescheduleAll(ctx());
        assertNotNull(alarmOf(key));
        MainActivity a = openTab();
        Ui.click("掛號紀錄");
        // Delete buttons appear only in edit mode.
        a.findViewById(R.id.imgBtnEdit).performClick();
        Ui.settle();
        a.findViewById(R.id.imgBtnDelete).performClick();
        Ui.settle();
        assertEquals("刪除紀錄不會取消掛號預約，您確定要刪除嗎?", dialogMessage());
        Ui.click("確認");
        // Confirming removes every registration from the prefs and cancels the record's alarm.
        assertTrue(new RegistrationPrefs(ctx()).getPrefs().getAll().isEmpty());
        assertNull(alarmOf(key));
        assertNull(Ui.find("家醫科12診"));
    }

    @Test
    public void bloodDrawRecordsOpenSetAReminderDeleteAndCancelAtTheServer() throws Exception {
        // The booking date is three days ahead in the Asia/Taipei zone, so it is still in the
        // future wherever the test runs.
        LocalDate day = LocalDate.now(ZoneId.of("Asia/Taipei")).plusDays(3);
        MainActivity a = openTab();
        // Only this booking is made at the laboratory; the second record below exists on the phone
        // alone.
        String key = book("E122333441", "1990-12-01", day, "08:30:00", day.minusDays(1) + " 20:30:00");
        save("B220001114", "1975-06-15", day.toString(), "13:30:00", day + " 01:30:00");
        Ui.click("抽血預約紀錄");
        assertNotNull(Ui.find("E122333441"));
        // Delete mode: the record of B goes from the phone only.
        a.findViewById(R.id.imgBtnEdit).performClick();
        Ui.settle();
        ListView list = a.findViewById(R.id.listView);
        // The adapter's items are compared to the ID number, so the test picks the row of the
        // phone-only record whatever order the list uses.
        int row = "B220001114".equals(list.getAdapter().getItem(0)) ? 0 : 1;
        list.getChildAt(row).findViewById(R.id.imgBtnDelete).performClick();
        Ui.settle();
        assertEquals("刪除紀錄不會取消抽血預約，您確定要刪除嗎?", dialogMessage());
        Ui.click("確認");
        assertNull(Ui.find("B220001114"));
        assertEquals(1, new DrawRecordPrefs(ctx()).getPrefs().getAll().size());
        // Tapping edit again leaves delete mode, so tapping a row opens its detail instead.
        a.findViewById(R.id.imgBtnEdit).performClick();
        Ui.settle();

        tapRow(a, 0);
        assertNotNull(Ui.find("08:30 時段"));
        a.findViewById(R.id.switchIsNotify).performClick();
        Ui.settle();
        assertNotNull(alarmOf(key));
        Ui.click("取消預約");
        assertEquals("抽血預約取消成功", dialogMessage());
        Ui.click("確認");
        assertTrue(new DrawRecordPrefs(ctx()).getPrefs().getAll().isEmpty());
        assertNull(alarmOf(key));
        assertNotNull(Ui.find("抽血預約紀錄"));
        // Asking the laboratory afterwards must return "N", which shows the cancel reached the
        // server and did not just delete the phone record.
        JSONObject query = new JSONObject().put("hhisnum", "").put("idNo", "E122333441").put("hbirthdt", "19901201");
        assertEquals("N", new JSONObject(post(LAB + "QryDrawBloodTime", query)).getString("isSuccess"));
    }

    @Test
    public void aCancelTheLaboratoryRefusesKeepsTheRecord() throws Exception {
        MainActivity a = openTab();
        // The server never got this booking, so the cancel is refused and the phone record must
        // stay.
        save("A123456789", "1980-01-31", "2030-01-01", "08:00:00", "2029-12-31 20:00:00");
        Ui.click("抽血預約紀錄");
        tapRow(a, 0);
        Ui.click("取消預約");
        assertEquals("查無此抽血預約", dialogMessage());
        assertEquals(1, new DrawRecordPrefs(ctx()).getPrefs().getAll().size());
    }

    @Test
    public void messageRecordsListThePushesOfTheSubscribedPatient() throws Exception {
        MainActivity a = openTab();
        // This registers the patient's device for pushes at the push platform. The message list
        // for this patient can then come back with items.
        post("https://push.clinic.example/PushPlatform/api/ManPushNotice", new JSONObject().put("idNumber", "A123456789")
                .put("idType", "1").put("birthday", "1980-01-31").put("eqptToken", "token-1").put("medicalNumber", "1234567").put("eqptOS", "A"));
        // The saved subscription names the same patient, and message records are fetched for it.
        new SubscribeRecordPrefs(a).getPrefs().edit().putString("subscribeNewsLastRecord",
                new CardQueryRequest("A123456789", "1", "1980-01-31").toString()).commit();
        Ui.click("訊息紀錄");
        assertNotNull(await("端午節連假門診異動公告"));
        assertNotNull(Ui.find("2024/05/01 08:30:00"));
        tapRow(a, 0);
        // Opening a message starts an activity in the background, so the next started intent is
        // polled for up to 60 rounds.
        Intent opened = shadowOf(a).getNextStartedActivity();
        for (int i = 0; i < 60 && opened == null; i++) {
            Ui.settle();
            opened = shadowOf(a).getNextStartedActivity();
        }
        assertEquals("https://web.hospital.example/news/dragon-boat", opened.getDataString());
        // The server keeps opened messages under "id|idType|birthday", and the tap must have been
        // recorded there.
        assertTrue(HistoryEndpoints.OPENED.get("A123456789|1|1980-01-31").contains("2024/05/20 09:00:00"));
    }

    @Test
    public void messageRecordsWithoutASubscriptionAskForOneAndGoBack() {
        openTab();
        Ui.click("訊息紀錄");
        // With no subscription saved, the list is not fetched; confirming returns to the history
        // menu.
        assertEquals("請先訂閱推播", dialogMessage());
        Ui.click("確認");
        assertNotNull(Ui.find("抽血預約紀錄"));
    }

    @Test
    public void aRegistrationReminderPostsItsNotificationWhichOpensTheRecords() {
        Ui.host();
        String key = register("2030-02-01", "03", "17", "2030-01-31", "20:00:00");
        new RegistrationPrefs(ctx()).saveField(key, "isNotify", "1");
        RegisterAlarms.rescheduleAll(ctx());
        PendingIntent fired = alarmOf(key).operation;
        // The alarm is not waited for; its saved intent is delivered straight to the receiver, as
        // the system would do when it fires.
        new AlarmReceiver().onReceive(ctx(), shadowOf(fired).getSavedIntent());

        NotificationManager nm = (NotificationManager) ctx().getSystemService(Context.NOTIFICATION_SERVICE);
        // Registration reminders are expected under notification id 2, and blood-draw reminders
        // under id 1.
        Notification n = shadowOf(nm).getNotification(2);
        assertEquals("register", n.getChannelId());
        assertEquals("預約掛號提醒", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("院區：JALTAZA本院\n日期：2030-02-01\n就診科別、診間：家醫科03診\n醫師：林醫師",
                n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        RegistrationPrefs stored = new RegistrationPrefs(ctx());
        stored.loadRegistration(key);
        // Once fired, a reminder is switched off in the stored record.
        assertEquals("0", stored.isNotify);

        // These flags are committed before the notification's intent launches a new MainActivity,
        // which must then open on the history screen.
        ctx().getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putBoolean("isAgreePrivacy", true).putBoolean("isFirstTimeSetting", false).commit();
        MainActivity a = Robolectric.buildActivity(MainActivity.class, shadowOf(n.contentIntent).getSavedIntent()).setup().get();
        Ui.settle();
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.frameLayoutMain) instanceof HistoryFragment);
        assertNotNull(Ui.find("家醫科03診"));
    }

    @Test
    public void afterABootEveryComingReminderIsScheduledAgainAndPastOnesAreTurnedOff() throws Exception {
        Ui.host();
        String coming = register("2030-02-01", "03", "17", "2030-01-31", "20:00:00");
        // This registration's reminder time is already past when the boot happens.
        String past = register("2020-02-01", "05", "2", "2020-01-31", "20:00:00");
        RegistrationPrefs reg = new RegistrationPrefs(ctx());
        reg.saveField(coming, "isNotify", "1");
        reg.saveField(past, "isNotify", "1");
        // The blood-draw record uses its own prefs, and after the boot it adds the second of the
        // two expected alarms.
        String draw = save("A123456789", "1980-01-31", "2030-01-01", "08:00:00", "2029-12-31 20:00:00");
        new DrawRecordPrefs(ctx()).saveField(draw, "isNotify", "1");

        // After boot, only the coming registration and the draw get alarms. The past registration
        // is switched off instead of scheduled.
        new BootUpReceiver().onReceive(ctx(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(2, alarms().getScheduledAlarms().size());
        assertNotNull(alarmOf(coming));
        assertNull(alarmOf(past));
        reg.loadRegistration(past);
        assertEquals("0", reg.isNotify);

        // Firing the draw reminder must post its notification and remove its alarm.
        new AlarmReceiver().onReceive(ctx(), shadowOf(alarmOf(draw).operation).getSavedIntent());
        Notification n = shadowOf((NotificationManager) ctx().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals("notifyDrawBlood", n.getChannelId());
        // The text lists the ID, the place and the date label built by save, for example
        // "(2030-01-01) 08:00 時段".
        assertEquals("A123456789\n抽血地點:JALTAZA\n抽血日期:(2030-01-01) 08:00 時段",
                n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNull(alarmOf(draw));
    }

    @Test
    public void recordsWithoutAReadableDateSortAfterTheDatedOnes() {
        // A record whose date is blank or whose value is not JSON sorts after any dated one. Two
        // undated records compare as equal, 0.
        DateEntryComparator c = new DateEntryComparator();
        Map.Entry<String, ?> dated = new AbstractMap.SimpleEntry<>("a", "{\"date\":\"2030-01-10\"}");
        Map.Entry<String, ?> bad = new AbstractMap.SimpleEntry<>("b", "{\"date\":\"\"}");
        Map.Entry<String, ?> broken = new AbstractMap.SimpleEntry<>("c", "not json");
        assertEquals(1, c.compare(bad, dated));
        assertEquals(-1, c.compare(dated, bad));
        assertEquals(0, c.compare(bad, broken));
    }
}
