/*
 * Fetches the blood-drawing places on a worker thread and fills two caller-owned lists, ids and
 * names, in matching order. It builds a JSON request from the API client with the stored hospital
 * id and token, posts it, keeps the raw reply in result[0] and parses resultList. It then sends
 * empty message 0, after which the handler builds the list from names and ids.
 */
package app.clinic2;

import android.content.Context;
import android.os.Handler;

import androidx.fragment.app.Fragment;

import app.api.ApiClient;
import app.net.HttpPoster;
import app.net.JsonBuilder;
import app.util.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BloodPlaceLoader extends Thread {
    public final DrawBloodPlaceFragment fragment;
    public final String[] result;
    public final ApiClient api;
    public final ArrayList ids;
    public final ArrayList names;
    public final Handler handler;

    public BloodPlaceLoader(DrawBloodPlaceFragment fragment, String[] result, ApiClient api, ArrayList ids, ArrayList names, BloodPlaceHandler handler) {
        super();
        this.fragment = fragment;
        this.result = result;
        this.api = api;
        this.ids = ids;
        this.names = names;
        this.handler = handler;
    }

    @Override
    public final void run() {
        Fragment fragment;
        fragment = this.fragment;
        Context context = fragment.requireContext();
        String hospitalId = AppUtils.getHospitalId(this.fragment.requireContext());
        String apToken = AppUtils.getApToken(this.fragment.requireContext());
        JSONObject payload = JsonBuilder.create(this.api);
        try {
            payload.put("hospitalID", hospitalId);
            payload.put("language", "zh-TW");
            payload.put("apToken", apToken);
            payload.put("userToken", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "https://www7.hospital.example:2443/APPService/Service/Opr/GetBloodPlaceList";
        // The raw reply is kept in result[0] so the caller still has it when parsing fails.
        this.result[0] = HttpPoster.post(context, context, url, payload);
        try {
            JSONObject jsonObject = new JSONObject(this.result[0]);
            JSONArray jsonArray = jsonObject.getJSONArray("resultList");
            // Both the id and the name are read before either is added, so a missing key stops the
            // loop without leaving the two lists at different lengths; entries added earlier stay.
            for (int i = 0; i < jsonArray.length(); i++) {
                String id = jsonArray.getJSONObject(i).getString("bloodPlaceID");
                String name = jsonArray.getJSONObject(i).getString("bloodPlaceName");
                this.ids.add(id);
                this.names.add(name);
            }
        } catch (JSONException e) {
            // A reply that is not JSON or has no resultList leaves the lists as far as they were
            // filled; the message below is still sent.
            String ex = e.toString();
        }
        this.handler.sendEmptyMessage(0);
    }
}
