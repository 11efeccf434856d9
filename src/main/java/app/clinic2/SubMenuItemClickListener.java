package app.clinic2;

import android.view.View;
import android.widget.AdapterView;

public final class SubMenuItemClickListener implements AdapterView.OnItemClickListener {

	public final BannerFragment owner;

	public SubMenuItemClickListener(BannerFragment owner) {
		this.owner = owner;
	}


	@Override
	public final void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
		BannerFragment owner = this.owner;
		// if subtitle is blank
		if (owner.subtitles.get(position).equals("")) {
			BannerFragment.openItem(owner, owner.titles.get(position), owner.ids.get(position));
		} else {
			BannerFragment.openLink(owner, owner.urls.get(position), owner.titles.get(position));
		}

	}
}
