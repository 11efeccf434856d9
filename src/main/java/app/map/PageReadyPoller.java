/*
 * Timer task run every second on the activity's timer. Each run probes the page again for
 * window.deviceMessenger with a fresh ReadyCallback, which cancels the timer once the answer is
 * "true".
 */
package app.map;

import com.alveno.websdk.AlveNoWebMapActivity;

import java.util.TimerTask;

public final class PageReadyPoller extends TimerTask {
    public final ReadyCallback callback;

    public PageReadyPoller(ReadyCallback returnCallBack) {
        this.callback = returnCallBack;
    }

    @Override
    public final void run() {
        AlveNoWebMapActivity mapActivity = callback.activity;
        mapActivity.getClass();
        mapActivity.evaluateScript(new StringBuilder().append("(()=>{return window.deviceMessenger !== undefined })();").toString(), new ReadyCallback(mapActivity));
    }
}
