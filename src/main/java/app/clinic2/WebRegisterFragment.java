/*
 * Hosts the online registration web page in a WebView and hands the registration data from that
 * page to the native ReservationFragment. The page signals through a JavaScript prompt whose
 * message is regData and whose default value carries the data. The chrome client confirms that
 * prompt and pushes ReservationFragment with the value. A progress dialog covers page loading and
 * closes when progress reaches 100.
 */
package app.clinic2;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import tw.gov.jaltaza.onlineregapp.R;

public class WebRegisterFragment
extends Fragment {
    public static final int DEFAULT_TAB;
    public WebView webView;
    public ProgressDialog progressDialog;
    public final com.google.android.material.textfield.HospitalRowOrBackListener backListener = new com.google.android.material.textfield.HospitalRowOrBackListener(3, this);

    static {
        DEFAULT_TAB = 0;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_register_web_view, viewGroup, false);
        ((TextView) view.findViewById(R.id.txvHeaderTitle)).setText("\u9810\u7d04\u639b\u865f");
        this.progressDialog = new ProgressDialog(this.getActivity());
        this.progressDialog.setMessage("\u8cc7\u6599\u8f09\u5165\u4e2d");
        ((Button) view.findViewById(R.id.btnBack)).setOnClickListener(this.backListener);
        this.webView = view.findViewById(R.id.webView);
        // Clearing history and cache here, together with LOAD_NO_CACHE below, makes each creation
        // of the view fetch the page fresh.
        this.webView.clearHistory();
        this.webView.clearCache(true);
        this.webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public final boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult result) {
                // Returning true for every prompt suppresses WebView's own prompt dialog; prompts
                // other than regData are neither confirmed nor cancelled.
                if (message.equals("regData")) {
                    result.confirm();
                    Fragment fragment = WebRegisterFragment.this;
                    Bundle arguments = new Bundle();
                    // The default value is passed on unparsed under the same key, so a page call
                    // of prompt("regData", X) delivers X to ReservationFragment.
                    arguments.putString("regData", defaultValue);
                    Fragment reservationFragment = new ReservationFragment();
                    reservationFragment.setArguments(arguments);
                    androidx.fragment.app.FragmentManager fragmentManager = fragment.requireActivity().getSupportFragmentManager();
                    androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction().addToBackStack("register");
                    // The fragment is added under the back stack name register, so Back returns to
                    // this web page.
                    transaction.add(R.id.frameLayoutMain, reservationFragment, null);
                    transaction.commit();
                }
                return true;
            }

            @Override
            public final void onProgressChanged(WebView webView, int progress) {
                super.onProgressChanged(webView, progress);
                WebRegisterFragment fragment = WebRegisterFragment.this;
                // The dialog reappears on any update while hidden and closes at 100, so a later
                // update below 100, such as a new navigation, shows it again.
                if (!fragment.progressDialog.isShowing()) {
                    fragment.progressDialog.show();
                }
                if (progress == 100) {
                    fragment.progressDialog.dismiss();
                }
            }
        });
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        this.webView.setWebViewClient(new WebViewClient());
        this.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // JavaScript must be enabled for the page to call prompt, which is the only way
        // registration data reaches native code.
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.loadUrl("https://reg.hospital.example/wps/portal/mobile/onlinereg?source=cIdT");
        return view;
    }

}
