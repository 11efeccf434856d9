/*
 * Part of the server stand-in (see StubServer): the progress queries of the hospital's services
 * (APPService/Service/...): today's clinics and their called numbers, by department and by
 * department + room (the clinics are today's sessions of RegistrationEndpoints.WEEK; a session calls
 * its registered numbers one every CALL_MINUTES from its start, as far as numbers were taken); the blood-draw / cancer-centre places and their queues; the medication
 * places, a patient's prescriptions (queue numbers) of today and the dispensing steps of each;
 * the radiology examinations and their queues; a patient's surgeries; the service counters and
 * their queues. The rest is seed data below; each answer is picked from it by the request.
 */
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binds each progress path to a handler that reads the request's JSON fields (a missing field
 * reads as an empty string) and answers from the fixed seed arrays, wrapping lists through ok or
 * no into isSuccess, message and resultList. The clinic numbers are the only values that change.
 * called combines the clock with the count that RegistrationEndpoints has handed out for that
 * session. For example, a morning session starting at 08:30, queried at 08:52 with 10 numbers
 * taken, gives 22 / 5 + 1 = 5; before the start it gives 0, and it never exceeds the count taken.
 * An unknown counter place still answers "Y", with an empty currentData.
 */
public final class ProgressEndpoints {
    /** Seed: the text of each period (RegistrationEndpoints.WEEK) in the progress lists. */
    static final java.util.Map<String, String> PERIODS = java.util.Map.of("A", "上午", "P", "下午", "N", "夜間");
    /** Seed: minutes between two calls of a session (RegistrationEndpoints gives eTime the same way). */
    static final int CALL_MINUTES = 5;
    /** Seed: blood-draw / cancer-centre places: id, name, waiting, number now, counters with their numbers. */
    static final String[][] BLOOD_PLACES = {
            {"B1", "門診抽血站", "15", "105", "1號櫃台:104,2號櫃台:105"},
            {"B2", "癌症中心抽血站", "4", "23", "1號櫃台:23"},
    };
    /** Seed: medication places: id, name, then counter / number now / waiting time / waiting limit, ... */
    static final String[][] MED_PLACES = {
            {"M1", "門診藥局", "1號窗口", "1021", "05 分 30 秒", "10", "2號窗口", "1022", "12 分 10 秒", "10"},
            {"M2", "急診藥局", "1號窗口", "3005", "02 分 00 秒", "10"},
    };
    /** Seed: today's prescriptions: chart number, queue number, counter, number now, dispensing steps done. */
    static final String[][] PRESCRIPTIONS = {
            {"1234567", "1025", "1號窗口", "1021", "3"},
            {"2345678", "1030", "2號窗口", "1022", "1"},
    };
    /** Seed: the dispensing steps, in order: step code, description. */
    static final String[][] STEPS = {
            {"1", "處方已收件"},
            {"2", "調劑中"},
            {"3", "藥師核對中"},
            {"4", "可領藥"},
    };
    /** Seed: radiology examinations: index, sale id, English name, name, then doctor / waiting / number now, ... */
    static final String[][] RADIOLOGY = {
            {"1", "R01", "X-ray", "一般X光攝影", "X光一室", "6", "31", "X光二室", "2", "17"},
            {"2", "R02", "CT", "電腦斷層", "CT室", "3", "9"},
            {"3", "R03", "MRI", "磁振造影", "MRI室", "0", "4"},
    };
    /** Seed: today's surgeries: chart number, operating room, status (the name is RegistrationEndpoints.NAMES, masked). */
    static final String[][] SURGERIES = {
            {"1234567", "第3手術室", "手術中"},
            {"2345678", "第1手術室", "恢復室觀察中"},
    };
    /** Seed: service counters: id, name, then counter / number now, ... */
    static final String[][] COUNTERS = {
            {"C1", "掛號批價櫃台", "1號櫃台", "230", "2號櫃台", "231"},
            {"C2", "住院服務櫃台", "1號櫃台", "12"},
    };

    private ProgressEndpoints() {
    }

