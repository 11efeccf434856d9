/*
 * Runs off the UI thread to check a hidcard value with the server. It builds a JSON request from
 * the api client's base fields plus the hospital id, the app token and the value under "hhisnum".
 * It then posts the request, writes the raw reply into result[0], and signals the handler with
 * empty message 0. The reply is written before the message is sent, so the handler always sees it.
 */
package app.clinic2;

import android.content.Context;
import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiClient;
import app.util.AppUtils;
import app.net.HttpPoster;
import app.net.JsonBuilder;

public final class HidcardCheckTask implements Runnable {
    public final HidcardFragment fragment;
    public final String[] result;
    public final ApiClient api;
    public final String hidcard;
    public final Handler handler;

    public HidcardCheckTask(
            HidcardFragment fragment,
            String[] result,
            ApiClient api,
            String hidcard,
            Handler handler
    ) {
        this.fragment = fragment;
        this.result = result;
        this.api = api;
        this.hidcard = hidcard;
        this.handler = handler;
    }

    @Override
    public void run() {
        Context context = fragment.requireContext();
        String hospitalId = AppUtils.getHospitalId(fragment.requireContext());
        String apToken = AppUtils.getApToken(fragment.requireContext());
        JSONObject json = JsonBuilder.create(api);
        try {
            json.put("hospitalID", hospitalId);
            json.put("language", "zh-TW");
            json.put("apToken", apToken);
            // The user token is sent as an empty string and the language is fixed to zh-TW.
            json.put("userToken", "");
            json.put("hhisnum", hidcard);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply goes into the shared one-element array, where the handler side reads it after
        // message 0 arrives.
        result[0] = HttpPoster.post(context, context, "https://www7.hospital.example:2443/APPService/Service/maas/chkPatHidcard",
                json);
        handler.sendEmptyMessage(0);
    }
}
