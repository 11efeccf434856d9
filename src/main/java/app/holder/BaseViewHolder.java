package app.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import tw.gov.jaltaza.onlineregapp.R;

/**
 * A row of the department list: its title and the view whose background it colours.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final View containerView;

    public BaseViewHolder(View view) {
        super(view);
        titleView = view.findViewById(R.id.txvTitle);
        containerView = view.findViewById(R.id.layoutContainer);
    }
}
