/*
 * Part of the server stand-in (see StubServer): the online service behind the login screen.
 * - The OAuth server: the login page (auth.../oauth2Server.do) whose form posts the user name and
 *   password to the portal (portal.../oauth2Login.do), which opens a portal session (cookie
 *   PORTALSESSION) and redirects to the app's callback URL with a one-time code; the token endpoint
 *   (sso.../oauth2ServerToken.do) exchanges that code for an access token; the user info
 *   (auth.../oauth2ServerInfo.do, Bearer token) gives the chart number (hisNumber) and the user's
 *   services (apList); the logout (portal.../oauth2ServerLogout.do) ends the portal session and
 *   its tokens.
 * - The transplant check by chart number (APPService/Service/Cancer/getOrganTransplant).
 * - The vital signs (PushPlatform/api/HospVital): a POST saves readings, which the GET (the query,
 *   optionally limited to a date range) then returns as each item's latest value and history.
 * - Swallowing rehab (PushPlatform/api/SwalReha): the GET gives the invitation (needSet) until the
 *   patient has answered the POST (participate, with a reason when declining), then the scores and
 *   the practice parts; a practice reported to PushPlatform/api/SwalRehaPractice counts for today.
 * The push platform's IntegrityKey is checked by CoreEndpoints.
 */
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Keeps every login, vital-sign and rehab record in static in-memory maps, so all state is shared
 * by every request and lost on restart; the handlers that change those maps are synchronized on
 * the class. The login steps depend on each other in order: the portal login opens a session and a
 * one-time code tied to the user, redirect URI and session; the token exchange consumes that code
 * and links the new token to the session; user info finds the user through the token; and logout
 * drops the session with every token issued from it. Rehab parts unlock one after another, and
 * each practice adds a fixed ten points. The ranking compares the patient's score with two seeded
 * participants.
 */
public final class LoginEndpoints {
    static final String CLIENT_ID = "YOUR_CLIENT_ID";
    static final String CLIENT_SECRET = "YOUR_CLIENT_SECRET";
    static final String AP_TOKEN = "YOUR_AP_TOKEN";
    static final String PAGES = "https://www7.hospital.example/ServicePages/";

    /** Seed: users: user name, password, chart number, their services (description=page, "" page = in-app). */
    static final String[][] USERS = {
            {"transplant01", "pass1234", "0012345", "檢驗報告查詢=lab-report.html", "吞嚥復健服務="},
            {"patient02", "pass5678", "0067890", "檢驗報告查詢=lab-report.html"},
            {"rehab03", "pass0003", "0054321", "吞嚥復健服務="},
    };
    /** Seed: chart numbers with transplant-surgery data. */
    static final String[] TRANSPLANT = {"0012345"};
    /** Seed: vital-sign items: code, name, unit, lowest and highest plausible value. */
    static final String[][] VITAL_ITEMS = {
            {"Height", "身高", "cm", "50", "250"},
            {"Weight", "體重", "kg", "2", "300"},
            {"BMI", "BMI", "", "5", "80"},
            {"SBP", "收縮壓", "mmHg", "50", "260"},
            {"DBP", "舒張壓", "mmHg", "30", "160"},
            {"Pulse", "脈搏", "次/分", "20", "250"},
    };
    /** Seed: swallowing-rehab practice parts: serial, name, times a day. */
    static final String[][] REHA_PARTS = {
            {"1", "第一部分 口腔運動", "3"},
            {"2", "第二部分 舌頭運動", "3"},
            {"3", "第三部分 喉部上提", "2"},
            {"4", "第四部分 吞嚥動作", "2"},
            {"5", "第五部分 呼吸訓練", "1"},
    };
    /** Seed: other participants of the rehab ranking: chart number, total score. */
    static final String[][] REHA_OTHERS = {{"0090001", "120"}, {"0090002", "40"}};
    static final int SCORE_PER_PRACTICE = 10;

