/*
 * Background thread that fetches the medical place list using the hospital ID and token. It stores
 * the raw reply in slot 0 of resultHolder and appends each place's id and name to the two caller
 * lists at matching indexes. It ends by sending message 0 to the MedicalPlaceListHandler it was
 * given, which is kept as a plain Handler.
 */
package app.clinic2;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiClient;
import app.net.HttpPoster;
import app.net.JsonBuilder;
import app.util.AppUtils;

/**
 * 單位別列表
 */
public final class MedPlaceListThread extends Thread {

    public final PatientListFragment fragment;
    public final String[] resultHolder;
    public final ApiClient api;
    public final ArrayList placeIds;
    public final ArrayList placeNames;
    public final Handler handler;

    public MedPlaceListThread(PatientListFragment fragment, String[] resultHolder, ApiClient api, ArrayList placeIds, ArrayList placeNames, MedicalPlaceListHandler handler) {
        this.fragment = fragment;
        this.resultHolder = resultHolder;
        this.api = api;
        this.placeIds = placeIds;
        this.placeNames = placeNames;
        this.handler = handler;

    }

    public final void run() {
        Context context = fragment.requireContext();
        String hospitalId = AppUtils.getHospitalId(fragment.requireContext());
        String apToken = AppUtils.getApToken(fragment.requireContext());
        String url = "https://app.clinic.example:2443/APPService/Service/Opr/GetMedPlaceList";
        JSONObject json = JsonBuilder.create(api);

        try {
            json.put("hospitalID", hospitalId);
            json.put("language", "zh-TW");
            json.put("apToken", apToken);
            json.put("userToken", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String postResultStr = HttpPoster.post(context, context, url, json);
        // The raw reply is stored before parsing, so the handler side can still read it when
        // parsing fails.
        this.resultHolder[0] = postResultStr;
        try {
            JSONArray resultList = new JSONObject(resultHolder[0]).getJSONArray("resultList");
            for (int i = 0; i < resultList.length(); i++) {
                String medPlaceID = resultList.getJSONObject(i).getString("medPlaceID");
                // Both fields are read before either list changes, so a bad entry stops the loop
                // without leaving the two lists with different lengths.
                String medPlaceName = resultList.getJSONObject(i).getString("medPlaceName");

                placeIds.add(medPlaceID);
                placeNames.add(medPlaceName);
            }
        } catch (JSONException e) {
            // A parse error ends filling early, but the message below is still sent.
            e.toString();
        }
        handler.sendEmptyMessage(0);
    }
}
