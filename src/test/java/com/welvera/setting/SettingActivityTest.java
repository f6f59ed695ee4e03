/*
 * Drives the settings screen against the backend's store. Each test creates an owner with a
 * company and a shop, remembers their login, launches the app and opens the settings from the
 * home's drawer. One test logs out and checks that the session is cleared both in the store and on
 * the device. The other opens the third-party authorization screen and checks that switching one
 * account on falls back to off with a message.
 */
package com.welvera.setting;

import static org.junit.Assert.assertNull;

import android.widget.CheckBox;

import com.evsarex.backend.Store;
import com.evsarex.host.Push;
import com.evsarex.promo.R;
import com.evsarex.testing.AppTest;
import com.welvera.home.MainActivity;
import com.welvera.login.LoginActivity;
import com.welvera.welcome.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends AppTest {

	/**
	 * Set by openSettings, so a test can check the account's token and push client id after the
	 * screen acts.
	 */
	private Store.Account owner;

	/** The settings screen, reached from the home's drawer after a remembered login. */
	private SettingActivity openSettings(String phone) {
		owner = backend.store.addAccount(phone, "harbour8");
		Store.Company company = backend.store.addCompany(owner, "Lamp Street Books");
		backend.store.addShop(company, "Lamp Street Books Futian");
		rememberLogin(owner, company);
		MainActivity home = next(launch(), MainActivity.class);
		tap(home, R.id.tv_menuSet);
		return next(home, SettingActivity.class);
	}

	@Test
	public void logOutEndsTheSessionAndTheLauncherShowsTheWelcome() {
		SettingActivity settings = openSettings("8613900000041");
		String clientId = Push.start(RuntimeEnvironment.getApplication());
		// The client id must first be recorded for the user, so that the later null check shows
		// that logging out removed it.
		waitUntil(() -> clientId.equals(backend.store.clientIds.get(owner.userId)));
		tap(settings, R.id.setting_exit_bt);
		// The exit button asks first; tapping the dialog's second button goes ahead and the
		// settings screen finishes.
		tapDialog(R.id.dialog_button2);
		waitUntil(settings::isFinishing);
		next(settings, LoginActivity.class);
		assertNull(owner.token);
		assertNull(backend.store.clientIds.get(owner.userId));
		next(launch(), WelcomeActivity.class);
	}

	@Test
	public void thirdPartyAuthorizationEndsInTheFailureMessageWithItsSwitchOff() {
		SettingActivity settings = openSettings("8613900000042");
		tap(settings, R.id.setting_authorized_siv);
		SetAuthorizedActivity authorized = next(settings, SetAuthorizedActivity.class);
		// The screen shows its loading dialog until the list of authorized accounts has come.
		waitUntil(() -> ShadowDialog.getLatestDialog() != null
				&& !ShadowDialog.getLatestDialog().isShowing());
		tap(authorized, R.id.autherized_weibo_onoff_cb);
		CheckBox weibo = (CheckBox) authorized.findViewById(R.id.autherized_weibo_onoff_cb);
		waitUntil(() -> toast().endsWith(authorized.getString(R.string.authorized_error)) && !weibo.isChecked());
	}
}
