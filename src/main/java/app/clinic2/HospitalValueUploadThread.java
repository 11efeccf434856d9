/*
 * Collects the measurement form on a background thread and posts it to the HospVital endpoint. For
 * each record it finds the TextView tagged with the record key in the fragment's form layout and
 * pairs that view's text, or null, with the fragment's selectedDate. The list goes out as JSON
 * together with hisNumber. A non-empty response is parsed into the fragment's measurementView, and
 * empty message 0 then tells the handler to read it.
 */
package app.clinic2;

import android.os.Handler;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiClient;
import app.clinic.ApiResponse;
import app.clinic.LabValue;
import app.net.JsonBuilder;

public final class HospitalValueUploadThread
extends Thread {
    public final MeasurementFragment fragment;
    public final ApiClient apiClient;
    public final Handler handler;

    public HospitalValueUploadThread(MeasurementFragment measurementFragment, ApiClient apiClient, Handler handler) {
        this.fragment = measurementFragment;
        this.apiClient = apiClient;
        this.handler = handler;
    }

    @Override
    public final void run() {
        ArrayList list = new ArrayList<>();
        try {
            for (MeasurementFragment.MeasurementRecord record : (ArrayList<MeasurementFragment.MeasurementRecord>) fragment.records) {
                String key = record.key;
                String value;
                try {
                    // Blank text gives null, and so does a missing tagged view: findViewWithTag
                    // then returns null and the resulting exception is caught.
                    if (!TextUtils.isEmpty(((TextView) fragment.formLayout.findViewWithTag(key)).getText().toString())) {
                        value = ((TextView) fragment.formLayout.findViewWithTag(key)).getText().toString();
                    } else {
                        value = null;
                    }
                }
                catch (Exception exception) {
                    value = null;
                }
                String selectedDate = fragment.selectedDate;
                // Values keep the order of records; if the outer loop fails partway, the values
                // already added are still sent.
                list.add(new LabValue(key, value, selectedDate));
            }
        }
        catch (Exception exception) {
        }
        String hisNumber = fragment.hisNumber;
        JSONObject object = JsonBuilder.create(this.apiClient);
        try {
            object.put("medicalNumber", hisNumber);
            // Gson yields a string, so put stores a quoted array: "valueList":"[{\"a\":1}]"
            // becomes "valueList":[{"a":1}] after the quote before [, the quote after ] and every
            // backslash are removed.
            object.put("valueList", new Gson().toJson(list));
        }
        catch (JSONException jSONException) {
            jSONException.printStackTrace();
        }
        // the value list is embedded as a JSON array instead of a quoted string
        String response = ApiClient.postJson(ApiClient.openRequestConnection("https://push.hospital.example/PushPlatform/api/HospVital", "POST",
                object.toString().replace("\"[", "[").replace("]\"", "]").replace("\\", "")), object);
        // An empty response leaves measurementView untouched, so the handler then works with
        // whatever value it already held.
        if (!TextUtils.isEmpty(response)) {
            fragment.measurementView = new Gson().fromJson(response, ApiResponse.class);
        }
        this.handler.sendEmptyMessage(0);
    }
}
