/*
 * Adapter observer whose change callback does nothing when the data changes.
 */
package app.clinic2;

import androidx.recyclerview.widget.RecyclerView;

public final class EmptyDataObserver extends RecyclerView.AdapterDataObserver {
    @Override
    public void onChanged() {
    }
}
