/*
 * Tests taking coupons and discounts off a member's purchase on the points screen. purchase first
 * builds another owner's shop with a coupon of 30, then the shop under test, so the RewardsTest
 * fields end up pointing at the latter. The member holds a coupon of 10 and a discount of 8.5
 * there, and the purchase is 100. One test applies a coupon and then a discount. The other checks
 * that a coupon and a discount cannot both be picked in the list, and that a discount of 0 is
 * refused.
 */
package com.welvera.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.AdapterView;

import com.evsarex.backend.Store;
import com.evsarex.promo.R;
import com.evsarex.testing.Pickers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CouponActivityTest extends RewardsTest {

	/**
	 * One of the shop's coupons (type 2, a sum off) or discounts (type 3, out of ten), valid today,
	 * claimed by the customer.
	 */
	private void coupon(int type, double price, Store.Account customer) {
		// startTime and endTime span today, so the item counts as valid now.
		Store.Goods g = new Store.Goods();
		g.goodsId = backend.store.newId();
		g.shopId = shop.shopId;
		g.goodsType = type;
		g.couponPrice = price;
		g.startTime = "2020-01-01";
		g.endTime = "2099-12-31";
		backend.store.goods.put(g.goodsId, g);
		backend.store.issueCoupon(g, customer);
	}

	/**
	 * The member's purchase of 100 on the points screen; the member holds the shop's coupon of 10 and
	 * discount of 8.5, and a coupon of another company.
	 */
	private PointsFeedBackActivity purchase(String phone, String otherPhone, String memberPhone) {
		Store.Account customer = backend.store.addAccount(memberPhone, "harbour8");
		ownShop(otherPhone);
		coupon(2, 30, customer);
		// ownShop replaces owner, company and shop, so the order matters. The coupon of 30 belongs
		// to the other company, while the later coupons, the member and the rewards screen all use
		// this shop.
		ownShop(phone);
		coupon(2, 10, customer);
		coupon(3, 8.5, customer);
		// Gives the member the customer's user id, linking it to the account the coupons were
		// issued to.
		member(memberPhone, "Mei").userId = customer.userId;
		FeedbackActivity find = openRewards();
		// find expects the number without the 86 prefix.
		find(find, memberPhone.substring(2));
		PointsFeedBackActivity points = next(find, PointsFeedBackActivity.class);
		type(points, R.id.feedback_receive_money_et, "100");
		return points;
	}

	private static CouponActivity openCoupons(PointsFeedBackActivity points) {
		tap(points, R.id.feedback_coupon_ll);
		return next(points, CouponActivity.class);
	}

	@Test
	public void aCouponAndADiscountComeOffThePurchase() {
		PointsFeedBackActivity points = purchase("8613700000640", "8613700000641", "8613700000642");
		CouponActivity coupons = openCoupons(points);
		// Only this shop's two items are counted; the other company's coupon of 30 is left out.
		waitUntil(() -> text(coupons, R.id.coupon_count).equals("2 coupons and discounts"));
		Pickers.tapRow((AdapterView<?>) coupons.findViewById(R.id.coupon_list), "¥10.0 off");
		tap(coupons, R.id.next);
		Pickers.returnResult(points, coupons);
		// 100 less the coupon of 10 gives 90.00.
		assertEquals("90.00", text(points, R.id.feedback_real_recevie_money));

		tap(points, R.id.feedback_discount_ll);
		DiscountActivity discount = next(points, DiscountActivity.class);
		// Picking 9.0 gives 80.00, which is 100 × 0.9 − 10. Applying the coupon first would give
		// 81.
		Pickers.tapRow((AdapterView<?>) discount.findViewById(R.id.discount_gridview), "9.0");
		Pickers.returnResult(points, discount);
		assertEquals("80.00", text(points, R.id.feedback_real_recevie_money));

		tap(points, R.id.feedback_confirm_btn);
		next(points, ConfirmFeedbackActivity.class);
		Store.Gift gift = null;
		// Keeps the last gift the loop meets for this shop; gifts of other shops are skipped.
		for (Store.Gift g : backend.store.gifts.values()) {
			gift = g.shopId == shop.shopId ? g : gift;
		}
		assertEquals(80.0, gift.paid, 0);
		// The discount is stored as a fraction: 9 out of ten becomes 0.9.
		assertEquals(0.9, gift.discount, 0.001);
	}

	@Test
	public void aCouponGoesWithNoDiscountAndNoDiscountIsZero() {
		PointsFeedBackActivity points = purchase("8613700000643", "8613700000644", "8613700000645");
		CouponActivity coupons = openCoupons(points);
		AdapterView<?> list = (AdapterView<?>) coupons.findViewById(R.id.coupon_list);
		Pickers.tapRow(list, "¥10.0 off");
		Pickers.tapRow(list, "8.5/10");
		// Picking the discount after the coupon is refused with a toast.
		assertEquals(coupons.getString(R.string.coupon_discount_no_together), toast());

		tap(points, R.id.feedback_discount_ll);
		DiscountActivity discount = next(points, DiscountActivity.class);
		// A custom discount of 0 is refused, and the screen stays open.
		type(discount, R.id.discount_self_defination_num, "0");
		tap(discount, R.id.discount_confirm_btn);
		assertEquals(discount.getString(R.string.discount_cannt_be_0_0), toast());
		assertFalse(discount.isFinishing());
	}
}
