/*
 * Shows a web page whose title and URL come from the fragment arguments. The WebView is wired up
 * before loading. A chrome client drives a progress dialog and turns one kind of JavaScript prompt
 * into an external link. A view client sends PDF links to a PdfViewFragment and blocks some fb
 * links. When the isFromMainActivity argument is true, the back button and image are hidden.
 */
package app.clinic2;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import tw.gov.jaltaza.onlineregapp.R;

public class WebViewFragment extends Fragment {
	public boolean fromMainActivity;
	public WebView webView;
	public Button backButton;

	public ProgressDialog progressDialog;
	public String menuName = "", menuUrl = "";
	public ImageView backImage;

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_web_view,
				container, false);

		// The keys match those set by TrafficInfoFragment.openSubmenu; isFromMainActivity defaults
		// to false when absent.
		menuName = getArguments().getString("submenuName");
		menuUrl = getArguments().getString("submenuURL");
		fromMainActivity = getArguments().getBoolean("isFromMainActivity", false);

		((TextView) view.findViewById(R.id.txvHeaderTitle))
				.setText(menuName);
		backButton = view.findViewById(R.id.btnBack);
		backButton.setOnClickListener(backClickListener);
		backImage = view.findViewById(R.id.imageViewBack);
		webView = view.findViewById(R.id.webView);

		progressDialog = new ProgressDialog(this.getActivity());
		progressDialog.setMessage("資料載入中");

		//清除快取以及歷史紀錄
		webView.clearHistory();
		webView.clearCache(true);

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// The dialog appears on the first progress report and closes at 100; a report of
				// 100 while the dialog is hidden shows it and closes it at once.
				if (!progressDialog.isShowing())
					progressDialog.show();
				if (newProgress == 100) progressDialog.dismiss();
			}

			@Override
			public boolean onJsPrompt(WebView view, String url, String message,
			                          String defaultValue, JsPromptResult result) {
				// The page requests an external link with prompt("urlData", url). The URL in
				// defaultValue opens outside the WebView. Returning true suppresses WebView's own
				// prompt dialog for every message; any other prompt is cancelled so the page's
				// script goes on.
				if (message.equals("urlData")) {
					result.confirm();
					Intent browserIntent = new Intent(Intent.ACTION_VIEW);
					browserIntent.setData(Uri.parse(defaultValue));
					startActivity(browserIntent);
					// pop inclusive of "loginFragment"
					getActivity().getSupportFragmentManager().popBackStack("loginFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
				} else {
					result.cancel();
				}
				return true;
			}

		});
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
				// This method will be triggered when a resource request is to be loaded
				// by the host application
				if (request.getUrl() == null) {
					return super.shouldOverrideUrlLoading(view, request);
				}

				String host = request.getUrl().getHost();
				// Matching is case-sensitive on the last path segment, so a/b/file.pdf matches but
				// FILE.PDF does not. The PDF view is added over frameLayoutMain, and the method
				// still falls through to super.
				if (request.getUrl().getLastPathSegment() != null && request.getUrl().getLastPathSegment().endsWith("pdf")){
					Bundle bundle = new Bundle();
					bundle.putString("submenuURL", request.getUrl().toString());
					bundle.putString("submenuName", "");
					Fragment fragment = new PdfViewFragment();
					fragment.setArguments(bundle);
					FragmentTransaction fragmentTransaction =
							getActivity().getSupportFragmentManager().beginTransaction().addToBackStack("WebViewFragment");
					fragmentTransaction.add(R.id.frameLayoutMain, fragment);
					fragmentTransaction.commit();
				} else if (!TextUtils.isEmpty(host) && request.getUrl().getScheme() != null &&
						request.getUrl().getScheme().equals("fb") && host.contains("profile")) {
					// Returning true cancels an fb-scheme URL whose host contains profile, so the
					// WebView loads nothing for it.
					return true;
				}
				// Every other URL, PDFs included, gets the default result, which lets the WebView
				// load it itself.
				return super.shouldOverrideUrlLoading(view, request);
			}

			@Override
			public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
				return super.shouldOverrideKeyEvent(view, event);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return super.shouldOverrideUrlLoading(view, url);
			}


		});

		webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		// Wide viewport with overview mode lays the page out at its declared width and zooms out
		// to fit the screen.
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		// Pinch zoom stays available while the on-screen zoom buttons are hidden.
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDisplayZoomControls(false);
		// Pages are always fetched from the network, in line with the cache cleared above.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setDomStorageEnabled(true);
		// JavaScript is needed for the prompt-based link handling in onJsPrompt.
		webView.getSettings().setJavaScriptEnabled(true);

		// The page loads only after both clients and all settings are set, so the first page
		// already uses them.
		webView.loadUrl(menuUrl);

		if (fromMainActivity) {
			backButton.setVisibility(View.INVISIBLE);
			backImage.setVisibility(View.INVISIBLE);
		}

		return view;
	}

	public final View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			// btnBack 回上頁
			if (id == R.id.btnBack) {
				getActivity().onBackPressed();
			}
		}
	};
}
