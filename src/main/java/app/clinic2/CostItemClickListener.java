/*
 * Handles taps on AdvertisingFragment's cost list by position: a row whose link target is empty
 * shows its title and content, and any other row opens its link.
 */
package app.clinic2;

import android.view.View;
import android.widget.AdapterView;

public final class CostItemClickListener implements AdapterView.OnItemClickListener {
    public final AdvertisingFragment fragment;

    public CostItemClickListener(AdvertisingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AdvertisingFragment f = fragment;
        // linkTargets, costTitles and contents are read at the same position, so they must line up
        // with the list rows.
        if (f.linkTargets.get(position).equals("")) {
            AdvertisingFragment.showContent(f, f.costTitles.get(position), f.contents.get(position));
        } else {
            AdvertisingFragment.openLink(f, f.linkTargets.get(position), f.costTitles.get(position));
        }
    }
}
