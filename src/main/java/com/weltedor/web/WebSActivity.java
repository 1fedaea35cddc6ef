package com.weltedor.web;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.weltedor.pelvavan.R;

/**
 * Shows a web page in a WebView. The other web screens extend this one and name their own page.
 */
public class WebSActivity extends Activity {

	/**
	 * The string setting that holds this screen's page address.
	 */
	protected int pageAddress() {
		return R.string.web_site_url;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.loadUrl(getString(pageAddress()));
	}
}
