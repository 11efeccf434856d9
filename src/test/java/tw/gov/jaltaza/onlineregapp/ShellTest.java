/*
 * Checks the main screen's shell: the first-launch settings and privacy consent, the bottom tabs
 * and the back-to-close prompt, plus what launch sets up in the system (notification channels, the
 * boot receiver and an image content observer tied to the resume state). One test recreates the
 * activity and counts live threads named "content_observer" to make sure the old screen's watcher
 * ends. The last test covers the hospital chooser, which stores the chosen ID in "Hospitaldata"
 * and then hands over to the main screen. The setting helper reads the same preference file that
 * the app writes.
 */
package tw.gov.jaltaza.onlineregapp;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.MediaStore;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.clinic2.AdvertisingFragment;
import app.clinic2.LocalHistoryFragment;
import app.clinic2.SystemSettingFragment;
import tw.gov.jaltaza.onlineregapp.activity.ChooseHospitalActivity;
import tw.gov.jaltaza.onlineregapp.activity.MainActivity;
import tw.gov.jaltaza.onlineregapp.broadcastReciver.BootUpReceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {

    /**
     * Fetched again on every call, so each assertion reads whatever the app has committed so far.
     */
    private static SharedPreferences setting() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE);
    }

    @Test
    public void firstLaunchAsksForSettingsAndConsentThenOpensTheServiceTab() {
        MainActivity a = Ui.startFresh();
        // The tabs stay hidden until the privacy statement is accepted.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.bottomNavigationView).getVisibility());
        // The first-time settings dialog lies on top of the privacy dialog.
        Ui.click("完成");
        assertFalse(setting().getBoolean("isFirstTimeSetting", true));
        assertTrue(setting().getBoolean("isSave", false));
        // The agree button stays disabled until the checkbox is ticked, so consent cannot be given
        // without it.
        assertFalse(Ui.find("同意").isEnabled());
        Ui.click("我已閱讀並同意隱私權聲明");
        assertTrue(Ui.find("同意").isEnabled());
        Ui.click("同意");
        assertTrue(setting().getBoolean("isAgreePrivacy", false));
        BottomNavigationView nav = a.findViewById(R.id.bottomNavigationView);
        assertEquals(View.VISIBLE, nav.getVisibility());
        assertEquals(R.id.service, nav.getSelectedItemId());
        // Tab roots are swapped in under the fragment tag "main", which is how every tab check
        // here finds the current root.
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("main") instanceof AdvertisingFragment);
    }

    @Test
    public void decliningThePrivacyStatementClosesTheApp() {
        MainActivity a = Ui.startFresh();
        Ui.click("完成");
        Ui.click("不同意");
        // The default is true, so this passes only if declining actually stored false.
        assertFalse(setting().getBoolean("isAgreePrivacy", true));
        assertTrue(a.isFinishing());
    }

    @Test
    public void tabsOpenTheirRootsAndBackAsksBeforeClosing() {
        MainActivity a = Ui.start();
        assertEquals(View.VISIBLE, a.findViewById(R.id.bottomNavigationView).getVisibility());
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("main") instanceof AdvertisingFragment);
        a.findViewById(R.id.setting).performClick();
        Ui.settle();
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("main") instanceof SystemSettingFragment);
        assertNotNull(Ui.find("家人名單"));
        a.findViewById(R.id.localHistory).performClick();
        Ui.settle();
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("main") instanceof LocalHistoryFragment);
        assertNotNull(Ui.find("掛號紀錄"));

        // Back on a tab root does not leave the app directly; it shows the close prompt, and only
        // 是 finishes the activity.
        a.onBackPressed();
        Ui.settle();
        assertNotNull(Ui.find("是否要關閉應用程式?"));
        Ui.click("否");
        assertFalse(a.isFinishing());
        a.onBackPressed();
        Ui.settle();
        Ui.click("是");
        assertTrue(a.isFinishing());
    }

    @Test
    public void launchCreatesChannelsEnablesTheBootReceiverAndWatchesImagesWhileResumed() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class);
        Ui.host();
        MainActivity a = c.setup().get();
        NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(nm.getNotificationChannel("serverPushNotify"));
        assertNotNull(nm.getNotificationChannel("notifyDrawBlood"));
        assertNotNull(nm.getNotificationChannel("register"));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                a.getPackageManager().getComponentEnabledSetting(new ComponentName(a, BootUpReceiver.class)));
        // Exactly one observer is registered on external images while the screen is resumed, and
        // pausing it must unregister that observer.
        assertEquals(1, shadowOf(a.getContentResolver()).getContentObservers(MediaStore.Images.Media.EXTERNAL_CONTENT_URI).size());
        c.pause();
        assertEquals(0, shadowOf(a.getContentResolver()).getContentObservers(MediaStore.Images.Media.EXTERNAL_CONTENT_URI).size());
    }

    @Test
    public void recreatingTheMainScreenEndsTheImageWatcherThreadOfTheOldOne() throws InterruptedException {
        Ui.host();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        Ui.settle();
        long before = imageWatcherThreads();
        // A rotation builds the activity again.
        c.recreate();
        Ui.settle();
        // The old thread may end after the recreate returns, so the count is polled for up to 100
        // × 20 ms = 2 s before it is compared.
        for (int i = 0; i < 100 && imageWatcherThreads() > before; i++) Thread.sleep(20);
        assertEquals(before, imageWatcherThreads());
    }

    private static long imageWatcherThreads() {
        // Threads are matched by name and must be alive, so a thread that has ended but is still
        // listed does not count.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.isAlive() && t.getName().equals("content_observer")).count();
    }

    @Test
    public void accessibilityModeHidesTheBackgroundPicture() {
        AccessibilityManager am = (AccessibilityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Both accessibility and touch exploration are enabled before launch, so the screen sees
        // this mode when it is created.
        shadowOf(am).setEnabled(true);
        shadowOf(am).setTouchExplorationEnabled(true);
        MainActivity a = Ui.start();
        assertEquals(View.GONE, a.findViewById(R.id.a_bg).getVisibility());
    }

    @Test
    public void choosingAHospitalStoresItAndOpensTheApp() {
        ChooseHospitalActivity c = Robolectric.buildActivity(ChooseHospitalActivity.class).setup().get();
        // The back button is hidden because on this first choice there is no earlier screen to go
        // back to.
        assertEquals(View.INVISIBLE, c.findViewById(R.id.btnBack).getVisibility());
        c.findViewById(R.id.lynVGHKSkmuh).performClick();
        assertEquals("kmuh", c.getSharedPreferences("Hospitaldata", 0).getString("HospitalID", null));
        Intent next = shadowOf(c).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The chooser finishes itself, so back from the main screen does not return to it.
        assertTrue(c.isFinishing());
    }
}
