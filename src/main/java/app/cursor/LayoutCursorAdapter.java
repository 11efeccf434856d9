/*
 * Base for cursor adapters built from one layout resource: it uses that layout for both the item
 * and drop-down views and gets a LayoutInflater from the given context.
 */
package app.cursor;

import android.content.Context;
import android.view.LayoutInflater;

public abstract class LayoutCursorAdapter extends CursorAdapter {
    public final int layoutRes;
    public final int dropDownRes;
    public final LayoutInflater inflater;
    @Deprecated
    public LayoutCursorAdapter(Context ctx, int layout) {
        super(ctx);
        this.layoutRes = layout;
        this.dropDownRes = layout;
        this.inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
}
