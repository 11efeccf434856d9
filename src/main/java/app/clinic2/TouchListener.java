/*
 * Touch listener that returns false, leaving each touch to the view's handling.
 */
package app.clinic2;

import android.view.MotionEvent;
import android.view.View;

public final class TouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
