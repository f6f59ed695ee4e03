/*
 * Switches the app to traditional Chinese on the language screen and checks that the screen's own
 * title changes at once. Once the result is handed back, the settings screen must show a
 * translated title and the language's name.
 */
package com.welvera.setting;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.evsarex.promo.R;
import com.evsarex.testing.Pickers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SetLaguageActivityTest extends SettingsTest {

	private static String title(android.app.Activity screen) {
		return ((TextView) screen.findViewById(R.id.titleText)).getText().toString();
	}

	@Test
	public void traditionalChineseChangesTheAppsStrings() {
		SettingActivity settings = openSettings("13900000141");
		assertEquals("Settings", title(settings));
		tap(settings, R.id.setting_language_siv);
		SetLaguageActivity screen = next(settings, SetLaguageActivity.class);
		tap(screen, R.id.laguage_zh_hant_siv);
		assertEquals("語言", title(screen));
		tap(screen, R.id.back);
		// The result goes back to settings before its title and language row are read again.
		Pickers.returnResult(settings, screen);
		assertEquals("設置", title(settings));
		assertEquals("繁體中文", right(settings, R.id.setting_language_siv));
	}
}
