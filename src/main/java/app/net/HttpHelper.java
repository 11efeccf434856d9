/*
 * Builds HTTPS connections to JSON endpoints, each tagged with an MD5-based IntegrityKey header,
 * and reads or posts their bodies. A caller first gets a connection from openConnection on an
 * instance, then passes it to the static postJson or readResponse. Either helper disconnects the
 * connection in its finally block, so it cannot be reused afterwards. Both helpers catch I/O
 * failures, print the stack trace and return whatever text was collected, often an empty string.
 */
package app.net;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public final class HttpHelper {
    /**
     * The no-argument constructor sets this to 1 and the base-URL constructor sets it to 0; only
     * toString reads it.
     */
    public final int mode;
    public final String baseUrl;

    public HttpHelper() {
        this.mode = 1;
        this.baseUrl = "https://app.example/PushPlatform/";
    }

    public HttpHelper(String baseUrl) {
        this.mode = 0;
        this.baseUrl = baseUrl;
    }

    /**
     * Chooses the body stream by status: a 200 reads getInputStream and any other code reads
     * getErrorStream, both decoded as UTF-8.
     */
    public static String readResponse(HttpsURLConnection httpsURLConnection) {
        BufferedReader bufferedReader;
        StringBuilder sb = new StringBuilder();
        try {
            try {
                if (httpsURLConnection.getResponseCode() == HttpsURLConnection.HTTP_OK) {
                    bufferedReader = new BufferedReader(new InputStreamReader(httpsURLConnection.getInputStream(), StandardCharsets.UTF_8));
                } else {
                    bufferedReader = new BufferedReader(new InputStreamReader(httpsURLConnection.getErrorStream(), StandardCharsets.UTF_8));
                }
                // Lines are appended without their line breaks, so a multi-line body comes back
                // joined into one string.
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        bufferedReader.close();
                        break;
                    }
                    sb.append(readLine);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return sb.toString();
        } finally {
            if (httpsURLConnection != null) {
                httpsURLConnection.disconnect();
            }
        }
    }

    /**
     * Writes the JSON body as UTF-8 and then reads the reply; the connection must allow output,
     * and openConnection enables that only for "POST".
     */
    public static String postJson(HttpsURLConnection httpsURLConnection, JSONObject body) {
        StringBuilder sb = new StringBuilder();
        try {
            try {
                OutputStream outputStream = httpsURLConnection.getOutputStream();
                DataOutputStream dataOutputStream = new DataOutputStream(outputStream);
                byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
                dataOutputStream.write(bytes, 0, bytes.length);
                dataOutputStream.flush();
                dataOutputStream.close();
                outputStream.close();
                InputStream inputStream = httpsURLConnection.getInputStream();
                // Unlike readResponse, this reader uses the platform default charset and reads
                // getInputStream whatever the status, so an error status lands in the catch and
                // yields an empty or partial string.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        bufferedReader.close();
                        break;
                    }
                    sb.append(readLine);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return sb.toString();
        } finally {
            if (httpsURLConnection != null) {
                httpsURLConnection.disconnect();
            }
        }
    }

    /**
     * Hashes a fixed prefix followed by the payload and renders the 16-byte digest as 32 lowercase
     * hex characters.
     */
    public static String md5Hex(String payload) {
        byte[] digest;
        try {
            digest = MessageDigest.getInstance("MD5").digest(("YOUR_INTEGRITY_SALT" + payload).getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("NoSuchAlgorithmException", e);
        }
        StringBuilder sb = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            // Masking maps a negative byte into 0 to 255, and a value below 16 gets a leading
            // zero, so byte 0x0A becomes "0a" and byte -1 becomes "ff".
            int i = b & 255;
            if (i < 16) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(i));
        }
        return sb.toString();
    }

    /**
     * Opens url with the method and sends md5Hex(integrityPayload) as the IntegrityKey header. Output is
     * enabled only for exactly "POST". Returns null if the URL cannot be opened or is not HTTPS. A
     * later setup failure returns the partly configured connection.
     */
    public final HttpsURLConnection openConnection(String url, String method, String integrityPayload) {
        HttpsURLConnection httpsURLConnection = null;
        try {
            httpsURLConnection = (HttpsURLConnection) new URL(url).openConnection();
            httpsURLConnection.setRequestMethod(method);
            httpsURLConnection.setDoOutput(method.equals("POST"));
            httpsURLConnection.setDoInput(true);
            httpsURLConnection.setUseCaches(false);
            httpsURLConnection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            httpsURLConnection.setRequestProperty("IntegrityKey", md5Hex(integrityPayload));
            url.contains(this.baseUrl);
            // Both timeouts are 15000 milliseconds, so a stalled connect or read fails after 15
            // seconds.
            httpsURLConnection.setConnectTimeout(15000);
            httpsURLConnection.setReadTimeout(15000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpsURLConnection;
    }

    @Override
    public final String toString() {
        // An instance from the base-URL constructor (mode 0) prints as that URL in angle brackets;
        // the default constructor falls back to Object.toString.
        switch (this.mode) {
            case 0:
                return "<" + this.baseUrl + ">";
            default:
                return super.toString();
        }
    }
}
