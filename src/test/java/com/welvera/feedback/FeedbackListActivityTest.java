/*
 * Tests the rewards history. Two confirmed gifts are seeded for the shop, one ten days ago and one
 * today. The list groups them into a today row, showing its receipt count and total, and an
 * earlier row. Choosing the second period on the time screen narrows the list to today's row, and
 * a custom range without a start is refused.
 */
package com.welvera.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.ListView;

import com.evsarex.backend.Store;
import com.evsarex.promo.R;
import com.evsarex.testing.Pickers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedbackListActivityTest extends RewardsTest {

	/**
	 * One day in milliseconds, 86,400,000. The L makes it long, so daysAgo × DAY stays in long
	 * arithmetic.
	 */
	private static final long DAY = 24 * 3600 * 1000L;

	/** A purchase given for that many days ago. */
	private void given(String receipt, double paid, int daysAgo) {
		Store.Gift g = new Store.Gift();
		g.giftId = backend.store.newId();
		g.companyId = company.companyId;
		g.shopId = shop.shopId;
		g.mobile = "13700000631";
		g.receipt = receipt;
		g.paid = paid;
		g.employeeName = "Lin";
		g.createdAt = backend.store.now() - daysAgo * DAY;
		g.confirmed = true;
		backend.store.gifts.put(g.giftId, g);
	}

	private FeedbackListActivity openHistory(String phone) {
		ownShop(phone);
		// Seeded after ownShop, which sets the company and shop that the gifts are tied to.
		given("R-10", 40, 10);
		given("R-0", 12.5, 0);
		FeedbackActivity rewards = openRewards();
		tap(rewards, R.id.next);
		return next(rewards, FeedbackListActivity.class);
	}

	@Test
	public void theHistoryShowsWhatWasGivenByTime() {
		FeedbackListActivity history = openHistory("8613700000630");
		ListView list = history.mList;
		waitUntil(() -> list.getAdapter().getCount() == 2);
		// Only the 12.5 gift is from today, so the first row reads 1 receipt and ¥12.50; the gift
		// of 40 falls under Earlier.
		assertEquals(0, Pickers.row(list, "Today: 1 receipts, ¥12.50"));
		assertEquals(1, Pickers.row(list, "Earlier"));

		tap(history, R.id.next);
		SelectTimeActivity time = next(history, SelectTimeActivity.class);
		// radioButton2 picks a period that holds today but not ten days ago, leaving one row.
		tap(time, R.id.radioButton2);
		Pickers.returnResult(history, time);
		waitUntil(() -> list.getAdapter().getCount() == 1);
		assertEquals(-1, Pickers.row(list, "Earlier"));
		assertEquals(0, Pickers.row(list, "Today: 1 receipts, ¥12.50"));
	}

	@Test
	public void aRangeOfYourOwnNeedsItsStart() {
		FeedbackListActivity history = openHistory("8613700000632");
		tap(history, R.id.next);
		SelectTimeActivity time = next(history, SelectTimeActivity.class);
		tap(time, R.id.statistics_search_btn);
		// The toast is matched against its literal text, not a string resource.
		assertEquals("请选择开始时间", toast());
		assertFalse(time.isFinishing());
	}
}
