/*
 * Runs one blood-draw time query off the main thread for a BloodSearchFragment. It reads the
 * fragment's query type and input to fill hisNum or idNo. It then builds a JSON request with
 * hospital, token and patient fields, posts it, and writes the reply into one-element String
 * arrays that the caller owns. It sends empty message 0 to the given handler in every outcome, so
 * the handler must tell success from failure by reading isSuccessOut[0] and messageOut[0].
 */
package app.clinic2;

import android.content.Context;
import android.os.Handler;

import app.api.ApiClient;
import app.net.JsonBuilder;
import app.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BloodTimeQueryThread extends Thread {
    public final BloodSearchFragment owner;
    public final ApiClient apiClient;
    /**
     * Each array is a one-element holder that the caller also keeps; this thread writes only slot
     * 0, and the handler reads it after message 0 arrives.
     */
    public final String[] isSuccessOut;
    public final String[] messageOut;
    public final String[] timeIdOut;
    public final String[] timeNameOut;
    public final String[] dateIdOut;
    public final String[] dateNameOut;
    public final Handler handler;

    public BloodTimeQueryThread(final BloodSearchFragment owner, final ApiClient apiClient,
                         final String[] isSuccessOut, final String[] messageOut,
                         final String[] timeIdOut, final String[] timeNameOut,
                         final String[] dateIdOut, final String[] dateNameOut,
                         final Handler handler) {
        this.owner = owner;
        this.apiClient = apiClient;
        this.isSuccessOut = isSuccessOut;
        this.messageOut = messageOut;
        this.timeIdOut = timeIdOut;
        this.timeNameOut = timeNameOut;
        this.dateIdOut = dateIdOut;
        this.dateNameOut = dateNameOut;
        this.handler = handler;
    }

    @Override
    public void run() {
        int selectType = -1;
        BloodSearchFragment fragment = owner;
        // Maps queryType "1" to "4" onto 0 to 3; any other value leaves selectType at -1, so
        // neither hisNum nor idNo is changed and their earlier values are sent.
        switch(fragment.queryType) {
            case "1": selectType = 0; break;
            case "2": selectType = 1; break;
            case "3": selectType = 2; break;
            case "4": selectType = 3; break;
        }
        // 依查詢方式將輸入內容作為病歷號或證號
        switch (selectType) {
            case 0:
                fragment.hisNum = "";
                fragment.idNo = fragment.inputText.getText().toString();
                break;
            // Only type "2" treats the input as a record number; types "1", "3" and "4" send it as
            // the ID number and clear hisNum.
            case 1:
                fragment.hisNum = fragment.inputText.getText().toString();
                fragment.idNo = "";
                break;
            case 2:
            case 3:
                fragment.hisNum = "";
                fragment.idNo = fragment.inputText.getText().toString();
                break;
        }

        final Context context = fragment.requireContext();
        // 產生查詢資訊據以建置網路連線
        final String hospitalId = AppUtils.getHospitalId(fragment.requireContext());
        final String apToken = AppUtils.getApToken(fragment.requireContext());

        // 使用輸入框內訊息進行參數設定
        String his = fragment.hisNum;
        String card = fragment.idNo;
        String bir = fragment.birthday;
        // 配置欄位並輸出Json格式資訊
        JSONObject requestJson = JsonBuilder.create(apiClient);
        try {
            requestJson.put("hospitalID", hospitalId);
            requestJson.put("apToken", apToken);
            // userToken is always sent empty.
            requestJson.put("userToken", "");
            requestJson.put("hhisnum", his);
            requestJson.put("idNo", card);
            requestJson.put("hbirthdt", bir);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String response = ApiClient.postJson(ApiClient.openConnection(context, "https://api.hospital.example:2443/LABService/lab/ord/QryDrawBloodTime"),
                requestJson);
        boolean isSuccess;
        try {
            JSONObject root = new JSONObject(response);
            // getString throws when isSuccess or message is missing. The catch below then sends
            // the network message instead.
            isSuccessOut[0] = root.getString("isSuccess");
            messageOut[0] = root.getString("message");
            // Only the exact string "Y" counts as success; any other value keeps the server
            // message and skips resultList.
            isSuccess = isSuccessOut[0].equals("Y");
            if(isSuccess) {
                // If a "Y" reply has no resultList, this throws and falls into the catch, which
                // replaces the server message with the network one.
                JSONArray jsonArray = root.getJSONArray("resultList");
                // Each pass overwrites slot 0, so after the loop the holders carry only the last
                // entry; an empty resultList leaves them as the caller set them.
                for(int x = 0; x < jsonArray.length(); x++) {
                    timeIdOut[0] = jsonArray.getJSONObject(x)
                            .getString("drawTimeID");
                    timeNameOut[0] = jsonArray.getJSONObject(x)
                            .getString("drawTimeName");
                    dateIdOut[0] = jsonArray.getJSONObject(x)
                            .getString("drawDateID");
                    dateNameOut[0] = jsonArray.getJSONObject(x).
                            getString("drawDateName");
                }
            }

            handler.sendEmptyMessage(0);
        } catch (JSONException e) {
            e.toString();
            // No reply, or one that cannot be read, closes the dialog with the network message.
            isSuccessOut[0] = "";
            messageOut[0] = "網路連線異常，請稍後再試";
            handler.sendEmptyMessage(0);
        }
    }
}
