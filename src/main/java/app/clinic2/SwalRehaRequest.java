/*
 * Background task that sends the fragment's hisNumber as medicalNumber, together with the
 * participate flag and the reason, as JSON to api/SwalReha under the helper's baseUrl. It writes
 * the reply string into result[0] and then sends empty message 0 to the handler.
 */
package app.clinic2;

import android.os.Handler;

import app.net.HttpHelper;

import org.json.JSONException;
import org.json.JSONObject;

public final class SwalRehaRequest implements Runnable {
    public final HeadCancerDetailFragment fragment;
    public final String[] result;
    public final HttpHelper api;
    public final boolean participate;
    public final String reason;
    public final Handler handler;

    public SwalRehaRequest(
            HeadCancerDetailFragment fragment,
            String[] result,
            HttpHelper api,
            boolean participate,
            String reason,
            Handler handler
    ) {
        this.fragment = fragment;
        this.result = result;
        this.api = api;
        this.participate = participate;
        this.reason = reason;
        this.handler = handler;
    }

    @Override
    public void run() {
        String medicalNumber = fragment.hisNumber;
        JSONObject json = new JSONObject();
        try {
            json.put("medicalNumber", medicalNumber);
            // The participate value is put as a JSON boolean, not as a string.
            json.put("participate", participate);
            json.put("reason", reason);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        result[0] = HttpHelper.postJson(api.openConnection(api.baseUrl.concat(
                "api/SwalReha"), "POST", json.toString()), json);
        // The message is sent after result[0] is written, so the handler reads the finished reply.
        handler.sendEmptyMessage(0);
    }
}
