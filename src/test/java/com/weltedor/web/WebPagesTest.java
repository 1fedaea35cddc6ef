/*
 * Robolectric tests check that the main menu's web button starts the screen chosen by locale or by
 * the localized-web setting, and that this screen's WebView loads the matching address string.
 * Each test builds the menu, clicks the button, reads the recorded intent, and then builds the
 * target screen from that intent.
 */
package com.weltedor.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.weltedor.pelvavan.R;
import com.weltedor.pelvavan.ZPelvavanActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import pelvavan.ui.DesignConfig;
import pelvavan.ui.MainMenuView;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

	/** Clicks the main menu's web button and checks the screen it opens and the address it loads. */
	static void assertWebButtonOpens(Class<? extends Activity> screen, int address) {
		ZPelvavanActivity menu = Robolectric.buildActivity(ZPelvavanActivity.class).setup().get();
		// The menu's content root is assumed to hold the MainMenuView as its first child, and the
		// cast fails otherwise.
		MainMenuView menuView = (MainMenuView) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0);
		menuView.webButton.performClick();
		// If the click started nothing, this is null and the next line throws.
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());

		Activity page = Robolectric.buildActivity(screen, intent).setup().get();
		WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		// The expected address is resolved through the page's own resources, so it follows the
		// test's locale qualifier.
		assertEquals(page.getString(address), shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	@Config(qualifiers = "ko")
	public void koreanLocaleOpensKoreanPage() {
		assertWebButtonOpens(WebG_KActivity.class, R.string.web_global_korean_url);
	}

	@Test
	@Config(qualifiers = "en")
	public void englishLocaleOpensEnglishPage() {
		assertWebButtonOpens(WebG_EActivity.class, R.string.web_global_english_url);
	}

	@Test
	public void unlocalizedWebOpensSitePage() {
		// This flag is static and shared across tests, so the finally block sets it back to true
		// even when the assertion fails.
		DesignConfig.useLocalizedWeb = false;
		try {
			assertWebButtonOpens(WebSActivity.class, R.string.web_site_url);
		} finally {
			DesignConfig.useLocalizedWeb = true;
		}
	}
}