    /** State: codes, tokens and portal sessions of the OAuth server. */
    static final Map<String, String> CODES = new HashMap<>();
    static final Map<String, String> TOKENS = new HashMap<>();
    static final Map<String, String> SESSIONS = new HashMap<>();
    static final Map<String, String> TOKEN_SESSION = new HashMap<>();
    /** State: saved readings per chart number: {itemCode, value, date}. */
    static final Map<String, List<String[]>> VITALS = new HashMap<>();
    /** State: rehab answer per chart number (participate, reason), and practices: {serial, date}. */
    static final Map<String, Boolean> PARTICIPATE = new HashMap<>();
    static final Map<String, String> REASONS = new HashMap<>();
    static final Map<String, List<String[]>> PRACTICES = new HashMap<>();

    private LoginEndpoints() {
    }

    static void register() {
        StubServer.route("auth.hospital.example/oauth2Server.do", LoginEndpoints::loginPage);
        StubServer.route("portal.hospital.example/oauth2Login.do", LoginEndpoints::login);
        StubServer.route("sso.hospital-a.example/oauth2ServerToken.do", LoginEndpoints::token);
        StubServer.route("auth.hospital.example/oauth2ServerInfo.do", LoginEndpoints::info);
        StubServer.route("portal.hospital.example/oauth2ServerLogout.do", LoginEndpoints::logout);
        StubServer.route("/APPService/Service/Cancer/getOrganTransplant", LoginEndpoints::transplant);
        StubServer.route("/PushPlatform/api/HospVital", r -> "POST".equals(r.method) ? saveVitals(r) : queryVitals(r));
        StubServer.route("/PushPlatform/api/SwalRehaPractice", LoginEndpoints::practice);
        StubServer.route("/PushPlatform/api/SwalReha", r -> "POST".equals(r.method) ? answerReha(r) : reha(r));
    }

    static String[] user(String name) {
        for (String[] u : USERS) {
            if (u[0].equals(name)) return u;
        }
        return null;
    }

    static String[] userByChart(String chart) {
        for (String[] u : USERS) {
            if (u[2].equals(chart)) return u;
        }
        return null;
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }

    static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    /** The login page of a known client; the form keeps the redirect and state for the portal. */
    private static StubServer.Reply loginPage(StubServer.Request r) {
        return loginForm(r.params, "");
    }

    private static StubServer.Reply loginForm(Map<String, String> p, String error) {
        if (!CLIENT_ID.equals(p.get("client_id")) || !"code".equals(p.getOrDefault("response_type", "code"))) {
            return new StubServer.Reply(400, "text/html; charset=utf-8", "<html><body>unknown client</body></html>".getBytes(StandardCharsets.UTF_8));
        }
        return StubServer.Reply.html("<html><body><h1>線上服務登入</h1>" + (error.isEmpty() ? "" : "<p class=\"error\">" + error + "</p>")
                + "<form method=\"post\" action=\"https://portal.hospital.example/oauth2Login.do\">"
                + "<input type=\"hidden\" name=\"client_id\" value=\"" + esc(p.get("client_id")) + "\">"
                + "<input type=\"hidden\" name=\"redirect_uri\" value=\"" + esc(p.getOrDefault("redirect_uri", "")) + "\">"
                + "<input type=\"hidden\" name=\"state\" value=\"" + esc(p.getOrDefault("state", "")) + "\">"
                + "<input type=\"text\" name=\"username\"><input type=\"password\" name=\"password\">"
                + "<input type=\"submit\" value=\"登入\"></form></body></html>");
    }

    /** Checks the password; on success a portal session, a one-time code and the redirect to the callback. */
    private static synchronized StubServer.Reply login(StubServer.Request r) {
        String[] u = user(r.params.getOrDefault("username", ""));
        if (u == null || !u[1].equals(r.params.get("password"))) {
            return loginForm(r.params, "帳號或密碼錯誤");
        }
        String session = UUID.randomUUID().toString();
        SESSIONS.put(session, u[0]);
        String code = UUID.randomUUID().toString().replace("-", "");
        CODES.put(code, u[0] + "\n" + r.params.getOrDefault("redirect_uri", "") + "\n" + session);
        String redirect = r.params.getOrDefault("redirect_uri", "");
        StubServer.Reply reply = new StubServer.Reply(302, "text/plain; charset=utf-8", new byte[0]);
        reply.headers.put("Set-Cookie", "PORTALSESSION=" + session + "; Path=/; Secure");
        reply.headers.put("Location", redirect + (redirect.contains("?") ? "&" : "?") + "code=" + code
                + "&state=" + enc(r.params.getOrDefault("state", "")));
        return reply;
    }

