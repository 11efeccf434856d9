/*
 * Asks the getOrganTransplant service about the login fragment's hisNumber on a background thread,
 * posting the hospital ID, apToken and a zh-TW language tag. It sends empty message 1 only when
 * the reply has isSuccess "Y" and a message whose flag is "Y" and whose number equals the
 * fragment's hisNumber. Every other outcome sends message 0, including a reply that is not JSON or
 * lacks a key. These are the two what values that ServiceDialogHandler tells apart.
 */
package app.clinic2;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiClient;
import app.net.HttpPoster;
import app.net.JsonBuilder;
import app.util.AppUtils;

public final class OrganTransplantCheckThread
extends Thread {
    public final LoginFragment fragment;
    public final ApiClient apiClient;
    public final Handler handler;

    public OrganTransplantCheckThread(LoginFragment loginFragment, ApiClient apiClient, Handler handler) {
        this.fragment = loginFragment;
        this.apiClient = apiClient;
        this.handler = handler;
    }

    @Override
    public final void run() {
        Context context = fragment.getContext();
        String hospitalId = AppUtils.getHospitalId(fragment.getContext());
        String apToken = AppUtils.getApToken(fragment.getContext());
        String hisNumber = fragment.hisNumber;
        JSONObject object = JsonBuilder.create(this.apiClient);
        try {
            object.put("hospitalID", hospitalId);
            object.put("language", "zh-TW");
            object.put("apToken", apToken);
            object.put("userToken", "");
            object.put("hhisnum", hisNumber);
        }
        catch (JSONException jSONException) {
            jSONException.printStackTrace();
        }
        String response = HttpPoster.post(context, context, "https://service.hospital.example:2443/APPService/Service/Cancer/getOrganTransplant", object);
        try {
            // A non-JSON reply, or one missing isSuccess or message, throws JSONException and
            // falls through to message 0.
            JSONObject result = new JSONObject(response);
            String isSuccess = result.getString("isSuccess");
            String message = result.getString("message");
            if ("Y".equals(isSuccess) && !TextUtils.isEmpty(message)) {
                // message is "<flag>,<hisNumber>"
                String[] parts = message.split(",");
                // With hisNumber 12345, "Y,12345" gives message 1, while "N,12345", "Y,99999" and
                // "Y,1,2" (three parts) all give message 0.
                if (parts.length == 2 && "Y".equals(parts[0]) && fragment.hisNumber.equals(parts[1])) {
                    handler.sendEmptyMessage(1);
                    return;
                }
            }
        }
        catch (JSONException jSONException) {
            jSONException.toString();
        }
        handler.sendEmptyMessage(0);
    }
}
