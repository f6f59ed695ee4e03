/*
 * Tests resetting a password by phone from the login screen. The account is created with the
 * screen's country code in front, so the typed local number matches it. The code the backend
 * records is typed back, and the new password is set twice. Logging in then fails with the old
 * password and succeeds with the new one, leading to the shop list.
 */
package com.welvera.findpwd;

import static org.junit.Assert.assertEquals;

import com.evsarex.backend.Store;
import com.evsarex.promo.R;
import com.evsarex.testing.AppTest;
import com.evsarex.utils.ToolsUtils;
import com.welvera.login.LoginActivity;
import com.welvera.store.ManageMyStoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ForPhoneActivityTest extends AppTest {

	@Test
	public void resetPasswordByPhoneReplacesTheOldOne() {
		LoginActivity login = openLogin();
		tap(login, R.id.login_choose_forgot);
		ForPhoneActivity phone = next(login, ForPhoneActivity.class);
		// The country code the screen uses, with its plus removed, becomes the account's prefix.
		String code = ToolsUtils.getCountryZipCode(phone).getCode().replace("+", "");
		Store.Account owner = backend.store.addAccount(code + "13900000031", "harbour8");
		backend.store.addShop(backend.store.addCompany(owner, "Pier Tea"), "Pier Tea Futian");

		type(phone, R.id.reg_phone_et_phone, "13900000031");
		tap(phone, R.id.get_code);
		// The code is stored only after get_code is handled, so the test waits for it.
		waitUntil(() -> backend.store.captchas.containsKey(owner.account));
		type(phone, R.id.reg_vaildata_code, backend.store.captchas.get(owner.account).code);
		tap(phone, R.id.next);
		ForPassword password = next(phone, ForPassword.class);
		type(password, R.id.ed_pwd, "lantern5");
		type(password, R.id.ed_pwd2, "lantern5");
		tap(password, R.id.next);
		waitUntil(password::isFinishing);
		assertEquals("lantern5", owner.password);

		LoginActivity again = next(password, LoginActivity.class);
		logIn(again, owner.account, "harbour8");
		// The old password is now refused with the mx1117003 message.
		waitUntil(() -> toast().equals(again.getString(R.string.mx1117003)));
		logIn(again, owner.account, "lantern5");
		waitUntil(again::isFinishing);
		next(again, ManageMyStoreActivity.class);
	}
}
