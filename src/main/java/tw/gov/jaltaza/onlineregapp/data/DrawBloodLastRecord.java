/*
 * Keeps one record of three strings in an encrypted SharedPreferences file: insert serialises
 * idNo, idType and birthday as a single JSON string under a fixed key, and setData parses such a
 * string back into the fields that the getters return. Each insert replaces the stored string, so
 * only the last record is kept, and the getters return null until setData has read them.
 */
package tw.gov.jaltaza.onlineregapp.data;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import java.io.IOException;
import java.security.GeneralSecurityException;

import org.json.JSONException;
import org.json.JSONObject;

public class DrawBloodLastRecord {
    private SharedPreferences pref = null;
    private String idNo;
    private String idType;
    private String birthday;

    /**
     * If opening the store throws, pref stays null; callers of getPref must allow for that, and
     * insert and setData then do nothing.
     */
    public DrawBloodLastRecord(Context context) {
        try {
            pref = EncryptedSharedPreferences.create(
                    "drawBloodLastRecord",
                    MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC),
                    context,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            );
        } catch (GeneralSecurityException | IOException e) {
            e.toString();
        }
    }

    public String getBirthday() {
        return birthday;
    }

    public String getIdNo() {
        return idNo;
    }

    public String getIdType() {
        return idType;
    }

    public SharedPreferences getPref() {
        return pref;
    }

    /**
     * The record is stored under the key "drawBloodLastRecord", so setData must be given that same
     * key to read it back.
     */
    public void insert(String idNo, String idType, String birthday) {
        if (pref == null) return;
        JSONObject json = null;
        try {
            // JSONObject.put with a null value removes the key rather than storing null, so a null
            // birthday, for example, leaves the JSON without a birthday entry.
            json = new JSONObject() {
                {
                    put("idNo", idNo);
                    put("idType", idType);
                    put("birthday", birthday);
                }
            };
        } catch (JSONException e) {
            e.toString();
        }
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a setData call right after insert already sees the new string.
        pref.edit().putString("drawBloodLastRecord", json.toString()).apply();
    }

    public void setData(String key) {
        if (pref == null) return;
        try {
            // A missing key yields the empty default, which is not a JSON object, so the
            // JSONObject constructor throws and all three fields stay as they were.
            String result = pref.getString( key, "");
            JSONObject jsonObj = new JSONObject(result);
            // Fields are assigned in order, so if a later key is absent, say birthday, getString
            // throws after idNo and idType have already been overwritten, leaving a mix of new and
            // old values.
            this.idNo = jsonObj.getString("idNo");
            this.idType = jsonObj.getString("idType");
            this.birthday = jsonObj.getString("birthday");
        } catch (JSONException e) {
            e.toString();
        }
    }
}
