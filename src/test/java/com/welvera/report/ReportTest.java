package com.welvera.report;

import android.app.Activity;
import android.widget.AdapterView;

import com.evsarex.backend.Store;
import com.evsarex.promo.R;
import com.evsarex.testing.AppTest;
import com.evsarex.testing.Pickers;
import com.welvera.home.MainActivity;

/**
 * What the report tests share: a shop whose owner opens its operations statistics from the home,
 * and the fans, coupons and points the shop's customers left in the store, days ago.
 */
abstract class ReportTest extends AppTest {

	/**
	 * One day in ms, 86,400,000. Being a long, it makes days * DAY a long, so 30 days
	 * (2,592,000,000) does not overflow an int.
	 */
	static final long DAY = 24 * 3600 * 1000L;

	protected Store.Account owner;
	protected Store.Company company;
	protected Store.Shop shop;

	/** A shop of its own trade, whose owner is remembered as logged in. */
	protected void newShop(String phone) {
		owner = backend.store.addAccount(phone, "harbour8");
		owner.email = "tea" + phone + "@harbour.example";
		company = backend.store.addCompany(owner, "Harbour Tea");
		shop = backend.store.addShop(company, "Harbour Tea Pier");
		// A category unique to the phone gives each test's shop a trade of its own.
		shop.categoryId = backend.store.addCategory(0, "category_tea_" + phone);
		// With the login remembered, launch() skips the login screen.
		rememberLogin(owner, company);
	}

	/** The operations statistics, opened from the home's entry. */
	protected MarketingReportActivity openReports() {
		MainActivity home = next(launch(), MainActivity.class);
		Pickers.tapRow((AdapterView<?>) home.findViewById(R.id.home_operate_grid), "Operations statistics");
		return next(home, MarketingReportActivity.class);
	}

	/** The report behind a tile of the operations statistics, once the tiles show the shop's figures. */
	protected <T extends Activity> T open(MarketingReportActivity reports, int tile, Class<T> report) {
		// A tile becomes clickable only once the figures have loaded, so tapping earlier would do
		// nothing.
		waitUntil(() -> reports.findViewById(tile).hasOnClickListeners());
		tap(reports, tile);
		return next(reports, report);
	}

	protected long daysAgo(int days) {
		// Measured from the store's clock, so it follows any offset applied to it.
		return backend.store.now() - days * DAY;
	}

	protected Store.Fan fan(String source, long registeredBy, int daysAgo) {
		Store.Fan fan = new Store.Fan();
		fan.shopId = shop.shopId;
		fan.userId = backend.store.newId();
		fan.source = source;
		fan.registeredBy = registeredBy;
		fan.at = daysAgo(daysAgo);
		backend.store.fans.add(fan);
		return fan;
	}

	/** A voucher of the shop (goods of type 2) with that many in stock. */
	protected Store.Goods coupon(String name, int stock) {
		Store.Goods goods = new Store.Goods();
		goods.goodsId = backend.store.newId();
		goods.shopId = shop.shopId;
		goods.goodsType = 2;
		goods.summary = name;
		goods.stock = stock;
		backend.store.goods.put(goods.goodsId, goods);
		return goods;
	}

	/** A customer claims a code of the coupon, as the coupon store gives them. */
	protected Store.CouponCode claim(Store.Goods coupon, int daysAgo) {
		// Every claim comes from a fresh customer account.
		Store.Account customer = backend.store.addAccount("86" + backend.store.newId(), "harbour8");
		Store.CouponCode code = backend.store.issueCoupon(coupon, customer);
		code.claimedAt = daysAgo(daysAgo);
		return code;
	}

	/** A customer takes the coupon through the channel, paying for it online when paid is above 0. */
	protected Store.CustomerCoupon take(Store.Goods coupon, String channel, double paid, int daysAgo) {
		Store.CustomerCoupon taken = new Store.CustomerCoupon();
		taken.goodsId = coupon.goodsId;
		taken.shopId = shop.shopId;
		taken.userId = backend.store.newId();
		taken.channel = channel;
		taken.paid = paid;
		taken.at = daysAgo(daysAgo);
		backend.store.customerCoupons.add(taken);
		return taken;
	}

	/** The customer uses the coupon in the shop, spending amount of which it takes deduct off. */
	protected void use(Store.CustomerCoupon coupon, double amount, double deduct, int daysAgo) {
		coupon.amount = amount;
		coupon.deduct = deduct;
		coupon.usedAt = daysAgo(daysAgo);
	}

	protected void points(int points, boolean used, int daysAgo) {
		Store.PointRecord record = new Store.PointRecord();
		record.shopId = shop.shopId;
		record.userId = backend.store.newId();
		record.points = points;
		record.used = used;
		record.at = daysAgo(daysAgo);
		backend.store.pointRecords.add(record);
	}
}
