/*
 * Part of the server stand-in (see StubServer): the laboratory's blood-draw booking service
 * (LABService/lab/ord). The bookable dates are the next DAYS days, each with the time slots of SLOTS
 * and their quota; a booking takes one place of its slot and is kept per patient; the booking query
 * returns the patient's bookings; a cancel removes the booking and frees its place. The patients the
 * hospital knows are those of PATIENTS: a request names one by medical record number (hhisnum) or
 * by ID number (idNo), with the birthday (hbirthdt).
 */
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

public final class BloodEndpoints {
    /** Seed: the time slots of every bookable day: start, end, places. */
    static final String[][] SLOTS = {
            {"07:30", "08:00", "1"},
            {"08:00", "08:30", "3"},
            {"08:30", "09:00", "3"},
            {"13:30", "14:00", "2"},
    };
    /** Seed: the bookable days are today + 1 .. today + DAYS. */
    static final int DAYS = 3;
    /** Seed: the patients: medical record number, ID number, birthday. */
    static final String[][] PATIENTS = {
            {"1234567", "A123456789", "1980-01-31"},
            {"2345678", "B220001114", "1975-06-15"},
            {"3456789", "E122333441", "1990-12-01"},
            {"4567890", "F228456786", "2001-03-09"},
    };
    /** Seed: the notes shown above the slots. */
    static final String[] NOTES = {
            "抽血請攜帶健保卡，於預約時段內至檢驗科抽血櫃檯報到。",
            "空腹抽血者請於抽血前禁食八小時。",
    };

    /** One booking: the patient (medical record number) and the slot. */
    static final class Booking {
        final String hhisnum;
        final String dateId;
        final String timeId;

        Booking(String hhisnum, String dateId, String timeId) {
            this.hhisnum = hhisnum;
            this.dateId = dateId;
            this.timeId = timeId;
        }
    }

    /** State: what a time id adds to its slot's start, "08:00" + ":00"; "" for a server that sends "08:00". */
    public static volatile String seconds = ":00";

    /** The bookings made, in the order they were made. */
    static final List<Booking> BOOKINGS = new ArrayList<>();

    private BloodEndpoints() {
    }

    static void register() {
        StubServer.route("/LABService/lab/ord/GetDrawBloodTimeList", r -> StubServer.Reply.json(timeList()));
        StubServer.route("/LABService/lab/ord/DrawBloodNote", r -> {
            JSONArray list = new JSONArray();
            for (String note : NOTES) list.put(new JSONObject().put("notemsg", note));
            return StubServer.Reply.json(new JSONObject().put("isSuccess", "Y").put("message", "").put("resultList", list));
        });
        StubServer.route("/LABService/lab/ord/SaveDrawBlood", r -> StubServer.Reply.json(save(r.json())));
        StubServer.route("/LABService/lab/ord/QryDrawBloodTime", r -> StubServer.Reply.json(query(r.json())));
        StubServer.route("/LABService/lab/ord/CancelDrawBlood", r -> StubServer.Reply.json(cancel(r.json())));
    }

    /** The bookable dates, yyyy-MM-dd, from tomorrow (Taipei time). */
    static List<LocalDate> dates() {
        List<LocalDate> dates = new ArrayList<>();
        LocalDate today = LocalDate.now(ZoneId.of("Asia/Taipei"));
        for (int d = 1; d <= DAYS; d++) dates.add(today.plusDays(d));
        return dates;
    }

    /** "114/05/01(四)": the ROC year, month, day and weekday. */
    static String dateName(LocalDate date) {
        String weekday = "一二三四五六日".substring(date.getDayOfWeek().getValue() - 1, date.getDayOfWeek().getValue());
        return String.format("%03d/%02d/%02d(%s)", date.getYear() - 1911, date.getMonthValue(), date.getDayOfMonth(), weekday);
    }

    static String[] slot(String timeId) {
        for (String[] s : SLOTS) {
            if ((s[0] + seconds).equals(timeId)) return s;
        }
        return null;
    }

    static String timeName(String[] slot) {
        return slot[0] + " -- " + slot[1];
    }

