/*
 * Submits a blood-draw booking on a background thread. It reads the patient's hisNumber, card
 * number, birthday and the chosen draw date and time IDs from the fragment, adds the hospital ID
 * and apToken, and posts them to the SaveDrawBlood endpoint. The reply's message and isSuccess go
 * into slot 0 of the two arrays supplied by the caller. Empty message 0 is then sent so the
 * handler can read those slots.
 */
package app.clinic2;

import android.content.Context;
import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiClient;
import app.net.JsonBuilder;
import app.util.AppUtils;

public final class SaveDrawBloodThread
extends Thread {
    public final DrawBloodBookingFragment fragment;
    public final ApiClient apiClient;
    public final String[] messageOut;
    public final String[] successOut;
    public final Handler handler;

    public SaveDrawBloodThread(DrawBloodBookingFragment fragment, ApiClient apiClient, String[] messageOut, String[] successOut, Handler handler) {
        this.fragment = fragment;
        this.apiClient = apiClient;
        this.messageOut = messageOut;
        this.successOut = successOut;
        this.handler = handler;
    }

    @Override
    public final void run() {
        DrawBloodBookingFragment fragment = this.fragment;
        // requireContext throws IllegalStateException if the fragment is detached, which ends the
        // thread before the handler is told anything.
        Context context = fragment.requireContext();
        String hospitalId = AppUtils.getHospitalId(fragment.requireContext());
        String apToken = AppUtils.getApToken(fragment.requireContext());
        String hisNumber = fragment.hisNumber;
        String idNo = fragment.cardNo;
        String birthday = fragment.birthday;
        String drawDateId = fragment.drawDateId;
        String drawTimeId = fragment.drawTimeId;
        JSONObject object = JsonBuilder.create(apiClient);
        try {
            object.put("hospitalID", hospitalId);
            object.put("apToken", apToken);
            object.put("userToken", "");
            // Fragment fields map to differently named request keys: hisNumber is sent as hhisnum,
            // cardNo as idNo and birthday as hbirthdt.
            object.put("hhisnum", hisNumber);
            object.put("idNo", idNo);
            object.put("hbirthdt", birthday);
            object.put("drawDateID", drawDateId);
            object.put("drawTimeID", drawTimeId);
        }
        catch (JSONException jSONException) {
            jSONException.printStackTrace();
        }
        AppUtils.getHospitalId(context);
        String response = ApiClient.postJson(
                ApiClient.openConnection(context, "https://service.hospital.example:2443/LABService/lab/ord/SaveDrawBlood"),
                object);
        try {
            // A non-JSON reply writes neither array. Because message is read first, a reply that
            // has message but lacks isSuccess sets only messageOut; message 0 is still sent in
            // both cases.
            JSONObject result = new JSONObject(response);
            messageOut[0] = result.getString("message");
            successOut[0] = result.getString("isSuccess");
        }
        catch (JSONException jSONException) {
            jSONException.toString();
        }
        handler.sendEmptyMessage(0);
    }
}
