/*
 * Login screen that loads an OAuth2 authorization page in a WebView, with the header's back,
 * logout, list and subtitle hidden. LoginWebViewClient and ProgressChromeClient are built around
 * this fragment and installed as the WebView's clients, and state keeps the value sent with the
 * current load. The logout button shows the progress dialog and starts a CookieSyncThread whose
 * handler passes messages to a FragmentMessageCallback holding code 1 and this fragment. logout()
 * clears all cookies, empties the back stack and shows a new LoginFragment.
 */
package app.clinic2;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import tw.gov.jaltaza.onlineregapp.R;

public class LoginFragment extends BaseFragment {

    public static final int NO_FLAG = 0;
    public WebView webView;
    public ProgressDialog progressDialog;
    public Button backButton, logoutButton;
    public ImageView logoutImage;
    public TextView titleView, subtitleView;
    public ListView listView;
    public String currentUrl;
    /** The chart number of the signed-in user (the user info's hisNumber). */
    public String hisNumber;
    /** The state sent with this login page; only a callback that carries it back is taken. */
    public String state;

    public final View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public final void onClick(View view) {
            int id = view.getId();
            if (id == R.id.btnBack) {
                getActivity().onBackPressed();
            } else if (id == R.id.btnLogout) {
                progressDialog.show();
                FragmentMessageCallback cb = new FragmentMessageCallback(1, LoginFragment.this);
                Handler handler = new Handler(cb);
                CookieSyncThread thread = new CookieSyncThread(handler);
                thread.start();
            }
        }
    };

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_login, container, false);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("資料載入中");
        backButton = rootView.findViewById(R.id.btnBack);
        backButton.setOnClickListener(clickListener);
        // INVISIBLE hides these controls but keeps their layout space; nothing in this file shows
        // them again.
        backButton.setVisibility(View.INVISIBLE);
        logoutButton = rootView.findViewById(R.id.btnLogout);
        logoutButton.setOnClickListener(clickListener);
        logoutButton.setVisibility(View.INVISIBLE);
        listView = rootView.findViewById(R.id.listView);
        listView.setVisibility(View.GONE);
        ImageView imageView = rootView.findViewById(R.id.imageViewBack);
        imageView.setVisibility(View.INVISIBLE);
        logoutImage = rootView.findViewById(R.id.imgViewLogout);
        logoutImage.setVisibility(View.INVISIBLE);
        titleView = rootView.findViewById(R.id.txvHeaderTitle);
        titleView.setText(R.string.onlineService);
        titleView.setContentDescription("線上服務.");
        subtitleView = rootView.findViewById(R.id.textView1);
        subtitleView.setVisibility(View.INVISIBLE);
        webView = rootView.findViewById(R.id.webView);
        // Clearing history and cache and loading with LOAD_NO_CACHE makes each visit fetch the
        // login page from the server instead of reusing an earlier copy.
        webView.clearHistory();
        webView.clearCache(true);
        LoginWebViewClient client = new LoginWebViewClient(LoginFragment.this);
        webView.setWebViewClient(client);
        ProgressChromeClient chrome = new ProgressChromeClient(LoginFragment.this);
        webView.setWebChromeClient(chrome);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        // JavaScript is enabled so scripts on the authorization page can run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setAccessibilityDelegate(new View.AccessibilityDelegate());
        // A new state is taken from the current time in milliseconds each time the view is
        // created, and it is appended as the last query parameter.
        state = String.valueOf(System.currentTimeMillis());
        // In the OAuth2 code flow, the server redirects to redirect_uri with code and state as
        // query parameters, so the installed client can compare them with the state field.
        webView.loadUrl("https://auth.hospital.example/oauth2Server.do?response_type=code&client_id=YOUR_CLIENT_ID&redirect_uri=http://localhost:8080/oauth2/callBackUrl.do&state=" + state);
        return rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    public final void logout() {
        // With a null callback the removal is not reported; flush then writes the cleared cookie
        // store to persistent storage.
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        // A null name with POP_BACK_STACK_INCLUSIVE pops every back stack entry, so back cannot
        // reach screens seen while signed in.
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        FragmentTransaction trans = fragmentManager.beginTransaction();
        // A new instance runs onCreateView again, which creates a fresh state and reloads the
        // login page.
        Fragment login = new LoginFragment();
        trans.replace(R.id.frameLayoutMain, login, null);
        trans.commit();
    }
}
