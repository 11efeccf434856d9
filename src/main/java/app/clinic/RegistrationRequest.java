/*
 * JSON object for a clinic registration, filled in by the constructor with the patient identity,
 * clinic, doctor, room, queue number, date, suggested time, notification date and time, and
 * dtplace; RegistrationPrefs stores it as the saved record.
 */
package app.clinic;

import org.json.JSONException;
import org.json.JSONObject;

public final class RegistrationRequest extends JSONObject {
    public RegistrationRequest(
        String hidno,
        String idType,
        String patientName,
        String dateOfBirth,
        String hospitalName,
        String clinicTypeId,
        String clinicType,
        String docName,
        String roomNumber,
        String seqNumber,
        String date,
        String sugTime,
        String notifyDate,
        String notifyTime,
        String dtplace
    ) throws JSONException {
        super();
        this.put("hidno", hidno);
        this.put("idType", idType);
        this.put("patientName", patientName);
        this.put("dateOfBirth", dateOfBirth);
        this.put("hospitalName", hospitalName);
        this.put("clinicTypeId", clinicTypeId);
        this.put("clinicType", clinicType);
        this.put("docName", docName);
        this.put("roomNumber", roomNumber);
        this.put("seqNumber", seqNumber);
        this.put("date", date);
        this.put("sugTime", sugTime);
        // isNotify always starts as "0" because the constructor takes no argument for it;
        // RegistrationPrefs.saveField can change it in a stored copy.
        this.put("isNotify", "0");
        this.put("notifyDate", notifyDate);
        this.put("notifyTime", notifyTime);
        this.put("dtplace", dtplace);
    }
}
