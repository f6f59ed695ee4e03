/*
 * Drives the Buy coins screen from the wallet. One test fakes an installed payment app and feeds
 * it an unpaid result. The other runs with no such app. Both check the shop's coins in the store
 * afterwards, and both depend on askFor waiting until the price has loaded.
 */
package com.welvera.wallet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import com.evsarex.promo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PurchaseMobiActivityTest extends WalletTest {

	/** Opens Buy coins from the wallet and asks for that many coins. */
	private PurchaseMobiActivity askFor(String coins) {
		WalletMainActivtiy main = openWallet();
		tapEntry(main, "Buy coins");
		PurchaseMobiActivity buy = next(main, PurchaseMobiActivity.class);
		// The price of a coin arrives from the replacement; until it does, nothing is to pay.
		waitUntil(() -> {
			// The amount is retyped on every poll, so the button is checked against the current
			// text once the price arrives.
			type(buy, R.id.edttxt_purchase_mobi, coins);
			return buy.findViewById(R.id.btn_purchase_buy).isEnabled();
		});
		return buy;
	}

	@Test
	public void anUnpaidAnswerOfThePaymentAppShowsTheFailureAndAddsNoCoins() {
		newOwner("13700000930", 200);
		// Registering this package name with the shadow package manager is what makes the payment
		// app count as installed; the second test skips it.
		PackageInfo payer = new PackageInfo();
		payer.packageName = "com.jalvetra.payp2p";
		shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager())
				.installPackage(payer);
		PurchaseMobiActivity buy = askFor("100");
		// For 100 coins the screen shows 10.0 to pay.
		assertEquals("10.0", ((TextView) buy.findViewById(R.id.tv_money_num)).getText().toString());
		tap(buy, R.id.btn_purchase_buy);

		// The payment is launched for a result, and Robolectric records the intent instead of
		// starting anything.
		Intent pay = shadowOf(buy).getNextStartedActivityForResult().intent;
		assertEquals("com.jalvetra.pay.PAYFORP2P", pay.getAction());
		// The result code is OK, but the "para" extra says fail; the failure screen is expected
		// anyway.
		shadowOf(buy).receiveResult(pay, Activity.RESULT_OK, new Intent().putExtra("para", "fail"));
		// Running the main looper lets work posted from the result handler open the results
		// screen.
		shadowOf(Looper.getMainLooper()).idle();
		WalletResultsActivity result = next(buy, WalletResultsActivity.class);
		assertEquals(buy.getString(R.string.purchase_mobi_result_failed_tips),
				((TextView) result.findViewById(R.id.tv_empty)).getText().toString());
		// Coins stay at the 200 given by newOwner.
		assertEquals(200, backend.store.wallet(shop.shopId).coins);
	}

	@Test
	public void withoutThePaymentAppNothingIsPaid() {
		newOwner("13700000931", 200);
		PurchaseMobiActivity buy = askFor("500");
		tap(buy, R.id.btn_purchase_buy);
		// With no payment app the screen only shows this warning toast, and nothing is launched.
		assertEquals(buy.getString(R.string.wallet_ysb_warning), toast());
		assertEquals(200, backend.store.wallet(shop.shopId).coins);
	}
}
