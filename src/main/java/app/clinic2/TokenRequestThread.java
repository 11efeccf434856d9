/*
 * Exchanges an OAuth authorization code for an access token on its own thread. It posts a
 * form-encoded authorization_code grant through OAuthHttp.openFormPost, reads the reply with
 * OAuthHttp.readBody and stores its "access_token" in index 0 of the shared holder. Any exception
 * skips the rest of the exchange, but message 0 is sent to the handler either way. The receiver
 * must therefore check the holder, which then keeps whatever it held before, rather than rely on
 * the message.
 */
package app.clinic2;

import android.os.Handler;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;

import org.json.JSONObject;

public final class TokenRequestThread extends Thread {

    public final String authorizationCode;
    public final String[] accessTokenHolder;
    public final Handler handler;

    public TokenRequestThread(final String authorizationCode, final String[] accessTokenHolder, final Handler handler) {
        this.authorizationCode = authorizationCode;
        this.accessTokenHolder = accessTokenHolder;
        this.handler = handler;
    }

    @Override
    public final void run() {
        try {
            HttpURLConnection urlConnection = androidx.lifecycle.OAuthHttp.openFormPost("https://sso.hospital-a.example/oauth2ServerToken.do");
            String payload = "grant_type=authorization_code&client_id=YOUR_CLIENT_ID" +
                    "&client_secret=YOUR_CLIENT_SECRET&redirect_uri=http://localhost:8080/oauth2/callBackUrl.do" +
                    "&code=" + URLEncoder.encode(String.valueOf(this.authorizationCode), "UTF-8");
            DataOutputStream outputStream = new DataOutputStream(urlConnection.getOutputStream());
            outputStream.writeBytes(payload);
            outputStream.flush();
            outputStream.close();

            String result = androidx.lifecycle.OAuthHttp.readBody(urlConnection);
            String accessToken = new JSONObject(result).getString("access_token");
            this.accessTokenHolder[0] = accessToken;
        } catch (Exception e) {
            e.toString();
        }

        this.handler.sendEmptyMessage(0);
    }
}
