/*
 * Lists bookable blood-draw time slots with the remaining quota and a reserve button, from five
 * parallel lists indexed by row. Rows are recycled through a DrawBloodProgressViewHolder kept in
 * the view tag and get alternating background colors. Pressing reserve packs the row's date and
 * time IDs and names into a Bundle. It then swaps DrawBloodBookingFragment into the main frame and
 * pushes the change on the back stack.
 */
package app.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import app.clinic2.DrawBloodBookingFragment;
import app.util.AppUtils;
import androidx.core.content.ContextCompat;

import tw.gov.jaltaza.onlineregapp.R;

final public class DrawBloodProgressAdapter extends BaseAdapter {
    public final Context context;
    public final ArrayList<String> timeIds;
    public final ArrayList<String> timeNames;
    public final ArrayList<String> dateIds;
    public final ArrayList<String> dateNames;
    public final ArrayList<String> quotaLeft;

    public DrawBloodProgressAdapter(Context context, ArrayList<String> timeIds, ArrayList<String> timeNames,
                                    ArrayList<String> dateIds, ArrayList<String> dateNames,
                                    ArrayList<String> quotaLeft) {
        this.context = context;
        this.timeIds = timeIds;
        this.timeNames = timeNames;
        this.dateIds = dateIds;
        this.dateNames = dateNames;
        this.quotaLeft = quotaLeft;
    }

    @Override
    public int getCount() {
        // timeNames sets the row count; timeIds, dateIds, dateNames and quotaLeft must each have
        // an entry for every one of its indexes.
        return timeNames.size();
    }

    @Override
    public Object getItem(int position) {
        return timeNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DrawBloodProgressViewHolder holder;

        if (convertView == null) {
            holder = new DrawBloodProgressViewHolder();
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            convertView = layoutInflater.inflate(R.layout.layout_list_view_row_items_draw_blood_progress, parent, false);

            holder.docNameView = (TextView) convertView.findViewById(R.id.txvDocName);
            holder.quotaView = (TextView) convertView.findViewById(R.id.txvQuatoLeft);
            holder.rowLayout = (ConstraintLayout) convertView.findViewById(R.id.constraintLayout);
            holder.reserveButton = (Button) convertView.findViewById(R.id.btnReservation);

            convertView.setTag(holder);
        } else {
            holder = (DrawBloodProgressViewHolder) convertView.getTag();
        }

        holder.docNameView.setText(timeNames.get(position));
        holder.quotaView.setText(quotaLeft.get(position));

        // Spoken descriptions put a label before the time and before the remaining count, and only
        // when AppUtils.isAccessibilityEnabled reports true.
        if (AppUtils.isAccessibilityEnabled(context)) {
            holder.docNameView.setContentDescription("抽血時間：" + timeNames.get(position));
            holder.quotaView.setContentDescription("可預約人數：" + quotaLeft.get(position));
        }

        // The button's description is its own text followed by the slot time and is set on every
        // bind, so screen readers can tell the reserve buttons apart.
        holder.reserveButton.setContentDescription(holder.reserveButton.getText() + timeNames.get(position));
        holder.reserveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are looked up at click time from the shared lists, using the position
                // captured at bind.
                String dateId = dateIds.get(position);
                String dateName = dateNames.get(position);
                String timeId = timeIds.get(position);
                String timeName = timeNames.get(position);

                Bundle bundle = new Bundle();
                // These four keys make up the arguments handed to DrawBloodBookingFragment.
                bundle.putString("drawDateId", dateId);
                bundle.putString("drawDateName", dateName);
                bundle.putString("drawTimeId", timeId);
                bundle.putString("drawTimeName", timeName);

                Fragment fragment = new DrawBloodBookingFragment();
                fragment.setArguments(bundle);

                DrawBloodProgressAdapter adapter2 = DrawBloodProgressAdapter.this;
                // The adapter's context must be a FragmentActivity; any other context makes this
                // cast throw ClassCastException when the button is pressed.
                androidx.fragment.app.FragmentActivity fragmentActivity = (androidx.fragment.app.FragmentActivity) adapter2.context;

                androidx.fragment.app.FragmentManager fm = fragmentActivity.getSupportFragmentManager();

                androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
                // The transaction is added to the back stack under "drawBloodTimeList", so
                // pressing back pops the booking fragment and restores this list.
                ft.addToBackStack("drawBloodTimeList");
                ft.replace(R.id.frameLayoutMain, fragment, null);
                ft.commit();
            }
        });

        // (position + 1) numbers rows from one: position 0 gets the odd color, and position 1 gets
        // the even color.
        if ((position + 1) % 2 == 0) {
            holder.rowLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.colorListViewEven));
        } else {
            holder.rowLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.colorListViewOdd));
        }

        return convertView;
    }

    public final static class DrawBloodProgressViewHolder {
        public TextView docNameView;
        public TextView quotaView;
        public ConstraintLayout rowLayout;
        public Button reserveButton;
    }
}
