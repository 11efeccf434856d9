/*
 * Expands or collapses a department group by editing the adapter's shared items list in place and
 * then rebinding every row. Expanding inserts the group's children right after its row. When the
 * owning RecyclerView exists, it also smooth-scrolls toward that row with the callback's scroller.
 * Collapsing removes every child row whose group has the same index.
 */
package app.adapter2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;

import app.clinic2.ListHolderCallback;

import tw.gov.jaltaza.onlineregapp.viewHolder.ChildItem;
import tw.gov.jaltaza.onlineregapp.viewHolder.GroupItem;
import tw.gov.jaltaza.onlineregapp.viewHolder.Item;

final public class GroupClickListener implements View.OnClickListener {

    public final RegistrationListAdapter adapter;
    public final GroupItem group;
    public final int position;

    public GroupClickListener(RegistrationListAdapter adapter, GroupItem group, int position) {
        this.adapter = adapter;
        this.group = group;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        RegistrationListAdapter adapter = this.adapter;
        GroupItem group = this.group;
        int position = this.position;

        group.expanded = !group.expanded;
        if (group.expanded) {
            adapter.items.addAll(position + 1, group.children);
            //Auto scrolling to current item
            ListHolderCallback callback = (ListHolderCallback) adapter.listener;
            if (callback.owner.recyclerView != null) {
                RecyclerView.SmoothScroller scroller = callback.holder;
                scroller.setTargetPosition(position);
                callback.layoutManager.startSmoothScroll(scroller);
            }
        } else {
            ArrayList<Item> items = adapter.items;
            Iterator<Item> it = items.iterator();
            while (it.hasNext()) {
                Item item = it.next();
                // 3842 marks child rows. Children are matched by their group's index rather than
                // by position, so collapsing needs no stored offsets.
                if (item.getViewType() == 3842) {
                    ChildItem child = (ChildItem) item;
                    if (child.group.index == group.index) {
                        it.remove();
                    }
                }
            }
        }
        // A full refresh rebinds every row, which creates a new GroupClickListener with the
        // updated position for each group.
        adapter.notifyDataSetChanged();
    }
}
