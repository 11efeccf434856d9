/*
 * Background thread that posts the hospital ID, token and a fixed language to the division-list
 * service. It fills three caller-owned lists in step, so index i in each holds the id, name and
 * sort sequence of the same division. On an explicit failure reply it first puts a displayable
 * error in slot 0 of messageHolder. Both the error return and the normal path end by sending
 * message 0, so the caller should read the lists only after that message arrives.
 */
package app.clinic2;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiClient;
import app.net.HttpPoster;
import app.net.JsonBuilder;
import app.util.AppUtils;
import tw.gov.jaltaza.onlineregapp.R;

public final class DivisionListThread extends Thread {

    public final HealthGuideFragment fragment;
    public final ApiClient api;
    public final String[] messageHolder;
    public final Handler handler;

    public final ArrayList divisionIds;
    public final ArrayList divisionNames;
    public final ArrayList sortSeqs;

    public DivisionListThread(HealthGuideFragment fragment, ApiClient api, String[] messageHolder, Handler handler, ArrayList divisionIds, ArrayList divisionNames, ArrayList sortSeqs) {
        this.fragment = fragment;
        this.api = api;
        this.messageHolder = messageHolder;
        this.handler = handler;
        this.divisionIds = divisionIds;
        this.divisionNames = divisionNames;
        this.sortSeqs = sortSeqs;
    }

    public final void run() {
        Handler replyHandler = this.handler;
        HealthGuideFragment fragment = this.fragment;
        Context context = fragment.requireContext();
        String hospitalId = AppUtils.getHospitalId(fragment.requireContext());
        String apToken = AppUtils.getApToken(fragment.requireContext());
        String url = "https://app.clinic.example:2443/APPService/Service/Edu/GetDivisionList";
        JSONObject basicRequestJson = JsonBuilder.create(api);
        try {
            basicRequestJson.put("hospitalID", hospitalId);
            basicRequestJson.put("language", "zh-TW");
            basicRequestJson.put("apToken", apToken);
            basicRequestJson.put("userToken", "");
        } catch (JSONException buildException) {
            buildException.printStackTrace();
        }
        String postResponse = HttpPoster.post(context, context, url, basicRequestJson);
        String[] errorMessageHolder = this.messageHolder;
        String divisionReply = postResponse;

        try {
            JSONObject jsonObject = new JSONObject(divisionReply);

            // Only an isSuccess of N, in any letter case, counts as failure. A reply without
            // isSuccess goes straight to reading resultList.
            if (jsonObject.has("isSuccess")) {
                if (jsonObject.getString("isSuccess").equalsIgnoreCase("N")) {
                    String errorMessage = "";
                    if (jsonObject.has("message")) {
                        errorMessage = jsonObject.getString("message");
                        // An empty or absent message falls back to the no-data string, so this
                        // branch always leaves text in slot 0.
                        if (TextUtils.isEmpty(errorMessage)) {
                            errorMessage = fragment.getString(R.string.no_data);
                        }
                    } else {
                        errorMessage = fragment.getString(R.string.no_data);
                    }
                    errorMessageHolder[0] = errorMessage;
                    replyHandler.sendEmptyMessage(0);
                    return;
                }
            }

            JSONArray resultList = jsonObject.getJSONArray("resultList");

            for (int i = 0; i < resultList.length(); i++) {
                String divisionName = resultList.getJSONObject(i).getString("divisionname");
                String divisionId = resultList.getJSONObject(i).getString("divisionid");
                String sortSeq = resultList.getJSONObject(i).getString("sortseq");

                // All three fields of an entry are read before any list changes, so a bad entry
                // leaves the three lists the same length.
                divisionIds.add(divisionId);
                divisionNames.add(divisionName);
                sortSeqs.add(sortSeq);
            }

        } catch (JSONException replyException) {
            // A parse error stops filling midway but still falls through to the message below, so
            // the handler sees the entries added before it.
            replyException.toString();
        }
        replyHandler.sendEmptyMessage(0);
    }
}
