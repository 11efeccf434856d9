/*
 * Stateless static helper that turns on the platform's hiding of other apps' overlay windows for
 * one window.
 */
package E1;

import android.view.Window;

/** Window helper that BaseActivity runs on every resume from API 31 on. */
public final class OverlayWindows {
    private OverlayWindows() {
    }

    /** Hides other apps' overlay windows while this window is shown. */
    public static void hideOverlayWindows(Window window) {
        window.setHideOverlayWindows(true);
    }
}
