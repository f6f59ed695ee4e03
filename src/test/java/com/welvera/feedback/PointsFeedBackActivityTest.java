/*
 * Tests the points-for-purchase flow under Robolectric. The shop owner sets a point rate and a
 * stock of points to give, and a member is found by phone. A purchase amount entered on the points
 * screen leads to a confirming screen that proposes the points. Confirming writes to the store,
 * which the tests inspect directly.
 */
package com.welvera.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evsarex.backend.Store;
import com.evsarex.promo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PointsFeedBackActivityTest extends RewardsTest {

	/** The shop gives 1 point for each 10 spent, and holds 500 points to give. */
	private Store.Member shopWithRateAndMember(String phone) {
		ownShop(phone);
		Store.PointRate rate = new Store.PointRate();
		rate.id = backend.store.newId();
		rate.companyId = company.companyId;
		rate.shopId = shop.shopId;
		// Spending 10 earns 1 point; the usePoint and deductionQuota fields describe spending
		// points and are not exercised by these tests.
		rate.consumeQuota = 10;
		rate.givenPoint = 1;
		rate.usePoint = 10;
		rate.deductionQuota = 1;
		backend.store.pointRates.put(shop.shopId, rate);
		// This 500 is the ceiling the confirm screen shows and that the refusal test goes past.
		backend.store.wallet(shop.shopId).points = 500;
		return member("8613700000611", "Mei");
	}

	/** Finds the member and enters a purchase of that amount, up to the confirming screen. */
	private ConfirmFeedbackActivity purchase(String amount) {
		FeedbackActivity find = openRewards();
		// The member is looked up by the phone number without its leading country digits.
		find(find, "13700000611");
		PointsFeedBackActivity points = next(find, PointsFeedBackActivity.class);
		type(points, R.id.feedback_receipt_num_et, "R-1");
		type(points, R.id.feedback_receive_money_et, amount);
		tap(points, R.id.feedback_confirm_btn);
		return next(points, ConfirmFeedbackActivity.class);
	}

	private Store.Gift gift() {
		// Returns the first gift record belonging to this shop, or null when none exists; the
		// third test depends on that null.
		for (Store.Gift g : backend.store.gifts.values()) {
			if (g.shopId == shop.shopId) {
				return g;
			}
		}
		return null;
	}

	@Test
	public void thePointsForAPurchaseFollowTheRateAndReachTheMember() {
		Store.Member m = shopWithRateAndMember("8613700000610");
		ConfirmFeedbackActivity confirm = purchase("128");
		waitUntil(() -> text(confirm, R.id.tv_wallet_shop_integral).contains("500"));
		// 128 at 1 point per 10 spent gives 12.8, which the screen shows as 13.
		assertEquals("13", text(confirm, R.id.release_goods_prize_edit));
		tap(confirm, R.id.confirm_button);
		waitUntil(confirm::isFinishing);

		// Member points are kept per company, keyed as "userId/companyId".
		assertEquals(Long.valueOf(13), backend.store.userPoints.get(m.userId + "/" + company.companyId));
		// The shop's stock drops by the 13 points given: 500 - 13 = 487.
		assertEquals(487, backend.store.wallet(shop.shopId).points);
		Store.Gift gift = gift();
		assertTrue(gift.confirmed);
		assertEquals(13, gift.scoreOfSend);
		assertEquals(128.0, gift.paid, 0);
		assertEquals("R-1", gift.receipt);
	}

	@Test
	public void moreThanTheShopHoldsIsNotGiven() {
		Store.Member m = shopWithRateAndMember("8613700000612");
		ConfirmFeedbackActivity confirm = purchase("60");
		waitUntil(() -> text(confirm, R.id.tv_wallet_shop_integral).contains("500"));
		// 501 is one more than the shop holds.
		type(confirm, R.id.release_goods_prize_edit, "501");
		tap(confirm, R.id.confirm_button);
		assertEquals(confirm.getString(R.string.feedback_integral_not_enough), toast());
		assertFalse(confirm.isFinishing());
		assertEquals(null, backend.store.userPoints.get(m.userId + "/" + company.companyId));
		// A gift record already exists before confirming, so calling gift() here is not null; it
		// simply stays unconfirmed when points are refused.
		assertFalse(gift().confirmed);
	}

	@Test
	public void aLoneDecimalPointAsTheAmountLeavesConfirmOff() {
		shopWithRateAndMember("8613700000614");
		FeedbackActivity find = openRewards();
		find(find, "13700000611");
		PointsFeedBackActivity points = next(find, PointsFeedBackActivity.class);
		type(points, R.id.feedback_receipt_num_et, "R-1");
		// A lone "." is not a usable amount: confirm stays disabled and no gift record is created.
		type(points, R.id.feedback_receive_money_et, ".");
		assertFalse(points.isFinishing());
		assertFalse(points.findViewById(R.id.feedback_confirm_btn).isEnabled());
		assertEquals(null, gift());
	}
}
