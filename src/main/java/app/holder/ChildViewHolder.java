package app.holder;

import android.view.View;

/** A department row (layout childitem). */
public final class ChildViewHolder extends BaseViewHolder {
    public ChildViewHolder(View view) {
        super(view);
    }
}