    /** The code (once, for its client, secret and redirect) for an access token. */
    private static synchronized StubServer.Reply token(StubServer.Request r) throws JSONException {
        String grant = CODES.remove(r.params.getOrDefault("code", ""));
        String[] g = grant == null ? null : grant.split("\n", -1);
        if (!"authorization_code".equals(r.params.get("grant_type")) || !CLIENT_ID.equals(r.params.get("client_id"))
                || !CLIENT_SECRET.equals(r.params.get("client_secret")) || g == null || !g[1].equals(r.params.get("redirect_uri"))) {
            return new StubServer.Reply(400, "application/json", new JSONObject().put("error", "invalid_grant").toString().getBytes(StandardCharsets.UTF_8));
        }
        String token = UUID.randomUUID().toString();
        TOKENS.put(token, g[0]);
        TOKEN_SESSION.put(token, g[2]);
        // Tokens here never expire: expires_in is only reported in the reply, and a token stays
        // valid until its portal session is logged out.
        return StubServer.Reply.json(new JSONObject().put("access_token", token).put("token_type", "bearer").put("expires_in", 3600));
    }

    /** The user of a valid token: chart number and services. */
    private static synchronized StubServer.Reply info(StubServer.Request r) throws JSONException {
        String auth = r.headers.getOrDefault("Authorization", "");
        String[] u = auth.startsWith("Bearer ") ? user(TOKENS.getOrDefault(auth.substring(7), "")) : null;
        if (u == null) {
            return new StubServer.Reply(401, "application/json", new JSONObject().put("error", "invalid_token").toString().getBytes(StandardCharsets.UTF_8));
        }
        JSONArray apList = new JSONArray();
        for (int i = 3; i < u.length; i++) {
            String[] s = u[i].split("=", 2);
            apList.put(new JSONObject().put("description", s[0]).put("url", s[1].isEmpty() ? "" : PAGES + s[1]));
        }
        return StubServer.Reply.json(new JSONObject().put("hisNumber", u[2]).put("apList", apList));
    }

    /** Ends the portal session of the cookie and the tokens issued in it. */
    private static synchronized StubServer.Reply logout(StubServer.Request r) throws JSONException {
        String session = "";
        for (String c : r.headers.getOrDefault("Cookie", "").split(";")) {
            if (c.trim().startsWith("PORTALSESSION=")) session = c.trim().substring("PORTALSESSION=".length());
        }
        boolean ended = SESSIONS.remove(session) != null;
        final String s = session;
        TOKEN_SESSION.entrySet().removeIf(e -> {
            if (e.getValue().equals(s)) {
                TOKENS.remove(e.getKey());
                return true;
            }
            return false;
        });
        return StubServer.Reply.json(new JSONObject().put("result", ended ? "logout" : "no session"));
    }

    /** "Y,<chart>" when the chart number has transplant data, "N,<chart>" otherwise. */
    private static StubServer.Reply transplant(StubServer.Request r) throws JSONException {
        JSONObject body = r.json();
        if (!AP_TOKEN.equals(body.optString("apToken"))) {
            return StubServer.Reply.json(new JSONObject().put("isSuccess", "N").put("message", "apToken 驗證失敗"));
        }
        String chart = body.optString("hhisnum");
        boolean has = java.util.Arrays.asList(TRANSPLANT).contains(chart);
        return StubServer.Reply.json(new JSONObject().put("isSuccess", "Y").put("message", (has ? "Y," : "N,") + chart));
    }

    static JSONObject result(String isSuccess, String message) throws JSONException {
        return new JSONObject().put("isSuccess", isSuccess).put("message", message);
    }

