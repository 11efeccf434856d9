/*
 * Runs as a JUnit test under Robolectric, or from main, which runs this one class and exits with 0
 * or 1. launch keeps a stack of ActivityControllers with MainActivity at the bottom, and each step
 * acts on the top activity. It then checks whether that activity started an activity of the app,
 * which is pushed while the one below is paused, stopped and hidden, or finished, in which case it
 * is popped and destroyed and the one below is restarted and shown. snapshot draws the views from
 * Ui.roots centred on the first one into one PNG per step, and logs that step's texts.
 */
package tw.gov.jaltaza.onlineregapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import tw.gov.jaltaza.onlineregapp.activity.MainActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: sets up what the host device would (key store, server stand-in), builds MainActivity
 * under Robolectric, then performs the steps given in -Dclicks, comma separated (see the README): a
 * visible text to tap, BACK, WAIT, id=value, DATE=, TIME=, ALLOW. After each step it prints the visible
 * texts and saves target/launch/step-N.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    /**
     * Lets the launcher run as a plain Java program: failures print their traces, and the exit
     * code is 0 only when every test passed.
     */
    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(AppLauncher.class);
        r.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        Ui.host();
        // The Deque is used as a stack: push and peek both work at the head, so peek is always the
        // activity the next step acts on.
        Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();
        activities.push(Robolectric.buildActivity(MainActivity.class).setup());
        snapshot(0);
        // Without -Dclicks only the step 0 snapshot is taken.
        String clicks = System.getProperty("clicks", "");
        int step = 1;
        // Empty entries, such as one left by a trailing comma, are skipped and do not use up a
        // step number.
        for (String text : clicks.split(",")) {
            text = text.trim();
            if (text.isEmpty()) continue;
            Activity activity = activities.peek().get();
            if (text.equals("BACK")) {
                activity.onBackPressed();
            } else if (text.equals("ALLOW")) {
                // The device's permission dialog, answered with allow.
                ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
                if (request == null) {
                    System.out.println("step " + step + ": no permission request");
                } else {
                    // Granting through the application shadow makes later permission checks pass;
                    // the result array is all zeros, which equals PERMISSION_GRANTED for every
                    // requested permission.
                    shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
                    activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
                }
            } else if (text.startsWith("DATE=") || text.startsWith("TIME=")) {
                // The open date or time picker is set, then confirmed.
                Dialog picker = ShadowDialog.getLatestDialog();
                // The text after the five-character prefix is split on each non-digit, so any
                // single separator works; two separators in a row leave an empty part that
                // Integer.parseInt rejects.
                int[] n = java.util.Arrays.stream(text.substring(5).split("\\D")).mapToInt(Integer::parseInt).toArray();
                // DatePickerDialog counts months from 0, hence n[1] - 1: a given month 12 is
                // passed as 11.
                if (picker instanceof DatePickerDialog) ((DatePickerDialog) picker).updateDate(n[0], n[1] - 1, n[2]);
                else if (picker instanceof TimePickerDialog) ((TimePickerDialog) picker).updateTime(n[0], n[1]);
                // Only a date or time picker is confirmed; any other latest dialog, or none at
                // all, is left as it is and reported.
                if (picker instanceof DatePickerDialog || picker instanceof TimePickerDialog) {
                    ((AlertDialog) picker).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                } else {
                    System.out.println("step " + step + ": no open date or time picker");
                }
            } else if (text.contains("=")) {
                // id=value: the value typed into the field with that view id, or the drop-down's item chosen by its text or position.
                String value = text.substring(text.indexOf('=') + 1);
                // The part before = is looked up as an id resource in the app's package; an
                // unknown name gives 0.
                View v = Ui.find(activity.getResources().getIdentifier(text.substring(0, text.indexOf('=')), "id", activity.getPackageName()));
                if (v instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) v;
                    int position = -1;
                    // Items are matched by their String.valueOf text; the loop does not stop
                    // early, so the last matching position wins.
                    for (int i = 0; i < list.getCount(); i++) if (value.equals(String.valueOf(list.getItemAtPosition(i)))) position = i;
                    // With no text match the value must be a position number, otherwise
                    // Integer.parseInt throws and the run fails.
                    list.setSelection(position >= 0 ? position : Integer.parseInt(value));
                } else if (v != null) {
                    ((TextView) v).setText(value);
                } else {
                    System.out.println("step " + step + ": no visible view with id [" + text + "]");
                }
            } else if (!text.equals("WAIT")) {
                View v = Ui.find(text);
                // An unmatched text still gets its snapshot and a step number, but skips the
                // activity checks below.
                if (v == null) {
                    System.out.println("step " + step + ": no visible view with text [" + text + "]");
                    snapshot(step++);
                    continue;
                }
                Ui.press(v);
            }
            Ui.settle();
            // What the step started: an activity of the app comes to the front, as on a device; a finished one gives way.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) System.out.println("step " + step + ": starts " + next);
            // Only intents naming a component in this package are followed; implicit intents and
            // those for other packages are just printed.
            if (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(activity.getPackageName())) {
                // The current top is paused before the new activity is set up, and stopped after
                // it, the order Android uses when one activity covers another.
                ActivityController<? extends Activity> below = activities.peek().pause();
                // The started intent is handed to the new activity, so its extras reach it.
                activities.push(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup());
                // The covered activity's decor view is made invisible, as on a device where only
                // the front activity shows.
                below.stop().get().getWindow().getDecorView().setVisibility(View.INVISIBLE);
            } else if (activity.isFinishing() && activities.size() > 1) {
                activities.pop().pause().stop().destroy();
                // restart and then resume bring the covered activity back, and its decor view is
                // made visible again.
                activities.peek().restart().resume().get().getWindow().getDecorView().setVisibility(View.VISIBLE);
            }
            snapshot(step++);
        }
    }

    static void snapshot(int step) throws Exception {
        Ui.settle();
        List<View> roots = Ui.roots();
        List<String> texts = new ArrayList<>();
        for (String t : Ui.texts()) texts.add("[" + t + "]");
        // A web page shows no text here (the host's WebView draws none): its address stands for it.
        View web = Ui.find(v -> v instanceof WebView);
        if (web != null) texts.add("[page " + shadowOf((WebView) web).getLastLoadedUrl() + "]");
        // roots.get(0) fixes the canvas size and the other roots are centred on it; an empty list
        // makes get(0) throw.
        View base = roots.get(0);
        // Math.max(1, ...) keeps a layout with zero size from failing createBitmap, which rejects
        // a width or height of 0.
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, base.getWidth()), Math.max(1, base.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        for (View r : roots) {
            // save and restoreToCount undo each translation, so every root is placed from the
            // origin.
            int save = canvas.save();
            // Example: a 1080x1920 base and an 800x600 root give an offset of (140, 660).
            canvas.translate((base.getWidth() - r.getWidth()) / 2f, (base.getHeight() - r.getHeight()) / 2f);
            r.draw(canvas);
            canvas.restoreToCount(save);
        }
        // Output goes to -Dlaunch.dir or target/launch, created if missing; a file from an earlier
        // run with the same step number is overwritten.
        File dir = new File(System.getProperty("launch.dir", "target/launch"));
        dir.mkdirs();
        File file = new File(dir, "step-" + step + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("step " + step + ": " + file + " texts: " + String.join(" ", texts));
    }
}
