/*
 * Keeps the last card number, ID type and birthday entered for a news subscription. They are
 * stored as one JSON string in the inherited store, which this class opens under
 * "subscribeNewsLastRecord". insert overwrites the single fixed key each time. setData parses the
 * entry named by dataId into the fields that the getters return.
 */
package tw.gov.jaltaza.onlineregapp.data;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

// 訂閱新聞最後紀錄
public class SubscribeNewsLastRecord extends BaseData {
    private String cardNo;
    private String idType; // 證件類別
    private String birthday; // 生日

    public SubscribeNewsLastRecord(Context context) {
        super(context, "subscribeNewsLastRecord");
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getIdType() {
        return idType;
    }

    public void insert(String cardNo, String idType, String birthday) {
        try {
            JSONObject json = new JSONObject() {{
                put("cardNo", cardNo);
                put("idType", idType);
                put("birthday", birthday);
            }};
            // The key is fixed, so only the latest entry survives.
            pref.edit().putString("subscribeNewsLastRecord", json.toString()).apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setData(String dataId) {
        try {
            // Pass "subscribeNewsLastRecord" to read what insert wrote. An unknown key gives "",
            // the parse fails, the stack trace is printed, and the fields keep their previous
            // values.
            String json = pref.getString(dataId, "");
            JSONObject jsonObj = new JSONObject(json);
            cardNo = jsonObj.getString("cardNo");
            idType = jsonObj.getString("idType");
            birthday = jsonObj.getString("birthday");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
