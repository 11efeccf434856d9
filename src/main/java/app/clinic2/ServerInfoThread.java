package app.clinic2;

import android.os.Handler;

import java.net.HttpURLConnection;

/**
 * Background thread that fetches OAuth2 server info using a bearer
 * token. Stores the raw response into the caller-supplied array
 * and notifies the UI thread via a Handler.
 */
public final class ServerInfoThread extends Thread {

    public final String token;
    public final String[] result;
    public final Handler handler;

    public ServerInfoThread(String token, String[] result, Handler handler) {
        this.token = token;
        this.result = result;
        this.handler = handler;
    }

    @Override
    public final void run() {
        try {
            // If anything here throws, result[0] keeps whatever value the caller put in it.
            HttpURLConnection connection = androidx.lifecycle.OAuthHttp.openFormPost("https://auth.hospital.example/oauth2ServerInfo.do");
            connection.setRequestProperty("Authorization", "Bearer " + this.token);
            this.result[0] = androidx.lifecycle.OAuthHttp.readBody(connection);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sent even after a failure, so the handler must cope with a result that was never set.
        this.handler.sendEmptyMessage(0);
    }
}
