package com.welvera.wallet;

import android.app.Dialog;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evsarex.backend.Store;
import com.evsarex.promo.R;
import com.evsarex.testing.AppTest;
import com.evsarex.testing.Pickers;
import com.welvera.home.MainActivity;

import org.robolectric.shadows.ShadowDialog;

/**
 * What the wallet's tests share: a new owner whose wallet is open (identity confirmed, payment
 * password 135790 and a security question set) and whose shop holds some coins, who opens the
 * wallet from the launcher's home.
 */
public abstract class WalletTest extends AppTest {

	protected static final String PAY_PASSWORD = "135790";

	protected Store.Account owner;
	protected Store.Company company;
	protected Store.Shop shop;
	protected MainActivity home;

	/** A new owner of that phone number (without 86) with an open wallet and a shop holding the coins. */
	protected void newOwner(String phone, long coins) {
		owner = backend.store.addAccount("86" + phone, "harbour8");
		company = backend.store.addCompany(owner, "Harbour Bakery");
		shop = backend.store.addShop(company, "Harbour Bakery Quay");
		Store.Wallet wallet = backend.store.wallet(owner.userId);
		wallet.formalName = "Lin Mei";
		wallet.identityId = "110101199001011234";
		wallet.mobile = phone;
		wallet.unspayAccount = "U" + owner.userId;
		wallet.password = PAY_PASSWORD;
		wallet.question = backend.store.securityQuestions.get(0);
		wallet.answer = "Quay School";
		backend.store.wallet(shop.shopId).coins = coins;
	}

	/** The owner logs in, taps the home's Wallet and waits for the shop's coins to show. */
	protected WalletMainActivtiy openWallet() {
		rememberLogin(owner, company);
		home = next(launch(), MainActivity.class);
		Pickers.tapRow((AdapterView<?>) home.findViewById(R.id.home_manage_grid), "Wallet");
		WalletMainActivtiy main = next(home, WalletMainActivtiy.class);
		String coins = String.valueOf(backend.store.wallet(shop.shopId).coins);
		waitUntil(() -> coins.equals(main.mWalletMobiNumTv.getText().toString()));
		return main;
	}

	/** Taps the wallet's entry that shows the text. */
	protected static void tapEntry(WalletMainActivtiy main, String entry) {
		Pickers.tapRow((AdapterView<?>) main.findViewById(R.id.mpdisscrollgv_wallet_main), entry);
	}

	/** The text of the view of that id in the dialog on screen, once the dialog shows it. */
	protected static String dialogText(int id) {
		waitUntil(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d != null && d.isShowing() && d.findViewById(id) != null;
		});
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
	}

	/** Types the payment password into the password dialog on screen and confirms it. */
	protected static void payWith(String password) {
		dialogText(R.id.tv_dialog_need_num);
		((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.pswView_dialog)).setText(password);
		tapDialog(R.id.confirm_btn);
	}
}
