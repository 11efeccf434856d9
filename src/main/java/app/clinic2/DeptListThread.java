/*
 * Background thread that fetches the outpatient department list. It posts a JSON body with the
 * hospital ID, language, app token and an empty user token, then keeps the raw reply, message and
 * success flag. When the flag is "Y" it appends each department name to the shared list. It then
 * sends empty message 0 to the handler. The one-element arrays and the list are owned by the
 * caller and filled here, so the caller should read them only once that message arrives.
 */
package app.clinic2;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiClient;
import app.util.AppUtils;
import app.net.JsonBuilder;
import app.net.HttpPoster;

public final class DeptListThread extends Thread {
    public final ClinicDepartmentFragment fragment;
    /**
     * One-element arrays act as mutable out-parameters written on this thread and read by the
     * handler afterwards.
     */
    public final String[] rawResponse;
    public final ApiClient api;
    public final String[] message;
    public final String[] isSuccess;
    public final ArrayList deptName;
    public final Handler handler;

    public DeptListThread(ClinicDepartmentFragment fragment, String[] rawResponse,
                          ApiClient api, String[] message, String[] isSuccess, ArrayList deptName,
                          DepartmentHandler handler) {
        super();
        this.fragment = fragment;
        this.rawResponse = rawResponse;
        this.api = api;
        this.message = message;
        this.isSuccess = isSuccess;
        this.deptName = deptName;
        this.handler = handler;
    }

    @Override
    public void run() {
        //組成
        final Context context = fragment.getContext();
        String hospitalID  = AppUtils.getHospitalId(fragment.getContext());
        String apToken = AppUtils.getApToken(fragment.getContext());
        // The user token is sent empty for this request.
        String userToken = "";

        JSONObject parameters = JsonBuilder.create(api);
        try {
            parameters.put("hospitalID", hospitalID);
            parameters.put("language", "zh-TW");
            parameters.put("apToken", apToken);
            parameters.put("userToken", userToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = "https://www7.hospital.example:2443/APPService/Service/Opr/GetOPDList";
        rawResponse[0] = HttpPoster.post(context, context, url, parameters);

        try {
            JSONObject jsonObject = new JSONObject(rawResponse[0]);
            message[0] = jsonObject.getString("message");
            isSuccess[0] = jsonObject.getString("isSuccess");

            // Names are collected only when the flag is "Y" and the list key exists; an "N" reply
            // still fills message and isSuccess, so the caller can show the server's text.
            if (jsonObject.has("resultList") && "Y".equals(isSuccess[0])) {
                JSONArray resultList = jsonObject.getJSONArray("resultList");
                for (int i = 0; i < resultList.length(); i++) {
                    String deptNameTmp = resultList.getJSONObject(i).getString("deptName");
                    deptName.add(deptNameTmp);
                }
            }
        } catch (JSONException jsonException) {
            // A parse failure stops filling at the failing key; for example, a reply without
            // "isSuccess" leaves isSuccess[0] at whatever the caller passed in.
            jsonException.toString();
        }

        // Sent even when parsing failed, so the handler still runs and can react to partial
        // results.
        handler.sendEmptyMessage(0);
    }
}
