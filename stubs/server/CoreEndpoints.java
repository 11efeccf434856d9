/*
 * Part of the server stand-in (see StubServer): what every area shares. "/ping" proves the path
 * from the app's HTTPS clients to this machine. "dns.google/dns-query" stands in for the
 * DNS-over-HTTPS service that the app's OkHttp client (app.api.ApiClient.dnsClient) asks; that
 * client reaches it through the "dns.bootstrap" setting, which the build points at this machine,
 * and it answers each host name of the hosts file with the address written there.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class CoreEndpoints {
    private CoreEndpoints() {
    }

    static void register() {
        StubServer.route("/ping", r -> StubServer.Reply.json(new org.json.JSONObject().put("host", r.host).put("path", r.path)
                .put("integrity", r.query != null && integrityKey("?" + r.query).equals(r.headers.get("IntegrityKey")))));
        StubServer.route("dns.google/dns-query", CoreEndpoints::dnsQuery);
    }

    /**
     * The IntegrityKey header the app (app.net.HttpHelper) sends to the push platform for a payload
     * (the query string of a GET, the JSON text of a POST): lowercase hex MD5 of the salt and it.
     */
    static String integrityKey(String payload) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(("YOUR_INTEGRITY_SALT" + payload).getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 255));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The push platform (paths under /PushPlatform/) takes a request only when its IntegrityKey is
     * that of its payload: "?" + the query string for a GET, else the body (HospVital's key is made
     * on the body with its value list unquoted and the backslashes dropped).
     */
    static boolean integrityOk(StubServer.Request r) {
        if (!r.path.startsWith("/PushPlatform/")) {
            return true;
        }
        String key = r.headers.getOrDefault("IntegrityKey", "");
        if ("GET".equals(r.method)) {
            return key.equals(integrityKey(r.query == null ? "" : "?" + r.query));
        }
        return key.equals(integrityKey(r.body))
                || key.equals(integrityKey(r.body.replace("\"[", "[").replace("]\"", "]").replace("\\", "")));
    }

    /** RFC 8484 GET: ?dns= carries the DNS query message, base64url without padding. */
    private static StubServer.Reply dnsQuery(StubServer.Request r) throws IOException {
        byte[] q = Base64.getUrlDecoder().decode(r.params.get("dns"));
        int end = 12;
        StringBuilder name = new StringBuilder();
        while (q[end] != 0) {
            int len = q[end];
            name.append(name.length() == 0 ? "" : ".").append(new String(q, end + 1, len, StandardCharsets.US_ASCII));
            end += len + 1;
        }
        end += 5; // the terminating zero, QTYPE and QCLASS
        int qtype = ((q[end - 4] & 255) << 8) | (q[end - 3] & 255);
        String address = hosts().get(name.toString().toLowerCase(Locale.ROOT));
        // Only an A question (type 1) for a name in the hosts file gets an address here;
        // dns.google answers any public name and other record types too.
        boolean answer = address != null && qtype == 1;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(q, 0, 2); // the query's id
        out.write(new byte[]{(byte) 0x81, (byte) (address == null ? 0x83 : 0x80), 0, 1, 0, (byte) (answer ? 1 : 0), 0, 0, 0, 0});
        out.write(q, 12, end - 12); // the question
        if (answer) {
            out.write(new byte[]{(byte) 0xc0, 12, 0, 1, 0, 1, 0, 0, 0, 60, 0, 4});
            for (String part : address.split("\\.")) {
                out.write(Integer.parseInt(part));
            }
        }
        return new StubServer.Reply(200, "application/dns-message", out.toByteArray());
    }

    /** Host name to address, from the hosts file this JVM resolves with (-Djdk.net.hosts.file). */
    private static Map<String, String> hosts() throws IOException {
        Map<String, String> map = new HashMap<>();
        String file = System.getProperty("jdk.net.hosts.file");
        if (file == null) {
            return map;
        }
        List<String> lines = Files.readAllLines(Paths.get(file));
        for (String line : lines) {
            String[] f = line.trim().split("\\s+");
            for (int i = 1; i < f.length && !f[0].startsWith("#"); i++) {
                map.put(f[i].toLowerCase(Locale.ROOT), f[0]);
            }
        }
        return map;
    }
}
