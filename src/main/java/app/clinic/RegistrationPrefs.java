/*
 * Preference store named "regRecord" for clinic registrations. saveRegistration builds a
 * RegistrationRequest and stores it as JSON under a key made from the date, clinic type, room and
 * sequence number; loadRegistration reads such an entry back into the public fields, and saveField
 * changes one key of a stored entry.
 */
package app.clinic;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public final class RegistrationPrefs extends EncryptedPrefsStore {
    public String hidNo;
    public String patientName;
    public String dateOfBirth;
    public String hospitalName;
    public String clinicTypeId;
    public String clinicType;
    public String docName;
    public String roomNumber;
    public String seqNumber;
    public String date;
    public String sugTime;
    public String isNotify;
    public String notifyDate;
    public String notifyTime;
    public String dtplace;

    public RegistrationPrefs(Context context) {
        super(context, "regRecord");
    }

    public final void saveRegistration(
        String hidNo,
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
    ) {
        try {
            JSONObject data = new RegistrationRequest(
                hidNo, idType, patientName, dateOfBirth, hospitalName, clinicTypeId,
                clinicType, docName, roomNumber, seqNumber, date, sugTime,
                notifyDate, notifyTime, dtplace
            );
            SharedPreferences.Editor editor = getPrefs().edit();
            // The four parts are joined with no separator, e.g. date "D", clinic "01", room "3"
            // and sequence "12" give "D01312"; room "31" with sequence "2" gives the same key, and
            // saving under an existing key replaces that entry.
            String regRecord = date + clinicTypeId + roomNumber + seqNumber;
            editor.putString(regRecord, data.toString());
            // apply writes in the background, and the stored entry always has isNotify set to "0".
            editor.apply();
        } catch (JSONException e) {
            e.toString();
        }
    }

    public final void loadRegistration(String regLastRecord) {
        try {
            // A missing entry reads as "" and fails to parse; a missing key stops the load there,
            // leaving the earlier fields with new values and the later ones from the previous
            // load.
            String regRecordJson = getPrefs().getString(regLastRecord, "");
            JSONObject recordObject = new JSONObject(regRecordJson);
            // The stored key is the lower-case "hidno" that RegistrationRequest writes.
            hidNo = recordObject.getString("hidno");
            recordObject.getString("idType");
            patientName = recordObject.getString("patientName");
            dateOfBirth = recordObject.getString("dateOfBirth");
            hospitalName = recordObject.getString("hospitalName");
            // An empty hospital name is left as it is; otherwise each occurrence of the first
            // place-name literal is replaced with the second.
            if (!hospitalName.isEmpty()) {
                hospitalName = hospitalName.replace("屏東", "高雄");
            }
            clinicTypeId = recordObject.getString("clinicTypeId");
            clinicType = recordObject.getString("clinicType");
            docName = recordObject.getString("docName");
            roomNumber = recordObject.getString("roomNumber");
            seqNumber = recordObject.getString("seqNumber");
            date = recordObject.getString("date");
            sugTime = recordObject.getString("sugTime");
            isNotify = recordObject.getString("isNotify");
            notifyDate = recordObject.getString("notifyDate");
            notifyTime = recordObject.getString("notifyTime");
            dtplace = recordObject.getString("dtplace");
        } catch (JSONException e) {
            e.toString();
        }
    }

    public final void saveField(String item, String key, String value) {
        String values = getPrefs().getString(item, "");
        // Only existing entries are patched; a key with no record is not created.
        if (values.equals("")) {
            return;
        }
        try {
            JSONObject valuesJsonObject = new JSONObject(values);
            valuesJsonObject.put(key, value);
            SharedPreferences.Editor editor = getPrefs().edit();
            editor.putString(item, valuesJsonObject.toString());
            editor.apply();
        } catch (JSONException e) {
            e.toString();
        }
    }
}
