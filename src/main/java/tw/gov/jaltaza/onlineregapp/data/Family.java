/*
 * Stores family members as JSON strings in the preference store inherited from BaseData, keyed by
 * integers written as decimal strings. insert picks the next key and writes name, idNo, idType,
 * birthday and the hosp value from HospitalHelper. setData loads one entry into the fields behind
 * the getters, and update rewrites one field of a stored entry.
 */
package tw.gov.jaltaza.onlineregapp.data;

import B4.HospitalHelper;

import android.content.Context;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Family extends BaseData {
    /**
     * These fields stay null until setData runs.
     */
    private String name;
    private String idType;
    private String idNo;
    private String birthday;
    private String hosp;

    public Family(Context context) {
        super(context, "family");
    }

    public String getBirthday() {
        return birthday;
    }

    public String getHosp() {
        return hosp;
    }

    public String getIdNo() {
        return idNo;
    }

    public String getIdType() {
        return idType;
    }

    public String getName() {
        return name;
    }

    public void insert(Context context, final String name, final String idNo, final String idType, final String birthday) {
        Map<String, ?> data = pref.getAll();
        int key = 0;

        // the new entry gets the key one above the highest stored key
        if (data.size() > 0) {
            for (Map.Entry<String, ?> entry : data.entrySet()) {
                // Every key in the store must parse as an int or parseInt throws; keys 1 and 4
                // give 5, an empty store gives 1.
                key = Math.max(key, Integer.parseInt(entry.getKey()));
            }
        }

        key++;

        try {
            JSONObject jsonObject = new JSONObject() {
                {
                    put("name", name);
                    put("idNo", idNo);
                    put("idType", idType);
                    put("birthday", birthday);
                    put("hosp", HospitalHelper.getHosp(context));
                }
            };

            pref.edit().putString(String.valueOf(key), jsonObject.toString()).apply();
        } catch (JSONException e) {
            e.toString();
        }
    }

    public void setData(String key) {
        try {
            String tmp = pref.getString(key, "");
            JSONObject jsonObject = new JSONObject(tmp);
            name = jsonObject.getString("name");
            idType = jsonObject.getString("idType");
            idNo = jsonObject.getString("idNo");
            birthday = jsonObject.getString("birthday");
            // hosp is optional and loads as "" when absent; a missing key makes the parse fail and
            // leaves all fields unchanged.
            hosp = jsonObject.has("hosp") ? jsonObject.getString("hosp") : "";
        } catch (JSONException e) {
            e.toString();
        }
    }

    /**
     * Changes only this object; the stored entry stays as it was unless update is called.
     */
    public void setHosp(String hosp) {
        this.hosp = hosp;
    }

    public void update(String key, String keyId, String keyValue) {
        String tmp = pref.getString(key, "");
        if (tmp.equals("")) return;

        try {
            JSONObject jsonObject = new JSONObject(tmp);
            jsonObject.put(keyId, keyValue);
            pref.edit().putString(key, jsonObject.toString()).apply();
        } catch (JSONException e) {
            e.toString();
        }
    }
}
