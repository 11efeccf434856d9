/*
 * Part of the server stand-in (see StubServer): the registration server (appreg.../HospitalWeb and
 * RegWeb), the registration web pages, and the service calls that registration uses (QueryPatient,
 * getNewPatientRegister, chkPatHidcard).
 * Seed data: the department groups and departments (DEPTS), each department's weekly sessions
 * (WEEK), the closed days (CLOSED) and the patients' names (NAMES; the patients themselves are
 * BloodEndpoints.PATIENTS, so a chart number is the same everywhere). The sessions of the next weeks
 * are computed from WEEK. A registration takes the next number of its session and is kept in
 * REGISTRATIONS; the query returns the patient's kept registrations (by ID number or by chart
 * number, with the birthday); a cancel removes one.
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves registration by binding paths to handlers that share REGISTRATIONS, LAST_NUMBER and
 * NEW_PATIENTS; register, query and cancel are synchronized on the class while they read and
 * change these. Each session is keyed as date|code|room|period, and a successful register takes
 * the next number under that key. Its eTime is the period start plus five minutes per earlier
 * number, so the third morning number is 08:40. A cancel removes the registration but leaves
 * LAST_NUMBER as it is, so that number is not given again. The closed day moves 7 days ahead and
 * then forward to the next Sunday. schedule and register both skip that day and any day before
 * today.
 */
public final class RegistrationEndpoints {
    /** Seed: group, department code, name, English name, outside url ("" for none), notice (HTML). */
    static final String[][] DEPTS = {
            {"內科", "FM", "家醫科", "Family Medicine", "", "<b>家醫科</b>請於看診前30分鐘報到。"},
            {"內科", "CV", "心臟內科", "Cardiology", "", ""},
            {"外科", "GS", "一般外科", "General Surgery", "", ""},
            {"外科", "OPH", "眼科", "Ophthalmology", "", ""},
            {"其他", "TEL", "視訊診療", "Telemedicine", "https://web.hospital.example/telemedicine", ""},
    };
    /**
     * Seed: the weekly sessions: department code, weekday (1 Monday .. 7 Sunday), period (A/P/N),
     * room, doctor, substitute doctor ("" for none), places, stopped note ("" when held),
     * notice before registering ("" for none).
     */
    static final String[][] WEEK = {
            {"FM", "1", "A", "12", "王大明", "", "30", "", ""},
            {"FM", "2", "A", "12", "王大明", "", "30", "", ""},
            {"FM", "2", "P", "15", "李小華", "", "1", "", ""},
            {"FM", "3", "N", "12", "陳建國", "", "20", "", ""},
            {"FM", "4", "A", "12", "王大明", "", "30", "", ""},
            {"FM", "4", "P", "15", "李小華", "", "20", "", ""},
            {"FM", "5", "A", "12", "王大明", "", "30", "", ""},
            {"FM", "6", "A", "12", "陳建國", "", "20", "", ""},
            {"FM", "7", "A", "12", "陳建國", "", "20", "", ""},
            {"CV", "1", "P", "21", "周志明", "", "25", "", ""},
            {"CV", "3", "A", "21", "周志明", "", "25", "", ""},
            {"CV", "5", "A", "21", "周志明", "", "25", "醫師公假停診", ""},
            {"GS", "1", "A", "31", "張志強", "林美玲", "20", "", ""},
            {"GS", "4", "P", "31", "張志強", "", "20", "", ""},
            {"OPH", "2", "A", "41", "黃淑芬", "", "30", "", "眼科初診請提早30分鐘報到散瞳"},
            {"OPH", "5", "P", "41", "黃淑芬", "", "30", "", "眼科初診請提早30分鐘報到散瞳"},
    };
    /** Seed: the first call time of each period. */
    static final Map<String, LocalTime> START = Map.of("A", LocalTime.of(8, 30), "P", LocalTime.of(13, 30), "N", LocalTime.of(18, 0));
    /** Seed: the closed day notices: days from today (to the next Sunday after it), message, short message. */
    static final String[][] CLOSED = {{"7", "院慶休診，當日全院門診暫停", "休診"}};
    /** Seed: the patients' names, by chart number (BloodEndpoints.PATIENTS). */
    static final Map<String, String> NAMES = Map.of("1234567", "王小明", "2345678", "林美華", "3456789", "陳大同", "4567890", "李怡君");
    /** Seed: weeks offered for registration (getRSMTimeList, record 16) and the registration hours. */
    static final String WEEKS = "4";
    static final String HOURS_BEGIN = "0000";
    static final String HOURS_END = "2359";

