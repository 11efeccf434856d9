/*
 * Lets Robolectric tests drive the app through what is on screen. host() grants the overlay
 * permission, installs the in-memory key store and starts StubServer. start() also stores settings
 * that mark the first-run dialogs as done, then startFresh() builds MainActivity and settles the
 * main looper. click() finds a view by its shown text, presses it and settles again, so each step
 * ends with posted work already run. Lookup walks the window roots from the top-most, keeps only
 * shown views, and prefers a match inside a list row, then a clickable match, then the first match
 * in tree order.
 */
package tw.gov.jaltaza.onlineregapp;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import keystore.FakeAndroidKeyStore;
import server.StubServer;
import tw.gov.jaltaza.onlineregapp.activity.MainActivity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Drives the app as a user would: start, click by visible text, read the visible texts. */
public final class Ui {
    private Ui() {
    }

    /**
     * What the host provides: the device key store, the hospital's servers, and the normal
     * (install-time) permission that a device grants from the manifest.
     */
    public static void host() {
        // start() reaches this twice, once directly and once through startFresh(). install()
        // removes any earlier provider before adding a new one, but the keys stay in its static
        // map.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.HIDE_OVERLAY_WINDOWS");
        FakeAndroidKeyStore.install();
        StubServer.start();
    }

    /** A later launch: the privacy and first-time settings dialogs were completed before. */
    public static MainActivity start() {
        host();
        // commit() writes synchronously, so these values are stored before the activity is built
        // and reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putBoolean("isAgreePrivacy", true).putBoolean("isFirstTimeSetting", false).putBoolean("isSave", true).commit();
        return startFresh();
    }

    /** Builds MainActivity as the launcher does, with whatever settings are stored. */
    public static MainActivity startFresh() {
        host();
        // setup() takes the activity through create, start, resume and visible, so its views are
        // attached and shown before settle() runs.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return a;
    }

    /** Runs the main looper until it stays idle, so that background work can post its results. */
    public static void settle() {
        // The loop stops after 8 idle checks in a row or after 300 rounds, which is about 7.5 s of
        // 25 ms sleeps. The sleeps give other threads time to post to the main looper. For
        // example, a result posted during a sleep makes isIdle false and resets quiet to 0, so at
        // least 8 more rounds follow after it is run.
        int quiet = 0;
        for (int i = 0; i < 300 && quiet < 8; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            quiet = shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
        }
        // Runs anything posted after the last check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view showing this text (or its nearest clickable parent), then settles. */
    public static void click(String text) {
        View v = find(text);
        // The failure message lists every visible text, so a wrong label shows what the screen
        // held.
        assertNotNull("no visible view with text [" + text + "]; visible: " + texts(), v);
        press(v);
        settle();
    }

    /**
     * Clicks the view's nearest clickable parent; a row of a list or grid (AbsListView) is clicked
     * as an item of it, as a touch on it would.
     */
    public static void press(View v) {
        // Climbs from the view until it reaches a clickable view or the root. A view inside an
        // AbsListView row is handed to the list as an item click at its position, because the list
        // delivers item clicks to its listener.
        while (!v.isClickable() && v.getParent() instanceof View) {
            if (v.getParent() instanceof android.widget.AbsListView) {
                android.widget.AbsListView list = (android.widget.AbsListView) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            v = (View) v.getParent();
        }
        // If no ancestor is clickable, the top view of the walk is clicked.
        v.performClick();
    }

    /**
     * Keeps the roots in the order WindowManagerGlobal lists them and skips roots that are not
     * shown. find() walks this list from the end and takes the last root as top-most.
     */
    public static List<View> roots() {
        List<View> roots = new ArrayList<>();
        WindowManagerGlobal wmg = WindowManagerGlobal.getInstance();
        for (String name : wmg.getViewRootNames()) {
            View root = wmg.getRootView(name);
            if (root != null && root.isShown()) roots.add(root);
        }
        return roots;
    }

    /** The visible view showing exactly this text, in the top-most window first. */
    public static View find(String text) {
        // An empty field shows its hint; an image button has no text: it is found by its content description, as a screen reader reads it.
        return find(v -> v instanceof TextView ? android.text.TextUtils.equals(text, ((TextView) v).length() > 0 ? ((TextView) v).getText() : ((TextView) v).getHint())
                : v instanceof android.widget.ImageView && v.isClickable() && text.contentEquals(v.getContentDescription()));
    }

    /** The visible view with this id (a field, a drop-down), in the top-most window first. */
    public static View find(int id) {
        return find(v -> v.getId() == id);
    }

    /**
     * The first window with any match decides the result, so a match in a window under the top one
     * is never returned while the top one has its own match.
     */
    public static View find(java.util.function.Predicate<View> match) {
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            List<View> found = new ArrayList<>();
            find(roots.get(i), match, found);
            // A title that repeats a row's text is not what a user taps: a row of a list wins, then a clickable match.
            for (View v : found) {
                if (inList(v)) return v;
            }
            for (View v : found) {
                if (clickable(v)) return v;
            }
            if (!found.isEmpty()) return found.get(0);
        }
        return null;
    }

    private static boolean inList(View v) {
        // True when the parent of the view or of any ancestor is an AbsListView, so text nested
        // deep inside a row still counts.
        for (View p = v; p.getParent() instanceof View; p = (View) p.getParent()) {
            if (p.getParent() instanceof android.widget.AbsListView) return true;
        }
        return false;
    }

    private static boolean clickable(View v) {
        // The view itself counts as well as each of its ancestors.
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p.isClickable()) return true;
        }
        return false;
    }

    private static void find(View v, java.util.function.Predicate<View> match, List<View> found) {
        // A hidden view prunes its whole subtree, so its children are not searched.
        if (!v.isShown()) return;
        if (match.test(v)) found.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                find(g.getChildAt(i), match, found);
            }
        }
    }

    /** Every visible non-empty text, window by window. */
    public static List<String> texts() {
        List<String> out = new ArrayList<>();
        for (View r : roots()) texts(r, out);
        return out;
    }

    private static void texts(View v, List<String> out) {
        if (!v.isShown()) return;
        // Unlike find(), hints are not listed here; a view counts only when its text has at least
        // one character.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) texts(g.getChildAt(i), out);
        }
    }
}
