/*
 * Tests the point rate settings reached from member rewards. The four fields (amount spent, points
 * given, points used, amount deducted) are saved to the shop's rate and shown again when the
 * screen reopens. The second test checks that next is disabled while any field is empty, and that
 * a spent amount of 0 is refused with nothing stored.
 */
package com.welvera.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.evsarex.backend.Store;
import com.evsarex.promo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedBackSetActivityTest extends RewardsTest {

	private FeedBackSetActivity openRate(FeedbackActivity rewards) {
		tap(rewards, R.id.tv_feddbakc_setting);
		return next(rewards, FeedBackSetActivity.class);
	}

	private static void fill(FeedBackSetActivity rate, String consume, String gift, String use, String deduction) {
		type(rate, R.id.edttxt_feedback_consume, consume);
		type(rate, R.id.edttxt_feedback_gift, gift);
		type(rate, R.id.edttxt_feedback_user, use);
		type(rate, R.id.edttxt_feedback_deduction, deduction);
	}

	@Test
	public void thePointRateIsSavedAndReadBack() {
		FeedbackActivity rewards = openRewards("8613700000620");
		FeedBackSetActivity rate = openRate(rewards);
		fill(rate, "20", "3", "50", "5");
		tap(rate, R.id.next);
		// Waits for the screen to close before reading the store.
		waitUntil(rate::isFinishing);

		Store.PointRate saved = backend.store.pointRates.get(shop.shopId);
		// Each typed field lands in its own rate field: consume in consumeQuota, gift in
		// givenPoint, use in usePoint, deduction in deductionQuota.
		assertEquals(20, saved.consumeQuota);
		assertEquals(3, saved.givenPoint);
		assertEquals(50, saved.usePoint);
		assertEquals(5, saved.deductionQuota);
		FeedBackSetActivity again = openRate(rewards);
		assertEquals("20", text(again, R.id.edttxt_feedback_consume));
		assertEquals("3", text(again, R.id.edttxt_feedback_gift));
		assertEquals("50", text(again, R.id.edttxt_feedback_user));
		assertEquals("5", text(again, R.id.edttxt_feedback_deduction));
	}

	@Test
	public void aRateNeedsEveryFieldAndAnAmountSpent() {
		FeedBackSetActivity rate = openRate(openRewards("8613700000621"));
		// The third field is left empty, which alone keeps next disabled.
		fill(rate, "20", "3", "", "5");
		assertFalse(rate.findViewById(R.id.next).isEnabled());

		fill(rate, "0", "3", "50", "5");
		tap(rate, R.id.next);
		waitUntil(() -> !toast().isEmpty());
		assertEquals(rate.getString(R.string.mx1219022), toast());
		assertFalse(rate.isFinishing());
		// The refusal leaves no rate stored for the shop.
		assertNull(backend.store.pointRates.get(shop.shopId));
	}
}