    /** One registration as kept: the patient and the session with its number. */
    static final class Registration {
        final String hhisnum;
        final String hidno;
        final String name;
        final String date;
        final String psect;
        final String proom;
        final String pampm;
        final String seq;
        final String eTime;

        Registration(String hhisnum, String hidno, String name, String date, String psect, String proom, String pampm, String seq, String eTime) {
            this.hhisnum = hhisnum;
            this.hidno = hidno;
            this.name = name;
            this.date = date;
            this.psect = psect;
            this.proom = proom;
            this.pampm = pampm;
            this.seq = seq;
            this.eTime = eTime;
        }
    }

    /** The registrations made, in the order they were made. */
    static final List<Registration> REGISTRATIONS = new ArrayList<>();
    /** The last number given in each session (date|psect|proom|pampm). */
    static final Map<String, Integer> LAST_NUMBER = new HashMap<>();
    /** First-visit patients registered by ID number: ID number to birthday (yyyy-MM-dd). */
    static final Map<String, String> NEW_PATIENTS = new HashMap<>();

    private RegistrationEndpoints() {
    }

    static void register() {
        String reg = "/HospitalWeb/hospital_rest/onlineRegistration/";
        StubServer.route(reg + "announceMsg/", r -> StubServer.Reply.json(new JSONObject()
                .put("content", "網路掛號請於看診前一日完成，<b>當日</b>請至掛號櫃檯。")));
        StubServer.route(reg + "listValidOpdclassAndDetail/", r -> StubServer.Reply.json(departments()));
        StubServer.route(reg + "getRSMTimeList/", r -> StubServer.Reply.json(timeList(last(r.path))));
        StubServer.route(reg + "listOpdDetail/", r -> {
            String[] p = r.path.substring(r.path.indexOf("listOpdDetail/") + 14).split("/");
            return StubServer.Reply.json(schedule(p[1], LocalDate.parse(p[2]), Integer.parseInt(p[3]) * 7 + 1));
        });
        StubServer.route("/HospitalWeb/hospital_rest/clinicscheduleabsdele/clinic/allmsg/", r -> StubServer.Reply.json(notices(LocalDate.parse(last(r.path)))));
        StubServer.route("/RegWeb/reg_rest/onlineRegistration/register/", r -> StubServer.Reply.json(register(r.json())));
        StubServer.route("/HospitalWeb/hospital_rest/queryCancelRegistration/queryRegister/", r -> StubServer.Reply.json(query(r.json())));
        StubServer.route("/HospitalWeb/hospital_rest/queryCancelRegistration/cancelRegister/", r -> StubServer.Reply.json(cancel(r.json())));
        StubServer.route("/APPService/Service/Patient/QueryPatient", r -> StubServer.Reply.json(queryPatient(r.json())));
        StubServer.route("/APPService/Service/Webreg/getNewPatientRegister", r -> StubServer.Reply.json(fillForm(r.json())));
        StubServer.route("/APPService/Service/maas/chkPatHidcard", r -> StubServer.Reply.json(cardCheck(r.json())));
        StubServer.route("reg.hospital.example/wps/portal/mobile/onlinereg", r -> StubServer.Reply.html(webRegistration()));
        StubServer.route("webreg.hospital-a.example/RSMA/mobile/clinicSchedule", r -> StubServer.Reply.html(substitutions()));
        StubServer.route("webreg.hospital-b.example/RSMB/mobile/clinicSchedule", r -> StubServer.Reply.html(substitutions()));
        StubServer.route("webreg.hospital-a.example/RSMA/mobile/drSpecialties", r -> StubServer.Reply.html(specialties()));
        StubServer.route("webreg.hospital-b.example/RSMB/mobile/drSpecialties", r -> StubServer.Reply.html(specialties()));
        StubServer.route("www2.hospital-a.example/UUFWeb/page/NewUpload.jsp", r -> StubServer.Reply.html(page("初診資料填寫",
                "<form><p>姓名 <input name=\"name\"></p><p>身分證字號 <input name=\"idNo\"></p><p>出生日期 <input name=\"birthday\"></p>"
                        + "<p><button>送出</button></p></form>")));
    }