    static void register() {
        StubServer.route("/APPService/Service/Opr/GetOPDList", r -> ok(opdList()));
        StubServer.route("/APPService/Service/Opr/GetOPDProgress", r -> opdProgress(r.json().optString("deptName")));
        StubServer.route("/APPService/Service//Opr/GetOPDProgressByDeptRoom",
                r -> opdProgressByRoom(r.json().optString("deptID"), r.json().optString("room")));
        StubServer.route("/APPService/Service/Opr/GetBloodPlaceList", r -> ok(places(BLOOD_PLACES, "bloodPlaceID", "bloodPlaceName")));
        StubServer.route("/APPService/Service/Opr/GetBloodProgress", r -> bloodProgress(r.json().optString("bloodPlaceID")));
        StubServer.route("/APPService/Service/Opr/GetMedPlaceList", r -> ok(places(MED_PLACES, "medPlaceID", "medPlaceName")));
        StubServer.route("/APPService/Service/Opr/GetMedProgress", r -> medProgress(r.json().optString("medPlaceID")));
        StubServer.route("/APPService/Service/Ud/GetArpPcsn", r -> ok(prescriptions(r.json().optString("hhisnum"))));
        StubServer.route("/APPService/Service/Ud/GetUDRxDisp",
                r -> dispensing(r.json().optString("hhisnum"), r.json().optString("arppcsn")));
        StubServer.route("/APPService/Service/Webreg/getRADList", r -> ok(places(RADIOLOGY, "index", "saleid", "rad_en", "rad")));
        StubServer.route("/APPService/Service//Webreg/getRADProgress", r -> radProgress(r.json().optString("index")));
        StubServer.route("/APPService/Service/Surg/GetOprPtdynamic", r -> ok(surgeries(r.json().optString("hhisnum"))));
        StubServer.route("/APPService/Service/Opr/GetCounterPlaceList", r -> ok(places(COUNTERS, "counterPlaceID", "counterPlaceName")));
        StubServer.route("/APPService/Service/Opr/GetCounterProgress", r -> counterProgress(r.json().optString("counterPlaceID")));
    }

    static StubServer.Reply ok(Object resultList) throws JSONException {
        return StubServer.Reply.json(new JSONObject().put("isSuccess", "Y").put("message", "").put("resultList", resultList));
    }

    static StubServer.Reply no(String message) throws JSONException {
        return StubServer.Reply.json(new JSONObject().put("isSuccess", "N").put("message", message).put("resultList", new JSONArray()));
    }

    /** The first columns of each seed row under the given keys. */
    static JSONArray places(String[][] seed, String... keys) throws JSONException {
        JSONArray list = new JSONArray();
        for (String[] row : seed) {
            JSONObject item = new JSONObject();
            for (int k = 0; k < keys.length; k++) item.put(keys[k], row[k]);
            list.put(item);
        }
        return list;
    }

    static String[] find(String[][] seed, String id) throws JSONException {
        for (String[] row : seed) if (row[0].equals(id)) return row;
        return null;
    }

    /** Today's sessions that are held (RegistrationEndpoints.WEEK), in seed order. */
    static java.util.List<String[]> todaySessions() {
        java.util.List<String[]> list = new java.util.ArrayList<>();
        java.time.LocalDate today = java.time.LocalDate.now();
        if (RegistrationEndpoints.closed(today)) return list;
        for (String[] w : RegistrationEndpoints.WEEK) {
            if (Integer.parseInt(w[1]) == today.getDayOfWeek().getValue() && w[7].isEmpty()) list.add(w);
        }
        return list;
    }

    /** The number a session calls now: one every CALL_MINUTES from its start, up to the numbers taken. */
    static int called(String[] w) {
        java.time.LocalDate today = java.time.LocalDate.now();
        int taken = RegistrationEndpoints.taken(today + "|" + w[0] + "|" + w[3] + "|" + w[2]);
        long minutes = java.time.Duration.between(RegistrationEndpoints.START.get(w[2]), java.time.LocalTime.now()).toMinutes();
        return minutes < 0 ? 0 : (int) Math.min(taken, minutes / CALL_MINUTES + 1);
    }

    /** The departments that hold a session today, each once. */
    static JSONArray opdList() throws JSONException {
        JSONArray list = new JSONArray();
        java.util.Set<String> seen = new java.util.LinkedHashSet<>();
        for (String[] w : todaySessions()) {
            String name = RegistrationEndpoints.dept(w[0])[2];
            if (seen.add(name)) list.put(new JSONObject().put("deptName", name));
        }
        return list;
    }

    static JSONObject clinic(String[] w) throws JSONException {
        String number = String.valueOf(called(w));
        return new JSONObject().put("deptID", w[0]).put("deptName", RegistrationEndpoints.dept(w[0])[2]).put("room", w[3])
                .put("doctorID", w[0] + w[3] + w[2]).put("doctorName", w[5].isEmpty() ? w[4] : w[5]).put("apm", w[2])
                .put("apmdesc", PERIODS.get(w[2])).put("currentNo", number).put("caller", number);
    }

