/*
 * Fetches the radiology item list on a background thread and fills containers owned by the caller.
 * The isSuccess and message strings go into slot 0 of two one-element arrays. For each resultList
 * entry, its index, saleid, rad_en and rad values are appended to four parallel lists at the same
 * position. The request sends an empty hidno and dateOfBirth along with the hospital ID and
 * apToken. Once parsing finishes or fails, empty message 0 tells the handler to read the
 * containers.
 */
package app.clinic2;

import android.content.Context;
import android.os.Handler;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiClient;
import app.net.HttpPoster;
import app.net.JsonBuilder;
import app.util.AppUtils;

public final class RadListFetchThread
extends Thread {
    public final XrayListFragment fragment;
    public final ApiClient apiClient;
    public final String[] successOut;
    public final String[] messageOut;
    public final ArrayList indexList;
    public final ArrayList saleIds;
    public final ArrayList radEnNames;
    public final ArrayList radNames;
    public final Handler handler;

    /**
     * The four lists are appended to, never cleared, so lists that already hold items end up with
     * old and new entries mixed.
     */
    public RadListFetchThread(XrayListFragment xrayListFragment, ApiClient apiClient, String[] successOut, String[] messageOut, ArrayList indexList, ArrayList saleIds, ArrayList radEnNames, ArrayList radNames, Handler handler) {
        this.fragment = xrayListFragment;
        this.apiClient = apiClient;
        this.successOut = successOut;
        this.messageOut = messageOut;
        this.indexList = indexList;
        this.saleIds = saleIds;
        this.radEnNames = radEnNames;
        this.radNames = radNames;
        this.handler = handler;
    }

    @Override
    public final void run() {
        Fragment fragment = this.fragment;
        // requireContext throws IllegalStateException if the fragment is detached when the thread
        // runs, which ends the thread before any message is sent.
        Context context = fragment.requireContext();
        String hospitalId = AppUtils.getHospitalId(fragment.requireContext());
        String apToken = AppUtils.getApToken(fragment.requireContext());
        JSONObject object = JsonBuilder.create(this.apiClient);
        try {
            object.put("hospitalID", hospitalId);
            object.put("language", "zh-TW");
            object.put("userToken", "");
            object.put("apToken", apToken);
            object.put("hidno", "");
            object.put("dateOfBirth", "");
        }
        catch (JSONException jSONException) {
            jSONException.printStackTrace();
        }
        String response = HttpPoster.post(context, context, "https://service.hospital.example:2443/APPService/Service/Webreg/getRADList", object);
        // On a JSON error, whatever was written earlier stays: if resultList is missing,
        // successOut and messageOut are already set but the lists gain nothing, and message 0 is
        // still sent.
        try {
            JSONObject result = new JSONObject(response);
            this.successOut[0] = result.getString("isSuccess");
            this.messageOut[0] = result.getString("message");
            JSONArray resultList = result.getJSONArray("resultList");
            // All four values of an entry are read before any is added, so a missing key throws
            // before that entry is appended. Two good entries followed by a bad third therefore
            // leave every list with exactly two items.
            for (int i = 0; i < resultList.length(); ++i) {
                String index = resultList.getJSONObject(i).getString("index");
                String saleId = resultList.getJSONObject(i).getString("saleid");
                String radEn = resultList.getJSONObject(i).getString("rad_en");
                String rad = resultList.getJSONObject(i).getString("rad");
                this.indexList.add(index);
                this.saleIds.add(saleId);
                this.radEnNames.add(radEn);
                this.radNames.add(rad);
            }
        }
        catch (JSONException jSONException) {
            jSONException.toString();
        }
        this.handler.sendEmptyMessage(0);
    }
}
