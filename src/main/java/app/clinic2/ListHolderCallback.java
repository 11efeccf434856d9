/*
 * Item listener for a RegistrationListAdapter that keeps the registration fragment, a smooth
 * scroller and the list's layout manager; the scroller is stored under the general
 * RecyclerView.SmoothScroller type.
 */
package app.clinic2;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter2.RegistrationListAdapter;

public final class ListHolderCallback implements RegistrationListAdapter.ItemListener {
	public ListHolderCallback(RegisterFragment owner,
	                       TopSnapSmoothScroller holder,
	                       LinearLayoutManager layoutManager) {
		this.owner = owner;
		this.holder = holder;
		this.layoutManager = layoutManager;
	}

	public final RegisterFragment owner;
	public final RecyclerView.SmoothScroller holder;
	public final LinearLayoutManager layoutManager;
}
