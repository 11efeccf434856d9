package E1;

import android.view.Window;

/** Window helper that BaseActivity runs on every resume from API 31 on. */
public final class a_2 {
    private a_2() {
    }

    /** Hides other apps' overlay windows while this window is shown. */
    public static void n(Window window) {
        window.setHideOverlayWindows(true);
    }
}
