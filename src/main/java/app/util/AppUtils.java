package app.util;

import android.content.Context;
import android.view.accessibility.AccessibilityManager;

/**
 * Shared helpers that read the app's settings: the current hospital, accessibility mode and the
 * look that depends on them.
 */
public final class AppUtils {
    private AppUtils() {
    }

    /** True while a screen reader (touch exploration) is on: the app then uses its accessible look. */
    public static boolean isAccessibilityMode(Context context) {
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return manager != null && manager.isEnabled() && manager.isTouchExplorationEnabled();
    }

    public static boolean isAccessibilityEnabled(Context context) {
        return isAccessibilityMode(context);
    }
}
