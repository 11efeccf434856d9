/*
 * Builds configured HttpURLConnection objects for two kinds of call and reads a finished reply
 * into a string. The open methods only configure; nothing goes over the network until the caller
 * writes a body or reads. readBody reads and then disconnects, so each connection serves one
 * request.
 */
package androidx.lifecycle;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The online-service login's HTTP helpers (app code that R8 placed in this package, not AndroidX):
 * a form POST connection to the OAuth server, the logout call with the portal's cookies, and
 * reading a reply body.
 */
public final class OAuthHttp {
    /** The OAuth server's logout, on the portal whose session cookies it ends. */
    public static final String LOGOUT_URL = "https://portal.hospital.example/oauth2ServerLogout.do";

    private OAuthHttp() {
    }

    /** A POST connection to url for a form body (the token exchange) or none (the user info). */
    public static HttpURLConnection openFormPost(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        // Output is enabled so the caller can write the form body before reading; the content type
        // set below tells the server how to parse it.
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setUseCaches(false);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // Both timeouts are 15 seconds, so a stalled server ends in an IOException instead of
        // blocking the caller's thread.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        return connection;
    }

    /** The logout request carrying the portal's cookies (none when cookies is null). */
    public static HttpURLConnection openLogout(String cookies) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(LOGOUT_URL).openConnection();
        connection.setRequestMethod("GET");
        connection.setUseCaches(false);
        if (cookies != null) {
            connection.setRequestProperty("Cookie", cookies);
        }
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        return connection;
    }

    /** The reply body as UTF-8 text (the error body for a status of 400 or more); disconnects. */
    public static String readBody(HttpURLConnection connection) throws IOException {
        try {
            // For a status of 400 or more getInputStream would throw, so the error stream is read
            // instead. That stream can be null when the server sent no body, which leaves the
            // result "".
            InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
            StringBuilder sb = new StringBuilder();
            if (in != null) {
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                    for (String line; (line = reader.readLine()) != null; ) {
                        // Lines are joined with no separator: a body of "a" newline "b" comes back
                        // as "ab".
                        sb.append(line);
                    }
                }
            }
            return sb.toString();
        } finally {
            // Runs even when reading throws, so the connection is released on every path.
            connection.disconnect();
        }
    }
}
