/*
 * Tests the home screen of the service tab: its paged menu from the server, the marquee, the ad
 * pop-up and its closed flag, and the update prompt. It also checks where each menu entry leads.
 * `home()` starts the app and waits on the fragment's loading dialog before any assertion. `tap`
 * finds an entry by title across the five grids, and `back` presses Back and checks the home is
 * visible again. Some tests set server state through ServiceEndpoints or StubServer.DOWN, or set
 * HospitalID in the Hospitaldata preferences before the home is built. The `@After` method sets
 * the release back for the next test.
 */
package tw.gov.jaltaza.onlineregapp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import app.clinic2.AdvertisingFragment;
import app.clinic2.AutoIncreaseFragment;
import app.clinic2.DrawBloodListFragment;
import app.clinic2.HealthGuideFragment;
import app.clinic2.NewsContentFragment;
import app.clinic2.QueueProgressFragment;
import app.clinic2.RegistrationMenuFragment;
import app.clinic2.TrafficInfoFragment;
import app.clinic2.WebViewFragment;
import app.dialog.AdvertisementFragment;
import server.ServiceEndpoints;
import server.StubServer;
import tw.gov.jaltaza.onlineregapp.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The service tab's home (issue 4): menu pages, marquee, ad pop-up, update prompt, menu entries. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {
    private static final String PAGES = "https://www7.hospital.example/ServicePages/";
    /**
     * Set by home(); the other helpers read the activity's fragments and preferences through it.
     */
    private MainActivity a;

    @After
    public void noNewerVersion() {
        ServiceEndpoints.release("1.0", true);
    }

    private static void await(BooleanSupplier done) {
        // Up to 100 rounds, then a failure if the condition still does not hold.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Ui.settle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Starts the app on the service tab and waits for the menu and the ad reply. */
    private AdvertisingFragment home() {
        a = Ui.start();
        AdvertisingFragment home = (AdvertisingFragment) a.getSupportFragmentManager().findFragmentByTag("main");
        // Waits until the menu and ad replies are in, so the grids and ad fields read below are
        // filled.
        await(() -> !home.loadingDialog.isShowing());
        return home;
    }

    private Fragment top() {
        return a.getSupportFragmentManager().findFragmentById(R.id.frameLayoutMain);
    }

    /** Taps the menu item with this title on whichever page holds it. */
    private void tap(AdvertisingFragment home, String title) {
        // The grids are searched in this order and the first equal item is clicked. Items are
        // compared with String.equals, so only adapter items equal to the title match. A grid
        // without an adapter is skipped.
        for (GridView grid : new GridView[]{home.serviceMenuGrid, home.costGrid, home.firstTabGrid, home.secondTabGrid, home.subMenuGrid}) {
            ListAdapter items = grid.getAdapter();
            for (int i = 0; items != null && i < items.getCount(); i++) {
                if (title.equals(items.getItem(i))) {
                    // The child at i is assumed to be the item's view, which holds only while
                    // every item of the grid is laid out from position 0.
                    grid.performItemClick(grid.getChildAt(i), i, i);
                    Ui.settle();
                    return;
                }
            }
        }
        fail("no menu item " + title);
    }

    private void tapRow(String text) {
        // The row list of whatever fragment is on top; the caller must have opened a screen that
        // has R.id.listView.
        ListView list = top().getView().findViewById(R.id.listView);
        for (int i = 0; i < list.getCount(); i++) {
            if (text.equals(list.getItemAtPosition(i))) {
                list.performItemClick(list.getChildAt(i), i, i);
                Ui.settle();
                return;
            }
        }
        fail("no row " + text);
    }

    private String webUrl() {
        // Fails with ClassCastException if the top fragment is not a WebViewFragment, so callers
        // use it only after opening a web page.
        return shadowOf(((WebViewFragment) top()).webView).getLastLoadedUrl();
    }

    private void back(AdvertisingFragment home) {
        a.onBackPressed();
        Ui.settle();
        assertTrue(home.isVisible());
    }

    @Test
    public void theHomeShowsTheServerMenuOnItsPagesWithDots() {
        AdvertisingFragment home = home();
        assertEquals(5, home.viewPager.getAdapter().getCount());
        assertEquals(5, home.indicatorLayout.getChildCount());
        assertTrue(Ui.texts().containsAll(java.util.Arrays.asList("行動掛號", "進度查詢", "慢箋預約", "就醫指南", "醫院網站")));
        // The menu returned by the server spans five pages, one indicator dot each, and the link
        // entries start at index 7.
        assertEquals(7, home.firstLinkIndex);
        home.viewPager.setCurrentItem(4);
        Ui.settle();
        assertNotNull(Ui.find("志工服務"));
    }

    @Test
    public void theMarqueeShowsAndTheAdPopsUpUntilClosed() {
        AdvertisingFragment home = home();
        assertEquals("本院門診時間：週一至週五 08:00-17:00，週六上午門診。", home.noticeText.getText().toString());
        AdvertisementFragment ad = (AdvertisementFragment) a.getSupportFragmentManager().findFragmentByTag("advertisementDialogFragment");
        // The close button shows only once the image is in, so the drawable is checked after it
        // appears.
        await(() -> ad.closeButton.getVisibility() == View.VISIBLE);
        assertNotNull(ad.imageView.getDrawable());
        Ui.click("關閉");
        assertFalse(ad.getDialog() != null && ad.getDialog().isShowing());
        // The "setting" preferences carry the flag that keeps the ad from showing on later homes.
        assertTrue(a.getSharedPreferences("setting", 0).getBoolean("isAdClose", false));
        assertNoAdOnTheNextHome();

        // Back on the pop-up records it as closed too (a new launch clears the flag).
        a.getSharedPreferences("setting", 0).edit().putBoolean("isAdClose", false).commit();
        a.findViewById(R.id.setting).performClick();
        a.findViewById(R.id.service).performClick();
        Ui.settle();
        DialogFragment again = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("advertisementDialogFragment");
        await(() -> again.getDialog() != null);
        // Back on the dialog itself must set the same flag as the close button.
        again.getDialog().onBackPressed();
        assertTrue(a.getSharedPreferences("setting", 0).getBoolean("isAdClose", false));
        assertNoAdOnTheNextHome();
    }

    private void assertNoAdOnTheNextHome() {
        // Switching to the settings tab and back replaces the home fragment, so the lookup by
        // "main" finds the new one.
        a.findViewById(R.id.setting).performClick();
        a.findViewById(R.id.service).performClick();
        Ui.settle();
        AdvertisingFragment next = (AdvertisingFragment) a.getSupportFragmentManager().findFragmentByTag("main");
        await(() -> !next.loadingDialog.isShowing());
        // A null dialog fragment here means the flag kept the ad from being shown.
        assertNull(a.getSupportFragmentManager().findFragmentByTag("advertisementDialogFragment"));
    }

    @Test
    public void aMarqueeTheServerFailedToGiveIsAskedForAgainOnTheNextHome() {
        String path = "/PushPlatform/api/Advertising";
        // The path is only blocked while the first home loads, so the marquee request fails there
        // and succeeds on the next home.
        StubServer.DOWN.add(path);
        try {
            home();
        } finally {
            StubServer.DOWN.remove(path);
        }
        a.findViewById(R.id.setting).performClick();
        a.findViewById(R.id.service).performClick();
        Ui.settle();
        AdvertisingFragment next = (AdvertisingFragment) a.getSupportFragmentManager().findFragmentByTag("main");
        await(() -> !next.loadingDialog.isShowing());
        // The next home shows the marquee, so a failed reply is not kept in place of a new
        // request.
        assertEquals("本院門診時間：週一至週五 08:00-17:00，週六上午門診。", next.noticeText.getText().toString());
    }

    @Test
    public void aNewerVersionIsPromptedAndARequiredOneCannotBePutOff() {
        // 1.1 with false gives a prompt that can be put off, and 2.0 with true gives one that
        // cannot. The message puts the version between the two fixed lines.
        ServiceEndpoints.release("1.1", false);
        home();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof AlertDialog && "更新".equals(shadowOf((AlertDialog) d).getTitle().toString())).findFirst().get();
        assertEquals("發現新版本\n1.1\n請更新", shadowOf(prompt).getMessage().toString());
        assertNotNull(Ui.find("稍後更新"));
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Ui.settle();
        Intent store = shadowOf(a).getNextStartedActivity();
        // The update button opens the store page for this app's own package name.
        assertEquals("https://play.google.com/store/apps/details?id=" + a.getPackageName(), store.getDataString());

        ServiceEndpoints.release("2.0", true);
        home();
        assertNotNull(Ui.find("發現新版本\n2.0\n請更新"));
        assertNull(Ui.find("稍後更新"));
    }

    @Test
    public void eachAppEntryOpensItsScreenAndBackReturnsHome() {
        AdvertisingFragment home = home();
        // Each pair holds a menu title and the fragment class it must put on top.
        Object[][] entries = {{"進度查詢", QueueProgressFragment.class}, {"預約抽血", DrawBloodListFragment.class},
                {"衛教資訊", HealthGuideFragment.class}, {"交通資訊", TrafficInfoFragment.class}};
        for (Object[] e : entries) {
            tap(home, (String) e[0]);
            assertEquals(e[1], top().getClass());
            back(home);
        }
        tap(home, "行動掛號");
        // The registration entry may show its notice first, so the wait ends on whichever comes
        // first.
        await(() -> Ui.find("確認") != null || top() instanceof RegistrationMenuFragment);
        if (Ui.find("確認") != null) {
            Ui.click("確認");
        }
        assertEquals(RegistrationMenuFragment.class, top().getClass());
        back(home);
        tap(home, "慢箋預約");
        assertEquals("https://web.hospital.example/CDRWeb/register.do?method=main", webUrl());
        back(home);
        tap(home, "行動繳費");
        // Payment leaves the app: the page is started as an activity instead of loading in a
        // WebView.
        assertEquals("https://apay.payment.example/PayByWebHospital/WebPayLogin.aspx", shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void aHomeRebuiltOnBackListsEachMenuItemOnceAndItsItemsStillOpenTheirScreens() {
        AdvertisingFragment home = home();
        // Titles are collected before the home's view is rebuilt, to compare order and count
        // afterwards.
        java.util.List<Object> before = menu(home);
        tap(home, "預約抽血");
        tapRow("預約抽血"); // the booking form replaces the home, whose view is rebuilt on Back
        a.onBackPressed();
        Ui.settle();
        back(home);
        await(() -> !home.loadingDialog.isShowing());
        assertEquals(before, menu(home));
        // Comparing the list size with the size of a HashSet of it proves each title appears once.
        assertEquals(before.size(), new java.util.HashSet<>(before).size());
        tap(home, "交通資訊");
        assertEquals(TrafficInfoFragment.class, top().getClass());
    }

    private static java.util.List<Object> menu(AdvertisingFragment home) {
        java.util.List<Object> titles = new java.util.ArrayList<>();
        for (GridView grid : new GridView[]{home.serviceMenuGrid, home.costGrid, home.firstTabGrid, home.secondTabGrid, home.subMenuGrid}) {
            // Unlike tap, this assumes every grid has an adapter and throws otherwise.
            for (int i = 0; i < grid.getAdapter().getCount(); i++) titles.add(grid.getAdapter().getItem(i));
        }
        return titles;
    }

    @Test
    public void atKmuhPaymentAsksToDownloadThePaymentApp() {
        // Written before home() so the menu and entries are built for this hospital ID.
        RuntimeEnvironment.getApplication().getSharedPreferences("Hospitaldata", Context.MODE_PRIVATE).edit().putString("HospitalID", "kmuh").commit();
        AdvertisingFragment home = home();
        tap(home, "行動繳費");
        Ui.click("前往下載");
        assertEquals("https://play.google.com/store/apps/details?id=com.cphealthcare.EHealthpay", shadowOf(a).getNextStartedActivity().getDataString());
        tap(home, "慢箋預約");
        // For this hospital the prescription page gets a hid parameter.
        assertEquals("https://web.hospital.example/CDRWeb/register.do?method=main&hid=3A0", webUrl());
    }

    @Test
    public void serverEntriesOpenSubMenusWebPagesAndContentPages() {
        AdvertisingFragment home = home();
        tap(home, "就醫指南");
        assertEquals(AutoIncreaseFragment.class, top().getClass());
        assertTrue(Ui.texts().containsAll(java.util.Arrays.asList("交通導航", "門診時間", "樓層介紹")));
        tapRow("門診時間");
        assertEquals(PAGES + "clinic-hours.html", webUrl());
        a.onBackPressed();
        Ui.settle();
        tapRow("交通導航");
        // The navigation row hands off to the maps app package rather than a page.
        assertEquals("com.google.android.apps.maps", shadowOf(a).getNextStartedActivity().getPackage());
        back(home);

        tap(home, "醫院網站");
        assertEquals(PAGES + "hospital.html", webUrl());
        back(home);
        tap(home, "掛號費");
        assertEquals(NewsContentFragment.class, top().getClass());
        assertNotNull(Ui.find("初診掛號費 150 元，複診掛號費 100 元。"));
        back(home);
        tap(home, "醫院簡介");
        assertEquals(AdvertisingFragment.CONTENT_URL + "C01", webUrl());
        back(home);
        tap(home, "探病時間");
        assertEquals(PAGES + "visiting.html", webUrl());
        back(home);
        // Sub-menu 2000 opens its pages outside the app.
        tap(home, "檢驗須知");
        tapRow("抽血檢驗須知");
        // The sub-menu's page is started as an activity instead of shown in the app's WebView.
        assertEquals(PAGES + "blood-test.html", shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void anUnknownHospitalGetsNoMenuAndTheHomeStillFinishesLoading() {
        RuntimeEnvironment.getApplication().getSharedPreferences("Hospitaldata", Context.MODE_PRIVATE).edit().putString("HospitalID", "NOSUCH").commit();
        AdvertisingFragment home = home();
        // An unknown ID gives no pages at all, and the stored menu stays empty, yet home() still
        // returned because loading finished.
        assertEquals(0, home.viewPager.getAdapter().getCount());
        assertEquals("", home.preferences.getString("getMenu", ""));
    }
}
