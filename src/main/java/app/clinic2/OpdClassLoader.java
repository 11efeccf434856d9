/*
 * Runs on a background thread to fetch the hospital's valid outpatient classes and their details
 * as JSON, flattening them into fields of the RegisterFragment. responseValues gets each class
 * title in order. requestBody maps each title to a JSON array text of its detail entries. Whether
 * the load succeeds or fails, it ends by sending message 0 to the handler, which tells the
 * fragment to use what was filled.
 */
package app.clinic2;

import android.os.Handler;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

import app.api.ApiClient;
import app.util.AppUtils;
import okhttp3.Response;

public final class OpdClassLoader extends Thread {
    public final ApiClient api;
    public final Handler handler;
    public final RegisterFragment fragment;

    public OpdClassLoader(RegisterFragment fragment, ApiClient hospitalApi, Handler handler) {
        this.fragment = fragment;
        this.api = hospitalApi;
        this.handler = handler;
    }

    @Override
    public final void run() {
        try {
            // Stays empty when there is no response or the body can't be read. Parsing "" as an
            // array then throws, so no fields change.
            String responseText = "";
            Response httpResponse = this.api.getDnsHttpResponse("https://appreg.hospital.example/HospitalWeb/hospital_rest/onlineRegistration/listValidOpdclassAndDetail/"
                    + AppUtils.getHospitalId(this.fragment.requireContext()) + "?apid=YOUR_APP_ID");
            if (httpResponse != null && httpResponse.body() != null) {
                try {
                    responseText = httpResponse.body().string();
                } catch (IOException e) {
                    // an unreadable body is treated as empty
                }
            }
            JSONArray jsonArray = new JSONArray(responseText);
            // Sized before the loop, so a failure partway through leaves trailing slots null.
            this.fragment.responseValues = new String[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONArray detailEntries = new JSONArray();
                JSONObject jsonObject = new JSONObject(jsonArray.get(i).toString());
                this.fragment.title = jsonObject.getString("ptitle");
                // getString throws when the key is absent, so every class must carry petitle, or
                // the load stops here.
                jsonObject.getString("petitle");
                this.fragment.subtitle = jsonObject.getString("opdcldtls");
                this.fragment.responseValues[i] = this.fragment.title;
                // opdcldtls is itself a JSON array encoded as a string, so it is parsed a second
                // time.
                JSONArray opdclDetails = new JSONArray(this.fragment.subtitle);
                for (int detailIndex = 0; detailIndex < opdclDetails.length(); detailIndex++) {
                    JSONObject detailJson = new JSONObject(opdclDetails.get(detailIndex).toString());
                    this.fragment.dateText = detailJson.getString("dtltitle");
                    this.fragment.departmentName = detailJson.getString("dtletitl");
                    this.fragment.shiftText = detailJson.getString("opdcinfo");
                    this.fragment.scheduleText = detailJson.getString("url");
                    JSONObject opdcInfo = new JSONObject(this.fragment.shiftText);
                    this.fragment.clinicName = opdcInfo.getString("content");
                    // A url longer than two characters marks the detail as a link and sets dtlid
                    // to "0". Otherwise the opdcinfo id value is parsed as JSON again for its
                    // dtlid.
                    if (this.fragment.scheduleText.length() > 2) {
                        this.fragment.doctorName = "0";
                    } else {
                        this.fragment.patientNote = opdcInfo.getString("id");
                        this.fragment.doctorName = new JSONObject(this.fragment.patientNote).getString("dtlid");
                    }
                    JSONObject detailEntry = new JSONObject();
                    detailEntry.put("dtltitle", this.fragment.dateText);
                    detailEntry.put("dtletitl", this.fragment.departmentName);
                    detailEntry.put("url", this.fragment.scheduleText);
                    detailEntry.put("content", this.fragment.clinicName);
                    detailEntry.put("dtlid", this.fragment.doctorName);
                    detailEntries.put(detailIndex, detailEntry);
                }
                this.fragment.requestBody.put(this.fragment.title, detailEntries.toString());
            }
        } catch (Exception loadException) {
            loadException.toString();
        }
        // Sent whether or not the load succeeded.
        this.handler.sendEmptyMessage(0);
    }
}
