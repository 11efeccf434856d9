/*
 * Screens opened from the settings list in row order; indexes 0 and 1 pair with the first two
 * titles.
 */
package app.clinic2;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public final class FragmentList extends ArrayList<Fragment> {
    public FragmentList() {
        super();
        this.add(new FamilyListFragment());
        this.add(new PushSubscriptionFragment());
    }
}
