/*
 * Stores appointment registration records as JSON strings in the inherited pref store, which this
 * class opens under "regRecord", with one entry per appointment. Each key is the visit date,
 * clinic type id, room number and sequence number joined together, so registering the same slot
 * again overwrites the earlier entry. insert builds a new entry. update changes one field of an
 * existing entry. replaceValue rewrites text inside the first entry that has a given field.
 * setData loads one entry into the fields that the getters read.
 */
package tw.gov.jaltaza.onlineregapp.data;

import android.content.Context;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

// 掛號紀錄
public class RegRecord extends BaseData {
    /**
     * These fields hold only the entry last loaded by setData. insert, update and replaceValue
     * never change them.
     */
    private String hidno;
    private String idType;
    private String patientName;
    private String dateOfBirth; // 生日
    private String hospitalName;
    private String clinicTypeId; // 就診分類編號
    private String clinicType; // 就診分類
    private String docName; // 醫師名稱
    private String roomNumber; // 看診診間編號
    private String seqNumber; // 看診號碼
    private String date; // 看診日期
    private String sugTime; // 初診看診時間(預計報到時間)
    private String isNotify; // 是否開啟通知功能
    private String notifyDate; // 通知日期
    private String notifyTime; // 通知時間
    private String dtplace; // 位置


    public RegRecord(Context context) {
        super(context, "regRecord");
    }

    public String getClinicType() {
        return clinicType;
    }

    public String getClinicTypeId() {
        return clinicTypeId;
    }

