/*
 * Shows a two-level list of department groups and their children, backed by one flat items list
 * that GroupClickListener edits to expand and collapse groups. Rows of viewType 3841 are
 * GroupItems and rows of 3842 are ChildItems. Each bind attaches a new listener: a
 * GroupClickListener with the row's current position for a group, and a ChildClickListener for a
 * child. The hospital code reaches the clinic list through ChildClickListener, and listener is
 * cast back to ListHolderCallback for scrolling.
 */
package app.adapter2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.clinic2.ListHolderCallback;

import app.holder.BaseViewHolder;
import app.holder.ChildViewHolder;
import app.holder.GroupViewHolder;

import tw.gov.jaltaza.onlineregapp.R;
import tw.gov.jaltaza.onlineregapp.viewHolder.ChildItem;
import tw.gov.jaltaza.onlineregapp.viewHolder.GroupItem;
import tw.gov.jaltaza.onlineregapp.viewHolder.Item;

public final class RegistrationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final String hospitalCode;
    public final Context context;
    /**
     * GroupClickListener inserts into and removes from this exact object, so the caller's list
     * changes along with the adapter's.
     */
    public final ArrayList<Item> items;
    /**
     * Typed as the empty ItemListener interface, but the constructor only accepts a
     * ListHolderCallback, which GroupClickListener relies on when it casts.
     */
    public final ItemListener listener;

    public RegistrationListAdapter(String hospCode,
                                   Context context,
                                   ArrayList<Item> items,
                                   ListHolderCallback listener) {
        this.hospitalCode = hospCode;
        this.items = items;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        return this.items.get(position).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the two known types get a holder; any other viewType leaves it null.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 3841: { //group
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.group_item, parent, false);
                holder = new GroupViewHolder(view);
                break;
            }
            case 3842: { //child
                View view = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.childitem, parent, false);
                holder = new ChildViewHolder(view);
                break;
            }
        }
        return holder;
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        BaseViewHolder baseHolder = (BaseViewHolder) holder;

        int viewtype = getItemViewType(position);
        Item item = this.items.get(position);
        Context context = this.context;

        if (viewtype == 3841) {
            GroupItem group = (GroupItem) item;
            GroupViewHolder groupHolder = (GroupViewHolder) baseHolder;
            groupHolder.titleView.setText(group.title); //項目名稱

            groupHolder.titleView.setTextColor(ContextCompat.getColor(context, R.color.colorListViewFont));

            int rowColor;
            // Group stripes follow adapter position, so expanding shifts the groups below. For
            // example, a group at position 1 (Even colour) moves to 2 (Odd colour) when one child
            // is inserted above it.
            if (position % 2 == 0) {
                rowColor = ContextCompat.getColor(context, R.color.colorListViewOdd);
            } else {
                rowColor = ContextCompat.getColor(context, R.color.colorListViewEven);
            }
            groupHolder.containerView.setBackgroundColor(rowColor);
            View.OnClickListener listener = new GroupClickListener(this, group, position);
            groupHolder.itemView.setOnClickListener(listener);
            return;
        }
        // Any type other than group or child binds nothing.
        if (viewtype != 3842) {
            return;
        }

        ChildItem child;
        ChildViewHolder childHolder;
        child = (ChildItem) item;
        childHolder = (ChildViewHolder) baseHolder;
        childHolder.titleView.setText(child.title); //科別名稱

        // Every child row gets a white background, whatever its position.
        int rowColor = ContextCompat.getColor(context, android.R.color.white);
        childHolder.containerView.setBackgroundColor(rowColor);

        // A new listener is made on each bind, so it always refers to the child currently at this
        // position.
        View.OnClickListener listener = new ChildClickListener(this, child);

        childHolder.itemView.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public interface ItemListener {
    }
}
