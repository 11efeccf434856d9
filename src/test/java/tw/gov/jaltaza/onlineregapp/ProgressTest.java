/*
 * Drives each row of the progress-query menu through the running app and checks the text it ends
 * up showing. The helper `open` starts the app and optionally saves one family member first. It
 * then taps the progress menu and one of its rows. `shows` and `assertShows` match every visible
 * text against a regular expression, so the screens are checked by content rather than by view
 * ids. Some tests write data beforehand: a registration posted over the API, a path added to
 * StubServer.DOWN, or a hospital ID in the Hospitaldata preferences.
 */
package tw.gov.jaltaza.onlineregapp;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.api.ApiClient;
import app.clinic.FamilyPrefs;
import app.clinic.PatientInfoRequest;
import server.StubServer;
import tw.gov.jaltaza.onlineregapp.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Progress queries (進度查詢), from the service tab, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProgressTest {

    /** Starts the app, saves the family member (name, id type, id, birthday) if given, opens a row of the menu. */
    private static MainActivity open(String row, String... member) throws Exception {
        MainActivity a = Ui.start();
        if (member.length > 0) {
            // As the settings screen stores a family member.
            FamilyPrefs prefs = new FamilyPrefs(a);
            // The key is the current entry count plus one, so an empty store gets "1". With
            // entries "1" and "2" the new member goes under "3". The id is passed before the id
            // type, the reverse of the order `open` takes them in.
            prefs.getPrefs().edit().putString(String.valueOf(prefs.getPrefs().getAll().size() + 1),
                    new PatientInfoRequest(member[0], member[2], member[1], member[3], a).toString()).commit();
        }
        // The member must be saved before these taps, so that the row's screen lists it when it
        // opens.
        Ui.click("進度查詢");
        Ui.click(row);
        return a;
    }

    private static void back(MainActivity a) {
        a.onBackPressed();
        Ui.settle();
    }

    /**
     * String.matches needs the whole text to match, so a pattern for part of a label needs ".*"
     * around it.
     */
    private static boolean shows(String regex) {
        for (String t : Ui.texts()) if (t.matches(regex)) return true;
        return false;
    }

    private static void assertShows(String regex) {
        assertTrue(regex + " not in " + Ui.texts(), shows(regex));
    }

    /** The family-medicine clinics (room 12) are held every day: mornings, Wednesday at night. */
    private static String period() {
        // The day comes from LocalDate.now in the JVM's default zone. On a Wednesday the result is
        // "N", on any other day "A".
        DayOfWeek day = LocalDate.now().getDayOfWeek();
        return day == DayOfWeek.WEDNESDAY ? "N" : "A";
    }

    @Test
    public void departmentTabListsTodaysClinicsAndUpdates() throws Exception {
        period();
        open("看診進度");
        Ui.click("科別");
        Ui.click("家醫科");
        // "\S+" accepts any doctor name after the department, because the shown name is not fixed
        // here.
        assertShows("家醫科 \\S+");
        assertShows("(上午|夜間) 12 診");
        assertShows("查詢時間 : .*");
        Ui.click("更新");
        assertShows("家醫科 \\S+");
    }

    @Test
    public void familyMemberSeesTodaysRegistrationAndItsClinicsProgress() throws Exception {
        // The registration must be for the period the room is held today, or it would not be
        // today's registration.
        String pampm = period();
        Ui.host();
        String today = LocalDate.now().toString();
        JSONObject body = new JSONObject().put("hid", "JALTAZA").put("rsfirst", "N").put("id", "").put("hhisnum", "4567890")
                .put("dateOfBirth", "2001-03-09").put("pdateStr", today).put("pdate", today).put("psect", "FM").put("proom", "12")
                .put("pampm", pampm);
        // The visit is registered over the API before the app starts, so the member's query has
        // something to find.
        String reply = ApiClient.postDnsJson("https://appreg.hospital.example/RegWeb/reg_rest/onlineRegistration/register/JALTAZA?apid=YOUR_APP_ID", body);
        // The reply may carry the number either as a JSON "seq" field or in the sentence form.
        // Exactly one of the two groups is filled when find succeeds.
        Matcher seq = Pattern.compile("\"seq\":\"(\\d+)\"|看診號碼 (\\d+) 號").matcher(reply);
        assertTrue(reply, seq.find());

        open("看診進度", "李怡君", "2", "4567890", "2001-03-09");
        Ui.click("李怡君");
        // Dates are shown with slashes, so the ISO date's dashes are replaced to match.
        assertShows(today.replace("-", "/"));
        Ui.click("家醫科");
        // Takes whichever group matched: group 1 for the JSON form, else group 2 for the sentence
        // form.
        assertShows("診號: " + (seq.group(1) != null ? seq.group(1) : seq.group(2)));
        assertShows("家醫科 \\S+");
    }

    @Test
    public void familyMemberWithoutRegistrationTodayGetsTheNoDataNotice() throws Exception {
        open("看診進度", "陳大同", "2", "3456789", "1990-12-01");
        Ui.click("陳大同");
        assertShows("查無掛號資料");
    }

    @Test
    public void todaysMedicationByIdNumberThenItsDispensingStepsAndByPlace() throws Exception {
        MainActivity a = open("今日領藥進度", "王小明", "1", "A123456789", "1980-01-31");
        Ui.click("王小明");
        assertShows("我的號碼");
        assertShows("1025");
        assertShows("1號窗口");
        // Tapping the number row opens its dispensing steps, whose header repeats the number after
        // "我的號碼 : ".
        Ui.click("1025");
        assertShows("我的號碼 : 1025");
        assertShows("3 藥師核對中");
        // Two Back presses leave the steps screen and the member's list before the place tab is
        // chosen.
        back(a);
        back(a);
        Ui.click("地點");
        Ui.click("門診藥局");
        assertShows("2號窗口");
        assertShows("等候時間 : 12 分 10 秒");
    }

    @Test
    public void aRowReusedForATimeWithinItsLimitLosesTheOverdueHighlight() throws Exception {
        MainActivity a = open("今日領藥進度");
        Ui.click("地點");
        Ui.click("門診藥局");
        assertShows("等候時間 : 12 分 10 秒");
        // 2號窗口 waits past its limit of 10 minutes, 1號窗口 within it.
        TextView overdue = (TextView) Ui.find("等候時間 : 12 分 10 秒");
        // 12 minutes 10 seconds is past the 10-minute limit, so this row has the highlight colour.
        assertEquals(ContextCompat.getColor(a, R.color.colorListViewMedProgressNumberFontColor), overdue.getCurrentTextColor());
        View row = overdue;
        while (!(row.getParent() instanceof ListView)) row = (View) row.getParent();
        ListView list = (ListView) row.getParent();
        // As a scroll hands the overdue row, going out of view, to the list's adapter for the other one.
        TextView reused = list.getAdapter().getView(1 - list.getPositionForView(row), row, list).findViewById(R.id.txvWaitingTime);
        assertEquals("等候時間 : 05 分 30 秒", reused.getText().toString());
        // Gray here means the adapter resets the colour on reuse, instead of keeping the red left
        // over from the overdue binding.
        assertEquals(ContextCompat.getColor(a, R.color.color_gray), reused.getCurrentTextColor());
    }

    @Test
    public void theMedicationQueuesHeaderRowOpensNothing() throws Exception {
        open("今日領藥進度", "王小明", "1", "A123456789", "1980-01-31");
        Ui.click("王小明");
        Ui.click("我的號碼");
        assertShows("1025");
        // The header row carries the "我的號碼" label, and tapping it must not open the steps screen
        // of 1025.
        assertTrue(Ui.texts().toString(), !shows("我的號碼 : 1025"));
    }

    @Test
    public void bloodDrawQueueOfAPlace() throws Exception {
        open("抽血.癌症中心進度");
        Ui.click("門診抽血站");
        assertShows("等待人數 : 15");
        assertShows("現在號碼 : 105");
        assertShows("2號櫃台");
    }

    @Test
    public void radiologyQueueOfAnExamination() throws Exception {
        open("放射線部檢查進度");
        Ui.click("一般X光攝影");
        assertShows("X光二室");
        assertShows("17");
    }

    @Test
    public void surgeryProgressOfAChosenFamilyMember() throws Exception {
        open("手術進度", "林美華", "2", "2345678", "1975-06-15");
        Ui.click("林美華");
        Ui.click("確認");
        assertShows("林Ｏ華");
        assertShows("恢復室觀察中");
    }

    @Test
    public void surgeryProgressThatCannotBeReadEndsInTheNetworkNotice() throws Exception {
        String path = "/APPService/Service/Surg/GetOprPtdynamic";
        // Removed in the finally block, so the path never stays in the shared set for later tests,
        // even when an assertion fails.
        StubServer.DOWN.add(path);
        try {
            open("手術進度", "林美華", "2", "2345678", "1975-06-15");
            Ui.click("林美華");
            Ui.click("確認");
            // Allows up to 40 rounds for the failed request to reach the notice before asserting.
            for (int i = 0; i < 40 && !shows("網路連線異常，請稍後再試"); i++) Ui.settle();
            assertShows("網路連線異常，請稍後再試");
            // The loading message must be gone as well, or it would be left over the notice.
            assertTrue(!shows("資料載入中，請稍候…"));
        } finally {
            StubServer.DOWN.remove(path);
        }
    }

    @Test
    public void counterServiceQueue() throws Exception {
        open("櫃台服務進度");
        Ui.click("住院服務櫃台");
        assertShows("1號櫃台");
        assertShows("12");
    }

    @Test
    public void kmuhLeavesOutCounterAndRadiologyAndKeepsTheRowsAligned() throws Exception {
        Ui.host();
        // Set after the app's first start and before `open`, so the menu built next reads this
        // hospital ID.
        RuntimeEnvironment.getApplication().getSharedPreferences("Hospitaldata", Context.MODE_PRIVATE).edit()
                .putString("HospitalID", "kmuh").commit();
        // Opening a row and going back rebuilds the menu under the new hospital ID.
        back(open("抽血.癌症中心進度"));
        assertNull(Ui.find("櫃台服務進度"));
        assertNull(Ui.find("放射線部檢查進度"));
        // The menu is built again: 手術進度, one row up here, still opens the surgery screen (its patient picker).
        Ui.click("手術進度");
        // The picker's cancel button shows that the row still maps to the surgery screen after the
        // rows above it were removed.
        assertShows("取消");
    }
}
