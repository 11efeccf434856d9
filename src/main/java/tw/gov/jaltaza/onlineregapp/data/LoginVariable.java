/*
 * Holds the OAuth2 client settings as public static final strings: client id and secret, redirect
 * URI, and the server, logout, token and info endpoints. As compile-time constants they are
 * inlined into callers, which need recompiling after any change.
 */
package tw.gov.jaltaza.onlineregapp.data;

public class LoginVariable {
    public static final String CLIENT_ID = "YOUR_CLIENT_ID";
    public static final String BASE_URL = "https://portal.example/";
    public static final String CLIENT_SECRET = "YOUR_CLIENT_SECRET";
    public static final String REDIRECT_URI = "http://localhost:8080/oauth2/callBackUrl.do";
    public static final String OAUTH_SERVER = "https://portal.example/oauth2Server.do";
    public static final String OAUTH_SERVER_LOGOUT = "https://portal.example/oauth2ServerLogout.do";
    public static final String OAUTH_SERVER_TOKEN = "https://portal.example/oauth2ServerToken.do";
    public static final String OAUTH_SERVER_INFO = "https://portal.example/oauth2ServerInfo.do";
}
