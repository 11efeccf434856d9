/*
 * Drives the blood-draw screens end to end under Robolectric. Helpers open the menu, pick a day in
 * the date spinner, find a slot row by its time text, fill the ID form and submit it. The tests
 * check the answers through dialogs, the places-left counts and the booking records kept in
 * DrawRecordPrefs. A record key is the ID number, the day and the slot start joined with no
 * separators. Two tests change shared static state (BloodEndpoints.seconds, StubServer.DOWN) and
 * restore it in finally, so later tests see the default.
 */
package tw.gov.jaltaza.onlineregapp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.ZoneId;

import app.clinic.DrawRecordPrefs;
import server.BloodEndpoints;
import server.StubServer;
import tw.gov.jaltaza.onlineregapp.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Blood-draw booking, booking query and cancel (issue 7), from the service tab's 預約抽血. */
@RunWith(RobolectricTestRunner.class)
public class BloodTest {

    private static Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    /** The bookable day d (0 = the first one, tomorrow), yyyy-MM-dd. */
    private static String day(int d) {
        // Uses Taipei's zone rather than the host's, so the day does not shift when the host runs
        // elsewhere; on a Taipei day D, day(0) is D+1 and day(-1) is D.
        return LocalDate.now(ZoneId.of("Asia/Taipei")).plusDays(1 + d).toString();
    }

    /** The screen on top of frameLayoutMain. */
    private static View top(MainActivity a) {
        // requireView throws while the fragment has no view yet, and a missing fragment gives a
        // NullPointerException, so call this only once a screen is shown.
        return a.getSupportFragmentManager().findFragmentById(R.id.frameLayoutMain).requireView();
    }

    /** Settles until the text shows: the screens ask the server on threads of their own. */
    private static View await(String text) {
        // Tries at most 200 rounds; if the text never shows, the assertion message lists
        // everything visible.
        for (int i = 0; i < 200 && Ui.find(text) == null; i++) Ui.settle();
        assertNotNull("no [" + text + "]; visible: " + Ui.texts(), Ui.find(text));
        return Ui.find(text);
    }

    /** The message of the dialog that answers the last request. */
    private static String dialogMessage() {
        for (int i = 0; i < 200; i++) {
            Dialog d = ShadowDialog.getLatestDialog();
            // ProgressDialog extends AlertDialog, so it is excluded: the loop skips a loading
            // dialog and waits for the one that answers.
            if (d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing()) {
                return shadowOf((AlertDialog) d).getMessage().toString();
            }
            Ui.settle();
        }
        throw new AssertionError("no message; visible: " + Ui.texts());
    }

    /** Service tab → 預約抽血 → row i of the blood-draw menu (0 booking, 1 query/cancel). */
    private static MainActivity open(int row) {
        MainActivity a = Ui.start();
        Ui.click("預約抽血");
        menuRow(a, row);
        return a;
    }

    private static void menuRow(MainActivity a, int row) {
        ListView list = top(a).findViewById(R.id.listView);
        // getChildAt counts only the children laid out, so the index is the row only while the
        // list sits at its top.
        list.performItemClick(list.getChildAt(row), row, row);
        Ui.settle();
    }

    /** Chooses day d in the date list once the dates have come. */
    private static void chooseDay(MainActivity a, int d) {
        Spinner dates = top(a).findViewById(R.id.spnDate);
        // Waits until the adapter exists and holds more than d entries, since the dates arrive
        // later; after 200 rounds setSelection runs anyway.
        for (int i = 0; i < 200 && (dates.getAdapter() == null || dates.getCount() <= d); i++) Ui.settle();
        dates.setSelection(d);
        Ui.settle();
    }

    /** The row of a time slot of the chosen day, scrolled into view. */
    private static View slot(MainActivity a, String timeName) {
        ListView list = top(a).findViewById(R.id.listView);
        for (int i = 0; list.getAdapter() != null && i < list.getCount(); i++) {
            // The item itself is compared, so the adapter's items must be the time strings such as
            // 08:00 -- 08:30.
            if (timeName.equals(list.getItemAtPosition(i))) {
                list.setSelection(i);
                Ui.settle();
                // The label's parent is taken as the whole row, and the row's reservation button
                // and count are looked up in it.
                return (View) Ui.find(timeName).getParent();
            }
        }
        throw new AssertionError("no slot " + timeName + "; visible: " + Ui.texts());
    }

    private static int placesLeft(MainActivity a, String timeName) {
        // A count whose text is not a number throws NumberFormatException.
        return Integer.parseInt(((TextView) slot(a, timeName).findViewById(R.id.txvQuatoLeft)).getText().toString());
    }

    /** Fills the booking or query form: ID type position, number, birthday. */
    private static void fill(MainActivity a, int type, String number, String birthday) {
        // type is a spinner position, not an idType code: position 0 is stored as idType "1", as
        // the first test checks.
        View form = top(a);
        ((Spinner) form.findViewById(R.id.spnIdType)).setSelection(type);
        ((EditText) form.findViewById(R.id.editTextIdNo)).setText(number);
        ((EditText) form.findViewById(R.id.editTextBirthday)).setText(birthday);
    }

    /** Books slot timeName of day d through the form, as the ID type position says. */
    private static void book(MainActivity a, int d, String timeName, int type, String number, String birthday) {
        chooseDay(a, d);
        slot(a, timeName).findViewById(R.id.btnReservation).performClick();
        Ui.settle();
        fill(a, type, number, birthday);
        Ui.click("送出預約");
    }

