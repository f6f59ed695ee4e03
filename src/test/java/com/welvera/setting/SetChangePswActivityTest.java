/*
 * Opens password change through the settings and the account's security, then checks two things. A
 * new password must log in, and each invalid submission must give its own toast while the stored
 * password stays PASSWORD.
 */
package com.welvera.setting;

import static org.junit.Assert.assertEquals;

import com.evsarex.promo.R;
import com.welvera.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SetChangePswActivityTest extends SettingsTest {

	/** The password screen, reached from the settings through the account's security. */
	private SetChangePswActivity openChangePassword(String phone) {
		SafeInfoActivity safe = openSafeInfo(phone).get();
		tap(safe, R.id.safe_cgpwd_siv);
		return next(safe, SetChangePswActivity.class);
	}

	/**
	 * Fills the current, new and repeated password fields in that order, then submits; now is the
	 * new password.
	 */
	private static void submit(SetChangePswActivity screen, String old, String now, String again) {
		type(screen, R.id.set_et_old_psw, old);
		type(screen, R.id.set_et_new_psw, now);
		type(screen, R.id.set_et_new_again_psw, again);
		tap(screen, R.id.next);
	}

	@Test
	public void theNewPasswordLogsIn() {
		SetChangePswActivity screen = openChangePassword("13900000101");
		submit(screen, PASSWORD, "lantern9", "lantern9");
		waitUntil(screen::isFinishing);
		LoginActivity login = next(screen, LoginActivity.class);
		logInAs(login, "13900000101", "lantern9");
	}

	@Test
	public void eachRuleAndAWrongCurrentPasswordGiveTheirMessage() {
		SetChangePswActivity screen = openChangePassword("13900000102");
		// All fields empty gives setting_error_2; each later submission fixes the previous problem
		// and breaks one more rule.
		submit(screen, "", "", "");
		waitUntil(() -> toast().equals(screen.getString(R.string.setting_error_2)));
		submit(screen, PASSWORD, "lantern9", "lantern8");
		waitUntil(() -> toast().equals(screen.getString(R.string.setting_error_3)));
		// Reusing the current password as the new one gives setting_error_4.
		submit(screen, PASSWORD, PASSWORD, PASSWORD);
		waitUntil(() -> toast().equals(screen.getString(R.string.setting_error_4)));
		// A new password with an underscore gives setting_error_5.
		submit(screen, PASSWORD, "lantern_9", "lantern_9");
		waitUntil(() -> toast().equals(screen.getString(R.string.setting_error_5)));
		// A wrong current password gets the same message login shows for a wrong password.
		submit(screen, "harbour7", "lantern9", "lantern9");
		waitUntil(() -> toast().equals(screen.getString(R.string.mx1117003)));
		// None of the refused attempts changed the stored password.
		assertEquals(PASSWORD, owner.password);
	}
}
