package app.clinic2;

import android.content.Context;
import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.HospitalApi;
import app.clinic2.util.HospitalUtils;
import common.HttpPoster;
import common.JsonBuilder;

/**
 * Background task that posts the card number check and stores the raw reply in result[0].
 */
public final class HidcardCheckTask implements Runnable {
    public final HidcardFragment fragment;
    public final String[] result;
    public final HospitalApi api;
    public final String hidcard;
    public final Handler handler;

    public HidcardCheckTask(
            HidcardFragment fragment,
            String[] result,
            HospitalApi api,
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
        Context context = fragment.n();
        String hospitalId = HospitalUtils.getHospitalId(fragment.n());
        String apToken = HospitalUtils.getApToken(fragment.n());
        JSONObject json = JsonBuilder.toJson(api);
        try {
            json.put("hospitalID", hospitalId);
            json.put("language", "zh-TW");
            json.put("apToken", apToken);
            json.put("userToken", "");
            json.put("hhisnum", hidcard);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        result[0] = HttpPoster.post(context, context, "https://www7.hospital.example:2443/APPService/Service/maas/chkPatHidcard",
                json);
        // The message is sent only after result[0] is assigned, so the handler reads this reply.
        handler.sendEmptyMessage(0);
    }
}
