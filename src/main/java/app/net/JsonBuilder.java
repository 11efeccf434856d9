package app.net;

import org.json.JSONObject;

import app.api.ApiClient;

/**
 * The request object every hospital API call starts from; the callers put hospitalID, language,
 * apToken, userToken and their own fields into it.
 */
public final class JsonBuilder {
    private JsonBuilder() {
    }

    public static JSONObject create(ApiClient api) {
        return new JSONObject();
    }
}
