/*
 * Fixed list of three history page fragments, indexed by position; its order must match
 * LocalHistoryTitles.
 */
package app.clinic2;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public final class LocalHistoryFragments extends ArrayList<Fragment> {
    public LocalHistoryFragments() {
        super();
        add(new HistoryFragment());
        add(new DrawBloodHistoryFragment());
        add(new SubscribeRecordFragment());
    }
}
