/*
 * Preference store named "subscribeNewsLastRecord" whose loadRecord parses one saved JSON entry
 * into cardNo, idType and birthday, the same keys that CardQueryRequest writes.
 */
package app.clinic;

import androidx.fragment.app.FragmentActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class SubscribeRecordPrefs extends EncryptedPrefsStore {

    public String cardNo;
    public String idType;
    public String birthday;

    public SubscribeRecordPrefs(FragmentActivity activity) {
        super(activity, "subscribeNewsLastRecord");
    }

    public final void loadRecord(String subscribeNewsLastRecord) {
        try {
            // The lookup uses the fixed key "subscribeNewsLastRecord", the same as the store name;
            // a missing entry reads as "", fails to parse and leaves the fields unchanged.
            String recordJson = getPrefs().getString("subscribeNewsLastRecord", "");
            JSONObject recordObject = new JSONObject(recordJson);

            cardNo = recordObject.getString("cardNo");
            idType = recordObject.getString("idType");
            birthday = recordObject.getString("birthday");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
