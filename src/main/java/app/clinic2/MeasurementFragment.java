/*
 * Shows a form of vital-sign measurements for one patient, picked by the hisNumber argument, and
 * keeps a BMI field in step with the height and weight fields. The isRecord argument decides
 * whether creation starts loadMeasurements or loadRecords. Both show a progress dialog, query
 * vitals on a worker thread and fill shared fields: measurementData and measurementsByKey, or
 * records. They then post a message to a Handler built on the calling thread, so the follow-up UI
 * work runs there rather than on the worker. attachBmiWatcher hooks the shared bmiWatcher to the
 * Height and Weight fields, and the watcher finds all three fields by tag in formLayout.
 */
package app.clinic2;

import android.app.ProgressDialog;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import app.clinic.ApiResponse;
import app.clinic.LabResultResponse;
import app.util.AppUtils;
import app.api.ApiClient;
import tw.gov.jaltaza.onlineregapp.R;

public class MeasurementFragment extends BaseListFragment {
    public static final int defaultCode = 0;
    /**
     * Filled by loadRecords on its worker thread with one MeasurementRecord per returned item, and
     * cleared at the start of each such load.
     */
    public final ArrayList records = new ArrayList<>();
    /**
     * Keyed by item code; when a code appears twice in a response, the later item replaces the
     * earlier one. Entries are only ever added here, never removed.
     */
    public final HashMap<String, LabResultResponse.LabItem> measurementsByKey = new HashMap<>();
    /**
     * One watcher serves both the Height and Weight fields, so an edit to either one recomputes
     * the BMI from the current text of both.
     */
    public final TextWatcher bmiWatcher = new TextWatcher() {
        @Override
        public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
        }

