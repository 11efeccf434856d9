/*
 * Group row holding its departments in a mutable list that starts empty; index starts at 0 and
 * expanded at false.
 */
package tw.gov.jaltaza.onlineregapp.viewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A department group (ptitle) with its departments; expanded while its children are in the list.
 */
public final class GroupItem extends Item {
    public int index;
    public String title;
    public boolean expanded;
    public final List<ChildItem> children = new ArrayList<>();

    @Override
    public int getViewType() {
        return 3841;
    }
}