    /** Saves the readings of a date after checking each value against its item's plausible range. */
    private static synchronized StubServer.Reply saveVitals(StubServer.Request r) throws JSONException {
        JSONObject body = r.json();
        String chart = body.optString("medicalNumber");
        if (userByChart(chart) == null) {
            return StubServer.Reply.json(result("N", "查無此病歷號"));
        }
        Object list = body.opt("valueList");
        JSONArray values = list instanceof JSONArray ? (JSONArray) list : new JSONArray(String.valueOf(list));
        List<String[]> readings = new ArrayList<>();
        for (int i = 0; i < values.length(); i++) {
            JSONObject v = values.getJSONObject(i);
            String value = v.optString("value", "");
            if (value.isEmpty() || v.isNull("value")) continue;
            String[] item = item(v.optString("itemCode"));
            if (item == null) {
                return StubServer.Reply.json(result("N", "未知的量測項目 " + v.optString("itemCode")));
            }
            double d;
            try {
                d = Double.parseDouble(value);
            } catch (NumberFormatException e) {
                return StubServer.Reply.json(result("N", item[1] + "數值不正確"));
            }
            if (d < Double.parseDouble(item[3]) || d > Double.parseDouble(item[4])) {
                return StubServer.Reply.json(result("N", item[1] + "數值不合理"));
            }
            String date = v.optString("date", "");
            if (!date.matches("\\d{4}-\\d{2}-\\d{2}") || date.compareTo(today()) > 0) {
                return StubServer.Reply.json(result("N", "量測日期不正確"));
            }
            readings.add(new String[]{item[0], value, date});
        }
        if (readings.isEmpty()) {
            return StubServer.Reply.json(result("N", "請輸入量測數值"));
        }
        VITALS.computeIfAbsent(chart, k -> new ArrayList<>()).addAll(readings);
        return StubServer.Reply.json(result("Y", "新增成功"));
    }

    static String[] item(String code) {
        for (String[] item : VITAL_ITEMS) {
            if (item[0].equals(code)) return item;
        }
        return null;
    }

    /** Every item with its latest reading and its history (within startDate..endDate when given). */
    private static synchronized StubServer.Reply queryVitals(StubServer.Request r) throws JSONException {
        String chart = r.params.getOrDefault("medicalNumber", "");
        if (userByChart(chart) == null) {
            return StubServer.Reply.json(result("N", "查無此病歷號").put("resultList", new JSONArray()));
        }
        String start = r.params.getOrDefault("startDate", "");
        String end = r.params.getOrDefault("endDate", "");
        List<String[]> saved = VITALS.getOrDefault(chart, new ArrayList<>());
        JSONArray out = new JSONArray();
        for (int i = 0; i < VITAL_ITEMS.length; i++) {
            String[] item = VITAL_ITEMS[i];
            String[] latest = null;
            JSONArray history = new JSONArray();
            for (String[] s : saved) {
                if (!s[0].equals(item[0])) continue;
                if (latest == null || s[2].compareTo(latest[2]) >= 0) latest = s;
                if ((start.isEmpty() || s[2].compareTo(start) >= 0) && (end.isEmpty() || s[2].compareTo(end) <= 0)) {
                    history.put(new JSONObject().put("dataDate", s[2]).put("value", Double.parseDouble(s[1])));
                }
            }
            out.put(new JSONObject().put("itemCode", item[0]).put("itemName", item[1]).put("itemUnit", item[2])
                    .put("value", latest == null ? "" : latest[1]).put("sequence", String.valueOf(i + 1))
                    .put("dataDate", latest == null ? "" : latest[2]).put("dataTime", "").put("historyList", history));
        }
        return StubServer.Reply.json(result("Y", "").put("resultList", out));
    }

    static int practices(String chart, String serial, boolean todayOnly) {
        int n = 0;
        for (String[] p : PRACTICES.getOrDefault(chart, new ArrayList<>())) {
            if (p[0].equals(serial) && (!todayOnly || p[1].equals(today()))) n++;
        }
        return n;
    }

