package app.map;

import android.webkit.ValueCallback;

import com.alveno.websdk.AlveNoWebMapActivity;

import java.util.Timer;

public final class ReadyCallback implements ValueCallback {
    public final AlveNoWebMapActivity activity;

    public ReadyCallback(AlveNoWebMapActivity MapActivity) {
        this.activity = MapActivity;
    }

    @Override
    public final void onReceiveValue(Object obj) {
        String str = (String) obj;
        AlveNoWebMapActivity activity1 = activity;
        String name = activity1.TAG;
        // Only exactly "true" counts as ready. Any other result, including "false", keeps polling.
        if (str.equals("true")) {
            if (!activity1.resumed) {
                activity1.resumed = true;
                if (MapLauncher.config != null) {
                    Math.max(1000, 0);
                }
            }

            // Once ready, polling stops and the field is cleared, so a later failed probe can
            // start a new timer.
            Timer timer = activity1.timer;
            if (timer != null) {
                timer.cancel();
                activity1.timer = null;
            }
            return;
        }

        // keep polling until the page exposes window.deviceMessenger
        if (activity1.timer == null) {
            activity1.timer = new Timer();
            // The first probe runs immediately, then every 1000 ms until one returns "true".
            activity1.timer.schedule(new PageReadyPoller(this), 0, 1000);
        }
    }
}
