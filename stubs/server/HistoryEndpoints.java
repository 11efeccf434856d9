/*
 * Part of the server stand-in (see StubServer): the push platform's push log (PushLog).
 * GET  ?idNumber=&idType=&birthday=  lists the pushes sent to that patient, only while the patient
 *      is subscribed (SettingsEndpoints.subscription); otherwise a failure with a message.
 * POST {idNumber, idType, birthday, pushTime}  records that the patient opened that push.
 * The pushes are the hospital's messages to all subscribers (seed data below), newest first.
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Serves the push log from memory: a GET gives the same fixed list of pushes to every subscribed
 * patient and does not read which pushes that patient has opened, while a POST adds the given
 * pushTime to the patient's opened set for any key, without checking the subscription or that such
 * a push exists.
 */
public final class HistoryEndpoints {
    /** One push message; webUrl null means the message has no link. */
    public static final class Push {
        public final String pushTime;
        public final String pushMessage;
        public final String webUrl;

        Push(String pushTime, String pushMessage, String webUrl) {
            this.pushTime = pushTime;
            this.pushMessage = pushMessage;
            this.webUrl = webUrl;
        }
    }

    /** The messages sent to every subscriber (seed), newest first. */
    public static final List<Push> PUSHES = new ArrayList<>(List.of(
            new Push("2024/05/20 09:00:00", "端午節連假門診異動公告", "https://web.hospital.example/news/dragon-boat"),
            new Push("2024/05/01 08:30:00", "本院流感疫苗接種開始，請攜帶健保卡至一樓服務台", null)));

    /** The pushTimes each patient (SettingsEndpoints.key) has opened. */
    public static final Map<String, Set<String>> OPENED = new ConcurrentHashMap<>();

    private HistoryEndpoints() {
    }

    static void register() {
        StubServer.route("/PushPlatform/api/PushLog", r -> {
            if ("POST".equals(r.method)) {
                JSONObject body = r.json();
                String key = SettingsEndpoints.key(body.optString("idNumber"), body.optString("idType"), body.optString("birthday"));
                OPENED.computeIfAbsent(key, k -> ConcurrentHashMap.newKeySet()).add(body.optString("pushTime"));
                return StubServer.Reply.json(new JSONObject().put("isSuccess", "Y").put("message", ""));
            }
            String idNumber = r.params.getOrDefault("idNumber", "");
            String idType = r.params.getOrDefault("idType", "");
            String birthday = r.params.getOrDefault("birthday", "");
            if (SettingsEndpoints.subscription(idNumber, idType, birthday) == null) {
                return StubServer.Reply.json(new JSONObject().put("isSuccess", "N").put("message", "查無此訂閱者的推播紀錄"));
            }
            JSONArray list = new JSONArray();
            for (Push p : PUSHES) {
                list.put(new JSONObject().put("pushTime", p.pushTime).put("pushMessage", p.pushMessage)
                        .put("webUrl", p.webUrl == null ? JSONObject.NULL : p.webUrl));
            }
            return StubServer.Reply.json(new JSONObject().put("isSuccess", "Y").put("message", "").put("resultList", list));
        });
    }
}
