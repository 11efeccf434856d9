/*
 * JSON body for booking a blood draw, filled in by the constructor from the patient identity, the
 * chosen date and time slot (each as an id plus a display name), the notify time and the location.
 */
package app.clinic;

import org.json.JSONException;
import org.json.JSONObject;

public final class DrawBookingRequest extends JSONObject {
    public DrawBookingRequest(String idNo, String idType, String birthday,
                              String drawDateId, String drawDateName,
                              String drawTimeId, String drawTimeName,
                              String notifyTime, String loc) throws JSONException {
        super();
        this.put("idNo", idNo);
        this.put("idType", idType);
        this.put("birthday", birthday);
        this.put("drawDateId", drawDateId);
        this.put("drawDateName", drawDateName);
        this.put("drawTimeId", drawTimeId);
        this.put("drawTimeName", drawTimeName);
        // isNotify always starts as "0"; the constructor takes no argument for it.
        this.put("isNotify", "0");
        this.put("notifyTime", notifyTime);
        this.put("loc", loc);
    }
}
