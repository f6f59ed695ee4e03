/*
 * Seeds a shop with fans, a claimed coupon, a coupon taken and used, and point records, then
 * checks the counts on the operations statistics tiles. One of the tiles is expected to be hidden.
 */
package com.welvera.report;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.evsarex.promo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MarketingReportActivityTest extends ReportTest {

	/**
	 * Reads the count text inside the given tile's own layout.
	 */
	private static String count(MarketingReportActivity reports, int tile) {
		return ((TextView) reports.findViewById(tile).findViewById(R.id.report_item_count)).getText().toString();
	}

	@Test
	public void theTilesShowTheShopsFiguresAgainstItsTrade() {
		newShop("8613700000800");
		fan("Shop QR code", 0, 0);
		fan("Shop QR code", 0, 3);
		fan("Staff", 0, 10);
		com.evsarex.backend.Store.Goods tea = coupon("Tea voucher", 20);
		claim(tea, 1);
		use(take(tea, "Coupon code", 12, 2), 40, 12, 0);
		points(30, false, 0);
		points(5, true, 0);
		MarketingReportActivity reports = openReports();
		// Waits on the first tile, which counts all three fans whatever their source, so the other
		// tiles are read only after the figures have arrived.
		waitUntil(() -> "3".equals(count(reports, R.id.operating_statement_view0)));
		assertEquals("2", count(reports, R.id.operating_statement_view1));
		assertEquals("30", count(reports, R.id.operating_statement_view2));
		assertEquals("1", count(reports, R.id.operating_statement_view4));
		assertEquals("1", count(reports, R.id.operating_statement_view5));
		assertEquals(View.GONE, reports.findViewById(R.id.operating_statement_view3).getVisibility());
	}
}
