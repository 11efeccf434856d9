package app.clinic2;

import android.view.View;
import android.widget.AdapterView;

public final class SecondTabItemClickListener implements AdapterView.OnItemClickListener {
    public final AdvertisingFragment host;

    public SecondTabItemClickListener(AdvertisingFragment host) {
        this.host = host;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // An empty link type opens content by ID; any other value opens the second-tab link. Every
        // list read here needs an entry at that position.
        if (host.secondTabLinkTypes.get(position).equals("")) {
            AdvertisingFragment.openContent(
                    host, host.secondTabTitles.get(position), host.secondTabContentIds.get(position)
            );
        } else {
            AdvertisingFragment.openLink(
                    host, host.secondTabLinks.get(position), host.secondTabTitles.get(position)
            );
        }
    }
}
