/*
 * Part of the server stand-in (see StubServer): traffic information.
 * - The parking lots' free spaces (APPService/Service/utils/getParkingLotInfo): each lot of LOTS has
 *   its capacity and the cars parked in it; the free spaces are capacity minus cars, as the lots'
 *   gates report cars in and out (gate()). Only the hospital of HOSPITAL has parking data; a request
 *   with another hospital or without the app's apToken is answered isSuccess "N".
 * - The indoor map page (https://map.example/?forapp=1&appKey=..&id=..): a small page that needs an
 *   appKey and a map id and defines window.deviceMessenger, the functions the app calls (back,
 *   pushBeacons, getLocation, stopUploadLocation, speechRecognitionResult), with a link to
 *   /map/close, which the app intercepts to close the map. The page places the phone at the known
 *   spot of the strongest beacon pushed (BEACON_SPOTS).
 * - The traffic guide page (www.hospital-two.example/cp.aspx), from GUIDE.
 */
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public final class TrafficEndpoints {
    static final String AP_TOKEN = "YOUR_AP_TOKEN";
    static final String HOSPITAL = "DEMOHOSP";
    /** Seed: the parking lots: name, capacity, cars parked at the start. */
    static final String[][] LOTS = {
            {"第一停車場", "420", "388"},
            {"第二停車場", "250", "250"},
            {"第三停車場", "180", "95"},
            {"第五停車場", "300", "276"},
            {"第六停車場", "120", "31"},
    };
    /** Seed: where each beacon hangs: major, minor, floor, place. */
    static final String[][] BEACON_SPOTS = {
            {"1", "1", "1F", "大廳服務台"},
            {"1", "2", "1F", "掛號櫃台"},
            {"1", "3", "1F", "批價櫃台"},
            {"2", "1", "2F", "門診區"},
            {"2", "2", "2F", "抽血站"},
    };
    /** Seed: the traffic guide: way, directions. */
    static final String[][] GUIDE = {
            {"捷運", "搭乘捷運至醫院站，由二號出口步行約三分鐘。"},
            {"公車", "搭乘醫院線公車於醫院站下車。"},
            {"自行開車", "由國道下交流道後依醫院指標行駛約五分鐘，停車請利用院內停車場。"},
    };

    /** The cars parked per lot, by name. */
    static final Map<String, Integer> PARKED = new LinkedHashMap<>();

    private TrafficEndpoints() {
    }

    static void register() {
        synchronized (PARKED) {
            for (String[] lot : LOTS) {
                PARKED.put(lot[0], Integer.parseInt(lot[2]));
            }
        }
        StubServer.route("/APPService/Service/utils/getParkingLotInfo", r -> StubServer.Reply.json(parking(r.json())));
        StubServer.route("map.example/", TrafficEndpoints::mapPage);
        StubServer.route("www.hospital-two.example/cp.aspx", r -> StubServer.Reply.html(guidePage()));
    }

    /** A lot's gate reports cars in (cars > 0) or out (cars < 0); the count stays within 0..capacity. */
    public static void gate(String lot, int cars) {
        synchronized (PARKED) {
            for (String[] l : LOTS) {
                if (l[0].equals(lot)) {
                    PARKED.put(lot, Math.max(0, Math.min(Integer.parseInt(l[1]), PARKED.get(lot) + cars)));
                    return;
                }
            }
        }
        throw new IllegalArgumentException("no parking lot " + lot);
    }

    /** The free spaces of a lot now. */
    public static int free(String lot) {
        synchronized (PARKED) {
            for (String[] l : LOTS) {
                if (l[0].equals(lot)) {
                    return Integer.parseInt(l[1]) - PARKED.get(lot);
                }
            }
        }
        throw new IllegalArgumentException("no parking lot " + lot);
    }

    static JSONObject parking(JSONObject body) throws JSONException {
        JSONObject reply = new JSONObject().put("resultList", new JSONArray());
        if (!AP_TOKEN.equals(body.optString("apToken"))) {
            return reply.put("isSuccess", "N").put("message", "apToken 驗證失敗");
        }
        if (!HOSPITAL.equals(body.optString("hospitalID"))) {
            return reply.put("isSuccess", "N").put("message", "查無此醫院停車資訊");
        }
        JSONObject lots = new JSONObject();
        for (String[] l : LOTS) {
            lots.put(l[0], String.valueOf(free(l[0])));
        }
        return reply.put("isSuccess", "Y").put("message", "").put("resultList", new JSONArray().put(lots));
    }

    static StubServer.Reply mapPage(StubServer.Request r) throws JSONException {
        String appKey = r.params.getOrDefault("appKey", "");
        String id = r.params.getOrDefault("id", "");
        if (appKey.isEmpty() || id.isEmpty()) {
            return StubServer.Reply.text(403, "the map needs appKey and id");
        }
        JSONObject spots = new JSONObject();
        for (String[] s : BEACON_SPOTS) {
            spots.put(s[0] + "_" + s[1], new JSONObject().put("floor", s[2]).put("place", s[3]));
        }
        return StubServer.Reply.html("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>院區導覽</title></head><body>\n"
                + "<h1>院區導覽</h1><p>地圖 " + escape(id) + "</p>\n"
                + "<p>目前位置：<span id=\"where\">定位中</span></p>\n"
                + "<p>搜尋：<span id=\"heard\"></span> <button id=\"speak\">語音搜尋</button></p>\n"
                + "<div id=\"panel\" hidden><p id=\"found\"></p></div>\n"
                + "<p><a href=\"/map/close\">關閉地圖</a></p>\n"
                + "<script>\n"
                + "(function () {\n"
                + "  var spots = " + spots + ";\n"
                + "  var here = null, uploading = true;\n"
                + "  function $(id) { return document.getElementById(id); }\n"
                + "  document.getElementById('speak').onclick = function () {\n"
                + "    if (window.AlveNoWebApp) window.AlveNoWebApp.startSpeechRecognition();\n"
                + "  };\n"
                + "  window.deviceMessenger = {\n"
                + "    back: function () {\n"
                + "      if (!$('panel').hidden) { $('panel').hidden = true; return; }\n"
                + "      location.href = '/map/close';\n"
                + "    },\n"
                + "    pushBeacons: function (o) {\n"
                + "      uploading = true;\n"
                + "      var b = (o && o.beacons && o.beacons.length) ? o.beacons[0] : null;\n"
                + "      var s = b ? spots[b.major + '_' + b.minor] : null;\n"
                + "      here = s ? { floor: s.floor, place: s.place, major: b.major, minor: b.minor } : null;\n"
                + "      $('where').textContent = here ? here.floor + ' ' + here.place : (o && o.b ? '定位中' : '請開啟藍牙');\n"
                + "    },\n"
                + "    getLocation: function () { return uploading && here ? JSON.stringify(here) : null; },\n"
                + "    stopUploadLocation: function () { uploading = false; },\n"
                + "    speechRecognitionResult: function (text) {\n"
                + "      $('heard').textContent = text;\n"
                + "      var hit = null;\n"
                + "      for (var k in spots) if (text.indexOf(spots[k].place) >= 0) hit = spots[k];\n"
                + "      $('found').textContent = hit ? hit.floor + ' ' + hit.place : '查無「' + text + '」';\n"
                + "      $('panel').hidden = false;\n"
                + "    }\n"
                + "  };\n"
                + "})();\n"
                + "</script></body></html>\n");
    }

    static String guidePage() {
        StringBuilder sb = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>交通指引</title></head><body><h1>交通指引</h1>\n");
        for (String[] g : GUIDE) {
            sb.append("<h2>").append(g[0]).append("</h2><p>").append(g[1]).append("</p>\n");
        }
        return sb.append("</body></html>\n").toString();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
