/*
 * Stand-in for the hospital's servers: one small HTTPS server on this machine (ports 443 and 2443). The app's
 * own URLs stay unchanged: the hosts file (-Djdk.net.hosts.file) maps the host names that the code
 * names to 127.0.0.1 and the certificate is trusted through -Djavax.net.ssl.trustStore. Each area of
 * endpoints (a class in this package) registers its routes in start(); every answer is computed from
 * the request and from the state that the area keeps.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Security;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {
    public static final int PORT = 443;
    public static final int SERVICE_PORT = 2443;

    /** A request as the handlers see it. */
    public static final class Request {
        public final String method;
        public final String host;
        public final String path;
        public final String query;
        public final String body;
        public final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        public final Map<String, String> params = new LinkedHashMap<>();

        Request(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            String h = ex.getRequestHeaders().getFirst("Host");
            host = h == null ? "" : h.replaceFirst(":\\d+$", "");
            path = ex.getRequestURI().getRawPath();
            query = ex.getRequestURI().getRawQuery();
            ex.getRequestHeaders().forEach((k, v) -> headers.put(k, v.isEmpty() ? "" : v.get(0)));
            body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            parseForm(query);
            String type = headers.getOrDefault("Content-Type", "");
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(body);
            }
        }

        private void parseForm(String s) {
            if (s == null || s.isEmpty()) return;
            for (String pair : s.split("&")) {
                int i = pair.indexOf('=');
                String k = i < 0 ? pair : pair.substring(0, i);
                String v = i < 0 ? "" : pair.substring(i + 1);
                params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        /** The body parsed as a JSON object (an empty object for an empty body). */
        public org.json.JSONObject json() {
            try {
                return body.trim().isEmpty() ? new org.json.JSONObject() : new org.json.JSONObject(body);
            } catch (org.json.JSONException e) {
                throw new IllegalArgumentException("not JSON: " + body, e);
            }
        }
    }

    /** An answer: status, content type and body. */
    public static final class Reply {
        public final int status;
        public final String type;
        public final byte[] body;
        /** Further response headers (Location, Set-Cookie ...). */
        public final Map<String, String> headers = new LinkedHashMap<>();

        public Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Reply json(Object json) {
            return new Reply(200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }

        public static Reply text(int status, String text) {
            return new Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        public static Reply html(String html) {
            return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A JSON object of key/value pairs (org.json's checked exception wrapped). */
    public static org.json.JSONObject obj(Object... keyValues) {
        try {
            org.json.JSONObject o = new org.json.JSONObject();
            for (int i = 0; i + 1 < keyValues.length; i += 2) o.put((String) keyValues[i], keyValues[i + 1]);
            return o;
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    /** Routes by path prefix (optionally "host/path" prefix); the longest matching prefix wins. */
    private static final Map<String, Handler> ROUTES = new TreeMap<>();
    /** The body of the last request to each path, as received (tests read what the app sent). */
    public static final Map<String, String> LAST_BODY = new java.util.concurrent.ConcurrentHashMap<>();
    /** Paths whose service is down: each is answered 503 until removed (a server fault). */
    public static final java.util.Set<String> DOWN = java.util.concurrent.ConcurrentHashMap.newKeySet();
    /** Paths whose reply breaks off halfway: the whole length is declared, half the body sent (a dropped connection). */
    public static final java.util.Set<String> CUT = java.util.concurrent.ConcurrentHashMap.newKeySet();
    private static HttpsServer server;

    private StubServer() {
    }

    public static synchronized void route(String prefix, Handler handler) {
        ROUTES.put(prefix, handler);
    }

    /**
     * Starts the server once per JVM. A second class loader (another Robolectric sandbox) finds the
     * port taken by the first and leaves it running.
     */
    public static synchronized void start() {
        if (server != null) return;
        // Areas of endpoints: each registers its routes and seeds its own state.
        CoreEndpoints.register();
        SettingsEndpoints.register();
        HistoryEndpoints.register();
        BloodEndpoints.register();
        EduEndpoints.register();
        ProgressEndpoints.register();
        RegistrationEndpoints.register();
        ServiceEndpoints.register();
        LoginEndpoints.register();
        TrafficEndpoints.register();
        // (feature areas add their register() call above this line)
        try {
            HttpsServer s = HttpsServer.create(new InetSocketAddress(System.getProperty("stubserver.ip", "127.0.0.1"), PORT), 0);
            s.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            s.createContext("/", StubServer::serve);
            s.start();
            server = s;
            // The hospital services named with port 2443 (":2443/APPService/...", ":2443/LABService/...")
            // reach the same routes.
            HttpsServer s2 = HttpsServer.create(new InetSocketAddress(System.getProperty("stubserver.ip", "127.0.0.1"), SERVICE_PORT), 0);
            s2.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            s2.createContext("/", StubServer::serve);
            s2.start();
        } catch (java.net.BindException e) {
            server = null;
            if (!"started".equals(System.getProperty("stubserver.state"))) {
                throw new IllegalStateException("port " + PORT + " is taken", e);
            }
            return;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("stubserver.state", "started");
    }

    private static SSLContext sslContext() throws Exception {
        String dir = System.getProperty("stubserver.tls", "target/test-tls");
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(dir + "/server.p12")) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ctx = Security.getProvider("Conscrypt") != null
                ? SSLContext.getInstance("TLS", "Conscrypt") : SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private static void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Request req = new Request(ex);
            LAST_BODY.put(req.path, req.body);
            Handler h = find(req.host + req.path);
            if (h == null) h = find(req.path);
            if (DOWN.contains(req.path)) h = r -> Reply.text(503, "service unavailable");
            reply = h == null ? Reply.text(404, "no route for " + req.host + req.path)
                    : !CoreEndpoints.integrityOk(req) ? Reply.text(403, "IntegrityKey does not match the request")
                    : h.handle(req);
        } catch (Exception e) {
            reply = Reply.text(500, String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        reply.headers.forEach((k, v) -> ex.getResponseHeaders().add(k, v));
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body, 0, CUT.contains(ex.getRequestURI().getRawPath()) ? reply.body.length / 2 : reply.body.length);
        }
    }

    private static synchronized Handler find(String target) {
        String best = null;
        for (String p : ROUTES.keySet()) {
            if (target.startsWith(p) && (best == null || p.length() > best.length())) best = p;
        }
        return best == null ? null : ROUTES.get(best);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
