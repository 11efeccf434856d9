/*
 * JSON body describing a patient by name, id number, id type and birthday, plus the hospital id
 * that AppUtils.getHospitalId resolves from the given activity.
 */
package app.clinic;

import androidx.fragment.app.FragmentActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppUtils;

public final class PatientInfoRequest extends JSONObject {
    public PatientInfoRequest(String name, String idNo, String idType, String birthday,
                              FragmentActivity activity) throws JSONException {
        super();
        this.put("name", name);
        this.put("idNo", idNo);
        this.put("idType", idType);
        this.put("birthday", birthday);
        this.put("hosp", AppUtils.getHospitalId(activity));
    }
}
