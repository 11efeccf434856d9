package base;

import android.os.Handler;
import android.os.Looper;

/** Handler on the "content_observer" thread, where ImageContentObserver's callbacks run. */
public class ObserverHandler extends Handler {
    public ObserverHandler(Looper looper) {
        super(looper);
    }
}
