/*
 * Walks the first opening of a wallet from the home grid without WalletTest's ready-made owner.
 * The first test goes through identity confirmation, the payment password and the security
 * question, then reopens the wallet to see the coins. The second starts with the identity already
 * marked as confirmed and checks that two different password entries are refused. Both read and
 * write the backend store directly to arrange data and verify results.
 */
package com.welvera.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.AdapterView;

import com.evsarex.backend.Store;
import com.evsarex.promo.R;
import com.evsarex.testing.AppTest;
import com.evsarex.testing.Pickers;
import com.welvera.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WalletMainActivtiyTest extends AppTest {

	@Test
	public void aNewOwnerConfirmsWhoTheyAreSetsThePaymentPasswordThenSeesTheShopsCoins() {
		// The account name carries the 86 prefix, and captchas are later looked up under that full
		// number.
		Store.Account owner = backend.store.addAccount("8613700000901", "harbour8");
		Store.Company company = backend.store.addCompany(owner, "Harbour Bakery");
		Store.Shop shop = backend.store.addShop(company, "Harbour Bakery Quay");
		rememberLogin(owner, company);
		MainActivity home = next(launch(), MainActivity.class);
		// The wallet is not opened yet, so this tap leads to identity confirmation rather than the
		// wallet screen.
		Pickers.tapRow((AdapterView<?>) home.findViewById(R.id.home_manage_grid), "Wallet");

		ConfirmInfoActivity confirm = next(home, ConfirmInfoActivity.class);
		type(confirm, R.id.edttxt_confiminfo_name, "Lin Mei");
		type(confirm, R.id.edttxt_confiminfo_id_card, "110101199001011234");
		// The phone is typed without the prefix, although the captcha below is keyed with it.
		type(confirm, R.id.edttxt_confiminfo_phone, "13700000901");
		tap(confirm, R.id.btn_confiminfo_getcode);
		waitUntil(() -> backend.store.captchas.containsKey("8613700000901"));
		// The code is read straight from the store's captcha map once the request has reached it.
		type(confirm, R.id.edttxt_confiminfo_captcha, backend.store.captchas.get("8613700000901").code);
		tap(confirm, R.id.next);

		SetPaymentPsdActivity password = next(confirm, SetPaymentPsdActivity.class);
		type(password, R.id.pswView_setpaymentpsd, "135790");
		type(password, R.id.pswView_setpaymentpsd_confirm, "135790");
		tap(password, R.id.next);
		SetSecurityActivity security = next(password, SetSecurityActivity.class);
		// The question spinner fills asynchronously, and the answer is given only after it has an
		// adapter.
		waitUntil(() -> security.mQuestionSpn.getAdapter() != null);
		type(security, R.id.edttxt_setsecurity_answer, "Quay School");
		tap(security, R.id.next);
		// The screen finishing is the sign that the password and question were saved.
		waitUntil(security::isFinishing);
		Store.Wallet wallet = backend.store.wallet(owner.userId);
		assertEquals("135790", wallet.password);
		// No question is picked, so the first of the store's questions is what gets saved.
		assertEquals(backend.store.securityQuestions.get(0), wallet.question);

		// Coins are set only now, and the second tap goes straight to the wallet screen because
		// setup is complete.
		backend.store.wallet(shop.shopId).coins = 300;
		Pickers.tapRow((AdapterView<?>) home.findViewById(R.id.home_manage_grid), "Wallet");
		WalletMainActivtiy main = next(home, WalletMainActivtiy.class);
		waitUntil(() -> "300".equals(main.mWalletMobiNumTv.getText().toString()));
		assertEquals("Harbour Bakery Quay", main.mShopNameTv.getText().toString());
	}

	@Test
	public void anOwnerWhoConfirmedWhoTheyAreIsAskedForThePaymentPasswordAndTwoDifferentEntriesAreRefused() {
		Store.Account owner = backend.store.addAccount("8613700000902", "harbour8");
		Store.Company company = backend.store.addCompany(owner, "Harbour Bakery");
		backend.store.addShop(company, "Harbour Bakery Quay");
		// Setting the payment account is what marks identity as confirmed, so the Wallet tap skips
		// to the password step.
		backend.store.wallet(owner.userId).unspayAccount = "U" + owner.userId;
		rememberLogin(owner, company);
		MainActivity home = next(launch(), MainActivity.class);
		Pickers.tapRow((AdapterView<?>) home.findViewById(R.id.home_manage_grid), "Wallet");

		SetPaymentPsdActivity password = next(home, SetPaymentPsdActivity.class);
		type(password, R.id.pswView_setpaymentpsd, "135790");
		// The confirmation differs in its last digit.
		type(password, R.id.pswView_setpaymentpsd_confirm, "135791");
		tap(password, R.id.next);
		assertEquals(password.getString(R.string.setpanymentpsd_confirmpsd_error), toast());
		// Nothing is saved after the refusal.
		assertNull(backend.store.wallet(owner.userId).password);
	}
}
