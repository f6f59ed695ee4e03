/*
 * Tests changing the bound phone. openPasswordCheck goes from the account's security screen,
 * through the bound-phone screen, to the password check, and keeps the security screen's
 * controller for later. A correct password leads to the new-phone screen, where the area code is
 * picked, a number is typed and the code is read from the store's captchas. A wrong password shows
 * a message instead.
 */
package com.welvera.setting.bind;

import static org.junit.Assert.assertEquals;

import com.evsarex.promo.R;
import com.welvera.setting.SafeInfoActivity;
import com.welvera.setting.SettingsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SetBindPhoneActivityTest extends SettingsTest {

	private ActivityController<SafeInfoActivity> safe;

	/** The password check before a new phone, from the bound phone shown in the account's security. */
	private SetVerifyPasswordActivity openPasswordCheck(String phone) {
		safe = openSafeInfo(phone);
		assertEquals(phone, right(safe.get(), R.id.safe_mobile_siv));
		tap(safe.get(), R.id.safe_mobile_siv);
		SetBindingPhoneEmailActivity bound = next(safe.get(), SetBindingPhoneEmailActivity.class);
		tap(bound, R.id.setting_binding_change);
		return next(bound, SetVerifyPasswordActivity.class);
	}

	@Test
	public void aNewPhoneWithItsCodeReplacesTheOld() {
		SetVerifyPasswordActivity check = openPasswordCheck("13900000121");
		type(check, R.id.set_verify_password_et, PASSWORD);
		tap(check, R.id.next);
		SetBindPhoneActivity screen = next(check, SetBindPhoneActivity.class);
		pickChina(screen, R.id.select_AreaCode);
		type(screen, R.id.reg_phone_et_phone, "13900000129");
		tap(screen, R.id.get_code);
		// The store keys captchas by the full number: the country code 86 followed by the typed
		// digits.
		waitUntil(() -> backend.store.captchas.containsKey("8613900000129"));
		type(screen, R.id.reg_vaildata_code, backend.store.captchas.get("8613900000129").code);
		tap(screen, R.id.next);
		next(screen, SetBindingPhoneEmailActivity.class);
		assertEquals("8613900000129", owner.account);
		safe.pause().stop().restart().resume();
		// The account keeps the number with 86, while the row, reloaded on restart, shows it
		// without.
		assertEquals("13900000129", right(safe.get(), R.id.safe_mobile_siv));
	}

	@Test
	public void aWrongPasswordStopsTheChange() {
		SetVerifyPasswordActivity check = openPasswordCheck("13900000122");
		// Differs from PASSWORD only in its last character.
		type(check, R.id.set_verify_password_et, "harbour7");
		tap(check, R.id.next);
		waitUntil(() -> toast().equals(check.getString(R.string.update_pass_eer)));
	}
}
