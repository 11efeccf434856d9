package app.clinic2;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

public final class TopSnapSmoothScroller extends LinearSmoothScroller {
    public TopSnapSmoothScroller(Context context) {
        super(context);
    }

    // same value for every argument
    @Override
    public final int calculateTimeForScrolling(int i) {
        return 300;
    }

    @Override
    public final int getVerticalSnapPreference() {
        // Returns the constant -1 no matter what state the view is in.
        return -1;
    }
}
