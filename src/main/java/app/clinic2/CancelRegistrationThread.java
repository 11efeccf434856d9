/*
 * Posts a cancel-registration request on a worker thread. It reads the owning fragment's visit and
 * patient fields and builds a JSON body with a registration part (`opddetlId`) and a patient part
 * (`opdophis`). It posts the body to the hospital's cancel endpoint and stores the raw reply in
 * the caller's one-slot result array. It then sends empty message 0 to the handler, which reads
 * `result[0]` after that signal.
 */
package app.clinic2;

import android.os.Build;
import android.os.Handler;
import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiClient;
import app.util.AppUtils;

public final class CancelRegistrationThread extends Thread {
    /** 所屬的fragment */
    public final RegisterDetailFragment owner;
    /** 結果輸出 */
    public final String[] result;
    /** API */
    public final ApiClient api;
    public final Handler handler;

    public CancelRegistrationThread(final RegisterDetailFragment f, final String[] res,
                             final ApiClient hospitalApi, final Handler h) {
        super();
        owner = f;
        result = res;
        api = hospitalApi;
        handler = h;
    }

    @Override // Runnable
    public final void run() {
        final String hhisnum;
        // When `idType` is "2", the stored number goes out as `hhisnum` with `hidno` blank; for
        // any other type the two swap, so exactly one of the fields carries the number.
        if (owner.idType.equals("2")) {
            hhisnum = owner.hidNo;
        } else {
            hhisnum = "";
        }
        final String hidno;
        if (owner.idType.equals("2")) {
            hidno = "";
        } else {
            hidno = owner.hidNo;
        }

        final JSONObject registrationInfo = new JSONObject();
        final JSONObject patientInfo = new JSONObject();
        final JSONObject jsonClient = new JSONObject();

        // A `JSONException` here is only logged, so the remaining puts in this block are skipped
        // and the request still goes out with whatever fields were set.
        try {
            registrationInfo.put("pclass", "1");
            registrationInfo.put("pregtype", "R");
            registrationInfo.put("pdate", owner.date);
            registrationInfo.put("proom", owner.roomNumber);
            registrationInfo.put("psect", owner.clinicTypeId);
            registrationInfo.put("pseq", owner.seqNumber);
            patientInfo.put("hhisnum", hhisnum);
            patientInfo.put("hidno", hidno);
            patientInfo.put("content", "Android API version " + Build.VERSION.SDK_INT);
            jsonClient.put("clientip", RegisterDetailFragment.getLocalIpAddress(owner));
            jsonClient.put("sessid", Settings.Secure.getString(
                    owner.requireContext().getContentResolver(), Settings.Secure.ANDROID_ID));
            patientInfo.put("id", jsonClient);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        /** Hospital ID */
        final String hid = AppUtils.getHospitalId(owner.requireContext());

        final JSONObject postObject = new JSONObject();
        try {
            // `hid` is added in a separate block, so it reaches the registration part even if the
            // block above stopped partway.
            registrationInfo.put("hid", hid);
            postObject.put("opddetlId", registrationInfo);
            postObject.put("opdophis", patientInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        /** API URL */
        final String url = "https://appreg.hospital.example/HospitalWeb/hospital_rest/queryCancelRegistration/cancelRegister/"
                + hid + "/device/cIdT";

        // Blocks this worker until the POST returns; the reply string is what the handler parses.
        result[0] = ApiClient.postDnsJson(url, postObject);

        // Sent only after `result[0]` is written, so the handler always sees this call's reply.
        handler.sendEmptyMessage(0);
    }
}
