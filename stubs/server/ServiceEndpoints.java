/*
 * Part of the server stand-in (see StubServer): the service home. The hospital's service menu
 * (APPService/Service/Menu/GetMenu: five sections of items), its sub-menus (GetSubMenu), the
 * content pages the menu names by id (GetContent), the pages its links open (/ServicePages/), the
 * app version check (GetAppVersion), and the push platform's advertising (PushPlatform/api/
 * Advertising: the marquee text and the ad pop-up) with the ad images (/AdImages/). The menu
 * differs by hospital; a request with an unknown hospital or without the app's apToken is
 * answered isSuccess "N".
 */
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class ServiceEndpoints {
    static final String AP_TOKEN = "YOUR_AP_TOKEN";
    static final String PAGES = "https://www7.hospital.example/ServicePages/";

    /**
     * Seed: menu items: hospital, section (0 service menu, 1 costs, 2 first tab, 3 second tab,
     * 4 sub-menus), title, subtitle, type ("function" = the app's own screen, "link"), url, code
     * (a sub-menu id), content (a text page), linkType + contentId (a content page), id (a sub-menu).
     * A relative url is a page of PAGES.
     */
    static final String[][] MENU = {
            // hospital, section, title, subtitle, type, url, code, content, linkType, contentId, id
            {"*", "0", "行動掛號", "Registration", "function", "", "", "", "", "", ""},
            {"*", "0", "進度查詢", "Progress", "function", "", "", "", "", "", ""},
            {"*", "0", "預約抽血", "Blood Draw", "function", "", "", "", "", "", ""},
            {"*", "0", "衛教資訊", "Health Education", "function", "", "", "", "", "", ""},
            {"*", "0", "交通資訊", "Traffic", "function", "", "", "", "", "", ""},
            {"*", "0", "行動繳費", "Payment", "function", "", "", "", "", "", ""},
            {"JALTAZA", "0", "慢箋預約", "Refill", "function", "", "", "", "", "", ""},
            {"kmuh", "0", "慢箋預約", "Refill", "function", "", "", "", "", "", ""},
            {"VGHKSTINAN", "0", "診斷書預約", "Certificate", "function", "", "", "", "", "", ""},
            {"VGHKSTINAN", "0", "健檢預約", "Health Check", "function", "", "", "", "", "", ""},
            {"VGHKSTINAN", "0", "檢驗報告", "Lab Report", "function", "", "", "", "", "", ""},
            {"*", "0", "就醫指南", "Guide", "link", "", "1000", "", "", "", ""},
            {"*", "0", "醫院網站", "Website", "link", "hospital.html", "", "", "", "", ""},
            {"*", "1", "掛號費", "", "", "", "", "初診掛號費 150 元，複診掛號費 100 元。", "", "", ""},
            {"*", "1", "部分負擔", "", "", "copayment.html", "", "", "", "", ""},
            {"*", "2", "醫院簡介", "", "", "", "", "", "", "C01", ""},
            {"*", "2", "醫療團隊", "", "", "team.html", "", "", "web", "", ""},
            {"*", "3", "住院須知", "", "", "", "", "", "", "C02", ""},
            {"*", "3", "探病時間", "", "", "visiting.html", "", "", "web", "", ""},
            {"*", "4", "檢驗須知", "", "", "", "", "", "", "", "2000"},
            {"*", "4", "志工服務", "網頁", "", "volunteer.html", "", "", "", "", ""},
    };
    static final String[] HOSPITALS = {"JALTAZA", "kmuh", "VGHKSTINAN"};
    /** Seed: sub-menus: menu id, sub-menu id, name, page (relative to PAGES). */
    static final String[][] SUB_MENUS = {
            {"1000", "1001", "交通導航", ""},
            {"1000", "1002", "門診時間", "clinic-hours.html"},
            {"1000", "1003", "樓層介紹", "floors.html"},
            {"2000", "2001", "抽血檢驗須知", "blood-test.html"},
            {"2000", "2002", "尿液檢體採集", "urine-test.html"},
    };
    /** Seed: content pages: id, title, text. */
    static final String[][] CONTENTS = {
            {"C01", "醫院簡介", "本院成立於民國八十年，提供各專科門診、急診與住院服務。"},
            {"C02", "住院須知", "辦理住院請攜帶健保卡及身分證件，至一樓住院櫃台辦理。"},
    };
    /** Seed: advertising: hospital code, type ("1" marquee text, "2" pop-up image), text, image name. */
    static final String[][] ADS = {
            {"ksvgh", "1", "本院門診時間：週一至週五 08:00-17:00，週六上午門診。", ""},
            {"ksvgh", "2", "", "flu-vaccine.png"},
    };
    static final String AD_IMAGES = "https://app01p.hospital.example/AdImages/";

    /** State: the version the store offers and the oldest version still allowed. */
    static String latestVersion = "1.0";
    static String minimumVersion = "1.0";

    private ServiceEndpoints() {
    }

    /** The hospital publishes a version; required = older versions must update. */
    public static synchronized void release(String version, boolean required) {
        latestVersion = version;
        if (required) {
            minimumVersion = version;
        }
    }

    static void register() {
        StubServer.route("/APPService/Service/Menu/GetMenu", r -> service(r, ServiceEndpoints::menu));
        StubServer.route("/APPService/Service/Menu/GetSubMenu", r -> service(r, ServiceEndpoints::subMenu));
        StubServer.route("/APPService/Service/Menu/GetAppVersion", ServiceEndpoints::version);
        StubServer.route("/APPService/Service/Menu/GetContent", ServiceEndpoints::content);
        StubServer.route("/ServicePages/", r -> StubServer.Reply.html("<html><body><h1>"
                + r.path.substring(r.path.lastIndexOf('/') + 1) + "</h1></body></html>"));
        StubServer.route("/PushPlatform/api/Advertising", ServiceEndpoints::advertising);
        StubServer.route("/AdImages/", r -> new StubServer.Reply(200, "image/png", png(300, 400, r.path.hashCode())));
    }

    interface Lister {
        JSONArray list(JSONObject body) throws JSONException;
    }

    /** The menu services: the request names a hospital of HOSPITALS and the app's token, else "N". */
    private static StubServer.Reply service(StubServer.Request r, Lister lister) throws JSONException {
        return service(r, java.util.Arrays.asList(HOSPITALS)::contains, "查無此醫院", lister);
    }

    /**
     * An APPService service (also EduEndpoints'): the request names a hospital that the test accepts
     * and the app's token, else "N" with the refusal given.
     */
    static StubServer.Reply service(StubServer.Request r, java.util.function.Predicate<String> hospital, String refusal,
            Lister lister) throws JSONException {
        JSONObject body = r.json();
        JSONObject reply = new JSONObject().put("message", "");
        if (!AP_TOKEN.equals(body.optString("apToken"))) {
            return StubServer.Reply.json(reply.put("isSuccess", "N").put("message", "apToken 驗證失敗").put("resultList", new JSONArray()));
        }
        if (!hospital.test(body.optString("hospitalID"))) {
            return StubServer.Reply.json(reply.put("isSuccess", "N").put("message", refusal).put("resultList", new JSONArray()));
        }
        return StubServer.Reply.json(reply.put("isSuccess", "Y").put("resultList", lister.list(body)));
    }

    /** The hospital's menu: its items of MENU, section by section. */
    private static JSONArray menu(JSONObject body) throws JSONException {
        String hospital = body.getString("hospitalID");
        JSONArray sections = new JSONArray();
        for (int s = 0; s < 5; s++) {
            JSONArray items = new JSONArray();
            for (String[] m : MENU) {
                if ((m[0].equals("*") || m[0].equals(hospital)) && m[1].equals(String.valueOf(s))) {
                    items.put(new JSONObject().put("title", m[2]).put("subtitle", m[3]).put("type", m[4])
                            .put("url", m[5].isEmpty() ? "" : PAGES + m[5]).put("code", m[6]).put("content", m[7])
                            .put("linkType", m[8]).put("contentId", m[9]).put("id", m[10]));
                }
            }
            sections.put(new JSONObject().put("section", s).put("items", items));
        }
        return sections;
    }

    private static JSONArray subMenu(JSONObject body) throws JSONException {
        JSONArray out = new JSONArray();
        for (String[] m : SUB_MENUS) {
            if (m[0].equals(body.optString("menuID"))) {
                out.put(new JSONObject().put("submenuID", m[1]).put("submenuName", m[2])
                        .put("submenuURL", m[3].isEmpty() ? "" : PAGES + m[3]));
            }
        }
        return out;
    }

    /** Whether the app's version (the request's appVersion) is older than the latest, or than the minimum. */
    private static synchronized StubServer.Reply version(StubServer.Request r) throws JSONException {
        JSONObject body = r.json();
        if (!AP_TOKEN.equals(body.optString("apToken"))) {
            return StubServer.Reply.json(new JSONObject().put("isSuccess", "N").put("message", "apToken 驗證失敗"));
        }
        String version = body.optString("appVersion");
        return StubServer.Reply.json(new JSONObject().put("isSuccess", "Y").put("message", "")
                .put("latestVersion", latestVersion)
                .put("updateFlag", older(version, latestVersion) ? "Y" : "N")
                .put("forceUpdateFlag", older(version, minimumVersion) ? "Y" : "N"));
    }

    /** Compares dotted version numbers part by part. */
    static boolean older(String version, String than) {
        String[] a = version.split("\\."), b = than.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length && !a[i].isEmpty() ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length && !b[i].isEmpty() ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return x < y;
            }
        }
        return false;
    }

    private static StubServer.Reply content(StubServer.Request r) {
        String id = r.params.getOrDefault("contentId", "");
        for (String[] c : CONTENTS) {
            if (c[0].equals(id)) {
                return StubServer.Reply.html("<html><body><h1>" + c[1] + "</h1><p>" + c[2] + "</p></body></html>");
            }
        }
        return StubServer.Reply.text(404, "no content " + id);
    }

    /** The ads of the hospital code, of the kind asked (all kinds when empty). */
    private static StubServer.Reply advertising(StubServer.Request r) throws JSONException {
        String hospital = r.params.getOrDefault("hospitalCode", "");
        String kind = r.params.getOrDefault("kind", "");
        JSONArray out = new JSONArray();
        for (String[] a : ADS) {
            if (a[0].equals(hospital) && (kind.isEmpty() || kind.equals(a[1]))) {
                out.put(new JSONObject().put("type", a[1]).put("contents", a[2])
                        .put("imgUrl", a[3].isEmpty() ? "" : AD_IMAGES + a[3]));
            }
        }
        return StubServer.Reply.json(new JSONObject().put("isSuccess", "Y").put("message", "").put("resultList", out));
    }

    /** A PNG of one solid colour. */
    static byte[] png(int width, int height, int colour) {
        byte[] raw = new byte[height * (1 + width * 3)];
        for (int y = 0, i = 0; y < height; y++) {
            raw[i++] = 0;
            for (int x = 0; x < width; x++) {
                raw[i++] = (byte) (colour >> 16);
                raw[i++] = (byte) (colour >> 8);
                raw[i++] = (byte) colour;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) {
            idat.write(buf, 0, deflater.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height).put((byte) 8).put((byte) 2)
                .put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array(), 0, 4);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
    }
}
