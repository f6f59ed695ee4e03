/*
 * Logs an existing account in through the login screen by its e-mail, then uses the phone-binding
 * screen to request a code for a local number. It reads that code back from the store's captchas
 * and submits it. It expects the account's number to become the country-prefixed phone, and the
 * same account to still be found by its e-mail.
 */
package com.welvera.login;

import static org.junit.Assert.assertEquals;

import com.evsarex.backend.Store;
import com.evsarex.promo.R;
import com.evsarex.testing.AppTest;
import com.evsarex.utils.ToolsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BindingPhoneActivityTest extends AppTest {

	@Test
	public void bindsAPhoneToTheLoggedInAccount() {
		Store.Account owner = backend.store.addAccount("8613900000051", "harbour8");
		owner.email = "owner51@mail.example";
		LoginActivity login = openLogin();
		type(login, R.id.login_account_et, owner.email);
		type(login, R.id.login_pwd_et, "harbour8");
		tap(login, R.id.btn_login);
		waitUntil(login::isFinishing);

		BindingPhoneActivity bind = Robolectric.buildActivity(BindingPhoneActivity.class).setup().get();
		// The store keys the captcha by the device country's code without its plus sign, followed
		// by the local digits; with a code of "+86" this gives "865550151".
		String phone = ToolsUtils.getCountryZipCode(bind).getCode().replace("+", "") + "5550151";
		type(bind, R.id.reg_phone_et_phone, "5550151");
		tap(bind, R.id.get_code);
		waitUntil(() -> backend.store.captchas.containsKey(phone));
		type(bind, R.id.reg_vaildata_code, backend.store.captchas.get(phone).code);
		tap(bind, R.id.ok);
		waitUntil(() -> phone.equals(owner.account));
		assertEquals(owner, backend.store.findAccount(owner.email));
	}
}
