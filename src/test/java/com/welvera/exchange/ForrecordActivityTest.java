/*
 * Drives the coupon-use records screens against the in-memory backend. Each test creates an owner,
 * company and shop, logs in through the real login and shop-picker screens, and reaches the
 * records list from the home grid. Seeded uses are then followed through the per-coupon list, the
 * code detail, the period screening with its e-mail export, and the search by phone. The last test
 * checks that a screening whose end comes before its start is refused without leaving the screen.
 * openRecords sets the owner and shop fields that used reads, so in each test it runs before any
 * used call.
 */
package com.welvera.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evsarex.backend.Store;
import com.evsarex.promo.R;
import com.evsarex.promo.ConversionCodeActivity;
import com.evsarex.testing.AppTest;
import com.evsarex.testing.Pickers;
import com.welvera.home.MainActivity;
import com.welvera.login.LoginActivity;
import com.welvera.selecttime.WheelView;
import com.welvera.store.ManageMyStoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ForrecordActivityTest extends AppTest {

	/**
	 * Set by openRecords. used stamps its userId as the operator of each seeded use, and the
	 * detail screen is expected to show that owner's name.
	 */
	private Store.Account owner;
	/**
	 * Set by openRecords. The coupons are created for this shop, and used records each use against
	 * it.
	 */
	private Store.Shop shop;

	/** The records, opened from the home's "Coupon records" after the owner logs in and picks the shop. */
	private ForrecordActivity openRecords(String phone) {
		// The account is created before the login screen opens, so the credentials typed below
		// already exist in the backend.
		owner = backend.store.addAccount(phone, "harbour8");
		shop = backend.store.addShop(backend.store.addCompany(owner, "Kite Grill"), "Kite Grill Nanshan");
		LoginActivity login = openLogin();
		logIn(login, owner.account, "harbour8");
		ManageMyStoreActivity list = next(login, ManageMyStoreActivity.class);
		ListView shops = (ListView) list.findViewById(R.id.manage_store_list);
		// The shop row may not be present at once, so the test waits for it before taking its
		// position.
		waitUntil(() -> Pickers.row(shops, "Kite Grill Nanshan") >= 0);
		// Clicks the view that the adapter builds for the shop's row, which chooses the shop and
		// leads to the home screen.
		shops.getAdapter().getView(Pickers.row(shops, "Kite Grill Nanshan"), null, shops).performClick();
		MainActivity home = next(list, MainActivity.class);
		Pickers.tapRow((AdapterView<?>) home.findViewById(R.id.home_manage_grid), "Coupon records");
		return next(home, ForrecordActivity.class);
	}

	/** The customer's code of the coupon, used in the shop that many days ago. */
	private Store.CouponCode used(Store.Goods coupon, Store.Account customer, int daysAgo) {
		Store.CouponCode code = backend.store.issueCoupon(coupon, customer);
		// The use time is counted back from the backend's clock in milliseconds. For daysAgo 2
		// that is 2 × 24 × 3600 × 1000 = 172,800,000 ms. The 24L keeps the product in long
		// arithmetic, so large day counts do not overflow int.
		code.usedAt = backend.store.now() - daysAgo * 24L * 3600 * 1000;
		// Ties the use to this shop and names the owner as its operator, so it belongs to the
		// logged-in owner's records.
		code.usedShopId = shop.shopId;
		code.operatorUserId = owner.userId;
		return code;
	}

	/**
	 * Expects the view with that id to be a TextView; any other view type throws
	 * ClassCastException.
	 */
	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void usesAreListedPerCouponWithEachCodeItsCustomerAndWhoVerifiedIt() {
		// The first customer exists before the screen opens, but the uses are seeded after it,
		// which is why onResume is called below.
		Store.Account customer = backend.store.addAccount("8613700000101", "harbour8");
		ForrecordActivity records = openRecords("8613700000100");
		Store.Goods coupon = ExchangeActivityTest.coupon(backend, shop, "Grill set 30 off", 30);
		used(coupon, customer, 0);
		// Two uses of one coupon, today and a day ago, by different customers; these two give the
		// count of 2 asserted below.
		Store.CouponCode second = used(coupon, backend.store.addAccount("8613700000102", "harbour8"), 1);
		// The records load each time the screen comes back.
		records.onResume();
		ListView list = (ListView) records.findViewById(R.id.forrecord);
		// Tapping the coupon's row sets its use count on the screen and opens the list of its
		// codes.
		Pickers.tapRow(list, "Grill set 30 off");
		assertEquals(String.format(records.getString(R.string.data_numberCount), 2), text(records, R.id.view_count));
		UsingThereCordActivity uses = next(records, UsingThereCordActivity.class);
		ListView codes = (ListView) uses.findViewById(R.id.using_id);
		// The second code is picked so that its customer, the one ending in 102, can be checked on
		// the detail.
		Pickers.tapRow(codes, second.code);
		DetailsActivity detail = next(uses, DetailsActivity.class);
		// Waits until the field with id parn shows the owner's name, which comes from the operator
		// set in used.
		waitUntil(() -> text(detail, R.id.parn).equals(owner.userName));
		assertEquals(backend.store.accounts.get(second.userId).userName, text(detail, R.id.user_name));
		// Tapping the phone number opens a dialog whose em_view shows the customer's full account,
		// prefix included.
		tap(detail, R.id.user_phone_number);
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		assertEquals("8613700000102", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.em_view)).getText().toString());
	}

	@Test
	public void usesOfAPeriodAreScreenedSentByEmailAndFoundByTheCustomersPhone() {
		Store.Account customer = backend.store.addAccount("8613700000104", "harbour8");
		ForrecordActivity records = openRecords("8613700000103");
		// One use two days ago and one forty days ago; the period chosen through layout_l3 is
		// expected to keep only the first.
		used(ExchangeActivityTest.coupon(backend, shop, "Lunch deal", 30), customer, 2);
		used(ExchangeActivityTest.coupon(backend, shop, "Spring deal", 90), customer, 40);
		tap(records, R.id.next_cmit);
		ScreeningActivity screening = next(records, ScreeningActivity.class);
		tap(screening, R.id.layout_l3);
		tap(screening, R.id.select_goods);
		ScreeningResultsActivity results = next(screening, ScreeningResultsActivity.class);
		ListView found = (ListView) results.findViewById(R.id.screeningresults_list);
		waitUntil(() -> Pickers.row(found, "Lunch deal") >= 0);
		// Pickers.row gives -1 for a row that is absent.
		assertEquals(-1, Pickers.row(found, "Spring deal"));

		// The export button is on the screening screen, which stays open under its results screen.
		tap(screening, R.id.export);
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.em_view)).setText("kite@grill.example");
		tapDialog(R.id.confirm_btnshow);
		waitUntil(() -> !backend.store.sentMails.isEmpty()
				&& backend.store.sentMails.get(backend.store.sentMails.size() - 1).startsWith("kite@grill.example"));
		// Only the Lunch deal use falls in the period, so the mail counts 1.
		assertTrue(backend.store.sentMails.get(backend.store.sentMails.size() - 1).contains("1 coupon uses"));
		// With no e-mail bound, the next export offers the address used last.
		tap(screening, R.id.export);
		waitUntil(() -> ShadowDialog.getLatestDialog().isShowing() && "kite@grill.example".equals(
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.em_view)).getText().toString()));

		tap(records, R.id.search);
		SearchActivity search = next(records, SearchActivity.class);
		// Part of the customer's account number is enough to list them.
		type(search, R.id.trumpet_edtext, "700000104");
		ListView phones = (ListView) search.findViewById(R.id.listView_view);
		Pickers.tapRow(phones, customer.account);
		ConversionCodeActivity byPhone = next(search, ConversionCodeActivity.class);
		ListView uses = (ListView) byPhone.findViewById(R.id.listview);
		// Both uses show here, because the phone search is not limited to the screening's period.
		waitUntil(() -> Pickers.row(uses, "Lunch deal") >= 0 && Pickers.row(uses, "Spring deal") >= 0);
		// A record found so shows the coupon's validity, as the records' list does.
		Pickers.tapRow(uses, "Lunch deal");
		UsingThereCordActivity lunch = next(byPhone, UsingThereCordActivity.class);
		// Expects the release_goods_valid_time label, then the start day (yesterday) and the end
		// day (30 days on) joined by a dash. The 30 matches the value passed when the coupon was
		// made.
		assertEquals(lunch.getString(R.string.release_goods_valid_time) + ExchangeActivityTest.day(-1) + "-"
				+ ExchangeActivityTest.day(30), text(lunch, R.id.timedata));
	}

	@Test
	public void screeningDatesEndingBeforeTheyStartAreRefused() {
		ForrecordActivity records = openRecords("8613700000105");
		tap(records, R.id.next_cmit);
		ScreeningActivity screening = next(records, ScreeningActivity.class);
		tap(screening, R.id.select_time_end);
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		// The date dialog has day, month and year wheels. Each is set by index, taken from
		// yesterday's yyyy-MM-dd string.
		WheelView day = (WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.day);
		// The wheels open on today; the end goes one day back (the month's last day on the 1st).
		day.setCurrentItem(Integer.parseInt(ExchangeActivityTest.day(-1).substring(8)) - 1);
		WheelView month = (WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.month);
		// Characters 5 to 7 give the month, less one for a zero-based index, so month 03 is item
		// 2.
		month.setCurrentItem(Integer.parseInt(ExchangeActivityTest.day(-1).substring(5, 7)) - 1);
		WheelView year = (WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.year);
		// The year wheel starts at 2000, so the year less 2000 is its index.
		year.setCurrentItem(Integer.parseInt(ExchangeActivityTest.day(-1).substring(0, 4)) - 2000);
		tapDialog(R.id.confirm_btnshow);
		assertEquals(ExchangeActivityTest.day(-1), text(screening, R.id.end_time));
		tap(screening, R.id.select_time_start);
		// The start dialog is confirmed unchanged, so the start stays today, one day after the
		// end.
		tapDialog(R.id.confirm_btnshow);
		tap(screening, R.id.select_goods);
		// The refusal shows a toast and makes end_time_null visible, and no results screen is
		// started.
		assertEquals(screening.getString(R.string.screening_end_time_should_larger_than_start_time), toast());
		assertEquals(View.VISIBLE, screening.findViewById(R.id.end_time_null).getVisibility());
		assertEquals(null, shadowOf(screening).getNextStartedActivity());
	}
}
