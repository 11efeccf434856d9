/*
 * Routes a tap on a first-tab row of AdvertisingFragment: the position indexes the host's parallel
 * lists, and an empty link type opens that row's content by ID while any other value opens its
 * link.
 */
package app.clinic2;

import android.view.View;
import android.widget.AdapterView;

public final class FirstTabItemClickListener implements AdapterView.OnItemClickListener {
    public final AdvertisingFragment host;

    public FirstTabItemClickListener(AdvertisingFragment host) {
        this.host = host;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (host.linkTypes.get(i).equals("")) {
            AdvertisingFragment.openContent(
                    host, host.firstTabTitles.get(i), host.firstTabContentIds.get(i)
            );
        } else {
            AdvertisingFragment.openLink(
                    host, host.firstTabLinks.get(i), host.firstTabTitles.get(i)
            );
        }
    }
}
