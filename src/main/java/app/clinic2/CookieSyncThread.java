/*
 * Background thread that reads the portal URL's cookies from the WebView CookieManager, passes
 * them to OAuthHttp.openLogout and reads the response body, then sends empty message 0 to its
 * handler even if an Exception was thrown.
 */
package app.clinic2;

import android.os.Handler;
import android.webkit.CookieManager;

public final class CookieSyncThread extends Thread {
    public final Handler handler;

    public CookieSyncThread(Handler handler) {
        super();
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            String oaUrl = "https://portal.hospital.example/";
            String cookies = cookieManager.getCookie(oaUrl);
            androidx.lifecycle.OAuthHttp.readBody(androidx.lifecycle.OAuthHttp.openLogout(cookies));
        } catch (Exception e) {
            e.toString();
        }
        handler.sendEmptyMessage(0);
    }
}
