package com.weltedor.web;

import com.weltedor.pelvavan.R;

/**
 * English page, for every language but Korean.
 */
public class WebG_EActivity extends WebSActivity {

	@Override
	protected int pageAddress() {
		return R.string.web_global_english_url;
	}
}
