/*
 * Fetches the advertising marquee text on a worker thread, or reuses the fragment's cached copy
 * when there is one, and hands it back through a one-slot array owned by the caller. run() fills
 * result[0] before it sends empty message 0, so the handler can read result[0] as soon as the
 * message arrives. A text read with status 200 is also stored in the fragment's preferences under
 * "adMarquee".
 */
package app.clinic2;

import android.os.Handler;

import app.api.ApiClient;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;

public final class AdMarqueeLoader extends Thread {
    public final AdvertisingFragment fragment;
    /**
     * Shared with the caller; slot 0 carries the marquee text out of this thread.
     */
    public final String[] result;
    public final ApiClient api;
    public final Handler handler;

    public AdMarqueeLoader(AdvertisingFragment fragment, String[] result, ApiClient api, Handler handler) {
        super();
        this.fragment = fragment;
        this.result = result;
        this.api = api;
        this.handler = handler;
    }

    @Override
    public final void run() {
        // An empty cache string means nothing is stored yet, so the server is asked; any other
        // value, even whitespace, is reused as it is.
        if (this.fragment.cachedAdMarquee.equals("")) {
            String param = "?kind=&hospitalCode=ksvgh";
            String urlString = "https://app01p.hospital.example/PushPlatform/api/Advertising?kind=&hospitalCode=ksvgh";
            HttpsURLConnection connection = ApiClient.openRequestConnection(urlString, "GET", param);
            // This local builder shadows the result field; the field's slot is written from it
            // after the request ends.
            StringBuilder result = new StringBuilder();
            boolean complete = false;
            try {
                // On a non-200 status the error body is read instead. It is passed on but not
                // cached.
                BufferedReader reader = connection.getResponseCode() == 200 ? new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) : new BufferedReader(new InputStreamReader(connection.getErrorStream(), StandardCharsets.UTF_8));
                // Lines are joined without separators, so line breaks in the reply are dropped.
                while (true) {
                    String line = reader.readLine();
                    if (line != null) {
                        result.append(line);
                    } else {
                        break;
                    }
                }
                reader.close();
                complete = connection.getResponseCode() == 200;
            } catch (Exception e) {
                String ex = e.toString();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            // Reached after an exception too, so result[0] then holds whatever was read before the
            // failure, possibly an empty string.
            this.result[0] = result.toString();
            // Saved only when a 200 reply was read to its end, so a failed fetch is asked again
            // next time.
            if (complete) {
                this.fragment.preferences.edit().putString("adMarquee", this.result[0]).apply();
            }
        } else {
            this.result[0] = this.fragment.cachedAdMarquee;
        }
        // Sent on every path, whether cached or fetched and whether the fetch worked or not, so
        // the waiting screen always gets one message.
        this.handler.sendEmptyMessage(0);
    }
}
