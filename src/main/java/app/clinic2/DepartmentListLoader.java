/*
 * Fetches the departments of the fragment's division on a worker thread and fills three
 * caller-owned lists, ids, names and counts, in matching order. The request carries the stored
 * hospital id and token plus fragment.divisionId, which is read when run() starts, so it must be
 * set before the thread starts. The reply's resultList is parsed, and empty message 0 then goes to
 * the handler whatever the outcome.
 */
package app.clinic2;

import android.content.Context;
import android.os.Handler;

import app.api.ApiClient;
import app.net.HttpPoster;
import app.net.JsonBuilder;
import app.util.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DepartmentListLoader extends Thread {
    public final HealthGuideDivisionFragment fragment;
    public final ApiClient api;
    public final ArrayList ids;
    public final ArrayList names;
    public final ArrayList counts;
    public final Handler handler;

    public DepartmentListLoader(HealthGuideDivisionFragment fragment, ApiClient api, ArrayList ids, ArrayList names, ArrayList counts, Handler handler) {
        super();
        this.fragment = fragment;
        this.api = api;
        this.ids = ids;
        this.names = names;
        this.counts = counts;
        this.handler = handler;
    }

    @Override
    public final void run() {
        HealthGuideDivisionFragment fragment = this.fragment;
        Context context = fragment.requireContext();
        String hospitalId = AppUtils.getHospitalId(this.fragment.requireContext());
        String apToken = AppUtils.getApToken(this.fragment.requireContext());
        String divisionId = this.fragment.divisionId;
        JSONObject payload = JsonBuilder.create(this.api);
        try {
            payload.put("hospitalID", hospitalId);
            payload.put("language", "zh-TW");
            payload.put("apToken", apToken);
            payload.put("userToken", "");
            payload.put("divisionid", divisionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "https://www7.hospital.example:2443/APPService/Service/Edu/GetDepartmentList";
        String result = HttpPoster.post(context, context, url, payload);
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONArray jsonArray = jsonObject.getJSONArray("resultList");
            // The id, name and count are all read before any add, so a bad entry stops the loop
            // with the three lists still the same length.
            for (int i = 0; i < jsonArray.length(); i++) {
                String id = jsonArray.getJSONObject(i).getString("tcostid");
                String name = jsonArray.getJSONObject(i).getString("tcostname");
                // getInt also takes a numeric string but throws on any other text, which ends the
                // loop.
                int count = jsonArray.getJSONObject(i).getInt("count");
                this.ids.add(id);
                this.names.add(name);
                // The int is boxed to Integer in the raw list.
                this.counts.add(count);
            }
        } catch (JSONException e) {
            // The lists keep any entries parsed before the failure.
            String ex = e.toString();
        }
        this.handler.sendEmptyMessage(0);
    }
}
