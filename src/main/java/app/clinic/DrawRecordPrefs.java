/*
 * Preference store named "drawBloodRecord" that keeps blood-draw bookings as JSON strings under
 * keys the caller chooses. loadRecord parses one entry into the public fields, and saveField
 * rewrites a single key inside an entry that already exists; the field names match the keys
 * DrawBookingRequest writes.
 */
package app.clinic;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public final class DrawRecordPrefs extends EncryptedPrefsStore {

    public String idNo = "";
    public String idType = "";
    public String birthday = "";
    public String drawDateId = "";
    public String drawDateName = "";
    public String drawTimeId = "";
    public String drawTimeName = "";
    public String isNotify = "";
    public String notifyTime = "";
    public String loc = "";

    public DrawRecordPrefs(Context context) {
        super(context, "drawBloodRecord");
    }

    public final void loadRecord(String drawBloodLastRecord) {
        try {
            String recordJson = getPrefs().getString(drawBloodLastRecord, "");
            JSONObject recordObject = new JSONObject(recordJson);

            // Keys are read in order, so a missing key throws partway and leaves the earlier
            // fields updated and the later ones at their previous values; an absent entry reads as
            // "", fails to parse and changes nothing.
            idNo = recordObject.getString("idNo");
            idType = recordObject.getString("idType");
            birthday = recordObject.getString("birthday");
            drawDateId = recordObject.getString("drawDateId");
            drawDateName = recordObject.getString("drawDateName");
            drawTimeId = recordObject.getString("drawTimeId");
            drawTimeName = recordObject.getString("drawTimeName");
            isNotify = recordObject.getString("isNotify");
            notifyTime = recordObject.getString("notifyTime");
            // loc is optional and falls back to empty, so records stored without it still load.
            loc = recordObject.has("loc") ? recordObject.getString("loc") : "";

        } catch (JSONException e) {
            e.toString();
        }
    }

    public final void saveField(String item, String key, String value) {
        String values = getPrefs().getString(item, "");
        // Only an existing record is patched; a key with no record is not created.
        if (values.equals("")) {
            return;
        }
        try {
            JSONObject valuesJsonObject = new JSONObject(values);
            valuesJsonObject.put(key, value);
            SharedPreferences.Editor editor = getPrefs().edit();
            editor.putString(item, valuesJsonObject.toString());
            editor.apply();
        } catch (JSONException e) {
            e.toString();
        }
    }
}