    static synchronized int placesLeft(String dateId, String[] slot) {
        int taken = 0;
        for (Booking b : BOOKINGS) {
            if (b.dateId.equals(dateId) && b.timeId.equals(slot[0] + seconds)) taken++;
        }
        return Integer.parseInt(slot[2]) - taken;
    }

    static synchronized JSONObject timeList() throws JSONException {
        JSONArray list = new JSONArray();
        for (LocalDate date : dates()) {
            for (String[] s : SLOTS) {
                list.put(new JSONObject()
                        .put("drawDateID", date.toString())
                        .put("drawDateName", dateName(date))
                        .put("drawTimeID", s[0] + seconds)
                        .put("drawTimeName", timeName(s))
                        .put("quatoLeft", String.valueOf(placesLeft(date.toString(), s))));
            }
        }
        return new JSONObject().put("isSuccess", "Y").put("message", "").put("resultList", list);
    }

    /** The patient's medical record number, or null when no patient has this number and birthday. */
    static String patient(JSONObject req) {
        String hhisnum = req.optString("hhisnum", "").trim();
        String idNo = req.optString("idNo", "").trim();
        String birthday = req.optString("hbirthdt", "").replaceAll("\\D", "");
        for (String[] p : PATIENTS) {
            boolean same = hhisnum.isEmpty() ? p[1].equalsIgnoreCase(idNo) : p[0].equals(hhisnum);
            if (same && !birthday.isEmpty() && p[2].replace("-", "").equals(birthday)) return p[0];
        }
        return null;
    }

    static JSONObject answer(String isSuccess, String message) throws JSONException {
        return new JSONObject().put("isSuccess", isSuccess).put("message", message);
    }

    static synchronized JSONObject save(JSONObject req) throws JSONException {
        String hhisnum = patient(req);
        if (hhisnum == null) return answer("N", "查無病患資料，請確認證號及生日");
        String dateId = req.optString("drawDateID", "");
        String timeId = req.optString("drawTimeID", "");
        String[] slot = slot(timeId);
        boolean bookable = false;
        for (LocalDate date : dates()) bookable |= date.toString().equals(dateId);
        if (slot == null || !bookable) return answer("N", "查無此抽血時段");
        for (Booking b : BOOKINGS) {
            if (b.hhisnum.equals(hhisnum) && b.dateId.equals(dateId) && b.timeId.equals(timeId)) {
                return answer("N", "您已預約此抽血時段");
            }
        }
        if (placesLeft(dateId, slot) <= 0) return answer("N", "此抽血時段已額滿，請選擇其他時段");
        BOOKINGS.add(new Booking(hhisnum, dateId, timeId));
        return answer("Y", "預約成功");
    }

    static synchronized JSONObject query(JSONObject req) throws JSONException {
        String hhisnum = patient(req);
        if (hhisnum == null) return answer("N", "查無病患資料，請確認證號及生日");
        JSONArray list = new JSONArray();
        for (Booking b : BOOKINGS) {
            if (!b.hhisnum.equals(hhisnum)) continue;
            list.put(new JSONObject()
                    .put("drawTimeID", b.timeId)
                    .put("drawTimeName", timeName(slot(b.timeId)))
                    .put("drawDateID", b.dateId)
                    .put("drawDateName", dateName(LocalDate.parse(b.dateId))));
        }
        if (list.length() == 0) return answer("N", "查無抽血預約資料");
        return answer("Y", "").put("resultList", list);
    }

    static synchronized JSONObject cancel(JSONObject req) throws JSONException {
        String hhisnum = patient(req);
        if (hhisnum == null) return answer("N", "查無病患資料，請確認證號及生日");
        String dateId = req.optString("drawDateID", "");
        String timeId = req.optString("drawTimeID", "");
        for (Booking b : BOOKINGS) {
            if (b.hhisnum.equals(hhisnum) && b.dateId.equals(dateId) && b.timeId.equals(timeId)) {
                BOOKINGS.remove(b);
                return answer("Y", "成功");
            }
        }
        return answer("N", "查無此抽血預約");
    }
}
