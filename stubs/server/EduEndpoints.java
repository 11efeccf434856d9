/*
 * Part of the server stand-in (see StubServer): the health education service (APPService/Service/
 * Edu: divisions, their departments, a department's titles, a title's files), the files themselves
 * (/EduFiles/: each PDF is made here, one page per seed page, and an HTML page otherwise) and the
 * push platform's news board (PushPlatform/api/News: type 0 lists the news, type 1 finds one by its
 * titleid or the items whose title holds the keyword). Only the hospital of HOSPITAL has education
 * content; a request with another hospital or without the app's apToken is answered isSuccess "N".
 * The DNS-over-HTTPS answers that the PDF download needs come from CoreEndpoints.
 */
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public final class EduEndpoints {
    /** Seed: the hospital that has education content (the app's apToken is ServiceEndpoints'). */
    static final String HOSPITAL = "JALTAZA";
    /** Seed: divisions: divisionid, name, sort sequence. */
    static final String[][] DIVISIONS = {
            {"02", "外科部", "2"},
            {"01", "內科部", "1"},
            {"03", "藥劑部", "3"},
    };
    /** Seed: departments: divisionid, tcostid, name. */
    static final String[][] DEPARTMENTS = {
            {"01", "3101", "心臟內科"},
            {"01", "3102", "腎臟內科"},
            {"02", "3201", "一般外科"},
            {"03", "311", "藥物及營養衛教"},
    };
    /** Seed: titles: tcostid, titleid, title. */
    static final String[][] TITLES = {
            {"3101", "3101001", "高血壓的飲食原則"},
            {"3101", "3101002", "心臟衰竭的自我照顧"},
            {"3102", "3102001", "腎臟病患者的飲食"},
            {"3201", "3201001", "手術前後須知"},
            {"311", "3110001", "移植後的用藥須知"},
            {"311", "3110014", "藥品管理作業說明"},
    };
    /** Seed: files: titleid (of a title or a news item), file name, type shown, name shown, pages (for a PDF). */
    static final String[][] FILES = {
            {"3101001", "hypertension-diet.pdf", "PDF", "高血壓飲食衛教單", "3"},
            {"3101001", "hypertension-diet.html", "網頁", "高血壓飲食（網頁版）", "0"},
            {"3101002", "heart-failure.pdf", "PDF", "心臟衰竭衛教單", "2"},
            {"3102001", "kidney-diet.pdf", "PDF", "腎臟病飲食衛教單", "4"},
            {"3201001", "surgery-notes.html", "網頁", "手術前後須知（網頁版）", "0"},
            {"3110001", "transplant-drugs.pdf", "PDF", "移植後用藥衛教單", "2"},
            {"3110014", "drug-management.pdf", "PDF", "藥品管理作業說明", "1"},
            {"N001", "clinic-hours.pdf", "PDF", "春節門診時間表", "2"},
    };
    /** Seed: news: titleid, title, date, summary, content, link name, link file, top sort. */
    static final String[][] NEWS = {
            {"N001", "春節期間門診時間異動", "2025-01-20", "春節期間門診時間調整，請參閱門診時間表。",
                    "春節期間（除夕至初三）門診暫停，初四起恢復正常門診。", "春節門診時間表", "clinic-hours.pdf", "1"},
            {"N002", "流感疫苗開打", "2025-10-01", "公費流感疫苗即日起開始接種。",
                    "符合資格的民眾請攜帶健保卡至家醫科門診接種。", "", "", "2"},
            {"N003", "停車場施工公告", "2025-09-15", "第二停車場施工期間請改停第一停車場。",
                    "第二停車場施工至十月底，施工期間請改停第一停車場。", "停車資訊", "parking.html", "3"},
    };
    static final String FILE_BASE = "https://www7.hospital.example/EduFiles/";

    private EduEndpoints() {
    }

    static void register() {
        StubServer.route("/APPService/Service/Edu/GetDivisionList", r -> service(r, body -> {
            List<String[]> list = new ArrayList<>(Arrays.asList(DIVISIONS));
            list.sort(Comparator.comparingInt(d -> Integer.parseInt(d[2])));
            JSONArray out = new JSONArray();
            for (String[] d : list) {
                out.put(new JSONObject().put("divisionid", d[0]).put("divisionname", d[1]).put("sortseq", d[2]));
            }
            return out;
        }));
        StubServer.route("/APPService/Service/Edu/GetDepartmentList", r -> service(r, body -> {
            JSONArray out = new JSONArray();
            for (String[] d : DEPARTMENTS) {
                if (d[0].equals(body.optString("divisionid"))) {
                    int count = 0;
                    for (String[] t : TITLES) {
                        if (t[0].equals(d[1])) count++;
                    }
                    out.put(new JSONObject().put("tcostid", d[1]).put("tcostname", d[2]).put("count", count));
                }
            }
            return out;
        }));
        StubServer.route("/APPService/Service/Edu/GetEduTitle", r -> service(r, body -> {
            JSONArray out = new JSONArray();
            for (String[] t : TITLES) {
                if (t[0].equals(body.optString("tcostid"))) {
                    out.put(new JSONObject().put("tcostid", t[0]).put("titleid", t[1]).put("ttldesc", t[2]));
                }
            }
            return out;
        }));
        StubServer.route("/APPService/Service/Edu/GetEduInfo", r -> service(r, body -> {
            JSONArray out = new JSONArray();
            for (String[] t : TITLES) {
                if (!t[1].equals(body.optString("titleid"))) continue;
                for (String[] f : FILES) {
                    if (f[0].equals(t[1])) {
                        out.put(new JSONObject().put("fileadrs", FILE_BASE + f[1]).put("filetype", f[2])
                                .put("tcostid", t[0]).put("ttldesc", f[3]));
                    }
                }
            }
            return out;
        }));
        StubServer.route("/EduFiles/", EduEndpoints::file);
        StubServer.route("/PushPlatform/api/News", EduEndpoints::news);
    }

    /** The Edu services: the request names the hospital and the app's token, else "N". */
    private static StubServer.Reply service(StubServer.Request r, ServiceEndpoints.Lister lister) throws JSONException {
        return ServiceEndpoints.service(r, HOSPITAL::equals, "本院尚未提供衛教資訊", lister);
    }

    /** A file of FILES: a PDF of its pages, or an HTML page. */
    private static StubServer.Reply file(StubServer.Request r) {
        String name = r.path.substring(r.path.lastIndexOf('/') + 1);
        for (String[] f : FILES) {
            if (f[1].equals(name)) {
                if (name.endsWith(".pdf")) {
                    return new StubServer.Reply(200, "application/pdf", pdf(name, Integer.parseInt(f[4])));
                }
                return StubServer.Reply.html("<html><body><h1>" + f[3] + "</h1></body></html>");
            }
        }
        for (String[] n : NEWS) {
            if (n[6].equals(name) && name.endsWith(".html")) {
                return StubServer.Reply.html("<html><body><h1>" + n[5] + "</h1></body></html>");
            }
        }
        return StubServer.Reply.text(404, "no file " + name);
    }

    /** A PDF of the given pages, each with one line of text. */
    static byte[] pdf(String title, int pages) {
        List<String> objects = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages; i++) {
            kids.append(4 + 2 * i).append(" 0 R ");
        }
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [" + kids.toString().trim() + "] /Count " + pages + " >>");
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        for (int i = 0; i < pages; i++) {
            String text = "BT /F1 18 Tf 72 720 Td (" + title + " - page " + (i + 1) + " of " + pages + ") Tj ET";
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 3 0 R >> >> /Contents "
                    + (5 + 2 * i) + " 0 R >>");
            objects.add("<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.size()];
        for (int i = 0; i < objects.size(); i++) {
            offsets[i] = sb.length();
            sb.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int xref = sb.length();
        sb.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            sb.append(String.format("%010d 00000 n \n", offset));
        }
        sb.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        byte[] bytes = sb.toString().getBytes(StandardCharsets.ISO_8859_1);
        out.write(bytes, 0, bytes.length);
        return out.toByteArray();
    }

    /** The news board: type 0 lists all (top sort first), type 1 finds by titleid or title keyword. */
    private static StubServer.Reply news(StubServer.Request r) throws JSONException {
        String type = r.params.getOrDefault("type", "0");
        String keyword = r.params.getOrDefault("keyword", "");
        List<String[]> list = new ArrayList<>();
        for (String[] n : NEWS) {
            if ("0".equals(type) || n[0].equals(keyword) || (!keyword.isEmpty() && n[1].contains(keyword))) {
                list.add(n);
            }
        }
        list.sort(Comparator.comparingInt(n -> Integer.parseInt(n[7])));
        JSONArray out = new JSONArray();
        for (String[] n : list) {
            out.put(new JSONObject().put("titleid", n[0]).put("had_detail", true).put("title", n[1]).put("date", n[2])
                    .put("createTime", n[2]).put("topSort", n[7]).put("summary", n[3]).put("content", n[4])
                    .put("urlname", n[5]).put("url", n[6].isEmpty() ? "" : "https://push.hospital.example/EduFiles/" + n[6]));
        }
        JSONObject reply = new JSONObject().put("resultList", out);
        return StubServer.Reply.json(list.isEmpty() ? reply.put("isSuccess", "N").put("message", "查無資料")
                : reply.put("isSuccess", "Y").put("message", ""));
    }
}
