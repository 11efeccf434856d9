/*
 * LinearSmoothScroller for RecyclerView that brings the target item to the top of the list in a
 * fixed-length scroll.
 */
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
        // Milliseconds for any pixel distance, so short and long jumps take the same time.
        return 300;
    }

    @Override
    public final int getVerticalSnapPreference() {
        // The target view always snaps to the top.
        return SNAP_TO_START;
    }
}