    /** The parts done: part i+1 opens once part i was practised its times a day in all. */
    static int completedStep(String chart) {
        int step = 0;
        while (step < REHA_PARTS.length - 1 && practices(chart, REHA_PARTS[step][0], false) >= Integer.parseInt(REHA_PARTS[step][2])) {
            step++;
        }
        return step;
    }

    static int score(String chart) {
        return SCORE_PER_PRACTICE * PRACTICES.getOrDefault(chart, new ArrayList<>()).size();
    }

    /** The invitation (needSet) until answered; then the answer, scores, rank and the parts. */
    private static synchronized StubServer.Reply reha(StubServer.Request r) throws JSONException {
        String chart = r.params.getOrDefault("medicalNumber", "");
        if (userByChart(chart) == null) {
            return StubServer.Reply.json(result("N", "查無此病歷號").put("needSet", false));
        }
        Boolean participate = PARTICIPATE.get(chart);
        JSONObject reply = result("Y", "").put("needSet", participate == null);
        if (participate == null) {
            return StubServer.Reply.json(reply);
        }
        int score = score(chart);
        Object rank = JSONObject.NULL;
        Object index = JSONObject.NULL;
        if (score > 0) {
            int higher = 0;
            int sum = score;
            for (String[] o : REHA_OTHERS) {
                int s = Integer.parseInt(o[1]);
                if (s > score) higher++;
                sum += s;
            }
            rank = String.valueOf(higher + 1);
            index = String.valueOf(Math.round(100.0 * score * (REHA_OTHERS.length + 1) / sum));
        }
        reply.put("resultObj", new JSONObject().put("participate", participate.booleanValue())
                .put("completedStep", String.valueOf(completedStep(chart))).put("medicalNumber", chart)
                .put("totalScore", String.valueOf(score))
                .put("totalNumOfTimes", String.valueOf(PRACTICES.getOrDefault(chart, new ArrayList<>()).size()))
                .put("competitionIndex", index).put("rank", rank));
        JSONArray parts = new JSONArray();
        for (String[] p : REHA_PARTS) {
            parts.put(new JSONObject().put("serial", p[0]).put("name", p[1]).put("numOfTimesADay", p[2])
                    .put("exerciseNumToday", String.valueOf(practices(chart, p[0], true)))
                    .put("exerciseNum", String.valueOf(practices(chart, p[0], false))));
        }
        return StubServer.Reply.json(reply.put("resultList", parts));
    }

    /** Joining, or declining with a reason. */
    private static synchronized StubServer.Reply answerReha(StubServer.Request r) throws JSONException {
        JSONObject body = r.json();
        String chart = body.optString("medicalNumber");
        if (userByChart(chart) == null) {
            return StubServer.Reply.json(result("N", "查無此病歷號"));
        }
        boolean participate = body.optBoolean("participate", false);
        String reason = body.optString("reason", "").trim();
        if (!participate && reason.isEmpty()) {
            return StubServer.Reply.json(result("N", "請填寫不參與的原因"));
        }
        PARTICIPATE.put(chart, participate);
        REASONS.put(chart, reason);
        return StubServer.Reply.json(result("Y", participate ? "已加入吞嚥復健服務" : "已記錄您的選擇"));
    }

    /** A practice of an open part by a participant counts for today. */
    private static synchronized StubServer.Reply practice(StubServer.Request r) throws JSONException {
        JSONObject body = r.json();
        String chart = body.optString("medicalNumber");
        if (!Boolean.TRUE.equals(PARTICIPATE.get(chart))) {
            return StubServer.Reply.json(result("N", "尚未加入吞嚥復健服務"));
        }
        String serial = body.optString("serial");
        int open = completedStep(chart);
        int index = -1;
        for (int i = 0; i < REHA_PARTS.length; i++) {
            if (REHA_PARTS[i][0].equals(serial)) index = i;
        }
        if (index < 0 || index > open) {
            return StubServer.Reply.json(result("N", "此部分尚未開放練習"));
        }
        PRACTICES.computeIfAbsent(chart, k -> new ArrayList<>()).add(new String[]{serial, today()});
        return StubServer.Reply.json(result("Y", ""));
    }
}
