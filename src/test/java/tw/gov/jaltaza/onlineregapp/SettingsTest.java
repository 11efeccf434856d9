/*
 * Drives the settings tab of the main screen through its visible labels and checks what each
 * action leaves in shared preferences, in the stub server's endpoint records and in the dialogs
 * shown. Every test starts with openSettings, which launches the main screen and taps the settings
 * tab. Push subscription answers arrive behind a progress dialog, so waitForAnswer must run before
 * dialogMessage reads the alert that replaces it. The patient constants at the end are the ones
 * the subscription stub accepts, while the unknown-patient test uses an ID that it rejects.
 */
package tw.gov.jaltaza.onlineregapp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.clinic.FamilyPrefs;
import app.clinic.SubscribeRecordPrefs;
import server.HistoryEndpoints;
import server.SettingsEndpoints;
import tw.gov.jaltaza.onlineregapp.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Taps the tab button directly by view id and then settles, so the settings list is shown
     * before the caller clicks labels.
     */
    private static MainActivity openSettings() {
        MainActivity a = Ui.start();
        a.findViewById(R.id.setting).performClick();
        Ui.settle();
        return a;
    }

    private static void fill(MainActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The subscription runs on a worker thread behind a progress dialog: wait for its answer. */
    private static void waitForAnswer() {
        // The loop stops after 40 rounds so that a request that never answers cannot hang the
        // test; if the progress dialog is still on top, dialogMessage then fails on its cast to
        // AlertDialog.
        for (int i = 0; i < 40 && ShadowDialog.getLatestDialog() instanceof ProgressDialog; i++) {
            Ui.settle();
        }
    }

    private static String dialogMessage() {
        // Reads only the most recent dialog, so any earlier alert must already have been answered
        // or replaced.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        return shadowOf(d).getMessage().toString();
    }

    @Test
    public void saveSwitchIsStoredAndVersionShown() {
        MainActivity a = openSettings();
        assertNotNull(Ui.find("1.0(1)"));
        Ui.click("保存掛號及抽血預約紀錄於本機");
        assertFalse(a.getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean("isSave", true));
        Ui.click("保存掛號及抽血預約紀錄於本機");
        assertTrue(a.getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean("isSave", false));
    }

    @Test
    public void familyMemberIsAddedShownEditedAndDeleted() throws Exception {
        MainActivity a = openSettings();
        Ui.click("家人名單");
        Ui.click("新增");
        fill(a, R.id.editTextName, "王小明");
        fill(a, R.id.editTextIdNo, "A123456788");
        fill(a, R.id.editTextBirthday, "1990-01-02");
        Ui.click("確認");
        assertEquals("身分證字號格式錯誤", dialogMessage());
        // Dismisses the error alert so that the fields can be corrected and submitted again.
        Ui.click("確認");
        fill(a, R.id.editTextIdNo, "A123456789");
        Ui.click("確認");
        assertEquals("新增成功", dialogMessage());
        Ui.click("確認");
        // Back in the list; the stored record is what the family picker and progress screens read.
        FamilyPrefs prefs = new FamilyPrefs(a);
        assertEquals(1, prefs.getPrefs().getAll().size());
        // The first member is stored under key "1" as a JSON string; if the key were absent, the
        // empty default would make the JSONObject constructor throw.
        JSONObject stored = new JSONObject(prefs.getPrefs().getString("1", ""));
        assertEquals("A123456789", stored.getString("idNo"));
        assertEquals("1", stored.getString("idType"));
        assertTrue(stored.has("hosp"));

        Ui.click("王小明");
        assertEquals("A123456789", ((EditText) a.findViewById(R.id.editTextIdNo)).getText().toString());
        fill(a, R.id.editTextName, "王大明");
        Ui.click("儲存");
        Ui.click("確認");
        a.onBackPressed();
        Ui.settle();
        assertNotNull(Ui.find("王大明"));

        // 刪除 is tapped on the list first, and then the row's delete button, whose confirmation
        // names the member by the edited name.
        Ui.click("刪除");
        a.findViewById(R.id.imgBtnDelete).performClick();
        Ui.settle();
        assertEquals("確定刪除 王大明 ?", dialogMessage());
        Ui.click("確認");
        assertEquals(0, new FamilyPrefs(a).getPrefs().getAll().size());
        // The empty list is checked as well as the empty store, so both the file and the adapter
        // must drop the row.
        assertEquals(0, ((ListView) a.findViewById(R.id.listView)).getAdapter().getCount());
    }

    @Test
    public void pushSubscriptionIsSentAndKeptForTheMessageRecords() {
        MainActivity a = openSettings();
        Ui.click("推播訂閱");
        fill(a, R.id.editTextIdNo, PATIENT_ID);
        fill(a, R.id.editTextBirthday, PATIENT_BIRTHDAY);
        Ui.click("訂閱");
        waitForAnswer();
        assertEquals(a.getString(R.string.pushNotifYes), dialogMessage());
        // Asks the stub server whether it recorded a subscription for the same ID, ID type "1" and
        // birthday that were entered, so this confirms the request reached the server and not just
        // that the dialog appeared.
        SettingsEndpoints.Subscription s = SettingsEndpoints.subscription(PATIENT_ID, "1", PATIENT_BIRTHDAY);
        assertNotNull(s);
        assertFalse(s.medicalNumber.isEmpty());
        SubscribeRecordPrefs record = new SubscribeRecordPrefs(a);
        // The record is stored under the key "subscribeNewsLastRecord", and the message-record
        // screen later reads it to query pushes for this patient.
        record.loadRecord("subscribeNewsLastRecord");
        assertEquals(PATIENT_ID, record.cardNo);
        assertEquals("1", record.idType);
        // The message records now answer for this patient.
        Ui.click("確認");
        a.findViewById(R.id.localHistory).performClick();
        Ui.settle();
        Ui.click("訊息紀錄");
        waitForAnswer();
        // The first push held by the history stub must appear, which shows that the stored record
        // was used in the query.
        assertNotNull(Ui.find(HistoryEndpoints.PUSHES.get(0).pushMessage));
    }

    @Test
    public void unknownPatientIsNotSubscribed() {
        MainActivity a = openSettings();
        Ui.click("推播訂閱");
        fill(a, R.id.editTextIdNo, "B123456780");
        fill(a, R.id.editTextBirthday, "1980-05-06");
        Ui.click("訂閱");
        waitForAnswer();
        assertEquals(a.getString(R.string.pushNotifNo), dialogMessage());
        // A null result means the stub kept no subscription for the rejected patient.
        assertNull(SettingsEndpoints.subscription("B123456780", "1", "1980-05-06"));
    }

    @Test
    public void notificationRowOpensTheSystemSettingsOfThisApp() {
        MainActivity a = openSettings();
        Ui.click("推播通知");
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", started.getAction());
        // The package extra must be this app's own, so the system screen opens on this app's
        // notification settings.
        assertEquals(a.getPackageName(), started.getStringExtra("android.provider.extra.APP_PACKAGE"));
    }

    private static final String PATIENT_ID = "A123456789";
    private static final String PATIENT_BIRTHDAY = "1980-01-31";
}