    /** Today's sessions of a department, by name; "N" for a name the hospital has no department of. */
    static StubServer.Reply opdProgress(String deptName) throws JSONException {
        boolean known = false;
        for (String[] d : RegistrationEndpoints.DEPTS) known |= d[2].equals(deptName);
        if (!known) return no("查無此科別：" + deptName);
        JSONArray list = new JSONArray();
        for (String[] w : todaySessions()) if (RegistrationEndpoints.dept(w[0])[2].equals(deptName)) list.put(clinic(w));
        return ok(list);
    }

    /** Today's sessions of a department (code) in a room. */
    static StubServer.Reply opdProgressByRoom(String deptId, String room) throws JSONException {
        JSONArray list = new JSONArray();
        for (String[] w : todaySessions()) if (w[0].equals(deptId) && w[3].equals(room)) list.put(clinic(w));
        return ok(list);
    }

    static StubServer.Reply bloodProgress(String placeId) throws JSONException {
        String[] p = find(BLOOD_PLACES, placeId);
        if (p == null) return no("查無此抽血地點");
        JSONArray counters = new JSONArray();
        for (String c : p[4].split(",")) {
            String[] kv = c.split(":");
            counters.put(new JSONObject().put("counter", kv[0]).put("currentNo", kv[1]));
        }
        return ok(new JSONObject().put("waitingNo", p[2]).put("bloodCurrentNo", p[3]).put("currentData", counters));
    }

    static StubServer.Reply medProgress(String placeId) throws JSONException {
        String[] p = find(MED_PLACES, placeId);
        if (p == null) return no("查無此領藥地點");
        JSONArray list = new JSONArray();
        for (int i = 2; i + 3 < p.length; i += 4) {
            list.put(new JSONObject().put("counter", p[i]).put("currentNo", p[i + 1])
                    .put("waitingTime", p[i + 2]).put("waitingTimeThreshold", p[i + 3]));
        }
        return ok(list);
    }

    static JSONArray prescriptions(String hhisnum) throws JSONException {
        JSONArray list = new JSONArray();
        for (String[] p : PRESCRIPTIONS) {
            if (p[0].equals(hhisnum)) {
                list.put(new JSONObject().put("hhisnum", p[0]).put("arppcsn", p[1]).put("counter_name", p[2]).put("currentNo", p[3]));
            }
        }
        return list;
    }

    /** The steps a prescription of this patient has passed, in order. */
    static StubServer.Reply dispensing(String hhisnum, String arppcsn) throws JSONException {
        for (String[] p : PRESCRIPTIONS) {
            if (p[0].equals(hhisnum) && p[1].equals(arppcsn)) {
                JSONArray list = new JSONArray();
                for (int s = 0; s < Integer.parseInt(p[4]); s++) {
                    list.put(new JSONObject().put("step", STEPS[s][0]).put("stepDesc", STEPS[s][1]));
                }
                return ok(list);
            }
        }
        return no("查無此領藥號碼");
    }

    static StubServer.Reply radProgress(String index) throws JSONException {
        String[] r = find(RADIOLOGY, index);
        if (r == null) return no("查無此檢查項目");
        JSONArray list = new JSONArray();
        for (int i = 4; i + 2 < r.length; i += 3) {
            list.put(new JSONObject().put("realtime_doctor", r[i]).put("realtime_waitNum", r[i + 1]).put("realtime_seqNum", r[i + 2]));
        }
        return ok(list);
    }

    static JSONArray surgeries(String hhisnum) throws JSONException {
        JSONArray list = new JSONArray();
        for (String[] s : SURGERIES) {
            if (s[0].equals(hhisnum)) list.put(new JSONObject().put("opRoomName", s[1])
                    .put("ptname", RegistrationEndpoints.mask(RegistrationEndpoints.NAMES.getOrDefault(s[0], ""))).put("ptstatus", s[2]));
        }
        return list;
    }

    static StubServer.Reply counterProgress(String placeId) throws JSONException {
        String[] c = find(COUNTERS, placeId);
        JSONArray list = new JSONArray();
        for (int i = 2; c != null && i + 1 < c.length; i += 2) {
            list.put(new JSONObject().put("counter", c[i]).put("currentNo", c[i + 1]));
        }
        return ok(new JSONObject().put("currentData", list));
    }
}
