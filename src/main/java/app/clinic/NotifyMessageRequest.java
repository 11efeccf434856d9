/*
 * JSON object pairing a message text with its date, both set by the constructor.
 */
package app.clinic;

import org.json.JSONException;
import org.json.JSONObject;

public final class NotifyMessageRequest extends JSONObject {
    public NotifyMessageRequest(String message, String date) throws JSONException {
        super();
        this.put("message", message);
        this.put("date", date);
    }
}