    private static boolean recordStored(String key) {
        // Checks only that the key exists, not what is stored under it.
        return new DrawRecordPrefs(ctx()).getPrefs().contains(key);
    }

    @Test
    public void bookingASlotTakesAPlaceStoresTheBookingAndSetsItsReminder() {
        MainActivity a = open(0);
        chooseDay(a, 0);
        assertTrue(((TextView) top(a).findViewById(R.id.txvTime)).getText().toString().startsWith("查詢時間 : "));
        assertTrue(((TextView) top(a).findViewById(R.id.txvNote)).getText().toString().contains("空腹"));
        // The count is read before booking, so the test does not depend on the slot's starting
        // quota.
        int before = placesLeft(a, "08:00 -- 08:30");
        book(a, 0, "08:00 -- 08:30", 0, "A123456789", "1980-01-31");

        await("抽血預約成功");
        assertNotNull(Ui.find("08:00-08:30"));
        DrawRecordPrefs record = new DrawRecordPrefs(ctx());
        // The key for this booking is A123456789, then day(0), then 08:00:00.
        record.loadRecord("A123456789" + day(0) + "08:00:00");
        assertEquals("1", record.idType);
        assertEquals("1", record.isNotify);
        // The reminder falls at 20:00 on the evening before the booked day.
        assertEquals(day(-1) + " 20:00:00", record.notifyTime);

        Ui.click("確認");
        // The booking menu is opened again, so the counts are fetched afresh after the booking.
        menuRow(a, 0);
        chooseDay(a, 0);
        assertEquals(before - 1, placesLeft(a, "08:00 -- 08:30"));
    }

    @Test
    public void aFullSlotOrAnUnknownPatientIsRefusedWithTheServersMessage() {
        MainActivity a = open(0);
        book(a, 1, "07:30 -- 08:00", 0, "F228456786", "2001-03-09");
        await("抽血預約成功");
        Ui.click("確認");
        menuRow(a, 0);
        chooseDay(a, 1);
        // After one successful booking the slot shows 0 left, so the next request for it must be
        // refused as full.
        assertEquals(0, placesLeft(a, "07:30 -- 08:00"));

        book(a, 1, "07:30 -- 08:00", 0, "B220001114", "1975-06-15");
        assertEquals("此抽血時段已額滿，請選擇其他時段", dialogMessage());
        Ui.click("確認");
        // The same number with a birthday one day off is refused as unknown, which shows the
        // birthday is checked along with the number.
        fill(a, 0, "B220001114", "1975-06-16");
        Ui.click("送出預約");
        assertEquals("查無病患資料，請確認證號及生日", dialogMessage());
        // A refused booking leaves no record behind.
        assertFalse(recordStored("B220001114" + day(1) + "07:30:00"));
    }

    @Test
    public void aBookingIsFoundByItsRecordNumberAndItsCancelFreesThePlace() {
        MainActivity a = open(0);
        chooseDay(a, 0);
        int before = placesLeft(a, "13:30 -- 14:00");
        book(a, 0, "13:30 -- 14:00", 1, "2345678", "1975-06-15");
        await("抽血預約成功");
        // Even with a record number the key starts with the number typed, followed by the day and
        // the start time with seconds.
        String key = "2345678" + day(0) + "13:30:00";
        assertTrue(recordStored(key));
        Ui.click("確認");

        menuRow(a, 1);
        fill(a, 1, "2345678", "1975-06-15");
        Ui.click("查詢");
        // The query lists the booking under its slot text.
        await("13:30 -- 14:00");
        Ui.click("取消預約");
        assertEquals("抽血預約取消成功", dialogMessage());
        assertFalse(recordStored(key));
        Ui.click("確認");

        menuRow(a, 1);
        fill(a, 1, "2345678", "1975-06-15");
        Ui.click("查詢");
        assertEquals("查無抽血預約資料", dialogMessage());
        Ui.click("確認");
        // Back leaves the query screen, so menuRow works on the blood-draw menu again.
        a.onBackPressed();
        Ui.settle();
        menuRow(a, 0);
        chooseDay(a, 0);
        // The freed place restores the count read before booking.
        assertEquals(before, placesLeft(a, "13:30 -- 14:00"));
    }

    @Test
    public void aSlotWhoseTimeIdHasNoSecondsIsBookedAndItsScreenShown() {
        // With seconds empty, the slot start is 08:30 rather than 08:30:00, and the stored key
        // ends the same way; the finally puts ":00" back because the field is static.
        BloodEndpoints.seconds = "";
        try {
            MainActivity a = open(0);
            book(a, 2, "08:30 -- 09:00", 0, "F228456786", "2001-03-09");
            await("抽血預約成功");
            assertNotNull(Ui.find("08:30-09:00"));
            assertTrue(recordStored("F228456786" + day(2) + "08:30"));
        } finally {
            BloodEndpoints.seconds = ":00";
        }
    }

    @Test
    public void aQueryTheServerDoesNotAnswerShowsTheNetworkMessage() {
        String path = "/LABService/lab/ord/QryDrawBloodTime";
        // While the path is in DOWN the query gets no answer; the finally removes it, so other
        // tests in the same JVM are unaffected.
        StubServer.DOWN.add(path);
        try {
            MainActivity a = open(1);
            fill(a, 0, "A123456789", "1980-01-31");
            Ui.click("查詢");
            assertEquals("網路連線異常，請稍後再試", dialogMessage());
        } finally {
            StubServer.DOWN.remove(path);
        }
    }
}
