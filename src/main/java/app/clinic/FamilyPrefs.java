/*
 * Preference store named "family" that keeps family-member entries as JSON strings. loadFamily
 * copies one entry into the public name, id, birthday and hospital fields, and saveField changes
 * one key of an existing entry in place.
 */
package app.clinic;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public final class FamilyPrefs extends EncryptedPrefsStore {
    public String idNo;
    public String idType;
    public String birthday;
    public String name;
    public String hosp;

    public FamilyPrefs(Context context) {
        super(context, "family");
    }

    public final void loadFamily(String familyLastRecord) {
        try {
            // Keys are read in order and the first missing one stops the load, leaving the earlier
            // fields updated; an absent entry reads as "" and changes nothing.
            String data = getPrefs().getString(familyLastRecord, "");
            JSONObject object = new JSONObject(data);
            this.name = object.getString("name");
            this.idType = object.getString("idType");
            this.idNo = object.getString("idNo");
            this.birthday = object.getString("birthday");
            // hosp may be absent and then becomes empty.
            this.hosp = object.has("hosp") ? object.getString("hosp") : "";
        } catch(JSONException e) {
            e.toString();
        }
    }

    public final void saveField(String item, String key, String value) {
        String values = getPrefs().getString(item, "");
        // Nothing is written when the entry does not exist yet.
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
