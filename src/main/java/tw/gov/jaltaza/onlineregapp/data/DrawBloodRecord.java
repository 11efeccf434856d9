/*
 * Keeps blood-draw bookings as JSON strings in the preference store inherited from BaseData, one
 * entry per booking. insert writes an entry, setData loads one entry into this object's fields for
 * the getters, and update rewrites a single field of a stored entry in place. The getters only
 * reflect the last setData call, so load a key before reading them.
 */
package tw.gov.jaltaza.onlineregapp.data;

import B4.HospitalHelper;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class DrawBloodRecord extends BaseData {

    /**
     * Every field starts as an empty string, so the getters return "" rather than null until
     * setData succeeds.
     */
    private String idNo = "";
    private String idType = "";
    private String birthday = "";
    private String drawDateId = "";
    private String drawDateName = "";
    private String drawTimeId = "";
    private String drawTimeName = "";
    private String isNotify = "";
    private String notifyTime = "";
    private String loc = "";

    public DrawBloodRecord(Context context) {
        super(context, "drawBloodRecord");
    }

    public String getBirthday() {
        return birthday;
    }

    public String getDrawDateId() {
        return drawDateId;
    }

    public String getDrawDateName() {
        return drawDateName;
    }

    public String getDrawTimeId() {
        return drawTimeId;
    }

    public String getDrawTimeName() {
        return drawTimeName;
    }

    public String getIdNo() {
        return idNo;
    }

    public String getIdType() {
        return idType;
    }

    public String getIsNotify() {
        return isNotify;
    }

    public String getLoc() {
        return loc;
    }

    public String getNotifyTime() {
        return notifyTime;
    }

    public void insert(Context context, final String idNo, final String idType, final String birthday, final String drawDateId, final String drawDateName,
                       final String drawTimeId, final String drawTimeName, final String isNotify, final String notifyTime) {
        String loc = HospitalHelper.getLoc(context);
        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject() {
                {
                    put("idNo", idNo);
                    put("idType", idType);
                    put("birthday", birthday);
                    put("drawDateId", drawDateId);
                    put("drawDateName", drawDateName);
                    put("drawTimeId", drawTimeId);
                    put("drawTimeName", drawTimeName);
                    put("isNotify", isNotify);
                    put("notifyTime", notifyTime);
                    put("loc", loc);
                }
            };
        } catch (JSONException e) {
            e.toString();
        }

        // The key joins idNo, drawDateId and drawTimeId with no separator, e.g. A1, 20 and 3 give
        // A1203; inserting the same three ids again overwrites the earlier entry.
        pref.edit().putString(idNo + drawDateId + drawTimeId, jsonObject.toString()).apply();
    }

    public void setData(String key) {
        try {
            // A missing key yields "", which JSONObject rejects, so the catch runs and every field
            // keeps its previous value.
            String tmp = pref.getString(key, "");
            JSONObject jsonObject = new JSONObject(tmp);
            idNo = jsonObject.getString("idNo");
            idType = jsonObject.getString("idType");
            birthday = jsonObject.getString("birthday");
            drawDateId = jsonObject.getString("drawDateId");
            drawDateName = jsonObject.getString("drawDateName");
            drawTimeId = jsonObject.getString("drawTimeId");
            drawTimeName = jsonObject.getString("drawTimeName");
            isNotify = jsonObject.getString("isNotify");
            notifyTime = jsonObject.getString("notifyTime");
            // loc is optional and loads as "" when absent, while the other nine keys are required;
            // if one is missing, fields assigned before it already hold new values and the rest
            // keep old ones.
            loc = jsonObject.has("loc") ? jsonObject.getString("loc") : "";
        } catch (JSONException e) {
            e.toString();
        }
    }

    public void update(String key, String keyId, String keyValue){
        String tmp = pref.getString(key, "");
        // Only existing entries are changed; with nothing stored under the key this returns
        // without creating one.
        if(tmp.equals("")) return;

        try {
            JSONObject jsonObject = new JSONObject(tmp);
            // put adds keyId or replaces its value, e.g. update(key, "isNotify", "Y"), and the
            // whole object is then written back under the same key.
            jsonObject.put(keyId, keyValue);
            pref.edit().putString(key, jsonObject.toString()).apply();
        } catch (JSONException e) {
            e.toString();
        }
    }
}
