package app.holder;

import android.view.View;

/** A department group row (layout group_item). */
public final class GroupViewHolder extends BaseViewHolder {
    public GroupViewHolder(View view) {
        super(view);
    }
}
