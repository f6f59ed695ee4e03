package com.welvera.setting;

import android.app.Activity;
import android.widget.AdapterView;

import com.evsarex.backend.Store;
import com.evsarex.promo.R;
import com.evsarex.testing.AppTest;
import com.evsarex.testing.Pickers;
import com.evsarex.view.SettingItemView;
import com.welvera.area.AreaCodeActivity;
import com.welvera.login.LoginActivity;
import com.welvera.store.ManageMyStoreActivity;

import org.robolectric.android.controller.ActivityController;

/**
 * What the settings' tests share: an owner with a company and a shop, who logs in from the
 * launcher as a user in China does (area code picked, phone typed without it) and opens the
 * settings from the store list.
 */
public abstract class SettingsTest extends AppTest {

	/**
	 * Every owner made here has this password. The password tests type it as the current one.
	 */
	protected static final String PASSWORD = "harbour8";

	protected Store.Account owner;

	/** Logs in with the phone (without the country code) and the password; the store list follows. */
	protected static ManageMyStoreActivity logInAs(LoginActivity login, String phone, String password) {
		// Picking China's area code supplies the 86 that the stored account number starts with.
		// The phone itself is typed without it.
		pickChina(login, R.id.area_code_tv);
		type(login, R.id.login_account_et, phone);
		type(login, R.id.login_pwd_et, password);
		tap(login, R.id.btn_login);
		return next(login, ManageMyStoreActivity.class);
	}

	/** Opens the area codes from the screen's view of that id and picks China's. */
	protected static void pickChina(Activity screen, int areaCode) {
		tap(screen, areaCode);
		AreaCodeActivity areaCodes = next(screen, AreaCodeActivity.class);
		// The row is found by its shown text.
		Pickers.tapRow((AdapterView<?>) areaCodes.findViewById(R.id.base_list), "中国");
		Pickers.returnResult(screen, areaCodes);
	}

	/**
	 * A new owner of that phone number (without the country code 86), with a company and a shop,
	 * logs in from the launcher and opens the settings from the store list.
	 */
	protected SettingActivity openSettings(String phone) {
		// The account number is 86 followed by the phone, matching what logInAs enters.
		owner = backend.store.addAccount("86" + phone, PASSWORD);
		backend.store.addShop(backend.store.addCompany(owner, "Lamp Street Books"), "Lamp Street Books Futian");
		ManageMyStoreActivity list = logInAs(openLogin(), phone, PASSWORD);
		// The store list's left title button opens the settings.
		tap(list, R.id.leftText);
		return next(list, SettingActivity.class);
	}

	/** The account's security, opened from the settings of a new owner who logged in. */
	protected ActivityController<SafeInfoActivity> openSafeInfo(String phone) {
		SettingActivity settings = openSettings(phone);
		tap(settings, R.id.setting_safeinfo_siv);
		// The controller is returned so callers can take the security screen through restart and
		// resume, and see it show values changed elsewhere.
		return follow(settings, SafeInfoActivity.class);
	}

	protected static String right(Activity screen, int row) {
		return ((SettingItemView) screen.findViewById(row)).getRightText();
	}
}
