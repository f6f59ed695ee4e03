/*
 * Robolectric tests of coin transfers from a shop's wallet to a shop found by name, to a user
 * found by phone, and to a payee picked from the recent list. The transferTo helpers walk the
 * choose and search screens to the transfer form, and send fills that form, pays with PAY_PASSWORD
 * and expects the result dialog to say Sent. Balances are read from backend.store.wallet, keyed by
 * shopId for shops and by userId for users.
 */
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
		// For shops, the query and the row shown are both the shop name.
		return transferTo(main, R.id.relayout_to_merchant, shopName, shopName);
	}

	/** Opens the transfer to the user found by searching their phone number. */
	private WalletTransferAccActivity transferToUser(WalletMainActivtiy main, String phone, String name) {
		// Users are searched by phone, but their row shows the name, so the query and the row
		// differ.
		return transferTo(main, R.id.relayout_to_user, phone, name);
	}

	/** Opens the transfer to the row of that name found by the search that the choose screen's entry opens. */
	private WalletTransferAccActivity transferTo(WalletMainActivtiy main, int entry, String query, String row) {
		tapEntry(main, "Transfer");
		WalletTransferChooseActivity choose = next(main, WalletTransferChooseActivity.class);
		tap(choose, entry);
		WalletTransferSearchActivity search = next(choose, WalletTransferSearchActivity.class);
		type(search, R.id.et_wallet_search, query);
		Pickers.tapRow((AdapterView<?>) search.findViewById(R.id.lv_wallet_search), row);
		return next(search, WalletTransferAccActivity.class);
	}

	/** Sends that many coins with the payment password and sees them sent. */
	private void send(WalletTransferAccActivity transfer, String coins) {
		type(transfer, R.id.et_wallet_num, coins);
		tap(transfer, R.id.btn_wallet_ok);
		// The payment password is asked after the OK tap; the result dialog is read only after it
		// is entered.
		payWith(PAY_PASSWORD);
		assertEquals("Sent", dialogText(R.id.tv_dialog_transfer_result));
	}

	@Test
	public void coinsGoToAShopFoundBySearchToAUserFoundByPhoneAndToARecentPayee() {
		newOwner("13700000910", 280);
		// The type-2 gift bill adds 20, so the owner holds 300 before sending: 300 − 120 = 180,
		// then − 30 − 50 = 100, as asserted below.
		backend.store.addBill(backend.store.wallet(shop.shopId), 2, "Gift", 20, null).otherSideName = "Evsarex";
		Store.Account miller = backend.store.addAccount("8613700000911", "harbour8");
		// The miller has a user wallet and the mill shop has its own, and the two are counted
		// apart.
		Store.Shop mill = backend.store.addShop(backend.store.addCompany(miller, "Quay Mill"), "Quay Mill Flour 910");
		WalletMainActivtiy main = openWallet();

		WalletTransferAccActivity toShop = transferTo(main, "Quay Mill Flour 910");
		type(toShop, R.id.et_wallet_word, "For flour");
		send(toShop, "120");
		assertEquals(180, backend.store.wallet(shop.shopId).coins);
		assertEquals(120, backend.store.wallet(mill.shopId).coins);
		toShop.finish();

		send(transferToUser(main, "13700000911", miller.userName), "30");
		// The 30 coins land on the miller's user wallet, not on the mill, which holds 120 until
		// the next send brings it to 170.
		assertEquals(30, backend.store.wallet(miller.userId).coins);

		tapEntry(main, "Transfer");
		WalletTransferChooseActivity again = next(main, WalletTransferChooseActivity.class);
		// The shop paid before now appears among the recent payees, so no search is needed.
		Pickers.tapRow((AdapterView<?>) again.findViewById(R.id.pullablelv_recently_list), "Quay Mill Flour 910");
		WalletTransferAccActivity recent = next(again, WalletTransferAccActivity.class);
		send(recent, "50");
		assertEquals(100, backend.store.wallet(shop.shopId).coins);
		assertEquals(170, backend.store.wallet(mill.shopId).coins);
		recent.finish();

		// The bills' "Transfer out" filter shows the transfers only.
		tapEntry(main, "My bills");
		MyBillActivity bills = next(main, MyBillActivity.class);
		AdapterView<?> rows = (AdapterView<?>) bills.findViewById(R.id.pullablelv_bill_list);
		// The gift bill's row shows before filtering; after the filter, only the transfer rows
		// remain.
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
		send(toShop, "20");
		toShop.finish();
		WalletTransferAccActivity toUser = transferToUser(main, "13700000915", miller.userName);
		send(toUser, "10");
		toUser.finish();

		tapEntry(main, "Transfer");
		WalletTransferChooseActivity recent = next(main, WalletTransferChooseActivity.class);
		AdapterView<?> rows = (AdapterView<?>) recent.findViewById(R.id.pullablelv_recently_list);
		// Opening the recent user and backing out first checks that the form opened next takes the
		// payee just tapped, not the one before.
		Pickers.tapRow(rows, miller.userName);
		tap(next(recent, WalletTransferAccActivity.class), R.id.back);
		Pickers.tapRow(rows, "Quay Mill Flour 914");
		WalletTransferAccActivity toMill = next(recent, WalletTransferAccActivity.class);
		assertEquals("Quay Mill Flour 914", text(toMill, R.id.tv_wallet_name));
		send(toMill, "50");
		// The mill gets 20 + 50 = 70, and the miller's 10 are untouched.
		assertEquals(70, backend.store.wallet(mill.shopId).coins);
		assertEquals(10, backend.store.wallet(miller.userId).coins);
	}

	@Test
	public void aWrongPaymentPasswordOrASumAboveTheBalanceSendsNothing() {
		newOwner("13700000912", 100);
		Store.Account miller = backend.store.addAccount("8613700000913", "harbour8");
		backend.store.addShop(backend.store.addCompany(miller, "Quay Mill"), "Quay Mill Flour 912");
		WalletTransferAccActivity transfer = transferTo(openWallet(), "Quay Mill Flour 912");

		// 101 is one coin above the balance of 100, so the insufficient-funds dialog comes up on
		// OK.
		type(transfer, R.id.et_wallet_num, "101");
		tap(transfer, R.id.btn_wallet_ok);
		assertEquals(transfer.getString(R.string.dialog_password_not_sufficient_funds), dialogText(R.id.tv_dialog_title));

		type(transfer, R.id.et_wallet_num, "60");
		tap(transfer, R.id.btn_wallet_ok);
		// 60 is within the balance, but the wrong password gives the error dialog.
		payWith("000000");
		assertEquals(transfer.getString(R.string.dialog_password_password_error), dialogText(R.id.tv_dialog_title));
		assertEquals(100, backend.store.wallet(shop.shopId).coins);
		// The failed try is counted on the owner's user wallet, while the coins sit on the shop's
		// wallet and stay at 100.
		assertEquals(1, backend.store.wallet(owner.userId).errorTimes);
	}
}
