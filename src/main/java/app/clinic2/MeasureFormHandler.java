/*
 * Builds screens after a background load, chosen by kind. Kind 0 fills a MeasurementFragment's
 * form with an optional date row and one row per measurement record. It then attaches BMI watchers
 * for Height and Weight and, outside record mode, adds a submit button. Every other kind scans a
 * TransplantMenuFragment's news list for an item dated within the last 30 days; when one is found,
 * it sets the urgent badge on the list's TransplantSurgeryAdapter. Kind 0 dismisses its dialog
 * first, while the other branch dismisses its dialog last. The fragment passed in must be the type
 * the kind expects.
 */
package app.clinic2;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import app.adapter.TransplantSurgeryAdapter;
import app.clinic.NewsListResponse;
import app.util.AppUtils;

import tw.gov.jaltaza.onlineregapp.R;

public final class MeasureFormHandler implements Handler.Callback {
    public final int kind;
    public final Fragment fragment;

    public MeasureFormHandler(int kind, Fragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message message) {
        int index;
        switch (kind) {
            case 0: {
                ArrayList records;
                MeasurementFragment measurementFragment = (MeasurementFragment) this.fragment;
                if (measurementFragment.progressDialog != null && measurementFragment.progressDialog.isShowing()) {
                    measurementFragment.progressDialog.dismiss();
                }
                // With no records the form stays empty and only a no-data message is shown.
                if ((records = measurementFragment.records).size() > 0) {
                    View view = measurementFragment.getLayoutInflater().inflate(R.layout.layout_item_measurement_textview, null);
                    TextView dateLabel = view.findViewById(R.id.tv_item);
                    TextView dateInput = view.findViewById(R.id.et_item);
                    // The date field gets its own id, distinct from the et_item id used by the
                    // value rows inflated from the same layouts.
                    dateInput.setId(R.id.measure_date);
                    dateLabel.setText("日期");
                    dateInput.setGravity(Gravity.CENTER_HORIZONTAL);
                    dateInput.addTextChangedListener(new DateTextWatcher(measurementFragment));
                    // The date row appears only when measurementData or its result list is null.
                    // It then shows today's date, and the stored default month is zero-based as
                    // Calendar expects: a month of "03" gives defaultMonth 2.
                    if (measurementFragment.measurementData == null || measurementFragment.measurementData.getResultList() == null) {
                        dateInput.setOnClickListener(new DateButtonListener(measurementFragment, dateInput));
                        dateInput.setText(AppUtils.formatNow("yyyy-MM-dd"));
                        measurementFragment.defaultYear = Integer.parseInt(AppUtils.formatNow("yyyy"));
                        measurementFragment.defaultMonth = Integer.parseInt(AppUtils.formatNow("MM")) - 1;
                        measurementFragment.defaultDay = Integer.parseInt(AppUtils.formatNow("dd"));
                        measurementFragment.formLayout.addView(view);
                    }
                    for (index = 0; index < records.size(); ++index) {
                        String rowKey = ((MeasurementFragment.MeasurementRecord) records.get(index)).key;
                        // Record mode uses the read-only textview layout and entry mode uses the
                        // edittext layout.
                        View rowView = measurementFragment.getLayoutInflater().inflate(measurementFragment.isRecord ? R.layout.layout_item_measurement_textview : R.layout.layout_item_measurement_edittext, null);
                        // Stored values are filled in only in record mode with a non-empty
                        // measurementsByKey. Each such row gets a click listener carrying its key.
                        if (measurementFragment.isRecord && measurementFragment.measurementsByKey.size() > 0) {
                            rowView.setOnClickListener(new RetryClickListener(measurementFragment, rowKey));
                            if (!TextUtils.isEmpty(((MeasurementFragment.MeasurementRecord) records.get(index)).key)) {
                                try {
                                    TextView valueView = rowView.findViewById(R.id.et_item);
                                    String itemKey = ((MeasurementFragment.MeasurementRecord) records.get(index)).key;
                                    boolean isBmi = "BMI".equals(itemKey);
                                    String item = measurementFragment.measurementsByKey.get(((MeasurementFragment.MeasurementRecord) records.get(index)).key).getValue();
                                    // Values other than BMI are cut at the decimal point, so
                                    // "72.5" shows as "72", while a BMI of "23.4" stays whole.
                                    if (!isBmi && item.contains(".")) {
                                        item = item.split("\\.")[0];
                                    }
                                    // If the lookup yields null, the NullPointerException is
                                    // caught and the row is left without a value.
                                    valueView.setText(item);
                                } catch (NullPointerException | ClassCastException runtimeException) {
                                }
                            }
                        } else {
                            // This branch runs in entry mode, and also in record mode when
                            // measurementsByKey is empty. It replaces the row inflated above: a
                            // BMI key, matched case-insensitively, gets a read-only view, and
                            // every other key gets an editable one.
                            rowView = measurementFragment.getLayoutInflater().inflate("BMI".equalsIgnoreCase(((MeasurementFragment.MeasurementRecord) records.get(index)).key) ? R.layout.layout_item_measurement_textview : R.layout.layout_item_measurement_edittext, null);
                            TextView valueInput = rowView.findViewById(R.id.et_item);
                            valueInput.addTextChangedListener(new TextGravityWatcher(valueInput));
                            valueInput.setHint(((MeasurementFragment.MeasurementRecord) records.get(index)).value);
                            // The record's key is stored as the field's tag and its value as the
                            // hint.
                            valueInput.setTag(((MeasurementFragment.MeasurementRecord) records.get(index)).key);
                        }
                        ((TextView) rowView.findViewById(R.id.tv_item)).setText(((MeasurementFragment.MeasurementRecord) records.get(index)).name);
                        measurementFragment.formLayout.addView(rowView);
                    }
                    // Both watchers are attached after every row has been added to formLayout, in
                    // record mode as well as entry mode.
                    measurementFragment.attachBmiWatcher("Height");
                    measurementFragment.attachBmiWatcher("Weight");
                    // The button is added only in entry mode, so the visibility set inside this
                    // block is always VISIBLE.
                    if (!measurementFragment.isRecord) {
                        View btnView = measurementFragment.getLayoutInflater().inflate(R.layout.layout_item_btn_confirm, null);
                        Button btnConfirm = btnView.findViewById(R.id.btn_confirm);
                        btnConfirm.setVisibility(measurementFragment.isRecord ? View.GONE : View.VISIBLE);
                        btnConfirm.setText("送出");
                        btnConfirm.setOnClickListener(new BmiSubmitListener(measurementFragment));
                        measurementFragment.formLayout.addView(btnView);
                    }
                }
                else {
                    measurementFragment.showMessage("查無資料");
                }
                break;
            }
            default: {
                TransplantMenuFragment transplantMenuFragment = (TransplantMenuFragment) this.fragment;
                // The badge check runs only when registerData exists, reports success "Y", and has
                // a result list.
                if (transplantMenuFragment.registerData != null && !TextUtils.isEmpty(transplantMenuFragment.registerData.getSuccess()) && transplantMenuFragment.registerData.getSuccess().equals("Y") && transplantMenuFragment.registerData != null && !TextUtils.isEmpty(transplantMenuFragment.registerData.getSuccess()) && transplantMenuFragment.registerData.getSuccess().equals("Y") && transplantMenuFragment.registerData.getResultList() != null) {
                    String format;
                    boolean flag = false;
                    Calendar calendar = Calendar.getInstance();
                    // The cutoff is 30 days before today.
                    calendar.add(Calendar.DATE, -30);
                    String string = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
                    // The loop stops at the first item dated strictly after the cutoff and
                    // strictly before today. An item dated today, or exactly on the cutoff day,
                    // does not count. Because the flag is reassigned on each pass and the loop
                    // breaks when it is true, it ends true only if some item matched.
                    for (NewsListResponse.NewsItem newsItem : transplantMenuFragment.registerData.getResultList()) {
                        format = newsItem.getDate();
                        DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        try {
                            // The cutoff and today are parsed back from yyyy-MM-dd strings, so
                            // both comparisons run at midnight with the time of day dropped.
                            Date date = simpleDateFormat.parse(string);
                            Date today = simpleDateFormat.parse(AppUtils.formatNow("yyyy-MM-dd"));
                            Date itemDate = simpleDateFormat.parse(format);
                            if (itemDate.after(date) && itemDate.before(today)) {
                                flag = true;
                            } else {
                                flag = false;
                            }
                        }
                        catch (ParseException parseException) {
                            // An item whose date does not parse counts as outside the window.
                            parseException.printStackTrace();
                            flag = false;
                        }
                        if (flag) break;
                    }
                    // If no item falls inside the window, or the list holds another adapter or none
                    // yet, the adapter is left as it was.
                    if (flag && transplantMenuFragment.listView.getAdapter() instanceof TransplantSurgeryAdapter) {
                        TransplantSurgeryAdapter adapter;
                        if (transplantMenuFragment.listView.getAdapter() instanceof TransplantSurgeryAdapter) {
                            adapter = (TransplantSurgeryAdapter) transplantMenuFragment.listView.getAdapter();
                            adapter.showUrgentBadge = true;
                        } else {
                            adapter = (TransplantSurgeryAdapter) transplantMenuFragment.listView.getAdapter();
                            adapter.showUrgentBadge = false;
                        }
                        // The list is redrawn so the badge change shows.
                        adapter.notifyDataSetChanged();
                    }
                }
                // The loading dialog is dismissed whatever the outcome, including when the
                // registerData check failed.
                if (transplantMenuFragment.loadingDialog != null && transplantMenuFragment.loadingDialog.isShowing()) {
                    transplantMenuFragment.loadingDialog.dismiss();
                }
                break;
            }
        }
        return true;
    }
}
