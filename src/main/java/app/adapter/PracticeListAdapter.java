/*
 * Lists practice items with today's time and a total count, and marks every row after the first
 * enabledCount + 1 as disabled. isEnabled decides which positions are enabled, and getView uses
 * the same answer to show or hide a covering view on each row.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;

import tw.gov.jaltaza.onlineregapp.R;

public final class PracticeListAdapter extends BaseAdapter {
    public final Context context;
    /**
     * Highest enabled position: positions 0 through enabledCount are enabled, so 2 enables the
     * first three rows.
     */
    public final int enabledCount;
    public final ArrayList<String> names;
    public final ArrayList<String> todayTimes;
    public final ArrayList<String> totalCounts;

    public PracticeListAdapter(final Context context, final int enabledCount, final ArrayList<String> names, final ArrayList<String> todayTimes, final ArrayList<String> totalCounts) {
        this.context = context;
        this.enabledCount = enabledCount;
        this.names = names;
        this.todayTimes = todayTimes;
        this.totalCounts = totalCounts;
    }

    @Override
    public int getCount() {
        // names sets the row count; todayTimes and totalCounts are read at the same position and
        // must be at least as long.
        return names.size();
    }

    @Override
    public Object getItem(final int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        PracticeViewHolder holder;
        View output = null;
        if (convertView == null) {
            holder = new PracticeViewHolder();
            output = LayoutInflater.from(context).inflate(R.layout.layout_list_view_row_items_head_cancer_detail, parent, false);
            holder.name = (TextView) output.findViewById(R.id.txvName);
            holder.todayTime = (TextView) output.findViewById(R.id.txvTodayPracticeTime);
            holder.totalTime = (TextView) output.findViewById(R.id.txvTotalPracticeTIme);
            ConstraintLayout constraintLayout = (ConstraintLayout) output.findViewById(R.id.constraintLayout);
            holder.disableView = output.findViewById(R.id.viewDisable);
            output.setTag(holder);
        } else {
            output = convertView;
            holder = (PracticeViewHolder) output.getTag();
        }
        holder.name.setText(names.get(position));
        holder.todayTime.setText(todayTimes.get(position));
        // The count text fills the %s placeholder of the label as given, with no number parsing.
        holder.totalTime.setText(String.format("Step1-3 練習共%s次", totalCounts.get(position)));
        boolean enabled = isEnabled(position);
        // The overlay visibility is set both ways on every bind, because a recycled row may come
        // from a position with the other state.
        if (!enabled) {
            holder.disableView.setVisibility(View.VISIBLE);
        } else {
            holder.disableView.setVisibility(View.GONE);
        }
        return output;
    }

    @Override
    public boolean isEnabled(final int position) {
        boolean enabled = false;
        // Scans 0 to enabledCount inclusive, so the result equals 0 <= position <= enabledCount:
        // with enabledCount 2, position 2 is enabled and 3 is not; a negative enabledCount enables
        // no position.
        for (int i = 0; i <= enabledCount; i++) {
            if (position == i) {
                enabled = true;
                break;
            }
        }
        return enabled;
    }

    public static final class PracticeViewHolder {
        public TextView name;
        public TextView todayTime;
        public TextView totalTime;
        public View disableView;
    }
}
