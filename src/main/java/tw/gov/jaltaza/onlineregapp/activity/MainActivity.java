/*
 * Hosts the main screen: a bottom navigation bar, first-run privacy and settings dialogs,
 * notification channels and a MediaStore image observer. onCreate installs a crash handler,
 * enables the boot receiver and creates three channels. It then reads the "setting" preferences to
 * decide whether to show the dialogs or reveal the bar and select a tab, and onAgreed reveals the
 * bar after privacy consent. The image observer is registered in onResume and unregistered in
 * onPause, with its callbacks on a background HandlerThread that onDestroy quits. In accessibility
 * mode, onResume restyles the bar and back-stack changes make fragment views unfocusable.
 */
package tw.gov.jaltaza.onlineregapp.activity;

import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;

import base.ImageContentObserver;
import base.ObserverHandler;
import androidx.core.content.ContextCompat;
import app.dialog.FirstTimeSettingFragment;
import app.dialog.PrivacyFragment;
import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;
import androidx.core.view.MenuItemCompat;
import app.util.AppUtils;

import tw.gov.jaltaza.onlineregapp.R;
import tw.gov.jaltaza.onlineregapp.broadcastReciver.BootUpReceiver;

public class MainActivity extends BaseActivity

        implements PrivacyFragment.PrivacyDialogListener {

    public AlertDialog alertDialog;
    /**
     * Registered for external image changes in onResume and unregistered in onPause, so it only
     * receives changes while the activity is in the foreground.
     */
    public ImageContentObserver contentObserver;
    /**
     * Kept as a field so onDestroy can quit the looper that runs contentObserver's callbacks.
     */
    public HandlerThread observerThread;

    public BottomNavigationView bottomNavigation;

    public boolean imageAlertShowing = false;

    /**
     * Registered in onCreate and unregistered in onDestroy through this same reference; it
     * overrides no methods, so every callback is the default empty one.
     */
    public final FragmentManager.FragmentLifecycleCallbacks backStackCallbacks = new FragmentManager.FragmentLifecycleCallbacks() {
    };

    /**
     * Called from PrivacyFragment after consent; it reveals the bar hidden in onCreate and selects
     * the service tab, which runs navigationListener just as a user tap would.
     */
    @Override
    public void onAgreed() {
        bottomNavigation.setVisibility(View.VISIBLE);
        bottomNavigation.setSelectedItemId(R.id.service);
    }


    /**
     * Set as the bar's item-selected listener in onCreate; it is constructed with the code 6 and
     * this activity.
     */
    public final j0.BottomNavigationListener navigationListener = new j0.BottomNavigationListener(6, this);

    @Override
    public void onBackPressed() {
        int count;
        count = getSupportFragmentManager().getBackStackEntryCount();

        // With no back-stack entries, back would leave the activity, so a yes/no dialog asks
        // first; only the positive button continues with the superclass handling, while "no" or
        // cancelling does nothing. With entries, the top transaction is popped as usual.
        if (count == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("是否要關閉應用程式?").setTitle("系統資訊").setPositiveButton("是", (dialog, which) -> superOnBackPressed()).setNegativeButton("否", (dialog, which) -> {
            }).setCancelable(true);
            AlertDialog dialog = builder.create();
            dialog.show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Runs the superclass back handling directly, skipping the confirmation in onBackPressed; the
     * dialog's positive button calls it.
     */
    private void superOnBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // An uncaught exception on any thread shows its trace in CrashDisplayActivity (a new task), then ends the process.
        android.content.Context app = getApplicationContext();
        // The lambda captures only the application context, not this activity, so the handler
        // keeps no reference to the activity after it is destroyed.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            app.startActivity(new Intent(app, CrashDisplayActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra("error_logs", android.util.Log.getStackTraceString(error)));
            android.os.Process.killProcess(android.os.Process.myPid());
        });
        this.setContentView(R.layout.activity_main);
        this.alertDialog = (new AlertDialog.Builder(this)).create();
        ComponentName receiver = new ComponentName(this, BootUpReceiver.class);
        PackageManager packageManager = this.getPackageManager();
        // Runs on every launch, so BootUpReceiver is enabled from the first start onward;
        // DONT_KILL_APP keeps the running process alive during the state change.
        packageManager.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        // Channel IDs must match those the builders use: AlarmReceiver posts to "notifyDrawBlood"
        // and "register". Creating an existing channel again only updates its name and
        // description, so repeated onCreate calls are harmless.
        NotificationChannel serverPushChannel = new NotificationChannel("serverPushNotify", "醫院最新消息通知", NotificationManager.IMPORTANCE_DEFAULT);
        serverPushChannel.setDescription("提醒您醫院最新消息");
        NotificationChannel notifyDrawBloodChannel = new NotificationChannel("notifyDrawBlood", "預約抽血通知", NotificationManager.IMPORTANCE_DEFAULT);
        notifyDrawBloodChannel.setDescription("提醒您預約抽血時間已經到了");
        NotificationChannel registerChannel = new NotificationChannel("register", "掛號通知", NotificationManager.IMPORTANCE_DEFAULT);
        registerChannel.setDescription("提醒您掛號的時間已經到了");
        NotificationManager notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);

        notificationManager.createNotificationChannel(notifyDrawBloodChannel);
        notificationManager.createNotificationChannel(registerChannel);
        notificationManager.createNotificationChannel(serverPushChannel);

        SharedPreferences sharedPreferences = getSharedPreferences("Hospitaldata", MODE_PRIVATE);
        sharedPreferences.getString("HospitalID", "JALTAZA");
        this.bottomNavigation = this.findViewById(R.id.bottomNavigationView);
        Menu menu = this.bottomNavigation.getMenu();
        MenuItem settingmi = menu.findItem(R.id.setting);
        MenuItem servicemi = menu.findItem(R.id.service);
        MenuItem localhistorymi = menu.findItem(R.id.localHistory);
        // Gives screen readers full labels for the three tabs instead of their short titles.
        MenuItemCompat.setContentDescription(settingmi, this.getString(R.string.systemSetting_f));
        MenuItemCompat.setContentDescription(servicemi, this.getString(R.string.service_f));
        MenuItemCompat.setContentDescription(localhistorymi, this.getString(R.string.localHistory_f));
        // Stays hidden until privacy consent and first-time setup are both done; it is made
        // visible further down or in onAgreed.
        this.bottomNavigation.setVisibility(View.INVISIBLE);
        this.bottomNavigation.setOnNavigationItemSelectedListener(this.navigationListener);
        sharedPreferences = this.getSharedPreferences("setting", MODE_PRIVATE);
        // Missing keys count as a first run that has not yet agreed, so a fresh install shows both
        // dialogs. For example, agreed=false and first=true shows both dialogs and leaves the bar
        // hidden, while agreed=true and first=false shows none and reveals the bar.
        boolean isFirstTime = sharedPreferences.getBoolean("isFirstTimeSetting", true);
        boolean isAgreePrivacy = sharedPreferences.getBoolean("isAgreePrivacy", false);
        DialogFragment dialog;
        if (!isAgreePrivacy) {
            dialog = new PrivacyFragment();
            dialog.show(this.getSupportFragmentManager(), "firstTimePrivacyDialogFragment");
        }

        if (isFirstTime) {
            dialog = new FirstTimeSettingFragment();
            dialog.show(this.getSupportFragmentManager(), "firstTimeSettingDialogFragment");
        }

        // The service tab is selected only when the manager holds no fragment tagged "main";
        // otherwise the existing fragment is left in place. The "isAdClose" flag is reset on each
        // such start.
        if (isAgreePrivacy && !isFirstTime) {
            this.bottomNavigation.setVisibility(View.VISIBLE);
            Fragment fragmentLocal = getSupportFragmentManager().findFragmentByTag("main");
            if(fragmentLocal == null){
                this.bottomNavigation.setSelectedItemId(R.id.service);
            }
            sharedPreferences.edit().putBoolean("isAdClose", false).apply();
        }

        // Observer callbacks run on this background thread's looper, not the main thread. The
        // thread is quit in onDestroy.
        HandlerThread handlerThread = new HandlerThread("content_observer");
        handlerThread.start();
        this.observerThread = handlerThread;
        ObserverHandler handler = new ObserverHandler( handlerThread.getLooper());
        this.contentObserver = new ImageContentObserver(this, handler);
        // A launch with isNotification true, or with goto 123 as AlarmReceiver's register
        // notification sets, selects the local history tab. This runs after the service selection
        // above, so it takes precedence.
        if (this.getIntent() != null) {
            boolean isNotification = this.getIntent().getBooleanExtra("isNotification", false);
            int gotoServiceIndex = this.getIntent().getIntExtra("goto", 0);
            if (isNotification || gotoServiceIndex == 123) {
                this.bottomNavigation.setSelectedItemId(R.id.localHistory);
            }
        }

        // Register the lifecycle callbacks and the back stack listener
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        fragmentManager.registerFragmentLifecycleCallbacks(this.backStackCallbacks, false);
        // Each back-stack change reapplies disableFragmentInteraction, so newly shown fragment
        // views also lose focus and clicks in accessibility mode.
        FragmentManager.OnBackStackChangedListener stackChangeListener = this::disableFragmentInteraction;
        fragmentManager.addOnBackStackChangedListener(stackChangeListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Remove the lifecycle callbacks registered in onCreate
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentManager.FragmentLifecycleCallbacks callbacks = this.backStackCallbacks;
        // Removes the entry registered with the same backStackCallbacks reference.
        fragmentManager.unregisterFragmentLifecycleCallbacks(callbacks);
        // quitSafely handles messages that are already due and then stops the looper, ending the
        // thread created in onCreate.
        this.observerThread.quitSafely();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops the cached main-page entries "adMarquee" and "getMenu" each time the activity
        // leaves the foreground, so they are not reused on return.
        SharedPreferences sharedPreferences = getSharedPreferences("mainPageData", MODE_PRIVATE);
                sharedPreferences.edit()
                        .remove("adMarquee")
                        .remove("getMenu")
                        .apply();
        this.getContentResolver().unregisterContentObserver(this.contentObserver);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, this.contentObserver);
        // The decorative background a_bg is removed in accessibility mode and shown otherwise.
        findViewById(R.id.a_bg).setVisibility(AppUtils.isAccessibilityMode(this) ? View.GONE : View.VISIBLE);
        BottomNavigationView navigationView = this.bottomNavigation;
        // Because this runs on every resume, a mode change made while paused takes effect on
        // return. The normal path sets only the inactive text style and clears any color filter
        // left by an accessibility-mode resume. The accessibility path sets both text styles and
        // tints the background dark green with SRC_ATOP.
        if (!AppUtils.isAccessibilityMode(this)) {

            if (navigationView instanceof BottomNavigationView) {
                navigationView.setItemTextAppearanceInactive(R.style.BottomNavigationView);
                navigationView.setItemTextColor(ContextCompat.getColorStateList(this, R.color.bottom_navigation_foreground));
                navigationView.getBackground().clearColorFilter();
            }
        } else {

            if (navigationView instanceof BottomNavigationView) {
                navigationView.setItemTextAppearanceActive(R.style.BottomNavigationView_Active);
                navigationView.setItemTextAppearanceInactive(R.style.BottomNavigationView_Active);
                navigationView.setItemTextColor(ContextCompat.getColorStateList(this, R.color.bottom_navigation_foreground_01));
            }

            Drawable bottomDrawable = navigationView.getBackground();

            bottomDrawable.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(ContextCompat.getColor(this, R.color.dark_green), BlendModeCompat.SRC_ATOP));
        }

    }

    // Moves accessibility focus to the header title
    public void focusHeaderTitle() {
        this.disableFragmentInteraction();
        (new Handler()).postDelayed(() -> {
                    View title = this.findViewById(R.id.txvHeaderTitle);
                    if (title == null) {
                        return;
                    }

                    View btnBack = this.findViewById(R.id.btnBack);
                    if (btnBack == null) {
                        return;
                    }

                    // Orders the title before the back button for traversal, then gives it
                    // accessibility focus and announces it as selected.
                    title.setAccessibilityTraversalBefore(R.id.btnBack);
                    title.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
                    title.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
                }, 100L);
    }


    // Stops the views of the added fragments from taking focus or clicks
    public void disableFragmentInteraction() {
        // Outside accessibility mode this returns at once, so views keep their normal focus and
        // click behaviour.
        if (!AppUtils.isAccessibilityMode(this)) {
            return;
        }
        // Only each fragment's root view is changed; fragments whose view is not created or
        // already destroyed return null and are skipped.
        for (Fragment fragment : this.getSupportFragmentManager().getFragments()) {
            View view = fragment.getView();
            if (view == null) {
                continue;
            }
            view.setFocusable(false);
            view.setClickable(false);
        }
    }
}
