/*
 * Runs the mobile registration flows against the server: booking a session natively and through
 * the web page, picking family members, and querying and cancelling registrations. It also covers
 * reminders and the menu's web pages. Each test starts at `openMenu`, which taps 行動掛號 and accepts
 * its notice. `@Before` moves the JVM default time zone so the local clock reads midday, and
 * `@After` puts the zone back. `shows` waits for asynchronous replies before asserting. Counter
 * registrations are posted straight to the API, and `RegistrationPrefs` is read back to check what
 * the app stored.
 */
package tw.gov.jaltaza.onlineregapp;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

import app.clinic.FamilyPrefs;
import app.clinic.PatientInfoRequest;
import app.clinic.RegistrationPrefs;
import app.clinic2.RegistrationMenuFragment;
import app.clinic2.WebRegisterFragment;
import tw.gov.jaltaza.onlineregapp.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Mobile registration (issue 5), from the service tab's 行動掛號 against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    /**
     * Kept so restoreZone can put back the default zone, which is JVM-wide and would otherwise
     * leak into later tests.
     */
    private TimeZone zone;

    /** The device's clock in a zone where it is midday, inside the 06:00-23:59 cancel hours. */
    @Before
    public void midday() {
        zone = TimeZone.getDefault();
        // The offset 12 - hour makes the local hour 12. At 03:00 UTC the zone is +9, and at 20:00
        // UTC it is -8. The result always lies between -11 and +12, inside the valid offset range.
        // The local date can move with the zone, so every LocalDate.now() in these tests follows
        // it.
        int hour = ZonedDateTime.now(ZoneOffset.UTC).getHour();
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(12 - hour)));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    private static MainActivity openMenu() {
        MainActivity a = Ui.start();
        Ui.click("行動掛號");
        // The notice comes before the menu and must be dismissed with 確認 before any item can be
        // reached.
        assertTrue(shows("網路掛號請於看診前一日完成，當日請至掛號櫃檯。"));
        Ui.click("確認");
        return a;
    }

    private static void type(MainActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Whether the text shows, once the background work in progress has answered (10 s at most). */
    private static boolean shows(String text) {
        // Up to 40 rounds; Ui.find is checked again after the loop so the result reflects the
        // final state.
        for (int i = 0; i < 40 && Ui.find(text) == null; i++) {
            Ui.settle();
        }
        return Ui.find(text) != null;
    }

    /** The next day after today (of the shown week) that is none of the given days. */
    private static LocalDate nextDayExcept(DayOfWeek... not) {
        // Starts from tomorrow, so today is never returned. If today is a Saturday and Sunday is
        // excluded, the result is Monday.
        LocalDate day = LocalDate.now().plusDays(1);
        while (java.util.Arrays.asList(not).contains(day.getDayOfWeek())) day = day.plusDays(1);
        return day;
    }

    private static String dayColumn(LocalDate day) {
        // Builds the day-column label as two-digit month and day, a newline, then the weekday
        // character. getValue() runs 1 for Monday to 7 for Sunday, so index 0 is Monday's 一 and
        // index 6 is Sunday's 日. A Monday on day 5 of month 11 gives "11/05", a newline, and
        // "(一)".
        return String.format("%02d/%02d\n(%s)", day.getMonthValue(), day.getDayOfMonth(),
                "一二三四五六日".charAt(day.getDayOfWeek().getValue() - 1));
    }

    /** From the registration menu to the reservation form of 家醫科's first open session; its day. */
    private static LocalDate openFamilyMedicineSession() {
        Ui.click("預約掛號");
        Ui.click("內科");
        Ui.click("家醫科");
        // The department's notice.
        assertTrue(shows("家醫科請於看診前30分鐘報到。"));
        Ui.click("確定");
        // Wednesday and Sunday are skipped when choosing the session day.
        LocalDate day = nextDayExcept(DayOfWeek.WEDNESDAY, DayOfWeek.SUNDAY);
        Ui.click(dayColumn(day));
        // The doctor to tap depends on whether the chosen day is a Saturday.
        Ui.click(day.getDayOfWeek() == DayOfWeek.SATURDAY ? "陳建國" : "王大明");
        return day;
    }

    /** A registration made at the counter, for 心臟內科 room 21 in the given period (A or P). */
    private static void registerAtCounter(String hhisnum, LocalDate day, String pampm) throws Exception {
        String reply = post("https://appreg.hospital.example/RegWeb/reg_rest/onlineRegistration/register/JALTAZA?apid=YOUR_APP_ID",
                "{\"rsfirst\":\"N\",\"id\":\"\",\"hhisnum\":\"" + hhisnum + "\",\"pdate\":\"" + day + "\",\"psect\":\"CV\",\"proom\":\"21\",\"pampm\":\"" + pampm + "\"}");
        assertTrue(reply, reply.contains("\"retCode\":\"Y\""));
    }

    /** Sets the query form's birth date through its date picker (month from 0, as the picker takes it). */
    private static void pickBirthday(MainActivity a, int year, int month, int day) {
        a.findViewById(R.id.editTextBirthday).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based here, as DatePickerDialog takes it, so 5 means June.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.settle();
    }

    @Test
    public void nativeRegistrationTakesANumberSavesTheRecordAndChecksTheCard() {
        MainActivity a = openMenu();
        LocalDate day = openFamilyMedicineSession();
        // The reservation form of that session.
        assertTrue(shows(day.toString().replace("-", "/")));
        type(a, R.id.editTextIdNo, "A123456789");
        Ui.click("確認掛號");
        // The number the server gave and its health-card message.
        assertTrue(Ui.texts().toString(), shows("掛號完成"));
        assertTrue(shows("看診當日請攜帶健保卡報到。"));
        String seq = ((TextView) a.findViewById(R.id.txvSeqNumber)).getText().toString();
        assertTrue(seq.matches("\\d+號"));
        RegistrationPrefs record = new RegistrationPrefs(a);
        // The stored key is the date, then "FM12", then the number without 號. Number "7號" on a
        // session day gives that date followed by "FM127". isNotify stays "0" until a reminder is
        // set.
        record.loadRegistration(day + "FM12" + seq.replace("號", ""));
        assertEquals("A123456789", record.hidNo);
        assertEquals("家醫科", record.clinicType);
        assertEquals("0", record.isNotify);
        // The reminder: a date, then a time.
        Ui.click("確認");
        Ui.click("設定提醒");
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.settle();
        ((android.app.TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.settle();
        // A new RegistrationPrefs is loaded to read what the reminder wrote to storage, rather
        // than the earlier instance's values.
        record = new RegistrationPrefs(a);
        record.loadRegistration(day + "FM12" + seq.replace("號", ""));
        assertEquals("1", record.isNotify);
        assertFalse(((TextView) a.findViewById(R.id.txvNotifyTime)).getText().toString().equals("設定提醒"));
    }

    @Test
    public void webRegistrationHandsThePagesSessionToTheFormWhichRefusesABadIdAndTakesAFamilyMember() throws Exception {
        MainActivity a = openMenu();
        // Stored under key "1" before the form opens, so the family picker can list this member.
        new FamilyPrefs(a).getPrefs().edit().putString("1", new PatientInfoRequest("陳大同", "E122333441", "1", "1990-12-01", a).toString()).commit();
        // The menu opens the web registration page when the build registers on the web.
        RegistrationMenuFragment.showFragment((RegistrationMenuFragment) current(a), new WebRegisterFragment());
        Ui.settle();
        WebView web = a.findViewById(R.id.webView);
        String url = shadowOf(web).getLastLoadedUrl();
        // The page is fetched separately to extract the session data its script would pass on.
        Matcher m = Pattern.compile("data-reg=\"([^\"]+)\"").matcher(get(url));
        assertTrue(m.find());
        // What the page's script does when a session is chosen.
        shadowOf(web).getWebChromeClient().onJsPrompt(web, url, "regData", m.group(1), new JsPromptResult(r -> { }));
        Ui.settle();
        // The session data is comma-separated with the date first, and the form shows that date
        // with slashes.
        assertEquals(m.group(1).split(",")[0].replace("-", "/"), ((TextView) a.findViewById(R.id.txvDate)).getText().toString());
        Ui.click("確認掛號");
        assertTrue(shows("請輸入證號"));
        Ui.click("確認");
        // Nine characters, one short of an ID number, must give the format error rather than the
        // empty-ID notice.
        type(a, R.id.editTextIdNo, "A12345678");
        Ui.click("確認掛號");
        assertTrue(shows("身分證字號格式錯誤"));
        Ui.click("確認");
        Ui.click("選擇家人");
        Ui.click("陳大同");
        Ui.click("確認");
        assertEquals("E122333441", ((EditText) a.findViewById(R.id.editTextIdNo)).getText().toString());
        Ui.click("確認掛號");
        assertTrue(shows("掛號完成"));
        // The confirmation shows the name with its middle character masked.
        assertTrue(shows("陳Ｏ同"));
    }

    @Test
    public void theFamilyPickerOpensAgainAfterTheChosenMemberWasDeleted() throws Exception {
        MainActivity a = openMenu();
        FamilyPrefs family = new FamilyPrefs(a);
        // Member "1" can be picked here; member "2" is stored with a different hosp field.
        family.getPrefs().edit().putString("1", new PatientInfoRequest("陳大同", "E122333441", "1", "1990-12-01", a).toString())
                // A member by chart number of the other hospital, which the picker does not list here.
                .putString("2", new org.json.JSONObject().put("name", "林美華").put("idNo", "2345678").put("idType", "2")
                        .put("birthday", "1975-06-15").put("hosp", "kmuh").toString()).commit();
        openFamilyMedicineSession();
        Ui.click("選擇家人");
        Ui.click("陳大同");
        Ui.click("確認");
        assertEquals("E122333441", ((EditText) a.findViewById(R.id.editTextIdNo)).getText().toString());
        // The member is deleted from the family list (as 家人名單's 刪除 does) while the form stays.
        family.getPrefs().edit().remove("1").commit();
        Ui.click("選擇家人");
        assertTrue(shows("取消"));
        // The picker opens with only its cancel button and neither member. The removed one is
        // gone, and the other hospital's member is never listed.
        assertTrue(Ui.find("陳大同") == null && Ui.find("林美華") == null);
    }

    @Test
    public void aRegistrationIsQueriedAndCancelled() throws Exception {
        MainActivity a = openMenu();
        // A registration made at the counter, for 心臟內科 on its next Monday.
        LocalDate monday = LocalDate.now().plusDays(1);
        while (monday.getDayOfWeek() != DayOfWeek.MONDAY) monday = monday.plusDays(1);
        registerAtCounter("2345678", monday, "P");
        Ui.click("掛號查詢/取消");
        ((Spinner) a.findViewById(R.id.spnIdType)).setSelection(1);
        Ui.settle();
        type(a, R.id.editTextIdNo, "2345678");
        pickBirthday(a, 1975, 5, 15);
        Ui.click("查詢");
        // Not yet in the local records: the app asks to add it.
        Ui.click("是");
        Ui.click("心臟內科21診");
        Ui.click("取消掛號");
        Ui.click("確認");
        assertTrue(shows("掛號取消成功"));
        Ui.click("確認");
        // The query runs again and finds nothing.
        assertTrue(shows("查無掛號資料"));
        RegistrationPrefs record = new RegistrationPrefs(a);
        // No stored key may contain the Monday's date followed by CV21 after the cancel.
        assertFalse(record.getPrefs().getAll().keySet().toString().contains(monday + "CV21"));
    }

    @Test
    public void eachQueriedVisitOpensWithItsOwnReminder() throws Exception {
        MainActivity a = openMenu();
        // Two visits made at the counter, 心臟內科 on a Monday and on the Wednesday after it.
        LocalDate monday = LocalDate.now().plusDays(8);
        while (monday.getDayOfWeek() != DayOfWeek.MONDAY) monday = monday.plusDays(1);
        registerAtCounter("4567890", monday, "P");
        registerAtCounter("4567890", monday.plusDays(2), "A");
        Ui.click("掛號查詢/取消");
        // By chart number, then by ID number; the visits are not added to the records. The Monday
        // visit's reminder is the evening before it.
        for (String[] patient : new String[][]{{"1", "4567890"}, {"0", "F228456786"}}) {
            ((Spinner) a.findViewById(R.id.spnIdType)).setSelection(Integer.parseInt(patient[0]));
            Ui.settle();
            type(a, R.id.editTextIdNo, patient[1]);
            // Month 2 is March, the picker counting months from 0.
            pickBirthday(a, 2001, 2, 9);
            Ui.click("查詢");
            assertTrue(shows("否"));
            Ui.click("否");
            Ui.click(monday.toString().replace("-", "/"));
            // The reminder is 20:00 on the day before the Monday, which is always a Sunday, hence
            // (日).
            assertEquals(monday.minusDays(1).toString().replace("-", "/") + "(日) 20:00",
                    ((TextView) a.findViewById(R.id.txvNotifyTime)).getText().toString());
            a.onBackPressed();
            // Going back re-runs the query, which asks again about adding the visits; 否 declines
            // before the next patient.
            assertTrue(shows("否"));
            Ui.click("否");
            a.onBackPressed();
            Ui.settle();
        }
    }

    @Test
    public void anUnknownPatientIsToldByTheQuery() {
        MainActivity a = openMenu();
        Ui.click("掛號查詢/取消");
        type(a, R.id.editTextIdNo, "A123456789");
        Ui.click("查詢");
        // Querying without a birth date stops at this notice before any lookup.
        assertTrue(shows("請選擇出生日期"));
        Ui.click("確認");
        // Month 0 is January.
        pickBirthday(a, 1999, 0, 1);
        Ui.click("查詢");
        assertTrue(shows("查無病患資料，請確認證號及出生日期"));
    }

    @Test
    public void theMenusWebPagesOpenInTheApp() {
        MainActivity a = openMenu();
        Ui.click("醫師代(停)診");
        assertEquals("https://webreg.hospital-a.example/RSMA/mobile/clinicSchedule",
                shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    private static Fragment current(MainActivity a) {
        // frameLayoutMain holds the screen currently shown on the main tab.
        return a.getSupportFragmentManager().findFragmentById(R.id.frameLayoutMain);
    }

    private static String get(String url) throws Exception {
        HttpsURLConnection c = (HttpsURLConnection) new URL(url).openConnection();
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Posts the JSON as UTF-8 and reads the whole reply. getInputStream throws for error status
     * codes, so a failed call ends the test with an exception.
     */
    private static String post(String url, String json) throws Exception {
        HttpsURLConnection c = (HttpsURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
