/*
 * Opens a date picker preset to the host fragment's stored default date. On confirmation it saves
 * the picked date back into those defaults and writes it to the given TextView as yyyy-MM-dd.
 */
package app.clinic2;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;

/**
 * 點擊後顯示日期選取視窗，並將選取的日期輸出到對應的文字方塊。
 */
public final class DateButtonListener implements View.OnClickListener {
    /**
     * 對應的父Fragment。
     */
    public final MeasurementFragment host;
    /**
     * 顯示選取日期的文字方塊。
     */
    public final TextView dateText;

    public DateButtonListener(final MeasurementFragment host, final TextView dateText) {
        this.host = host;
        this.dateText = dateText;
    }

    @Override
    public void onClick(View v) {
        // The host's defaults are set into a Calendar and read back, so the lenient default
        // Calendar normalizes out-of-range values before they reach the picker.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, host.defaultYear);
        calendar.set(Calendar.MONTH, host.defaultMonth);
        calendar.set(Calendar.DAY_OF_MONTH, host.defaultDay);

        Dialog dialog = new DatePickerDialog(host.getActivity(), android.R.style.Theme_Holo_Light_Dialog, new DatePickerDialog.OnDateSetListener(){
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Storing the choice makes the next opening of the picker start from it.
                        host.defaultYear = year;
                        host.defaultMonth = monthOfYear;
                        host.defaultDay = dayOfMonth;
                        // monthOfYear is zero-based, so 8 becomes "09", and day 5 becomes "05",
                        // which gives text such as Y-09-05.
                        String mStr = String.valueOf(monthOfYear + 1);
                        if(monthOfYear + 1 < 10) mStr = "0" + mStr;
                        String dStr = String.valueOf(dayOfMonth);
                        if(dayOfMonth < 10) dStr = "0" + dStr;
                        dateText.setText(year + "-" + mStr + "-" + dStr);
                    }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // 透明背景
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }
}
