/*
 * Background thread that registers a device token for push notices in two requests. It first looks
 * up the patient by the ID number typed in the form and keeps the trimmed hhisnum of the last
 * result entry. Only if that number is non-empty does it post the form's ID type, ID number,
 * birthday, the token and that number to the push service. Server messages from either step land
 * in slot 0 of messageHolder, and the run ends by sending message 0.
 */
package app.clinic2;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiClient;
import app.util.AppUtils;

/**
 * 手動推播註冊
 */
public final class ManPushNoticeThread extends Thread {

    public final PushSubscriptionFragment form;
    public final ApiClient api;
    public final String eqptToken;
    public final String[] messageHolder;
    public final Handler handler;

    public ManPushNoticeThread(PushSubscriptionFragment fragment, ApiClient api, String[] messageHolder, String eqptToken, Handler handler) {
        this.form = fragment;
        this.api = api;
        this.messageHolder = messageHolder;
        this.eqptToken = eqptToken;
        this.handler = handler;
    }

    public final void run() {
        String medicalNumber = "";
        final String[] msgHolder = this.messageHolder;
        PushSubscriptionFragment regForm = this.form;
        Context context = regForm.requireContext();
        AppUtils.getHospitalId(regForm.requireContext());
        AppUtils.getApToken(regForm.requireContext());
        String queryPatientResult = api.queryPatient(context, regForm.idNumberInput.getText().toString());
        try {
            JSONObject jsonObject = new JSONObject(queryPatientResult);
            if (jsonObject.getString("isSuccess").equals("Y")) {
                JSONArray jsonArray = jsonObject.getJSONArray("resultList");
                // Each pass overwrites medicalNumber, so with several entries only the last one's
                // number is used. An empty list leaves it empty and skips registration.
                for (int i = 0; i < jsonArray.length(); i++) {
                    medicalNumber = jsonArray.getJSONObject(i).getString("hhisnum").trim();
                }
            } else {
                // On a failed lookup the server message is kept for the handler, and with no
                // medical number the second request is skipped.
                msgHolder[0] = jsonObject.getString("message");
            }
        } catch (JSONException ignored) {
        }
        if (!TextUtils.isEmpty(medicalNumber)) {
            regForm.requireContext();
            int spinnerPos = regForm.idTypeSpinner.getSelectedItemPosition();

            // The spinner position indexes idTypeCodes, so that list must follow the same order as
            // the spinner's items.
            final String idType = regForm.idTypeCodes.get(spinnerPos);
            final String idNumber = regForm.idNumberInput.getText().toString();
            final String birthday = regForm.birthdayInput.getText().toString();
            String url = "https://push.clinic.example/PushPlatform/api/ManPushNotice";
            JSONObject jsonObject2 = new JSONObject();
            try {
                jsonObject2.put("idNumber", idNumber);
                jsonObject2.put("idType", idType);
                jsonObject2.put("birthday", birthday);
                jsonObject2.put("eqptToken", eqptToken);
                jsonObject2.put("medicalNumber", medicalNumber);
                jsonObject2.put("eqptOS", "A");
            } catch (JSONException buildException) {
                buildException.printStackTrace();
            }

            String manPushNoticeResult = ApiClient.postJson(ApiClient.openRequestConnection(url, "POST", jsonObject2.toString()), jsonObject2);

            try {
                // On a parsable reply this replaces any earlier message in slot 0 with the push
                // service's own message.
                msgHolder[0] = new JSONObject(manPushNoticeResult).getString("message");
            } catch (JSONException replyException) {
                replyException.printStackTrace();
            }
        }
        handler.sendEmptyMessage(0);
    }
}
