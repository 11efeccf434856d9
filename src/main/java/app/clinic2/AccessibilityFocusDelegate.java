/*
 * Accessibility delegate that runs the default event setup only for accessibility-focus events;
 * for any other event type the host view's details are not added to the event.
 */
package app.clinic2;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;

public final class AccessibilityFocusDelegate extends View.AccessibilityDelegate {
    @Override
    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
            super.onInitializeAccessibilityEvent(host, event);
        }
    }
}
