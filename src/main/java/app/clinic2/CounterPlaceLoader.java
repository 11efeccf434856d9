/*
 * Worker thread that requests the hospital's counter places and fills the lists that
 * CounterPlaceHandler later shows. It adds hospital ID, language, app token and an empty user
 * token to the JSON built from the ApiClient, posts it, and keeps the raw reply in the result
 * slot. An isSuccess of "N" stores the server message in the error slot; otherwise each resultList
 * entry appends one ID and one name. Both of these paths end by sending one empty message to the
 * handler.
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

public final class CounterPlaceLoader extends Thread {

    public final CounterPlaceListFragment fragment;
    public final String[] resultHolder;
    public final ApiClient requestParams;
    public final String[] errorHolder;
    public final Handler handler;
    public final ArrayList placeIds;
    public final ArrayList placeNames;

    public CounterPlaceLoader(CounterPlaceListFragment counterListFragment, String[] replySlot, ApiClient counterApi, String[] errorSlot, CounterPlaceHandler counterHandler, ArrayList counterPlaceIds, ArrayList counterPlaceNames) {
        fragment = counterListFragment;
        resultHolder = replySlot;
        requestParams = counterApi;
        errorHolder = errorSlot;
        handler = counterHandler;
        placeIds = counterPlaceIds;
        placeNames = counterPlaceNames;
    }

    @Override
    public final void run() {
        final Fragment f = fragment;
        // requireContext throws IllegalStateException if the fragment is detached by the time this
        // runs.
        final Context context = f.requireContext();
        final String unitID = AppUtils.getHospitalId(f.requireContext());
        final String apToken = AppUtils.getApToken(f.requireContext());
        JSONObject requestObject = JsonBuilder.create(requestParams);
        try {
            requestObject.put("hospitalID", unitID);
            requestObject.put("language", "zh-TW");
            requestObject.put("apToken", apToken);
            requestObject.put("userToken", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String urlString = "https://app.hospital.example:2443/APPService/Service/Opr/GetCounterPlaceList";
        String responseString = HttpPoster.post(context, context, urlString, requestObject);
        resultHolder[0] = responseString;
        try {
            final JSONObject data = new JSONObject(resultHolder[0]);
            // isSuccess "N": no data, the reason may be in "message"
            if (data.has("isSuccess") && data.getString("isSuccess").equalsIgnoreCase("N")) {
                // A missing message is stored as "", so the handler falls back to its no-data
                // text.
                errorHolder[0] = data.has("message") ? data.getString("message") : "";
                handler.sendEmptyMessage(0);
                return;
            }

            JSONArray jsonArray = data.getJSONArray("resultList");
            for (int i = 0; i < jsonArray.length(); i++) {
                // Both keys are read before either add, so a bad entry never leaves the two lists
                // with different lengths.
                final String placeId = jsonArray.getJSONObject(i).getString("counterPlaceID");
                final String placeName = jsonArray.getJSONObject(i).getString("counterPlaceName");
                placeIds.add(placeId);
                placeNames.add(placeName);
            }
        } catch (JSONException e) {
            // A parse failure is dropped; rows added before it stay, and the handler is still
            // messaged below.
            e.toString();
        }
        handler.sendEmptyMessage(0);
    }
}
