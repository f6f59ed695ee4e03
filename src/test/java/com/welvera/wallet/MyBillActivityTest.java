/*
 * Checks the wallet's bill and points screens against data placed directly in the backend
 * replacement's store. It adds two bills and a point purchase to the shop's wallet, then opens the
 * wallet through WalletTest's openWallet. It opens a bill's detail and applies the More filter. It
 * then goes back through the same wallet screen to the points balance and the purchase history.
 */
package com.welvera.wallet;

import static org.junit.Assert.assertEquals;

import android.widget.AdapterView;
import android.widget.TextView;

import com.evsarex.backend.Store;
import com.evsarex.promo.R;
import com.evsarex.testing.Pickers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyBillActivityTest extends WalletTest {

	@Test
	public void theBillsAndThePointsShowTheShopsMovements() {
		// The shop starts with 200 coins, which openWallet waits to see before it returns.
		newOwner("13700000920", 200);
		Store.Wallet wallet = backend.store.wallet(shop.shopId);
		Store.Bill in = backend.store.addBill(wallet, 5, "Transfer in", 80, "For bread");
		in.otherSideType = 3;
		in.otherSideId = 42;
		// The row is later found by this name, and the detail screen shows it as the bill's name.
		in.otherSideName = "Quay Mill Flour";
		// The second bill has no remark and a different name, so its row disappearing proves the
		// filter worked.
		backend.store.addBill(wallet, 2, "Gift", 20, null).otherSideName = "Evsarex";
		Store.PointMove bought = new Store.PointMove();
		bought.shopId = shop.shopId;
		bought.txType = 1;
		bought.points = 40;
		bought.createdName = "Lin Mei";
		bought.createdBy = String.valueOf(owner.userId);
		backend.store.pointMoves.add(bought);
		// The balance is set separately from the move; the points screen is expected to show
		// exactly 40.
		wallet.points = 40;
		WalletMainActivtiy main = openWallet();

		tapEntry(main, "My bills");
		MyBillActivity bills = next(main, MyBillActivity.class);
		Pickers.tapRow((AdapterView<?>) bills.findViewById(R.id.pullablelv_bill_list), "Quay Mill Flour");
		BillingDetailsActivity detail = next(bills, BillingDetailsActivity.class);
		assertEquals("Quay Mill Flour", text(detail, R.id.item_bill_list_name));
		assertEquals("For bread", text(detail, R.id.tv_billing_detail_one_second));
		// The More filter's second entry, "Transfer in", shows the transfers in only.
		AdapterView<?> rows = (AdapterView<?>) bills.findViewById(R.id.pullablelv_bill_list);
		filterMore(bills, 1);
		// The filtered list reloads asynchronously, so the check polls rather than asserting once.
		waitUntil(() -> Pickers.row(rows, "Evsarex") < 0 && Pickers.row(rows, "Quay Mill Flour") >= 0);

		tapEntry(main, "Points");
		IntegralMainActivity points = next(main, IntegralMainActivity.class);
		waitUntil(() -> "40".equals(text(points, R.id.tv_integral_main_now_num)));
		tap(points, R.id.siv_integral_purchase_history);
		IntegralListActivity bought40 = next(points, IntegralListActivity.class);
		waitUntil(() -> Pickers.row((AdapterView<?>) bought40.findViewById(R.id.pullablelv_integral_list), "Lin Mei") >= 0);
	}
}