        @Override
        public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
            TextView bmiView = MeasurementFragment.this.formLayout.findViewWithTag("BMI");
            TextView heightView = MeasurementFragment.this.formLayout.findViewWithTag("Height");
            TextView weightView = MeasurementFragment.this.formLayout.findViewWithTag("Weight");
            // If the form lacks a height or weight field, the BMI view is left untouched.
            if (heightView != null && weightView != null) {
                String bmi;
                // Both fields must hold non-blank text; if either is blank, the BMI is cleared.
                if (heightView.getText().toString().trim().length() > 0
                        && weightView.getText().toString().trim().length() > 0) {
                    try {
                        // BMI = weight (kg) / height (m)^2, truncated to one decimal place
                        double weight = Double.parseDouble(weightView.getText().toString());
                        // Height is entered in centimetres. Example: 170 cm and 65 kg give 65 / 1.7² =
                        // 22.49, floored to 22.4.
                        double heightMeters = Double.parseDouble(heightView.getText().toString()) / 100.0D;
                        double value = weight / Math.pow(heightMeters, 2.0D);
                        bmi = String.valueOf(Math.floor(value * 10.0D) / 10.0D);
                    } catch (NumberFormatException e) {
                        // A number still being typed, such as ".", has no value yet: the BMI is cleared.
                        bmi = "";
                    }
                } else {
                    bmi = "";
                }

                bmiView.setText(bmi);
            }
        }

        @Override
        public final void afterTextChanged(Editable editable) {
        }
    };
    public LinearLayout formLayout;
    public ApiResponse measurementView;
    public String hisNumber;
    public String selectedDate;
    /**
     * Defaults to false, so a fragment created with no arguments at all takes the loadRecords
     * path.
     */
    public boolean isRecord = false;
    public LabResultResponse measurementData;
    public int defaultYear = 1990;
    public int defaultMonth = 4;
    public int defaultDay = 15;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_measurement_add, container, false);
        this.formLayout = view.findViewById(R.id.measurement_container);
        BaseBundle arguments = this.getArguments();
        if (arguments != null) {
            // When arguments exist but have no isRecord key, the default of true selects
            // loadMeasurements.
            this.isRecord = arguments.getBoolean("isRecord", true);
            this.titleName = this.getArguments().getString("titleName");
            this.hisNumber = this.getArguments().getString("hisNumber", "");
        }

        ((TextView) view.findViewById(R.id.txvHeaderTitle)).setText(this.titleName);
        view.findViewById(R.id.btnBack).setOnClickListener(this.backClickListener);
        if (this.isRecord) {
            // A null date key queries vitals with empty start and end dates and ends by sending
            // message 0.
            this.loadMeasurements(null);
        } else {
            this.loadRecords();
        }

        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The keyboard no longer resizes or pans the window.
        this.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    @Override
    public final void onContentReady(View view) {
    }

    @Override
    public final void loadData() {
        // The window shrinks to keep the form visible above the keyboard.
        this.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.loadRecords();
    }

    public final void attachBmiWatcher(String tag) {
        if ("Height".equalsIgnoreCase(tag) || "Weight".equalsIgnoreCase(tag)) {
            // The lookup uses the tag exactly as given, while the check above ignores case. A tag
            // such as "height" passes the check but only finds a view tagged with that same
            // spelling.
            EditText editText = this.formLayout.findViewWithTag(tag);
            if (editText == null) {
                return;
            }

            TextWatcher watcher = this.bmiWatcher;
            // Removing before adding means a repeated call does not register the watcher twice, so
            // the BMI is not computed twice per keystroke.
            editText.removeTextChangedListener(watcher);
            editText.addTextChangedListener(watcher);
        }
    }

    public final void loadMeasurements(final String dateKey) {
        this.progressDialog = ProgressDialog.show(this.getContext(), "", this.getString(R.string.loading), true);
        final ApiClient api = new ApiClient();
        // The Handler is built here, on the caller's thread, so ReportHandler's callback runs on
        // that thread's looper and not on the worker below.
        final Handler handler = new Handler(new ReportHandler(this, dateKey, 1));
        (new Thread() {
            @Override
            public final void run() {
                MeasurementFragment fragment = MeasurementFragment.this;
                String response;
                if (TextUtils.isEmpty(dateKey)) {
                    String hisNumber = fragment.hisNumber;
                    response = api.queryVitals(hisNumber, "", "");
                } else {
                    String hisNumber = fragment.hisNumber;
                    Calendar calendar = Calendar.getInstance();
                    // With a date key, the query covers from 180 days before the current moment up
                    // to today, with both ends formatted as yyyy-MM-dd.
                    calendar.add(Calendar.DATE, -180);
                    String startDate = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
                    String endDate = AppUtils.formatNow("yyyy-MM-dd");
                    response = api.queryVitals(hisNumber, startDate, endDate);
                }

                // An empty response leaves measurementData as it was, so the loop below re-reads
                // items from an earlier load.
                if (!TextUtils.isEmpty(response)) {
                    fragment.measurementData = (new Gson()).fromJson(response, LabResultResponse.class);
                }

                LabResultResponse data = fragment.measurementData;
                if (data != null && data.getResultList() != null) {
                    for (LabResultResponse.LabItem item : fragment.measurementData.getResultList()) {
                        fragment.measurementsByKey.put(item.getItemCode(), item);
                    }
                }

                // Message 1 signals that a date key was given, and 0 that none was.
                int what = !TextUtils.isEmpty(dateKey) ? 1 : 0;
                handler.sendEmptyMessage(what);
            }
        }).start();
    }

    public final void loadRecords() {
        this.progressDialog = ProgressDialog.show(this.getContext(), "", this.getString(R.string.loading), true);
        final ApiClient api = new ApiClient();
        final Handler handler = new Handler(new MeasureFormHandler(0, this));
        (new Thread() {
            @Override
            public final void run() {
                MeasurementFragment fragment = MeasurementFragment.this;
                // Cleared on the worker before the query, so the list stays empty until the
                // response is parsed.
                fragment.records.clear();
                String hisNumber = fragment.hisNumber;
                String response = api.queryVitals(hisNumber, "", "");
                LabResultResponse data;
                if (!TextUtils.isEmpty(response)) {
                    data = (new Gson()).fromJson(response, LabResultResponse.class);
                } else {
                    data = null;
                }

                if (data != null && data.getResultList() != null) {
                    for (LabResultResponse.LabItem item : data.getResultList()) {
                        // Each record takes the item's name, unit and code, in that order, into
                        // the constructor's name, value and key parameters.
                        fragment.records.add(new MeasurementRecord(item.getItemName(), item.getItemUnit(), item.getItemCode()));
                    }
                }

                // Sent even when the response is empty or holds no items, so the handler also runs
                // for an empty list.
                handler.sendEmptyMessage(0);
            }
        }).start();
    }

    /**
     * One row of the list that loadRecords builds, holding three strings fixed at construction.
     */
    public final class MeasurementRecord {
        public final String name;
        public final String value;
        public final String key;

        public MeasurementRecord(String name, String value, String key) {
            this.name = name;
            this.value = value;
            this.key = key;
        }
    }
}
