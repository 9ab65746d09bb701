package net.bridelia.sbtrivia.activity;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.bridelia.sbtrivia.MainActivity;
import net.bridelia.sbtrivia.MainApp;

/**
 * Shows the Picmix sign-in page. When the page sends the browser to the callback URL, the token
 * and Picmix id in its query are stored and CheckLoginActivity takes over.
 */
public class WebviewActivity extends MainActivity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith(MainApp.getConfig().getURLLoginCallback())) {
					onLogin(Uri.parse(url));
					return true;
				}
				return false;
			}
		});
		setContentView(webView);
		webView.loadUrl(MainApp.getConfig().getURLLogin());
	}

	private void onLogin(Uri callback) {
		int picmixId = Integer.parseInt(callback.getQueryParameter("userid"));
		MainApp.getInstance().setLoginData(picmixId, callback.getQueryParameter("access_token"));
		MainApp.getInstance().justLogin = true;
		startActivity(MainApp.getInstance().callCheckLoginIntent());
		finish();
	}
}
