/*
 * Forwards a tap on a department row to SplitListFragment.showSubItems with the tapped position
 * and the names and ids lists given at construction, so those lists must be index-aligned with the
 * rows.
 */
package app.clinic2;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

public final class DepartmentItemClickListener implements AdapterView.OnItemClickListener {

	public final SplitListFragment owner;
	public final ArrayList<String> names;
	public final ArrayList<String> ids;

	public DepartmentItemClickListener(SplitListFragment owner, ArrayList<String> names, ArrayList<String> urlList,
			ArrayList<String> ids, ArrayList<String> urls) {
		this.owner = owner;
		this.names = names;
		this.ids = ids;
	}

	@Override
	public final void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
		ArrayList<String> names = this.names;
		ArrayList<String> ids = this.ids;
		owner.showSubItems(position, names, ids);
	}
}
