package app.clinic2;

import android.view.View;
import android.widget.AdapterView;

public final class SecondTabItemClickListener implements AdapterView.OnItemClickListener {
    public final AdvertisingFragment host;

    public SecondTabItemClickListener(AdvertisingFragment host) {
        this.host = host;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // An empty link type opens content by ID; any other value opens the second-tab link. Every
        // list read here needs an entry at position i.
        if (host.secondTabLinkTypes.get(i).equals("")) {
            AdvertisingFragment.openContent(
                    host, host.secondTabTitles.get(i), host.secondTabContentIds.get(i)
            );
        } else {
            AdvertisingFragment.openLink(
                    host, host.secondTabLinks.get(i), host.secondTabTitles.get(i)
            );
        }
    }
}
