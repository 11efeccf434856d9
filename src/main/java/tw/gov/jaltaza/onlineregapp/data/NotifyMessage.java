/*
 * Stores push-notification messages in the inherited pref store, which this class opens under the
 * name "notifyMessage". Each message is saved as a JSON string holding "message" and "date", and
 * each entry is keyed by a running integer. insert adds one new entry. setData loads a single
 * entry into the fields that the getters return.
 */
package tw.gov.jaltaza.onlineregapp.data;

import android.content.Context;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

// 推播通知訊息
public class NotifyMessage extends BaseData {
    private String date; // 日期
    private String message; // 通知訊息

    public NotifyMessage(Context context) {
        super(context, "notifyMessage");
    }

    public String getDate() {
        return date;
    }

    public String getMessage() {
        return message;
    }

    // 新增
    public void insert(String message, String date) {
        // 取得目前最大的資料編號
        int count = 0;
        // Keys are read as decimal integers, and the new key is one more than the largest existing
        // key. For example, keys "1" and "3" give "4", and an empty store gives "1".
        Map<String, ?> allEntries = pref.getAll();
        if (allEntries.size() > 0) {
            for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
                count = Math.max(count, Integer.parseInt(entry.getKey()));
            }
        }
        count++;
        try {
            JSONObject json = new JSONObject() {{
                put("message", message);
                put("date", date);
            }};
            // apply() queues the write in the background and returns without waiting for it.
            pref.edit().putString(String.valueOf(count), json.toString()).apply();
        } catch (JSONException e) {
            e.toString();
        }
    }

    // 查詢
    public void setData(String dataId) {
        try {
            // An unknown id yields "", which JSONObject rejects. The catch then leaves any
            // previously loaded message and date in the fields.
            String json = pref.getString(dataId, "");
            JSONObject jsonObj = new JSONObject(json);
            message = jsonObj.getString("message");
            date = jsonObj.getString("date");
        } catch (JSONException e) {
            e.toString();
        }
    }
}
