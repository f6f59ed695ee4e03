/*
 * Robolectric tests of buying service packages and add-ons with the shop's coins, driven through
 * the package screens and checked against the wallet in the test backend's store.
 * openExtraPictures sets up a shop that has bought Plus and opens an add-on's detail, whose period
 * counter and price the tests then read.
 */
package com.welvera.mxservice;

import static org.junit.Assert.assertEquals;

import android.widget.AdapterView;
import android.widget.RadioButton;

import com.evsarex.promo.R;
import com.evsarex.testing.Pickers;
import com.welvera.wallet.WalletTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class BuyMxserviceAcitivityTest extends WalletTest {

	/**
	 * A new owner with that many coins buys "Plus" (90 days), then opens the add-on "Extra pictures"
	 * (100 coins for 30 days) from the add-on tab.
	 */
	private ServiceDetailAcitivity openExtraPictures(String phone, int coins) {
		newOwner(phone, coins);
		buyPackage("Plus").finish();
		((RadioButton) packages.findViewById(R.id.overlay_package_buy_mxservice)).setChecked(true);
		return openPackage(packages, "Extra pictures");
	}

	@Test
	public void aPackageBoughtWithTheShopsCoinsBecomesCurrentAndIsInTheHistory() {
		newOwner("13700000950", 800);
		buyPackage("Basic").finish();
		// Basic costs 500 coins, as the last test's dialog shows, so 800 leaves 300.
		assertEquals(300, backend.store.wallet(shop.shopId).coins);

		tap(packages, R.id.buy_mxservice_current_service_container);
		CurrentServicePackageAcitivity current = next(packages, CurrentServicePackageAcitivity.class);
		tapText(current, "Basic");
		ServiceDetailAcitivity bought = next(current, ServiceDetailAcitivity.class);
		// Basic runs 30 days; 30 × 86,400,000 = 2,592,000,000 ms exceeds the int range, so the
		// trailing L keeps the product long.
		String end = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis() + 30 * 24 * 3600 * 1000L));
		waitUntil(() -> text(bought, R.id.use_end_time).startsWith("(" + end));
		tap(packages, R.id.next);
		BuyHistoryActivity history = next(packages, BuyHistoryActivity.class);
		Pickers.tapRow((AdapterView<?>) history.findViewById(R.id.plv_buy_history), "Basic");
	}

	@Test
	public void anAddOnIsBoughtForNoMorePeriodsThanTheBasePackageHasDaysLeft() {
		ServiceDetailAcitivity extra = openExtraPictures("13700000952", 1200);
		for (int i = 0; i < 4; i++) {
			tap(extra, R.id.buy_count_add);
		}
		// Plus has 90 days left and each period lasts 30, so the count stops at 3, although four
		// taps would otherwise take it from 1 to 5.
		assertEquals("3", text(extra, R.id.buy_count_value));
	}

	@Test
	public void anAddOnBoughtForTwoPeriodsAsksTwiceItsPrice() {
		ServiceDetailAcitivity extra = openExtraPictures("13700000953", 1500);
		assertEquals("To pay: 100 coins", text(extra, R.id.mxservice_pay_for));
		tap(extra, R.id.buy_count_add);
		// Each period costs 100 coins, so two periods show 200.
		assertEquals("To pay: 200 coins", text(extra, R.id.mxservice_pay_for));
	}

	@Test
	public void withTooFewCoinsBuyingCoinsIsOfferedAndThePaymentAppPaysNothing() {
		newOwner("13700000951", 100);
		ServiceDetailAcitivity detail = openPackage("Basic");
		// The way-to-pay dialog asks the coins the detail shows (500), not the cash price, and shows
		// the shop's coins.
		tap(detail, R.id.mxservice_buy_bt);
		assertEquals("500魔币", dialogText(R.id.tv_dialog_need_num));
		assertEquals("剩余100魔币", dialogText(R.id.tv_dialog_remain_num));
		ShadowDialog.getLatestDialog().dismiss();
		// Paying by coins with only 100 of the 500 needed leads to a prompt to buy coins instead
		// of a payment.
		buy(detail, R.id.tv_dialog_mobi_box_container);
		assertEquals(detail.getString(R.string.service_mobi_not_enough_go_to_buy_mobi), dialogText(R.id.dialog_message));
		ShadowDialog.getLatestDialog().dismiss();

		// The cash route pays nothing here; only the warning toast appears and the 100 coins stay.
		buy(detail, R.id.tv_dialog_cash_box_container);
		waitUntil(() -> detail.getString(R.string.wallet_ysb_warning).equals(toast()));
		assertEquals(100, backend.store.wallet(shop.shopId).coins);
	}
}
