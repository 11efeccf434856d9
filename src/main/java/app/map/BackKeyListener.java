/*
 * Routes the Back key to the map page. On the key-down of Back, it runs
 * window.deviceMessenger.back() in the activity's page and consumes the event. Every other key,
 * and the Back key-up, passes through unhandled.
 */
package app.map;

import android.view.KeyEvent;
import android.view.View;

import com.alveno.websdk.AlveNoWebMapActivity;

public final class BackKeyListener implements View.OnKeyListener {
    public final AlveNoWebMapActivity activity;

    public BackKeyListener(AlveNoWebMapActivity mapActivity) {
        this.activity = mapActivity;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (keyEvent.getAction() != KeyEvent.ACTION_DOWN || keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        activity.evaluateScript("window.deviceMessenger.back()", null);
        return true;
    }
}
