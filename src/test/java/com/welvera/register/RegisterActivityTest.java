/*
 * Drives registration from the launcher through the guide page to the registration screen, then
 * reads the store's captchas back so a test can submit the right code, a wrong one or an expired
 * one. After a successful registration it checks the stored account and password, the step into
 * company creation, and the phone shown under the account's security after a fresh launch. Another
 * test checks the session set-up twice, once after registering and once after a relaunch, and
 * clears the push binding, profile and country code between the two passes.
 */
package com.welvera.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.widget.AdapterView;

import com.evsarex.backend.Store;
import com.evsarex.base.BaseApplication;
import com.evsarex.host.Push;
import com.evsarex.lib.assist.PreferencesHelper;
import com.evsarex.promo.R;
import com.evsarex.testing.AppTest;
import com.evsarex.testing.Pickers;
import com.evsarex.view.SettingItemView;
import com.welvera.area.AreaCodeActivity;
import com.welvera.register.company.CreateCompanyActivity;
import com.welvera.setting.SafeInfoActivity;
import com.welvera.setting.SettingActivity;
import com.welvera.store.ManageMyStoreActivity;
import com.welvera.welcome.GuidePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest extends AppTest {


	/**
	 * From the launcher, through the guide, to the registration screen with China's area code
	 * picked and a code requested for the phone.
	 */
	private RegisterActivity registerWithCode(String phone) {
		GuidePageActivity guide = next(launch(), GuidePageActivity.class);
		tap(guide, R.id.but_guide_register);
		RegisterActivity register = next(guide, RegisterActivity.class);
		tap(register, R.id.select_AreaCode);
		AreaCodeActivity areaCodes = next(register, AreaCodeActivity.class);
		// Picking the row labelled for China is what makes the captcha key start with "86", which
		// the wait below depends on.
		Pickers.tapRow((AdapterView<?>) areaCodes.findViewById(R.id.base_list), "中国");
		Pickers.returnResult(register, areaCodes);
		type(register, R.id.reg_phone_et_phone, phone);
		tap(register, R.id.get_code);
		// The key is "86" followed by the local number, so "13900000011" gives "8613900000011",
		// the same string the tests then use as the account.
		waitUntil(() -> backend.store.captchas.containsKey("86" + phone));
		return register;
	}

	private void submit(RegisterActivity register, String code) {
		type(register, R.id.reg_vaildata_code, code);
		type(register, R.id.ed_pwd, "harbour8");
		type(register, R.id.ed_pwd2, "harbour8");
		tap(register, R.id.next);
	}

	@Test
	public void registersAnAccountThenCreatesTheCompany() {
		String account = "8613900000011";
		RegisterActivity register = registerWithCode("13900000011");
		submit(register, backend.store.captchas.get(account).code);
		waitUntil(() -> backend.store.findAccount(account) != null);
		Store.Account created = backend.store.findAccount(account);
		assertEquals("harbour8", created.password);
		// Waits for the session token as well as the account before answering the dialog that
		// leads on to company creation.
		waitUntil(() -> created.token != null);
		tapDialog(R.id.dialog_button1);
		assertNotNull(next(register, CreateCompanyActivity.class));

		// Started again, the app shows the number whole in the account's security.
		ManageMyStoreActivity list = next(launch(), ManageMyStoreActivity.class);
		tap(list, R.id.leftText);
		SettingActivity settings = next(list, SettingActivity.class);
		tap(settings, R.id.setting_safeinfo_siv);
		SafeInfoActivity safe = next(settings, SafeInfoActivity.class);
		// The security screen shows the local number without the "86" prefix the account is stored
		// under.
		assertEquals("13900000011", ((SettingItemView) safe.findViewById(R.id.safe_mobile_siv)).getRightText());
	}

	/**
	 * A session that starts without the login screen, by registering or from the launcher with the
	 * login remembered, sets up what a log-in does: the device's push client id (handed over before
	 * any session) bound to the user, the account's country code and the user's profile.
	 */
	@Test
	public void registeringAndTheLauncherSetUpTheSessionAsALogInDoes() {
		Application app = RuntimeEnvironment.getApplication();
		// The client id is obtained before any session exists, so its binding to the user must
		// come from the session that registration or the launch sets up.
		String clientId = Push.start(app);
		String account = "8613900000013";
		RegisterActivity register = registerWithCode("13900000013");
		submit(register, backend.store.captchas.get(account).code);
		waitUntil(() -> backend.store.findAccount(account) != null);
		long userId = backend.store.findAccount(account).userId;
		PreferencesHelper preferences = new PreferencesHelper(app);
		// Pass 0 checks what registration set up; pass 1 checks what the launch at the end of pass
		// 0 set up with the login remembered.
		for (int start = 0; start < 2; start++) {
			waitUntil(() -> clientId.equals(backend.store.clientIds.get(userId))
					&& BaseApplication.getInstance().getUserProfileBean() != null);
			assertEquals("86", preferences.getString("loginer_country_code"));
			// Clears the push binding, the profile and the country code, so the next pass can only
			// see them again if the launch restores them.
			backend.store.clientIds.clear();
			BaseApplication.getInstance().setUserProfileBean(null);
			preferences.put("loginer_country_code", "");
			launch();
		}
	}

	@Test
	public void wrongOrExpiredCaptchaShowsTheCodesMessage() {
		String account = "8613900000012";
		RegisterActivity register = registerWithCode("13900000012");
		// Chooses a code that cannot match the real one: "111111" if the real code is "000000",
		// and "000000" otherwise.
		submit(register, "000000".equals(backend.store.captchas.get(account).code) ? "111111" : "000000");
		waitUntil(() -> toast().equals(register.getString(R.string.mx1117001)));

		long clock = backend.store.clockOffset;
		// Moves the store's clock one second past the captcha's lifetime, so the correct code now
		// counts as expired; the finally puts the offset back even if an assertion fails.
		backend.store.clockOffset += Store.CAPTCHA_LIFE + 1000;
		try {
			submit(register, backend.store.captchas.get(account).code);
			waitUntil(() -> toast().equals(register.getString(R.string.mx1117002)));
			// An expired code must not create the account.
			assertEquals(null, backend.store.findAccount(account));
		} finally {
			backend.store.clockOffset = clock;
		}
	}

	@Test
	public void getCodeStaysOffWithoutAPhoneNumber() {
		GuidePageActivity guide = next(launch(), GuidePageActivity.class);
		tap(guide, R.id.but_guide_register);
		RegisterActivity register = next(guide, RegisterActivity.class);
		// Typing and then clearing the field makes the screen react to an emptied number, instead
		// of relying on the button's initial state.
		type(register, R.id.reg_phone_et_phone, "1");
		type(register, R.id.reg_phone_et_phone, "");
		assertFalse(register.findViewById(R.id.get_code).isEnabled());
	}
}
