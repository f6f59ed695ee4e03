package com.welvera.wallet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evsarex.backend.Store;
import com.evsarex.promo.R;
import com.evsarex.testing.AppTest;
import com.evsarex.testing.Pickers;
import com.welvera.home.MainActivity;
import com.welvera.mxservice.BuyMxserviceAcitivity;
import com.welvera.mxservice.ServiceDetailAcitivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the wallet's tests share: a new owner whose wallet is open (identity confirmed, payment
 * password 135790 and a security question set) and whose shop holds some coins, who opens the
 * wallet from the launcher's home.
 */
public abstract class WalletTest extends AppTest {

	/**
	 * The password newOwner stores and the password dialogs are given.
	 */
	protected static final String PAY_PASSWORD = "135790";

	protected Store.Account owner;
	protected Store.Company company;
	protected Store.Shop shop;
	protected MainActivity home;
	protected BuyMxserviceAcitivity packages;

	/** A new owner of that phone number (without 86) with an open wallet and a shop holding the coins. */
	protected void newOwner(String phone, long coins) {
		// The account's phone carries 86, while the wallet's mobile below does not.
		owner = backend.store.addAccount("86" + phone, "harbour8");
		company = backend.store.addCompany(owner, "Harbour Bakery");
		shop = backend.store.addShop(company, "Harbour Bakery Quay");
		Store.Wallet wallet = backend.store.wallet(owner.userId);
		wallet.formalName = "Lin Mei";
		wallet.identityId = "110101199001011234";
		wallet.mobile = phone;
		// With the account, password and question all set, Wallet opens the main screen rather
		// than the confirm or password steps.
		wallet.unspayAccount = "U" + owner.userId;
		wallet.password = PAY_PASSWORD;
		wallet.question = backend.store.securityQuestions.get(0);
		wallet.answer = "Quay School";
		// Coins are kept in the shop's wallet, not the owner's.
		backend.store.wallet(shop.shopId).coins = coins;
	}

	/** The owner logs in, taps the home's Wallet and waits for the shop's coins to show. */
	protected WalletMainActivtiy openWallet() {
		// Every call logs in again and launches a new home.
		rememberLogin(owner, company);
		home = next(launch(), MainActivity.class);
		Pickers.tapRow((AdapterView<?>) home.findViewById(R.id.home_manage_grid), "Wallet");
		WalletMainActivtiy main = next(home, WalletMainActivtiy.class);
		// The coins are read when this is called. Waiting for that text shows the main screen has
		// loaded.
		String coins = String.valueOf(backend.store.wallet(shop.shopId).coins);
		waitUntil(() -> coins.equals(main.mWalletMobiNumTv.getText().toString()));
		return main;
	}

	protected static String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The owner opens the home's service packages and the detail of the package of that name. */
	protected ServiceDetailAcitivity openPackage(String name) {
		rememberLogin(owner, company);
		home = next(launch(), MainActivity.class);
		Pickers.tapRow((AdapterView<?>) home.findViewById(R.id.home_manage_grid), "Service packages");
		packages = next(home, BuyMxserviceAcitivity.class);
		return openPackage(packages, name);
	}

	/** The detail of the package of that name, opened from the packages' tab on screen. */
	protected ServiceDetailAcitivity openPackage(BuyMxserviceAcitivity packages, String name) {
		Pickers.tapRow((AdapterView<?>) packages.findViewById(R.id.plv_buy_mxservice), name);
		ServiceDetailAcitivity detail = next(packages, ServiceDetailAcitivity.class);
		// The name is matched at the end because the title may carry text before it.
		waitUntil(() -> text(detail, R.id.mxservice_name).endsWith(name));
		// The remaining coins show as a decimal, so 200 coins are looked for as "200.0".
		String coins = String.valueOf((double) backend.store.wallet(shop.shopId).coins);
		waitUntil(() -> text(detail, R.id.mxservice_remaining_mo).contains(coins));
		return detail;
	}

	/** Taps Buy, picks the way to pay (the box of that id) and confirms it. */
	protected static void buy(ServiceDetailAcitivity detail, int payBy) {
		tap(detail, R.id.mxservice_buy_bt);
		tapDialog(payBy);
		((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.pswView_dialog)).setText(PAY_PASSWORD);
		tapDialog(R.id.confirm_btn);
	}

	/** Buys the package of that name with the shop's coins, from the home's service packages. */
	protected ServiceDetailAcitivity buyPackage(String name) {
		ServiceDetailAcitivity detail = openPackage(name);
		// Pays with the shop's coins. A second dialog showing the needed sum then asks for the
		// password again.
		buy(detail, R.id.tv_dialog_mobi_box_container);
		payWith(PAY_PASSWORD);
		waitUntil(() -> detail.getString(R.string.service_buy_service_success).equals(toast()));
		return detail;
	}

	/** Taps the wallet's entry that shows the text. */
	protected static void tapEntry(WalletMainActivtiy main, String entry) {
		Pickers.tapRow((AdapterView<?>) main.findViewById(R.id.mpdisscrollgv_wallet_main), entry);
	}

	/** Taps the entry at that place (0 "Transfer out", 1 "Transfer in") of the bills' More filter. */
	protected static void filterMore(MyBillActivity bills, int entry) {
		tap(bills, R.id.tv_bill_more);
		// The More filter is a popup window, so its list is found through the latest popup rather
		// than the activity.
		ListView more = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.base_list);
		// Builds the row at that place and clicks its text view, which carries the same id as the
		// More button.
		more.getAdapter().getView(entry, null, more).findViewById(R.id.tv_bill_more).performClick();
	}

	/** The text of the view of that id in the dialog on screen, once the dialog shows it. */
	protected static String dialogText(int id) {
		waitUntil(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			// The latest dialog may be an earlier one, so this waits until one is showing and
			// holds that view.
			return d != null && d.isShowing() && d.findViewById(id) != null;
		});
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
	}

	/** Types the payment password into the password dialog on screen and confirms it. */
	protected static void payWith(String password) {
		// Only used to wait for the password dialog that shows the needed sum.
		dialogText(R.id.tv_dialog_need_num);
		((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.pswView_dialog)).setText(password);
		tapDialog(R.id.confirm_btn);
	}
}
