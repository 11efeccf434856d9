/*
 * TimerTask that, on each run, asks the map page for window.deviceMessenger.getLocation(). When a
 * value comes back, it rebroadcasts that value inside the app as a local "location" intent, with
 * the value under the "data" extra.
 */
package app.map;

import android.content.Context;
import android.content.Intent;
import android.webkit.ValueCallback;

import com.alveno.websdk.AlveNoWebMapActivity;

import java.util.TimerTask;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class LocationPoller extends TimerTask {
    public final AlveNoWebMapActivity activity;

    public LocationPoller(AlveNoWebMapActivity mapActivity) {
        this.activity = mapActivity;
    }

    @Override
    public final void run() {
        ValueCallback callback = new ValueCallback() {
            @Override
            public final void onReceiveValue(Object value) {
                String location = (String) value;
                // Both a missing result and the literal text "null" send nothing, so the page
                // reporting no location produces no broadcast.
                if (location != null && !location.equals("null")) {
                    Intent intent = new Intent();
                    intent.setAction("location");
                    intent.putExtra("data", location);
                    Context context = activity;
                    LocalBroadcastManager dispatcher;
                    // LocalBroadcastManager keeps one instance per application, so receivers
                    // registered from any context in the app get this intent. The intent never
                    // leaves the process.
                    dispatcher = LocalBroadcastManager.getInstance(context.getApplicationContext());
                    dispatcher.sendBroadcast(intent);
                }
            }
        };
        activity.evaluateScript("window.deviceMessenger.getLocation()", callback);
    }
}
