package app.clinic2;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import tw.gov.jaltaza.onlineregapp.R;

/**
 * Custom ArrayAdapter for the draw-date dropdown spinner.
 * Adds content-description annotations so screen readers announce
 * the date in a more human-friendly format.
 */
public final class DateDropdownAdapter extends ArrayAdapter<String> {

    public DateDropdownAdapter(FragmentActivity activity, ArrayList<String> dateList) {
        // This one layout serves both the selected item and the dropdown rows.
        super(activity, R.layout.spinner_dropdown_item_01, dateList);
    }

    /**
     * Adds a spoken content description to a spinner view showing a
     * slash-separated date, joining its parts with 年 and 月.
     */
    public static void annotateDate(View view) {
        // Views that are not TextViews get no description.
        if (!(view instanceof TextView))
            return;

        String dateText = ((TextView) view).getText().toString();
        if (TextUtils.isEmpty(dateText))
            return;

        // Only the first three parts are used: "12/3/4" becomes "12年3月4". Text with fewer than
        // three parts sets no description.
        String[] parts = dateText.split("/");
        if (parts != null && parts.length > 2) {
            view.setContentDescription(parts[0] + "年" + parts[1] + "月" + parts[2]);
        }
    }

    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);
        // Applied to every row as it is bound, including recycled rows.
        annotateDate(view);
        return view;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        annotateDate(view);
        return view;
    }
}
