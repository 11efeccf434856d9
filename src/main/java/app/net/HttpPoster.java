package app.net;

import android.content.Context;

import org.json.JSONObject;

import app.api.ApiClient;

/**
 * POSTs a JSON body to a hospital service URL and returns the reply body ("" when the call
 * fails).
 */
public final class HttpPoster {
    private HttpPoster() {
    }

    public static String post(Context context, Context appContext, String url, JSONObject body) {
        return ApiClient.postJson(ApiClient.openConnection(context, url), body);
    }
}
