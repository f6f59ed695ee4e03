package com.welvera.wallet;

import static org.junit.Assert.assertEquals;

import android.widget.AdapterView;

import com.evsarex.backend.Store;
import com.evsarex.promo.R;
import com.evsarex.testing.Pickers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WalletTransferAccActivityTest extends WalletTest {

	/** Opens the transfer to the shop found by searching its name. */
	private WalletTransferAccActivity transferTo(WalletMainActivtiy main, String shopName) {
		tapEntry(main, "Transfer");
		WalletTransferChooseActivity choose = next(main, WalletTransferChooseActivity.class);
		tap(choose, R.id.relayout_to_merchant);
		WalletTransferSearchActivity search = next(choose, WalletTransferSearchActivity.class);
		type(search, R.id.et_wallet_search, shopName);
		Pickers.tapRow((AdapterView<?>) search.findViewById(R.id.lv_wallet_search), shopName);
		return next(search, WalletTransferAccActivity.class);
	}

	@Test
	public void coinsGoToAShopFoundBySearchToAUserFoundByPhoneAndToARecentPayee() {
		newOwner("13700000910", 280);
		backend.store.addBill(backend.store.wallet(shop.shopId), 2, "Gift", 20, null).otherSideName = "Evsarex";
		Store.Account miller = backend.store.addAccount("8613700000911", "harbour8");
		Store.Shop mill = backend.store.addShop(backend.store.addCompany(miller, "Quay Mill"), "Quay Mill Flour 910");
		WalletMainActivtiy main = openWallet();

		WalletTransferAccActivity toShop = transferTo(main, "Quay Mill Flour 910");
		type(toShop, R.id.et_wallet_num, "120");
		type(toShop, R.id.et_wallet_word, "For flour");
		tap(toShop, R.id.btn_wallet_ok);
		payWith(PAY_PASSWORD);
		assertEquals("Sent", dialogText(R.id.tv_dialog_transfer_result));
		assertEquals(180, backend.store.wallet(shop.shopId).coins);
		assertEquals(120, backend.store.wallet(mill.shopId).coins);
		toShop.finish();

		tapEntry(main, "Transfer");
		WalletTransferChooseActivity choose = next(main, WalletTransferChooseActivity.class);
		tap(choose, R.id.relayout_to_user);
		WalletTransferSearchActivity search = next(choose, WalletTransferSearchActivity.class);
		type(search, R.id.et_wallet_search, "13700000911");
		Pickers.tapRow((AdapterView<?>) search.findViewById(R.id.lv_wallet_search), miller.userName);
		WalletTransferAccActivity toUser = next(search, WalletTransferAccActivity.class);
		type(toUser, R.id.et_wallet_num, "30");
		tap(toUser, R.id.btn_wallet_ok);
		payWith(PAY_PASSWORD);
		assertEquals("Sent", dialogText(R.id.tv_dialog_transfer_result));
		assertEquals(30, backend.store.wallet(miller.userId).coins);

		tapEntry(main, "Transfer");
		WalletTransferChooseActivity again = next(main, WalletTransferChooseActivity.class);
		Pickers.tapRow((AdapterView<?>) again.findViewById(R.id.pullablelv_recently_list), "Quay Mill Flour 910");
		WalletTransferAccActivity recent = next(again, WalletTransferAccActivity.class);
		type(recent, R.id.et_wallet_num, "50");
		tap(recent, R.id.btn_wallet_ok);
		payWith(PAY_PASSWORD);
		assertEquals("Sent", dialogText(R.id.tv_dialog_transfer_result));
		assertEquals(100, backend.store.wallet(shop.shopId).coins);
		assertEquals(170, backend.store.wallet(mill.shopId).coins);
		recent.finish();

		// The bills' "Transfer out" filter shows the transfers only.
		tapEntry(main, "My bills");
		MyBillActivity bills = next(main, MyBillActivity.class);
		AdapterView<?> rows = (AdapterView<?>) bills.findViewById(R.id.pullablelv_bill_list);
		waitUntil(() -> Pickers.row(rows, "Evsarex") >= 0);
		filterMore(bills, 0);
		waitUntil(() -> Pickers.row(rows, "Evsarex") < 0 && Pickers.row(rows, "Quay Mill Flour 910") >= 0);
	}

	@Test
	public void aRecentShopPickedAfterBackingOutOfARecentUserGetsTheCoins() {
		newOwner("13700000914", 280);
		Store.Account miller = backend.store.addAccount("8613700000915", "harbour8");
		Store.Shop mill = backend.store.addShop(backend.store.addCompany(miller, "Quay Mill"), "Quay Mill Flour 914");
		WalletMainActivtiy main = openWallet();
		WalletTransferAccActivity toShop = transferTo(main, "Quay Mill Flour 914");
		type(toShop, R.id.et_wallet_num, "20");
		tap(toShop, R.id.btn_wallet_ok);
		payWith(PAY_PASSWORD);
		assertEquals("Sent", dialogText(R.id.tv_dialog_transfer_result));
		toShop.finish();
		tapEntry(main, "Transfer");
		WalletTransferChooseActivity choose = next(main, WalletTransferChooseActivity.class);
		tap(choose, R.id.relayout_to_user);
		WalletTransferSearchActivity search = next(choose, WalletTransferSearchActivity.class);
		type(search, R.id.et_wallet_search, "13700000915");
		Pickers.tapRow((AdapterView<?>) search.findViewById(R.id.lv_wallet_search), miller.userName);
		WalletTransferAccActivity toUser = next(search, WalletTransferAccActivity.class);
		type(toUser, R.id.et_wallet_num, "10");
		tap(toUser, R.id.btn_wallet_ok);
		payWith(PAY_PASSWORD);
		assertEquals("Sent", dialogText(R.id.tv_dialog_transfer_result));
		toUser.finish();

		tapEntry(main, "Transfer");
		WalletTransferChooseActivity recent = next(main, WalletTransferChooseActivity.class);
		AdapterView<?> rows = (AdapterView<?>) recent.findViewById(R.id.pullablelv_recently_list);
		Pickers.tapRow(rows, miller.userName);
		tap(next(recent, WalletTransferAccActivity.class), R.id.back);
		Pickers.tapRow(rows, "Quay Mill Flour 914");
		WalletTransferAccActivity toMill = next(recent, WalletTransferAccActivity.class);
		assertEquals("Quay Mill Flour 914", text(toMill, R.id.tv_wallet_name));
		type(toMill, R.id.et_wallet_num, "50");
		tap(toMill, R.id.btn_wallet_ok);
		payWith(PAY_PASSWORD);
		assertEquals("Sent", dialogText(R.id.tv_dialog_transfer_result));
		assertEquals(70, backend.store.wallet(mill.shopId).coins);
		assertEquals(10, backend.store.wallet(miller.userId).coins);
	}

	@Test
	public void aWrongPaymentPasswordOrASumAboveTheBalanceSendsNothing() {
		newOwner("13700000912", 100);
		Store.Account miller = backend.store.addAccount("8613700000913", "harbour8");
		backend.store.addShop(backend.store.addCompany(miller, "Quay Mill"), "Quay Mill Flour 912");
		WalletTransferAccActivity transfer = transferTo(openWallet(), "Quay Mill Flour 912");

		type(transfer, R.id.et_wallet_num, "101");
		tap(transfer, R.id.btn_wallet_ok);
		assertEquals(transfer.getString(R.string.dialog_password_not_sufficient_funds), dialogText(R.id.tv_dialog_title));

		type(transfer, R.id.et_wallet_num, "60");
		tap(transfer, R.id.btn_wallet_ok);
		payWith("000000");
		assertEquals(transfer.getString(R.string.dialog_password_password_error), dialogText(R.id.tv_dialog_title));
		assertEquals(100, backend.store.wallet(shop.shopId).coins);
		assertEquals(1, backend.store.wallet(owner.userId).errorTimes);
	}
}
