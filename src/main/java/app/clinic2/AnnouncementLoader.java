/*
 * Background thread that fetches the announcement text for this app from the registry server and
 * passes it to the UI through a Handler. run gets the app id from the owner fragment's context,
 * requests the announcement URL, parses the body as JSON and takes its "content" field. Any
 * exception on the way is caught and leaves the text empty. A message carrying the text under the
 * "content" key is sent whether or not the fetch succeeded.
 */
package app.clinic2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;

import org.json.JSONObject;

import app.api.ApiClient;
import app.util.AppUtils;

public final class AnnouncementLoader extends Thread {
    public final AdvertisingFragment owner;
    public final ApiClient api;
    public final Handler handler;

    public AnnouncementLoader(AdvertisingFragment owner, ApiClient api, Handler handler) {
        this.owner = owner;
        this.api = api;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Starts empty so the message below carries an empty string when any step fails.
        String announcement = "";

        try {
            AdvertisingFragment owner = this.owner;
            Context context = owner.requireContext();
            String appId = AppUtils.getAppId(context);
            String url = "https://registry.hospital.example/HospitalWeb/hospital_rest/onlineRegistration/announceMsg/" + appId + "?apid=YOUR_APP_ID";
            okhttp3.Response response = ApiClient.getDnsHttpResponse(url);
            String result = "";
            if (response != null) {
                okhttp3.ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    try {
                        result = responseBody.string();
                    } catch (IOException ignored) {
                    }
                }
            }

            // A missing response or body reaches here as "", which JSONObject rejects with a
            // JSONException, so the announcement stays empty.
            JSONObject item = new JSONObject(result);
            announcement = item.getString("content");
        } catch (Exception e) {
            e.printStackTrace();
        }

        Message msg = new Message();
        Bundle data = new Bundle();

        data.putString("content", announcement);
        msg.setData(data);

        this.handler.sendMessage(msg);
    }
}
