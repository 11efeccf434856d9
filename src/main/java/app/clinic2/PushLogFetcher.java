/*
 * Worker thread that GETs the push log for one person, chosen by id number, id type and birthday,
 * and passes the raw response text back. run reads the body on status 200 and the error stream
 * otherwise, and joins its lines. It then stores the text in resultHolder[0] and sends empty
 * message 0. The handler should read the holder only after that message arrives.
 */
package app.clinic2;

import android.os.Handler;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;

import app.api.ApiClient;

public final class PushLogFetcher extends Thread {
    public final SubscribeRecordFragment owner;
    public final String[] resultHolder;
    public final ApiClient api;
    public final String idNumber;
    public final String idType;
    public final String birthday;
    public final Handler handler;

    public PushLogFetcher(SubscribeRecordFragment owner, String[] resultHolder, ApiClient api, String idNumber, String idType, String birthday, Handler handler) {
        this.owner = owner;
        this.resultHolder = resultHolder;
        this.api = api;
        this.idNumber = idNumber;
        this.idType = idType;
        this.birthday = birthday;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Throws IllegalStateException if the fragment is no longer attached; the thread then ends
        // before any request and no message is sent.
        owner.requireContext();
        // The same query string is built twice: once inside the URL and once as the third
        // argument.
        HttpsURLConnection connection = ApiClient.openRequestConnection("https://push.hospital.example/PushPlatform/api/PushLog?idNumber=" + idNumber + "&idType=" + idType + "&birthday=" + birthday, "GET", "?idNumber=" + idNumber + "&idType=" + idType + "&birthday=" + birthday);
        StringBuilder sb = new StringBuilder();
        try {
            try {
                BufferedReader bufferedReader;
                if (connection.getResponseCode() == 200) {
                    bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
                } else {
                    bufferedReader = new BufferedReader(new InputStreamReader(connection.getErrorStream(), StandardCharsets.UTF_8));
                }
                String line = null;
                while ((line = bufferedReader.readLine()) != null) {
                    // readLine drops line breaks, so a multi-line body is joined into a single
                    // line.
                    sb.append(line);
                }
                bufferedReader.close();
            } catch (Exception e) {
                // Read failures are swallowed, so whatever text was collected before the failure,
                // possibly none, is still delivered.
                e.toString();
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        String result = sb.toString();
        resultHolder[0] = result;
        handler.sendEmptyMessage(0);
    }
}