    private static String last(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** The groups and their departments, in the shape of listValidOpdclassAndDetail. */
    static JSONArray departments() throws Exception {
        JSONArray groups = new JSONArray();
        Map<String, JSONArray> details = new java.util.LinkedHashMap<>();
        for (String[] d : DEPTS) {
            JSONObject info = new JSONObject().put("content", d[5]).put("id", new JSONObject().put("dtlid", d[1]).toString());
            details.computeIfAbsent(d[0], g -> new JSONArray()).put(new JSONObject().put("dtltitle", d[2]).put("dtletitl", d[3])
                    .put("url", d[4]).put("opdcinfo", info.toString()));
        }
        for (Map.Entry<String, JSONArray> e : details.entrySet()) {
            groups.put(new JSONObject().put("ptitle", e.getKey()).put("petitle", e.getKey()).put("opdcldtls", e.getValue().toString()));
        }
        return groups;
    }

    /** The system settings list: record 16 (index 15) is the number of weeks offered. */
    static JSONArray timeList(String hid) throws Exception {
        JSONArray list = new JSONArray();
        String[][] records = {{"rsmksbeg", HOURS_BEGIN, "網路掛號開始時間"}, {"rsmksend", HOURS_END, "網路掛號結束時間"}};
        for (String[] rec : records) {
            list.put(new JSONObject().put("opdsysid", rec[0]).put("opdsysvl", rec[1]).put("opdsysdc", rec[2]).put("hid", hid));
        }
        for (int i = list.length(); i < 15; i++) {
            list.put(new JSONObject().put("opdsysid", "rsmsys" + i).put("opdsysvl", "").put("opdsysdc", "").put("hid", hid).put("zopdsyss", i));
        }
        list.put(new JSONObject().put("opdsysid", "rsmweeks").put("opdsysvl", WEEKS).put("opdsysdc", "可預約週數").put("hid", hid));
        return list;
    }

    static String[] dept(String code) {
        for (String[] d : DEPTS) {
            if (d[1].equals(code)) return d;
        }
        return null;
    }

    static LocalDate closedDay(String[] c) {
        LocalDate day = LocalDate.now().plusDays(Integer.parseInt(c[0]));
        while (day.getDayOfWeek() != DayOfWeek.SUNDAY) day = day.plusDays(1);
        return day;
    }

    static boolean closed(LocalDate day) {
        for (String[] c : CLOSED) {
            if (closedDay(c).equals(day)) return true;
        }
        return false;
    }

    static synchronized int taken(String key) {
        return LAST_NUMBER.getOrDefault(key, 0);
    }

    /** The sessions of a department for days days from the first day (none before today). */
    static JSONArray schedule(String code, LocalDate first, int days) throws Exception {
        JSONArray list = new JSONArray();
        String[] d = dept(code);
        LocalDate today = LocalDate.now();
        for (int i = 0; i < days && d != null; i++) {
            LocalDate day = first.plusDays(i);
            if (day.isBefore(today) || closed(day)) continue;
            for (String[] w : WEEK) {
                if (!w[0].equals(code) || Integer.parseInt(w[1]) != day.getDayOfWeek().getValue()) continue;
                list.put(session(d, w, day));
            }
        }
        return list;
    }

    static JSONObject session(String[] d, String[] w, LocalDate day) throws Exception {
        String key = day + "|" + w[0] + "|" + w[3] + "|" + w[2];
        int taken = taken(key);
        boolean full = taken >= Integer.parseInt(w[6]);
        boolean stopped = !w[7].isEmpty();
        LocalTime end = START.get(w[2]).plusHours(3);
        boolean overTime = day.equals(LocalDate.now()) && LocalTime.now().isAfter(end);
        String stateStr = stopped ? "停診" : full ? "額滿" : "可掛號";
        String[] weekdays = {"一", "二", "三", "四", "五", "六", "日"};
        String weekday = weekdays[day.getDayOfWeek().getValue() - 1];
        return new JSONObject().put("dtlid", 1).put("pcivcqta", Integer.parseInt(w[6])).put("prregno", taken)
                .put("pdate", day.toString()).put("pampm", w[2]).put("hid", "JALTAZA")
                .put("pdocaltPdoccnam", w[5]).put("pdocaltPdocsexZhTW", "").put("pdocalt", w[5].isEmpty() ? "" : "Y")
                .put("pclass", "1").put("pdstateNumStr", String.valueOf(taken)).put("content", d[2])
                .put("psect", w[0]).put("proom", w[3]).put("confirmMsg", w[8]).put("pdoclo", "").put("pregtype", "R")
                .put("pweekday", String.valueOf(day.getDayOfWeek().getValue())).put("proomc", w[3] + "診")
                .put("pcollect", String.valueOf(taken)).put("pdoccnam", w[4]).put("pdocenam", "").put("pdocsexZhTW", "")
                .put("confirmMsgZhTW", w[8]).put("pweekdayZhTW", weekday).put("psectadr", "門診大樓二樓" + w[3] + "診")
                .put("pdstate", stopped ? "2" : "1").put("pdocaltPdocsex", "").put("pdocsex", "")
                .put("pdateStr", day.toString()).put("econtent", d[3]).put("pdstateStr", stateStr).put("quotaFull", full)
                .put("pdelnote", w[7]).put("todayStrZhTW", day.equals(LocalDate.now()) ? "今日" : "").put("pdocaltPdocenam", "")
                .put("pdstateStrZhTW", stateStr).put("todayStr", day.equals(LocalDate.now()) ? "Today" : "")
                .put("todayOpen", !stopped).put("teachingClinic", false).put("todayOverTime", overTime)
                .put("firstRegister", true).put("elderRegister", false);
    }

    /** The closed day notices from the day on (ISSHOW "1"). */
    static JSONArray notices(LocalDate from) throws Exception {
        JSONArray list = new JSONArray();
        for (String[] c : CLOSED) {
            LocalDate day = closedDay(c);
            if (day.isBefore(from)) continue;
            list.put(new JSONObject().put("ISSHOW", "1").put("MSG", c[1]).put("SCHDATE", day.toString()).put("ISSPDAY", "Y").put("EMSG", c[2]));
        }
        return list;
    }

    /** The chart number of a known patient by chart number or ID number (birthday checked when given). */
    static String[] patient(String hhisnum, String idNo, String birthday) {
        for (String[] p : BloodEndpoints.PATIENTS) {
            boolean same = !hhisnum.isEmpty() ? p[0].equals(hhisnum) : !idNo.isEmpty() && p[1].equalsIgnoreCase(idNo);
            if (same && (birthday.isEmpty() || p[2].equals(birthday))) return p;
        }
        return null;
    }

    static String mask(String name) {
        return name.length() < 2 ? name : name.charAt(0) + "Ｏ" + name.substring(Math.min(2, name.length() - 1));
    }

    static JSONObject regAnswer(String retCode, String message) throws Exception {
        return new JSONObject().put("retCode", retCode).put("xrsmesg", message);
    }

    static synchronized JSONObject register(JSONObject req) throws Exception {
        String id = req.optString("id", "").trim().toUpperCase();
        String hhisnum = req.optString("hhisnum", "").trim();
        String birthday = req.optString("dateOfBirth", "").trim();
        boolean first = "Y".equals(req.optString("rsfirst"));
        String[] p = patient(hhisnum, id, "");
        String name;
        if (p != null) {
            hhisnum = p[0];
            id = p[1];
            name = NAMES.getOrDefault(p[0], "");
        } else if (first && !id.isEmpty() && !birthday.isEmpty()) {
            NEW_PATIENTS.put(id, birthday);
            name = "";
        } else {
            return regAnswer("N", first ? "初診請輸入證號及出生日期" : "查無病歷資料，請確認證號或改以初診掛號");
        }
        String date = req.optString("pdate"), psect = req.optString("psect"), proom = req.optString("proom"), pampm = req.optString("pampm");
        String[] d = dept(psect);
        String[] week = null;
        LocalDate day;
        try {
            day = LocalDate.parse(date);
        } catch (RuntimeException e) {
            return regAnswer("N", "看診日期錯誤");
        }
        for (String[] w : WEEK) {
            if (w[0].equals(psect) && w[3].equals(proom) && w[2].equals(pampm) && Integer.parseInt(w[1]) == day.getDayOfWeek().getValue()) week = w;
        }
        if (d == null || week == null || day.isBefore(LocalDate.now()) || closed(day)) return regAnswer("N", "查無此門診");
        if (!week[7].isEmpty()) return regAnswer("N", "本診" + week[7]);
        String key = date + "|" + psect + "|" + proom + "|" + pampm;
        if (taken(key) >= Integer.parseInt(week[6])) return regAnswer("N", "本診已額滿");
        for (Registration r : REGISTRATIONS) {
            if ((r.hidno.equals(id) || !hhisnum.isEmpty() && r.hhisnum.equals(hhisnum))
                    && r.date.equals(date) && r.psect.equals(psect) && r.proom.equals(proom) && r.pampm.equals(pampm)) {
                return regAnswer("N", "您已掛過此診，看診號碼 " + r.seq + " 號");
            }
        }
        int number = taken(key) + 1;
        LAST_NUMBER.put(key, number);
        String eTime = START.get(pampm).plusMinutes(5L * (number - 1)).toString();
        REGISTRATIONS.add(new Registration(hhisnum, id, name, date, psect, proom, pampm, String.valueOf(number), eTime));
        return regAnswer("Y", "掛號成功").put("pNameC", mask(name)).put("eTime", eTime).put("seq", String.valueOf(number));
    }

    /** The patient's registrations from today on, by ID number (hidno) or chart number (hhisnum). */
    static synchronized JSONObject query(JSONObject req) throws Exception {
        String hidno = req.optString("hidno", "").trim().toUpperCase();
        String hhisnum = req.optString("hhisnum", "").trim();
        String birthday = req.optString("dateOfBirth", "").trim();
        String[] p = patient(hhisnum, hidno, birthday);
        boolean known = p != null || hhisnum.isEmpty() && birthday.equals(NEW_PATIENTS.get(hidno));
        if (!known) {
            return new JSONObject().put("errorMsgChn", "查無病患資料，請確認證號及出生日期").put("regList", new JSONArray());
        }
        JSONArray list = new JSONArray();
        for (Registration r : REGISTRATIONS) {
            boolean mine = p != null ? r.hhisnum.equals(p[0]) : r.hidno.equals(hidno);
            if (!mine || LocalDate.parse(r.date).isBefore(LocalDate.now())) continue;
            String[] d = dept(r.psect);
            String doctor = "";
            for (String[] w : WEEK) {
                if (w[0].equals(r.psect) && w[3].equals(r.proom) && w[2].equals(r.pampm)
                        && Integer.parseInt(w[1]) == LocalDate.parse(r.date).getDayOfWeek().getValue()) doctor = w[5].isEmpty() ? w[4] : w[5];
            }
            list.put(new JSONObject().put("PNAMEC_MASK", mask(r.name)).put("PDATE", r.date).put("PVISITTM", r.eTime)
                    .put("PDOCCNAM", doctor).put("PROOM", r.proom).put("PSEQ", r.seq).put("PSECT", r.psect).put("PAMPM", r.pampm)
                    .put("DTPLACE", "門診大樓二樓" + r.proom + "診").put("DTLETITL", d[2]).put("DTLTITLE", d[2]).put("PCOLLECT", 0));
        }
        return new JSONObject().put("errorMsgChn", "").put("regList", list);
    }

    static synchronized JSONObject cancel(JSONObject req) throws Exception {
        JSONObject detail = req.optJSONObject("opddetlId");
        JSONObject who = req.optJSONObject("opdophis");
        if (detail == null || who == null) return regAnswer("N", "取消資料不完整");
        String hhisnum = who.optString("hhisnum", "").trim();
        String hidno = who.optString("hidno", "").trim().toUpperCase();
        String[] p = patient(hhisnum, hidno, "");
        for (Registration r : REGISTRATIONS) {
            boolean mine = p != null ? r.hhisnum.equals(p[0]) : !hidno.isEmpty() && r.hidno.equals(hidno);
            if (mine && r.date.equals(detail.optString("pdate")) && r.psect.equals(detail.optString("psect"))
                    && r.proom.equals(detail.optString("proom")) && r.seq.equals(detail.optString("pseq"))) {
                REGISTRATIONS.remove(r);
                return regAnswer("Y", "取消成功");
            }
        }
        return regAnswer("N", "查無此掛號資料");
    }

    static JSONObject queryPatient(JSONObject req) throws Exception {
        String[] p = patient("", req.optString("idNo", "").trim(), "");
        JSONArray list = new JSONArray();
        if (p != null) list.put(new JSONObject().put("hhisnum", p[0]));
        return new JSONObject().put("isSuccess", "Y").put("message", "").put("resultList", list);
    }

    /** The first-visit form notice: for a patient the hospital has no chart for yet. */
    static JSONObject fillForm(JSONObject req) throws Exception {
        String hidno = req.optString("hidno", "").trim();
        JSONArray list = new JSONArray();
        // One entry always (the app reads resultList[0]): empty message and url for a known patient.
        boolean known = patient("", hidno, "") != null || patient(hidno, "", "") != null;
        list.put(new JSONObject().put("fillFormMsg", known ? "" : "初診病患請先完成「初診資料填寫」，報到時可節省等候時間。")
                .put("url", known ? "" : "https://www2.hospital-a.example/UUFWeb/page/NewUpload.jsp"));
        return new JSONObject().put("isSuccess", "Y").put("message", "").put("resultList", list);
    }

    /** The health-card check: a known chart number is asked to bring the health card. */
    static JSONObject cardCheck(JSONObject req) throws Exception {
        String hhisnum = req.optString("hhisnum", "").trim();
        if (patient(hhisnum, "", "") == null) {
            return new JSONObject().put("isSuccess", "N").put("msg", "初診病患報到時請攜帶<b>身分證</b>及<b>健保卡</b>。");
        }
        return new JSONObject().put("isSuccess", "Y").put("msg", "看診當日請攜帶<b>健保卡</b>報到。");
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>"
                + body + "</body></html>";
    }

    /**
     * The web registration page: the sessions of the coming week; choosing one hands its data to the
     * app through prompt("regData", data) (date, code, room, period, department, doctor, department,
     * substitute, room name, taken, place, notice, clinic type, doctor, department).
     */
    static String webRegistration() throws Exception {
        StringBuilder sb = new StringBuilder("<ul>");
        for (String[] d : DEPTS) {
            if (!d[4].isEmpty()) continue;
            JSONArray sessions = schedule(d[1], LocalDate.now().plusDays(1), 7);
            for (int i = 0; i < sessions.length(); i++) {
                JSONObject s = sessions.getJSONObject(i);
                if (s.getBoolean("quotaFull") || "2".equals(s.getString("pdstate"))) continue;
                String data = String.join(",", s.getString("pdateStr"), s.getString("psect"), s.getString("proom"), s.getString("pampm"),
                        d[2], s.getString("pdoccnam"), d[2], s.getString("pdocaltPdoccnam"), s.getString("proomc"),
                        s.getString("pcollect"), s.getString("psectadr"), s.getString("confirmMsgZhTW"), d[2], s.getString("pdoccnam"), d[2]);
                sb.append("<li><a href=\"#\" data-reg=\"").append(data).append("\" onclick=\"prompt('regData', this.dataset.reg); return false;\">")
                        .append(s.getString("pdateStr")).append(' ').append(d[2]).append(' ').append(s.getString("pdoccnam")).append("</a></li>");
            }
        }
        return page("網路掛號", sb.append("</ul>").toString());
    }

    /** The substitutions and stops of the coming weeks. */
    static String substitutions() {
        StringBuilder sb = new StringBuilder("<table><tr><th>星期</th><th>科別</th><th>醫師</th><th>異動</th></tr>");
        String[] weekdays = {"", "一", "二", "三", "四", "五", "六", "日"};
        for (String[] w : WEEK) {
            if (w[5].isEmpty() && w[7].isEmpty()) continue;
            sb.append("<tr><td>").append(weekdays[Integer.parseInt(w[1])]).append("</td><td>").append(dept(w[0])[2]).append("</td><td>")
                    .append(w[4]).append("</td><td>").append(w[7].isEmpty() ? w[5] + "代診" : w[7]).append("</td></tr>");
        }
        return page("醫師代(停)診", sb.append("</table>").toString());
    }

    static String specialties() {
        StringBuilder sb = new StringBuilder("<ul>");
        java.util.Set<String> seen = new java.util.LinkedHashSet<>();
        for (String[] w : WEEK) {
            if (seen.add(w[4])) sb.append("<li>").append(w[4]).append("：").append(dept(w[0])[2]).append("</li>");
        }
        return page("看診醫師專長", sb.append("</ul>").toString());
    }
}
