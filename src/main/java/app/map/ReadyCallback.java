/*
 * Handles the page's answer to the deviceMessenger probe. "true" marks the activity resumed, which
 * BeaconScanner requires before pushing beacons, and cancels any polling timer. Any other answer
 * starts a one-second PageReadyPoller if none is running.
 */
package app.map;

import android.webkit.ValueCallback;

import com.alveno.websdk.AlveNoWebMapActivity;

import java.util.Timer;

public final class ReadyCallback implements ValueCallback {
    public final AlveNoWebMapActivity activity;

    public ReadyCallback(AlveNoWebMapActivity mapActivity) {
        this.activity = mapActivity;
    }

    @Override
    public final void onReceiveValue(Object value) {
        String probeResult = (String) value;
        AlveNoWebMapActivity mapActivity = activity;
        if (probeResult.equals("true")) {
            if (!mapActivity.resumed) {
                mapActivity.resumed = true;
            }

            Timer timer = mapActivity.timer;
            if (timer != null) {
                timer.cancel();
                mapActivity.timer = null;
            }
            return;
        }

        // keep polling until the page exposes window.deviceMessenger
        if (mapActivity.timer == null) {
            mapActivity.timer = new Timer();
            mapActivity.timer.schedule(new PageReadyPoller(this), 0, 1000);
        }
    }
}
