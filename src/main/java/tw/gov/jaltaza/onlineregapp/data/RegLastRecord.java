/*
 * Remembers the last ID number, ID type and birthday used for registration, kept in an encrypted
 * SharedPreferences file. The constructor opens that file. insert serializes the three values into
 * one JSON string under the fixed key "regLastRecord". setData parses a stored entry back into the
 * fields that the getters return. Every call after construction relies on pref, which stays null
 * when opening the file throws.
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

// 掛號最後紀錄
public class RegLastRecord {
    private SharedPreferences pref = null;
    private String idNo; // 身分證字號
    private String idType; // 證件類別
    private String birthday; // 生日

    public RegLastRecord(Context context) {
        // 加密SharedPreferences
        try {
            // Key names are encrypted deterministically with AES256-SIV, so lookups by name still
            // work. Values are encrypted with AES256-GCM.
            pref = EncryptedSharedPreferences.create(
                    "regLastRecord", //  SharedPreferences檔案名稱
                    MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC), // 主鑰
                    context, // Context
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

    /**
     * Hands out the encrypted store itself, so callers can use it directly.
     */
    public SharedPreferences getPref() {
        return pref;
    }

    public void insert(String idNo, String idType, String birthday) {
        JSONObject json = null;
        try {
            json = new JSONObject() {{
                put("idNo", idNo);
                put("idType", idType);
                put("birthday", birthday);
            }};
        } catch (JSONException e) {
            e.toString();
        }
        // The same key is used every time, so each insert replaces the previous record and only
        // one record is ever kept.
        pref.edit().putString("regLastRecord", json.toString()).apply();
    }

    public void setData(String dataId) {
        try {
            // Pass "regLastRecord" to read back what insert stored. A missing key gives "", the
            // parse fails into the catch, and the fields keep their earlier values.
            String json = pref.getString(dataId, "");
            JSONObject jsonObj = new JSONObject(json);
            idNo = jsonObj.getString("idNo");
            idType = jsonObj.getString("idType");
            birthday = jsonObj.getString("birthday");
        } catch (JSONException e) {
            e.toString();
        }
    }
}
