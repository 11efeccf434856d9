/*
 * Lists measurement readings, one row per entry in dates, each showing a date and the reading with
 * its unit. The three arrays are parallel by index, and type selects how the number is written,
 * keeping the fraction only for BMI.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import tw.gov.jaltaza.onlineregapp.R;

/**
 * 生理量測細節資料 Row 的 Adapter
 */
public final class MeasureDetailAdapter extends BaseAdapter {
    public final Context context;
    public final String[] dates;
    public final float[] values;
    public final String[] units;
    /**
     * Compared to "BMI" ignoring case; any other value makes readings display as whole numbers.
     */
    public final String type;

    public MeasureDetailAdapter(final FragmentActivity activity, final String[] dates, final float[] values, final String[] units, final String type) {
        context = activity;
        this.dates = dates;
        this.values = values;
        this.units = units;
        this.type = type;
    }

    @Override
    public int getCount() {
        return dates.length;
    }

    @Override
    public Object getItem(final int position) {
        // Rows are built straight from the arrays by position, so no item object is returned.
        return null;
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        MeasureDetailViewHolder holder;
        View output;
        if (convertView == null) {
            holder = new MeasureDetailViewHolder();
            output = LayoutInflater.from(context).inflate(R.layout.layout_list_view_row_item_measure_detail, parent, false);
            holder.date = (TextView) output.findViewById(R.id.date);
            holder.value = (TextView) output.findViewById(R.id.value);
            output.setTag(holder);
        } else {
            output = convertView;
            holder = (MeasureDetailViewHolder) output.getTag();
        }
        holder.date.setText(dates[position]);
        final StringBuilder value = new StringBuilder();

        // BMI 的 value text 特殊處理 -> BMI 值保留原來的小數點數字
        if (!"BMI".equalsIgnoreCase(this.type)) {
            // Non-BMI readings keep only the text before the decimal point, which truncates rather
            // than rounds: 72.9 becomes "72".
            value.append("BMI".equalsIgnoreCase(this.type) ? String.valueOf(values[position]) : String.valueOf(values[position]).split("\\.")[0]);
        } else {
            // BMI keeps the float's full text, so 22.5 shows as "22.5".
            value.append(values[position]);
        }
        // A null or empty unit adds nothing, leaving only the number; otherwise "72" with unit
        // "kg" becomes "72 kg".
        if (!TextUtils.isEmpty(units[position])) value.append(" ").append(units[position]);
        holder.value.setText(value);
        return output;
    }

    public static final class MeasureDetailViewHolder {
        public TextView date;
        public TextView value;

    }
}
