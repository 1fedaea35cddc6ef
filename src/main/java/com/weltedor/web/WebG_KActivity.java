package com.weltedor.web;

import com.weltedor.pelvavan.R;

/**
 * Korean page, for the language ko.
 */
public class WebG_KActivity extends WebSActivity {

	@Override
	protected int pageAddress() {
		return R.string.web_global_korean_url;
	}
}
