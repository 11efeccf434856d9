package app.clinic2;

import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Watches the login page for the OAuth callback and starts the token request with the
 * authorization code from that URL.
 */
public final class LoginWebViewClient extends WebViewClient {
    public final LoginFragment host;
    public LoginWebViewClient(final LoginFragment host) {
        this.host = host;
    }

    @Override
    public void onPageFinished(WebView view, final String url) {
        super.onPageFinished(view, url);
        CookieManager cookieManager = CookieManager.getInstance();
        String cookieHeader = cookieManager.getCookie(url);
        TextUtils.isEmpty(cookieHeader);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, final String url) {
        // Only the callback address itself, carrying back the state sent with this login page,
        // triggers the exchange; a URL that merely names it (such as the login page's own
        // redirect_uri) does not.
        if (url.startsWith("http://localhost:8080/oauth2/callBackUrl.do?") && host.state.equals(Uri.parse(url).getQueryParameter("state"))) {
            Uri uri = Uri.parse(url);
            // Uri.getQueryParameter returns null when the URL has no "code" parameter, and that
            // null is passed on as is.
            String authorizationCode = uri.getQueryParameter("code");
            host.webView.setVisibility(View.GONE);
            host.progressDialog.show();
            // 接收TOKEN
            final String[] tokenReply = {""};
            // 取得TOKEN後交由handler處理
            final Handler handler = new Handler(new ReportHandler(host, tokenReply, 0));
            new TokenRequestThread(authorizationCode, tokenReply, handler).start();
        }
        // The WebView is always allowed to load the URL, the callback included.
        return false;
    }
}
