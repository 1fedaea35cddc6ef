/*
 * Supplies the notice page's address for WebSActivity's WebView to load.
 */
package com.weltedor.web;

import com.weltedor.pelvavan.R;

/**
 * Notice page.
 */
public class WebNoticeActivity extends WebSActivity {

	@Override
	protected int pageAddress() {
		return R.string.web_notice_url;
	}
}
