/*
 * Runs on its own worker thread to fetch the education-material list for the owner fragment's
 * titleId and to fill the caller's four lists with the results. It builds a JSON request from the
 * ApiClient params plus the hospital id, token and titleId, and posts it with a blocking call.
 * Each item in the response's "resultList" adds one entry to every list, so the same index in each
 * list describes one item. The handler gets message 0 after the response has been parsed, and only
 * then should the owner read the lists.
 */
package app.clinic2;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;

import app.api.ApiClient;
import app.net.HttpPoster;
import app.net.JsonBuilder;
import app.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EduInfoLoader extends Thread {
    public final SubMenuContentFragment owner;

    public final ApiClient params;

    /**
     * These lists belong to the caller and are appended to, never cleared, so running the loader
     * twice on the same lists adds duplicates.
     */
    public final ArrayList fileAddresses;

    public final ArrayList fileTypes;

    public final ArrayList costIds;

    public final ArrayList titles;

    public final Handler handler;


    public EduInfoLoader(final SubMenuContentFragment owner, final ApiClient params, final ArrayList fileAddresses, final ArrayList fileTypes, final ArrayList costIds, final ArrayList titles, final Handler handler) {
        this.owner = owner;
        this.params = params;
        this.fileAddresses = fileAddresses;
        this.fileTypes = fileTypes;
        this.costIds = costIds;
        this.titles = titles;
        this.handler = handler;
    }

    @Override
    public void run() {
        Context context = this.owner.getContext();
        String hospitalId = AppUtils.getHospitalId(this.owner.getContext());
        String apToken = AppUtils.getApToken(this.owner.getContext());
        String titleId = this.owner.titleId;
        // JSONObject.put replaces any value the builder already stored under the same key, so the
        // five keys below always hold these values.
        JSONObject jsonObject = JsonBuilder.create(this.params);
        try {
            jsonObject.put("hospitalID", hospitalId);
            jsonObject.put("language", "zh-TW");
            jsonObject.put("apToken", apToken);
            jsonObject.put("userToken", "");
            jsonObject.put("titleid", titleId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String requestUrl = "https://api.hospital.example:2443/APPService/Service/Edu/GetEduInfo";
        // This network call blocks, which is why it runs inside run() on this thread and not on
        // the UI thread.
        String result = HttpPoster.post(context, context, requestUrl, jsonObject);
        try {
            JSONObject jsonResponse = new JSONObject(result);
            // A non-JSON reply or a missing "resultList" throws here, so no rows are added and
            // control goes straight to the handler message.
            JSONArray jsonArray = jsonResponse.getJSONArray("resultList");
            for (int i = 0; i < jsonArray.length(); i++) {
                // All four fields are read before any add, so a row missing a field ends the loop
                // without leaving the lists at unequal lengths; rows added before it stay.
                String address = jsonArray.getJSONObject(i).getString("fileadrs");
                String format = jsonArray.getJSONObject(i).getString("filetype");
                String fileId = jsonArray.getJSONObject(i).getString("tcostid");
                String name = jsonArray.getJSONObject(i).getString("ttldesc");
                this.fileAddresses.add(address);
                this.fileTypes.add(format);
                this.costIds.add(fileId);
                this.titles.add(name);
            }
        } catch (JSONException e) {
            e.toString();
        }
        // Sent whether parsing worked or not, so message 0 can arrive with zero new rows.
        this.handler.sendEmptyMessage(0);
    }
}
