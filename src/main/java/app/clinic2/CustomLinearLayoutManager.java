package app.clinic2;

import android.content.Context;

import androidx.recyclerview.widget.o_2;

public final class CustomLinearLayoutManager extends o_2 {
    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    // same value for every argument
    @Override
    public final int i(int i) {
        return 300;
    }

    @Override
    public final int k() {
        // Returns the constant -1 no matter what state the view is in.
        return -1;
    }
}
