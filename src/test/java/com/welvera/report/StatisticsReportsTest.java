/*
 * Robolectric tests for the shop's statistics screens. Each test seeds a shop through helpers of
 * the ReportTest base class, then opens one report from the reports screen by the id of its tile.
 * It waits until one headline text shows its expected figure, then compares the other headlines
 * and, in some tests, one list row. The waits come before the assertions, so the later checks read
 * screens that already show data.
 */
package com.welvera.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.ListView;
import android.widget.TextView;

import com.evsarex.backend.Store;
import com.evsarex.promo.R;
import com.evsarex.testing.Pickers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each report of the operations statistics, opened from its tile, shows the shop's figures. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsReportsTest extends ReportTest {

	/**
	 * Casts whatever view has the id to TextView, so a missing or non-text view fails the test
	 * with an exception instead of giving an empty string.
	 */
	private static String text(Activity report, int id) {
		return ((TextView) report.findViewById(id)).getText().toString();
	}

	/** The texts of the report's list row that shows the text, column by column. */
	private static String row(Activity report, String shown) {
		ListView list = (ListView) report.findViewById(R.id.pinnedListView);
		// Pickers.row gives a negative index until a row with the text exists, so this wait keeps
		// the index below valid.
		waitUntil(() -> Pickers.row(list, shown) >= 0);
		// Asks the adapter for a new view of that row with no view to reuse, so the result does
		// not depend on which rows are on screen.
		android.view.View row = list.getAdapter().getView(Pickers.row(list, shown), null, list);
		StringBuilder columns = new StringBuilder();
		// Row layouts may have fewer than four columns: a missing column is skipped, and the
		// separator goes only between columns that exist, so three columns give "a | b | c".
		for (int id : new int[] {R.id.column_0, R.id.column_1, R.id.column_2, R.id.column_3}) {
			if (row.findViewById(id) != null) {
				columns.append(columns.length() == 0 ? "" : " | ").append(((TextView) row.findViewById(id)).getText());
			}
		}
		return columns.toString();
	}

	@Test
	public void theCouponReportCountsTheCouponsGivenOutAndUsed() {
		newShop("8613700000801");
		Store.Goods tea = coupon("Tea voucher", 20);
		claim(tea, 1);
		claim(tea, 2).usedAt = daysAgo(0);
		CouponStatisticsActivity report = open(openReports(), R.id.operating_statement_view1,
				CouponStatisticsActivity.class);
		waitUntil(() -> "2".equals(text(report, R.id.radio_button_0_abovetext)));
		assertEquals("1", text(report, R.id.radio_button_1_abovetext));
		// The expected 18 is the 20 passed to coupon less the two claims. Both claims count as
		// given out, and only the one with usedAt set counts as used.
		assertEquals("Tea voucher | 18 | 2 | 1", row(report, "Tea voucher"));
	}

	@Test
	public void theFansReportCountsTheNewFansAndWhereTheyCameFrom() {
		newShop("8613700000802");
		fan("Shop QR code", 0, 0);
		fan("Shop QR code", 0, 1);
		fan("Shared news", 0, 30);
		FansStatisticsActivity report = open(openReports(), R.id.operating_statement_view0,
				FansStatisticsActivity.class);
		waitUntil(() -> "3".equals(text(report, R.id.radio_button_1_abovetext)));
		assertEquals("2", text(report, R.id.radio_button_0_abovetext));
		// Two of the three fans came from the QR code, which is 66.67%, and the expected text is
		// 66%, so the share is cut off, not rounded.
		assertEquals("Shop QR code | 1 | 2 | 66%", row(report, "Shop QR code"));
	}

	@Test
	public void thePointsReportCountsThePointsGivenAndUsedByDay() {
		newShop("8613700000803");
		points(30, false, 0);
		points(5, true, 0);
		points(8, false, 3);
		PointStatisticsActivity report = open(openReports(), R.id.operating_statement_view2,
				PointStatisticsActivity.class);
		// The two entries marked false give 30 + 8 = 38, and the one marked true gives 5.
		waitUntil(() -> "38".equals(text(report, R.id.radio_button_0_abovetext)));
		assertEquals("5", text(report, R.id.radio_button_1_abovetext));
		String today = java.time.LocalDate.now().toString();
		// Today's row expects only 30 and 5, because the 8 was given three days ago.
		assertEquals(today + " | 30 | 5", row(report, today));
	}

	@Test
	public void theOnlineReportCountsTheVouchersSold() {
		newShop("8613700000804");
		Store.Goods tea = coupon("Tea voucher", 20);
		take(tea, "Coupon code", 15, 1);
		take(tea, "Coupon code", 25, 2);
		take(tea, "Shared news", 0, 2);
		OnlineConsumeStatisticsActivity report = open(openReports(), R.id.operating_statement_view4,
				OnlineConsumeStatisticsActivity.class);
		waitUntil(() -> "2".equals(text(report, R.id.radio_button_0_abovetext)));
		// Three vouchers were taken but the expected count is 2, and 15 + 25 gives 40.00, so the
		// take priced 0 adds nothing to either figure.
		assertEquals("40.00", text(report, R.id.radio_button_1_abovetext));
	}

	@Test
	public void theInShopReportCountsTheCouponsUsedAndWhatWasSpent() {
		newShop("8613700000805");
		Store.Goods tea = coupon("Tea voucher", 20);
		use(take(tea, "Coupon code", 0, 2), 40, 12, 0);
		use(take(tea, "Shared news", 0, 2), 60, 10, 1);
		take(tea, "Shared news", 0, 2);
		// Codes verified at their coupon's price (ExchangeActivity sends it): a voucher's value is
		// what the shop gave, a discount's rate is no money.
		Store.Goods lunch = coupon("Lunch voucher", 5);
		lunch.couponPrice = 20;
		Store.Goods member = coupon("Member discount", 5);
		member.goodsType = 3;
		member.couponPrice = 8.5;
		for (Store.CouponCode code : new Store.CouponCode[] { claim(lunch, 1), claim(member, 1) }) {
			code.price = code.goodsId == lunch.goodsId ? "20" : "8.5";
			code.usedAt = daysAgo(0);
		}
		OfflineConsumeStatisticsActivity report = open(openReports(), R.id.operating_statement_view5,
				OfflineConsumeStatisticsActivity.class);
		// Four codes were used: the two passed to use, plus the lunch and member codes marked used
		// today.
		waitUntil(() -> "4".equals(text(report, R.id.radio_button_0_abovetext)));
		assertEquals("100.00", text(report, R.id.radio_button_1_abovetext));
		// 12 + 10 from the use calls plus the lunch voucher's 20 give 42.00, and the discount's
		// 8.5 is left out.
		assertEquals("42.00", text(report, R.id.radio_button_2_abovetext));
		assertTrue(row(report, "Shared news").startsWith("Shared news | 0 | 1 | 1"));
	}

	@Test
	public void theInShopReportListsNoChannelsWhenTheyCannotBeFetched() {
		newShop("8613700000806");
		MarketingReportActivity reports = openReports();
		ConnectivityManager network = (ConnectivityManager) reports.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the report shows a toast and its list never gets an adapter.
		shadowOf(network).setActiveNetworkInfo(null);
		OfflineConsumeStatisticsActivity report = open(reports, R.id.operating_statement_view5,
				OfflineConsumeStatisticsActivity.class);
		waitUntil(() -> toast() != null);
		assertNull(((ListView) report.findViewById(R.id.pinnedListView)).getAdapter());
	}

	@Test
	public void aShopWithNothingInItsReportsShowsZeros() {
		newShop("8613700000806");
		CouponStatisticsActivity report = open(openReports(), R.id.operating_statement_view1,
				CouponStatisticsActivity.class);
		waitUntil(() -> "0".equals(text(report, R.id.radio_button_0_abovetext)));
		assertEquals("0", text(report, R.id.radio_button_1_abovetext));
		assertEquals("", toast());
	}
}
