package com.welvera.mxservice;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evsarex.promo.R;
import com.evsarex.testing.Pickers;
import com.welvera.home.MainActivity;
import com.welvera.wallet.WalletTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BuyMxserviceAcitivityTest extends WalletTest {

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private BuyMxserviceAcitivity packages;

	/** The owner opens the home's service packages and the detail of the package of that name. */
	private ServiceDetailAcitivity openPackage(String name) {
		rememberLogin(owner, company);
		home = next(launch(), MainActivity.class);
		Pickers.tapRow((AdapterView<?>) home.findViewById(R.id.home_manage_grid), "Service packages");
		packages = next(home, BuyMxserviceAcitivity.class);
		Pickers.tapRow((AdapterView<?>) packages.findViewById(R.id.plv_buy_mxservice), name);
		ServiceDetailAcitivity detail = next(packages, ServiceDetailAcitivity.class);
		waitUntil(() -> text(detail, R.id.mxservice_name).endsWith(name));
		String coins = String.valueOf((double) backend.store.wallet(shop.shopId).coins);
		waitUntil(() -> text(detail, R.id.mxservice_remaining_mo).contains(coins));
		return detail;
	}

	/** Taps Buy, picks the way to pay (the box of that id) and confirms it. */
	private static void buy(ServiceDetailAcitivity detail, int payBy) {
		tap(detail, R.id.mxservice_buy_bt);
		tapDialog(payBy);
		((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.pswView_dialog)).setText(PAY_PASSWORD);
		tapDialog(R.id.confirm_btn);
	}

	@Test
	public void aPackageBoughtWithTheShopsCoinsBecomesCurrentAndIsInTheHistory() {
		newOwner("13700000950", 800);
		ServiceDetailAcitivity detail = openPackage("Basic");
		buy(detail, R.id.tv_dialog_mobi_box_container);
		payWith(PAY_PASSWORD);
		waitUntil(() -> detail.getString(R.string.service_buy_service_success).equals(toast()));
		assertEquals(300, backend.store.wallet(shop.shopId).coins);
		detail.finish();

		tap(packages, R.id.buy_mxservice_current_service_container);
		CurrentServicePackageAcitivity current = next(packages, CurrentServicePackageAcitivity.class);
		waitUntil(() -> withText(current.findViewById(R.id.enabled_service_list), "Basic") != null);
		tap(packages, R.id.next);
		BuyHistoryActivity history = next(packages, BuyHistoryActivity.class);
		Pickers.tapRow((AdapterView<?>) history.findViewById(R.id.plv_buy_history), "Basic");
	}

	@Test
	public void withTooFewCoinsBuyingCoinsIsOfferedAndThePaymentAppPaysNothing() {
		newOwner("13700000951", 100);
		ServiceDetailAcitivity detail = openPackage("Basic");
		buy(detail, R.id.tv_dialog_mobi_box_container);
		assertEquals(detail.getString(R.string.service_mobi_not_enough_go_to_buy_mobi), dialogText(R.id.dialog_message));
		ShadowDialog.getLatestDialog().dismiss();

		buy(detail, R.id.tv_dialog_cash_box_container);
		waitUntil(() -> detail.getString(R.string.wallet_ysb_warning).equals(toast()));
		assertEquals(100, backend.store.wallet(shop.shopId).coins);
	}
}
