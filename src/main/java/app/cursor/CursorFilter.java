/*
 * Runs filter queries for an adapter that must be both a y0_2 and a CursorAdapter, since the
 * methods cast it to each. performFiltering queries only while the adapter's view t is shown;
 * publishResults passes a new, different cursor to the adapter's c method.
 */
package app.cursor;

import android.database.Cursor;
import android.view.View;
import android.widget.Filter;

import androidx.appcompat.widget.y0_2;

public final class CursorFilter extends Filter {
    public final CursorFilterHost adapter;

    public CursorFilter(CursorFilterHost client) {
        adapter = client;
    }

    @Override
    public final CharSequence convertResultToString(Object resultValue) {
        // Turns one result cursor into the text shown for it, using the adapter's d method.
        return ((y0_2) adapter).d((Cursor) resultValue);
    }

    @Override
    public final FilterResults performFiltering(CharSequence constraint) {
        y0_2 cur = (y0_2) adapter;
        // A null constraint is treated as an empty query.
        String query = constraint == null ? "" : constraint.toString();
        Cursor cursor = null;
        View v = cur.t;
        if (v.getVisibility() == View.VISIBLE && v.getWindowVisibility() == View.VISIBLE) {
            try {
                cursor = cur.h(cur.u, query);
                // getCount is called inside the try so that a failure there also closes the cursor
                // and yields an empty result.
                if (cursor != null) cursor.getCount();
            } catch (RuntimeException e) {
                if (cursor != null) cursor.close();
                cursor = null;
            }
        }

        FilterResults results = new FilterResults();
        if (cursor != null) {
            results.count = cursor.getCount();
            results.values = cursor;
        } else {
            results.count = 0;
            results.values = null;
        }
        return results;
    }

    @Override
    public final void publishResults(CharSequence constraint, FilterResults results) {
        Cursor cursor = ((CursorAdapter) adapter).l;
        // Only a non-null cursor that differs from the adapter's current one is handed over, so an
        // empty result leaves the current cursor in place.
        if (results.values != null && results.values != cursor) {
            ((y0_2) adapter).c((Cursor)results.values);
        }
    }

    public interface CursorFilterHost {}
}
