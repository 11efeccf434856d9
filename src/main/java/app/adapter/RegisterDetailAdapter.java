/*
 * Lists registration details, one row per time slot, with the department, room number and current
 * called number at the same index, and the same place text on every row. The four lists are
 * parallel by index, and the place string is fixed at construction. Rows are recycled through a
 * holder kept in the view's tag, and all five texts are reset on every bind.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import tw.gov.jaltaza.onlineregapp.R;

public final class RegisterDetailAdapter extends BaseAdapter {
    public final Context context;
    public final ArrayList<String> currentNos;
    public final ArrayList<String> deptNames;
    /**
     * One value for the whole list rather than one per row.
     */
    public final String place;
    public final ArrayList<String> roomNos;
    public final ArrayList<String> timeTypes;

    /**
     * 查詢明細專用的 Adapter;
     *
     * @param activity    containerActivity
     * @param timeTypes   時段
     * @param deptNames   掛號科別
     * @param roomNos     診間號碼
     * @param currentNos  叫號號碼
     * @param hospitalStr 什麼院
     */
    public RegisterDetailAdapter(
        final FragmentActivity activity,
        final ArrayList<String> timeTypes,
        final ArrayList<String> deptNames,
        final ArrayList<String> roomNos,
        final ArrayList<String> currentNos,
        final String hospitalStr) {
        context = activity;
        this.timeTypes = timeTypes;
        this.deptNames = deptNames;
        this.roomNos = roomNos;
        this.currentNos = currentNos;
        place = hospitalStr;
    }

    @Override
    public int getCount() {
        // timeTypes sets the row count; deptNames, roomNos and currentNos are read at the same
        // position and must be at least as long, or getView throws IndexOutOfBoundsException.
        return timeTypes.size();
    }

    @Override
    public Object getItem(final int position) {
        // The time slot text stands as the row's item.
        return timeTypes.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        RegisterDetailViewHolder holder;
        View output;
        // Inflate and look up the five text views only when there is no recycled row to reuse.
        if (convertView == null) {
            holder = new RegisterDetailViewHolder();
            output = LayoutInflater.from(context).inflate(R.layout.layout_list_view_row_items_register_detail_progress_list_adapter, parent, false);
            holder.timeType = (TextView) output.findViewById(R.id.txvTimeType);
            holder.deptName = (TextView) output.findViewById(R.id.txvDeptName);
            holder.roomNo = (TextView) output.findViewById(R.id.txvRoomNo);
            holder.currentNo = (TextView) output.findViewById(R.id.txvCurrentNo);
            holder.place = (TextView) output.findViewById(R.id.txvPlace);
            output.setTag(holder);
        } else {
            output = convertView;
            holder = (RegisterDetailViewHolder) output.getTag();
        }
        holder.timeType.setText(timeTypes.get(position));
        holder.deptName.setText(deptNames.get(position));
        holder.roomNo.setText(roomNos.get(position));
        holder.currentNo.setText(currentNos.get(position));
        // Written on every bind like the per-row texts, though it is the same for all positions.
        holder.place.setText(this.place);
        return output;
    }

    public static final class RegisterDetailViewHolder {
        public TextView timeType;
        public TextView deptName;
        public TextView roomNo;
        public TextView currentNo;
        public TextView place;
    }
}
