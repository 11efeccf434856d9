/*
 * Opens a tapped advertising submenu item: a blank subtitle sends title and id to
 * AdvertisingFragment.openItem, and any other subtitle sends URL and title to openLink. The
 * subtitles, titles, ids and URLs lists must be index-aligned with the rows.
 */
package app.clinic2;

import android.view.View;
import android.widget.AdapterView;

public final class SubMenuItemClickListener implements AdapterView.OnItemClickListener {

	public final AdvertisingFragment owner;

	public SubMenuItemClickListener(AdvertisingFragment owner) {
		this.owner = owner;
	}


	@Override
	public final void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
		AdvertisingFragment owner = this.owner;
		// if subtitle is blank
		if (owner.subtitles.get(position).equals("")) {
			AdvertisingFragment.openItem(owner, owner.subMenuTitles.get(position), owner.ids.get(position));
		} else {
			AdvertisingFragment.openLink(owner, owner.subMenuUrls.get(position), owner.subMenuTitles.get(position));
		}

	}
}