    public String getDate() {
        return date;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getDocName() {
        return docName;
    }

    public String getDtplace() {
        return dtplace;
    }

    public String getHidno() {
        return hidno;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getIdType() {
        return idType;
    }

    public String getIsNotify() {
        return isNotify;
    }

    public String getNotifyDate() {
        return notifyDate;
    }

    public String getNotifyTime() {
        return notifyTime;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getRoomNumber() {
        return roomNumber;
    }

    public String getSeqNumber() {
        return seqNumber;
    }

    public String getSugTime() {
        return sugTime;
    }

    // 新增
    public void insert(String hidno, String idType, String patientName, String dateOfBirth, String hospitalName, String clinicTypeId, String clinicType, String docName, String roomNumber, String seqNumber,
                       String date, String sugTime, String isNotify, String notifyDate, String notifyTime, String dtplace) {
        // All sixteen values are stored exactly as given, and seqNumber is not padded. A sequence
        // number of "7" therefore produces a key ending in "7", while the padded overload produces
        // one ending in "007". The two overloads never overwrite each other's entries for the same
        // slot.
        JSONObject json = null;
        try {
            json = new JSONObject() {{
                put("hidno", hidno);
                put("idType", idType);
                put("patientName", patientName);
                put("dateOfBirth", dateOfBirth);
                put("hospitalName", hospitalName);
                put("clinicTypeId", clinicTypeId);
                put("clinicType", clinicType);
                put("docName", docName);
                put("roomNumber", roomNumber);
                put("seqNumber", seqNumber);
                put("date", date);
                put("sugTime", sugTime);
                put("isNotify", isNotify);
                put("notifyDate", notifyDate);
                put("notifyTime", notifyTime);
                put("dtplace", dtplace);
            }};
            // 以「當日看診日期 + 就診分類編號 + 診間編號 + 號碼牌號碼」做為Key
            pref.edit().putString(date + clinicTypeId + roomNumber + seqNumber, json.toString()).apply();
        } catch (JSONException e) {
            e.toString();
        }
    }

    // 新增(看診號碼補零為三位數)
    public void insert(String hidno, String idType, String patientName, String dateOfBirth, String hospitalName, String clinicTypeId, String clinicType,
                       String docName, String roomNumber, String seqNumber, String date, String sugTime, String isNotify, String notifyDate,
                       String notifyTime, String dtplace, String dtletitl, int pcollect) {
        // Works like the shorter insert but also stores dtletitl and pcollect, with pcollect kept
        // as a number. seqNumber is zero-padded to at least three digits, both in the JSON and in
        // the key: "7" becomes "007" and "1234" stays "1234". seqNumber must be an integer string.
        // Otherwise Integer.valueOf throws NumberFormatException, which the JSONException catch
        // does not handle.
        JSONObject json = null;
        try {
            json = new JSONObject() {{
                put("hidno", hidno);
                put("idType", idType);
                put("patientName", patientName);
                put("dateOfBirth", dateOfBirth);
                put("hospitalName", hospitalName);
                put("clinicTypeId", clinicTypeId);
                put("clinicType", clinicType);
                put("docName", docName);
                put("roomNumber", roomNumber);
                put("seqNumber", String.format("%03d", Integer.valueOf(seqNumber)));
                put("date", date);
                put("sugTime", sugTime);
                put("isNotify", isNotify);
                put("notifyDate", notifyDate);
                put("notifyTime", notifyTime);
                put("dtplace", dtplace);
                put("dtletitl", dtletitl);
                put("pcollect", pcollect);
            }};
            // 以「當日看診日期 + 就診分類編號 + 診間編號 + 號碼牌號碼」做為Key
            pref.edit().putString(date + clinicTypeId + roomNumber + String.format("%03d", Integer.valueOf(seqNumber)), json.toString()).apply();
        } catch (JSONException e) {
            e.toString();
        }
    }

    // 編輯
    public void update(String dataId, String key, String value) {
        // A missing dataId gives "", and the method then writes nothing, so update never creates
        // an entry. The rest of the record is kept, only the named field is replaced, and the new
        // value is always stored as a string.
        String json = pref.getString(dataId, "");
        if (!json.equals("")) {
            try {
                JSONObject jsonObj = new JSONObject(json);
                jsonObj.put(key, value);
                pref.edit().putString(dataId, jsonObj.toString()).apply();
            } catch (JSONException e) {
                e.toString();
            }
        }
    }

    // 取代第一筆含有指定欄位之資料中的文字
    // key：資料中須含有的欄位
    // originData：要替代的文字
    // replaceData：替換後的文字
    public void replaceValue(String key, String originData, String replaceData) {
        // Returns without doing anything if the store was never opened.
        if (pref == null) {
            return;
        }
        // 取得所有資料
        Map<String, ?> allEntries = pref.getAll();

        for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
            // Only string values are examined. A value that is not valid JSON throws, the catch
            // skips it, and the loop moves on to the next entry.
            if (entry.getValue() instanceof String) {
                try {
                    JSONObject json = new JSONObject(entry.getValue().toString());
                    if (json.has(key)) {
                        // 替代SharedPreferences資料
                        String value = entry.getValue().toString();
                        value = value.replace(originData, replaceData);
                        pref.edit().putString(entry.getKey(), value).apply();
                        // Stops after one matching entry, so each call changes at most one record.
                        break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // 查詢
    public void setData(String dataId) {
        // Reads back the sixteen fields that the shorter insert writes; dtletitl and pcollect from
        // the longer insert are not loaded. If any of these keys is missing, getString throws.
        // Fields read before that point are already updated, and the ones after it keep their old
        // values.
        try {
            String json = pref.getString(dataId, "");
            JSONObject jsonObj = new JSONObject(json);
            hidno = jsonObj.getString("hidno");
            idType = jsonObj.getString("idType");
            patientName = jsonObj.getString("patientName");
            dateOfBirth = jsonObj.getString("dateOfBirth");
            hospitalName = jsonObj.getString("hospitalName");
            // Only the loaded field changes; the stored entry keeps its original text.
            if (!hospitalName.isEmpty()) {
                // 將「屏東」改為「高雄」
                hospitalName = hospitalName.replace("屏東", "高雄");
            }
            clinicTypeId = jsonObj.getString("clinicTypeId");
            clinicType = jsonObj.getString("clinicType");
            docName = jsonObj.getString("docName");
            roomNumber = jsonObj.getString("roomNumber");
            seqNumber = jsonObj.getString("seqNumber");
            date = jsonObj.getString("date");
            sugTime = jsonObj.getString("sugTime");
            isNotify = jsonObj.getString("isNotify");
            notifyDate = jsonObj.getString("notifyDate");
            notifyTime = jsonObj.getString("notifyTime");
            dtplace = jsonObj.getString("dtplace");
        } catch (JSONException e) {
            e.toString();
        }
    }
}
