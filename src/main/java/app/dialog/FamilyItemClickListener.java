/*
 * Handles a tap on a family row: marks it as the adapter's selected row and redraws, then records
 * the index and that row's preference key on the owning FamilyFragment for its confirm button.
 */
package app.dialog;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import app.adapter.FamilyAdapter;

public final class FamilyItemClickListener implements AdapterView.OnItemClickListener {
    public final FamilyFragment owner;
    public final FamilyAdapter adapter;
    public final ArrayList keys;
    public final ArrayList names;

    public FamilyItemClickListener(FamilyFragment familyFragment, FamilyAdapter familyAdapter, ArrayList keys, ArrayList names) {
        this.owner = familyFragment;
        this.adapter = familyAdapter;
        this.keys = keys;
        this.names = names;
    }

    @Override

    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.adapter.selectedPosition = position;
        this.adapter.notifyDataSetChanged();
        this.owner.pendingPosition = position;
        // keys is parallel to the adapter rows, so the tapped index picks that row's key.
        this.owner.selectedName = (String) this.keys.get(this.adapter.selectedPosition);
    }
}
