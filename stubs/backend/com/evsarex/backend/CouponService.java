package com.evsarex.backend;

import static com.evsarex.backend.Services.fail;
import static com.evsarex.backend.Services.notLoggedIn;
import static com.evsarex.backend.Services.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * The backend replacement's coupon services: a customer's coupon code looked up and used in a shop
 * (once, while the coupon is valid, in a shop of the company that posted it), the shop's uses of
 * each coupon, a use's detail, the uses of a time screened or sent by e-mail, the uses found by the
 * customer's phone or the coupon's name; and the coupon templates a coupon starts from.
 */
class CouponService {

	static final String NO_CODE = "mx1206039";
	static final String NO_RIGHTS = "mx1206037";
	static final String EXPIRED = "mx1206038";
	static final String USED = "mx1206040";
	static final String BAD_RANGE = "mx1206041";

	private static final long DAY = 24L * 3600 * 1000;

	private final Store store;

	CouponService(Store store) {
		this.store = store;
	}

	void register(Backend backend) {
		String coupon = "/mo_order/m2/coupon";
		backend.route("POST", coupon, (r, p) -> lookUp(r));
		backend.route("PUT", coupon, (r, p) -> use(r));
		backend.route("GET", coupon + "/goodsList/(\\d+)", (r, p) -> usedCoupons(r, p.group(1)));
		backend.route("GET", coupon + "/goodsList/(\\d+)/(\\d+)", (r, p) -> uses(r, p.group(1), p.group(2)));
		backend.route("GET", coupon + "/detail/(\\d+)/([^/]+)", (r, p) -> detail(r, p.group(1), p.group(2)));
		backend.route("GET", coupon + "/couponlist", (r, p) -> screened(r));
		backend.route("GET", coupon + "/shop/export/coupon", (r, p) -> export(r));
		backend.route("GET", coupon + "/similarphoneno", (r, p) -> phones(r));
		backend.route("GET", coupon + "/searchbyphoneorname", (r, p) -> byPhoneOrName(r));
		backend.route("GET", coupon + "/(\\d+)/([^/]+)", (r, p) -> byName(r, p.group(1), p.group(2)));
		backend.route("GET", "/mo_goods/m2/shopgoods/getShopGoodsCouponTemplet", (r, p) -> templates());
	}

	/** The shop of that id when the session user works in it, else null. */
	private Store.Shop shop(Request r, String id) {
		return store.workplace(store.session(r.userId, r.token), id);
	}

	private JSONObject refusal(Request r) {
		return store.session(r.userId, r.token) == null ? notLoggedIn() : fail(ShopService.NO_SHOP, "no such shop");
	}

	private static String time(long ms, TimeZone zone) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		format.setTimeZone(zone);
		return format.format(new Date(ms));
	}

	private static String local(long ms) {
		return time(ms, TimeZone.getDefault());
	}

	/** The coupon's first valid day, "yyyy-MM-dd 00:00:00" (its posting day when it names none). */
	private static String begins(Store.Goods g) {
		return (g.startTime.isEmpty() ? local(g.createdAt).substring(0, 10) : g.startTime) + " 00:00:00";
	}

	/** The coupon's last valid day, "yyyy-MM-dd 23:59:59" ("" when it has none). */
	private static String ends(Store.Goods g) {
		return g.endTime.isEmpty() ? "" : g.endTime + " 23:59:59";
	}

	/** 50.0 as "50", 8.5 as "8.5". */
	private static String amount(double value) {
		return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
	}

	private JSONObject lookUp(Request r) {
		Store.Shop shop = shop(r, r.string("shopId"));
		if (shop == null) {
			return refusal(r);
		}
		Store.CouponCode c = store.couponCodes.get(r.string("qrValue"));
		Store.Goods g = c == null ? null : store.goods.get(c.goodsId);
		if (g == null) {
			return fail(NO_CODE, "no coupon has this code");
		}
		Store.Account customer = store.accounts.get(c.userId);
		JSONObject data = new JSONObject(true);
		data.put("goodsId", String.valueOf(g.goodsId));
		data.put("goodsurl", g.pictures.isEmpty() ? "" : g.pictures.get(0));
		data.put("goodsname", g.summary);
		data.put("goodsPrice", amount(g.couponPrice));
		data.put("currencySymbol", g.currency);
		data.put("beginTime", begins(g));
		String end = ends(g);
		data.put("endTime", end.isEmpty() ? begins(g) : end);
		data.put("orderManId", String.valueOf(c.userId));
		data.put("orderManName", customer == null ? "" : customer.userName);
		data.put("userUrl", "");
		return ok(data);
	}

	/** Uses the code in the shop: once, before the coupon's last day, in its company's shops. */
	private JSONObject use(Request r) {
		Store.Shop shop = shop(r, r.string("shopId"));
		if (shop == null) {
			return refusal(r);
		}
		synchronized (store) {
			Store.CouponCode c = store.couponCodes.get(r.string("qrValue"));
			Store.Goods g = c == null ? null : store.goods.get(c.goodsId);
			Store.Shop postedIn = g == null ? null : store.shops.get(g.shopId);
			if (g == null) {
				return fail(NO_CODE, "no coupon has this code");
			}
			if (postedIn == null || postedIn.companyId != shop.companyId) {
				return fail(NO_RIGHTS, "the coupon is not this company's");
			}
			if (c.usedAt != 0) {
				return fail(USED, "the code was used");
			}
			String end = ends(g);
			if (!end.isEmpty() && local(store.now()).compareTo(end) > 0) {
				return fail(EXPIRED, "the coupon has expired");
			}
			c.usedAt = store.now();
			c.usedShopId = shop.shopId;
			c.operatorUserId = store.session(r.userId, r.token).userId;
			c.stockNumber = r.string("stockNumber") == null ? "" : r.string("stockNumber");
			c.price = r.string("price") == null ? "" : r.string("price");
		}
		return ok(null);
	}

	/** The codes used in the shop, newest first, that the filter keeps. */
	private List<Store.CouponCode> usedIn(Store.Shop shop, long from, long to) {
		List<Store.CouponCode> used = new ArrayList<Store.CouponCode>();
		synchronized (store) {
			for (Store.CouponCode c : store.couponCodes.values()) {
				if (c.usedAt != 0 && c.usedShopId == shop.shopId && c.usedAt >= from && c.usedAt < to
						&& store.goods.containsKey(c.goodsId)) {
					used.add(0, c);
				}
			}
		}
		return used;
	}

	/** The coupons of the uses, each once with its count of uses, in the order first met. */
	private Map<Store.Goods, Integer> byCoupon(List<Store.CouponCode> uses) {
		Map<Store.Goods, Integer> counts = new LinkedHashMap<Store.Goods, Integer>();
		for (Store.CouponCode c : uses) {
			Store.Goods g = store.goods.get(c.goodsId);
			counts.put(g, counts.containsKey(g) ? counts.get(g) + 1 : 1);
		}
		return counts;
	}

	private JSONObject usedCoupons(Request r, String shopId) {
		Store.Shop shop = shop(r, shopId);
		if (shop == null) {
			return refusal(r);
		}
		JSONArray list = new JSONArray();
		for (Map.Entry<Store.Goods, Integer> e : byCoupon(usedIn(shop, 0, Long.MAX_VALUE)).entrySet()) {
			Store.Goods g = e.getKey();
			JSONObject item = new JSONObject(true);
			item.put("goodsId", String.valueOf(g.goodsId));
			item.put("goodsName", g.summary);
			item.put("goodsBeginTime", begins(g));
			item.put("goodsEndTime", ends(g).isEmpty() ? begins(g) : ends(g));
			item.put("goodsUrl", g.pictures.isEmpty() ? "" : g.pictures.get(0));
			item.put("price", amount(g.couponPrice));
			item.put("goodsCount", e.getValue());
			list.add(item);
		}
		return ok(list);
	}

	/** The uses of one coupon in the shop; times are server times (GMT). */
	private JSONObject uses(Request r, String shopId, String goodsId) {
		Store.Shop shop = shop(r, shopId);
		Store.Goods g = goodsId.matches("\\d+") ? store.goods.get(Long.valueOf(goodsId)) : null;
		if (shop == null) {
			return refusal(r);
		}
		JSONArray codes = new JSONArray();
		for (Store.CouponCode c : usedIn(shop, 0, Long.MAX_VALUE)) {
			if (g != null && c.goodsId == g.goodsId) {
				JSONObject item = new JSONObject(true);
				item.put("qrValue", c.code);
				item.put("useTime", time(c.usedAt, TimeZone.getTimeZone("GMT")));
				codes.add(item);
			}
		}
		JSONObject data = new JSONObject(true);
		data.put("price", g == null ? "" : amount(g.couponPrice));
		data.put("moneyUnit", g == null ? "" : g.currency);
		data.put("codeList", codes);
		return ok(data);
	}

	private JSONObject detail(Request r, String shopId, String code) {
		Store.Shop shop = shop(r, shopId);
		if (shop == null) {
			return refusal(r);
		}
		Store.CouponCode c = store.couponCodes.get(code);
		if (c == null || c.usedShopId != shop.shopId) {
			return fail(NO_CODE, "no coupon has this code");
		}
		Store.Account customer = store.accounts.get(c.userId);
		Store.Account operator = store.accounts.get(c.operatorUserId);
		JSONObject data = new JSONObject(true);
		data.put("orderManName", customer == null ? "" : customer.userName);
		data.put("orderManId", String.valueOf(c.userId));
		data.put("ordermanUrl", "");
		data.put("mobile", customer == null ? "" : customer.account);
		data.put("operaterName", operator == null ? "" : operator.userName);
		return ok(data);
	}

	/**
	 * The range of a screening, in ms: the days sent ("yyyy-MM-dd", both included), else the
	 * preset of searchType: 0 the past year, 1 the past three months, 2 the past month, 3 the past
	 * week.
	 */
	private long[] range(String from, String to, long searchType) {
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		try {
			if (from != null && !from.isEmpty() && to != null && !to.isEmpty()) {
				return new long[] {day.parse(from).getTime(), day.parse(to).getTime() + DAY};
			}
		} catch (java.text.ParseException e) {
			return null;
		}
		Calendar start = Calendar.getInstance();
		start.setTimeInMillis(store.now());
		if (searchType == 0) {
			start.add(Calendar.YEAR, -1);
		} else if (searchType == 1) {
			start.add(Calendar.MONTH, -3);
		} else if (searchType == 2) {
			start.add(Calendar.MONTH, -1);
		} else {
			start.add(Calendar.DAY_OF_MONTH, -7);
		}
		return new long[] {start.getTimeInMillis(), store.now() + 1};
	}

	private JSONObject screened(Request r) {
		Store.Shop shop = shop(r, r.string("shopId"));
		long[] range = range(r.string("startTime"), r.string("endTime"), r.number("searchType"));
		if (shop == null) {
			return refusal(r);
		}
		if (range == null) {
			return fail(BAD_RANGE, "not a day");
		}
		JSONArray list = new JSONArray();
		for (Map.Entry<Store.Goods, Integer> e : byCoupon(usedIn(shop, range[0], range[1])).entrySet()) {
			Store.Goods g = e.getKey();
			JSONObject item = new JSONObject(true);
			item.put("goodsId", String.valueOf(g.goodsId));
			item.put("name", g.summary);
			item.put("useCount", e.getValue());
			item.put("photoUrl", g.pictures.isEmpty() ? "" : g.pictures.get(0));
			item.put("btime", begins(g));
			item.put("etime", ends(g).isEmpty() ? begins(g) : ends(g));
			item.put("price", amount(g.couponPrice));
			list.add(item);
		}
		return ok(list);
	}

	/** Sends the uses of the time screened to the e-mail address, one line a use. */
	private JSONObject export(Request r) {
		Store.Shop shop = shop(r, r.string("shopId"));
		long[] range = range(r.string("beginDate"), r.string("endDate"), r.number("searchType"));
		String email = r.string("email");
		if (shop == null) {
			return refusal(r);
		}
		if (range == null || email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			return fail(BAD_RANGE, "no address or days");
		}
		StringBuilder lines = new StringBuilder();
		List<Store.CouponCode> uses = usedIn(shop, range[0], range[1]);
		for (Store.CouponCode c : uses) {
			lines.append('\n').append(local(c.usedAt)).append(' ').append(store.goods.get(c.goodsId).summary)
					.append(' ').append(c.code);
		}
		store.sendMail(email, shop.shopName + ": " + uses.size() + " coupon uses" + lines);
		return ok(null);
	}

	/** The uses in the session user's shops. */
	private List<Store.CouponCode> usesOfUser(Request r) {
		Store.Account user = store.session(r.userId, r.token);
		List<Store.CouponCode> found = new ArrayList<Store.CouponCode>();
		synchronized (store) {
			for (Store.CouponCode c : store.couponCodes.values()) {
				Store.Shop shop = store.shops.get(c.usedShopId);
				if (c.usedAt != 0 && shop != null && store.roleIn(user, shop) > 0 && store.goods.containsKey(c.goodsId)) {
					found.add(0, c);
				}
			}
		}
		return found;
	}

	/** The phone numbers, holding the digits searched, of the customers who used coupons in the shop. */
	private JSONObject phones(Request r) {
		Store.Shop shop = shop(r, r.string("shopId"));
		String digits = r.string("phoneNo") == null ? "" : r.string("phoneNo");
		if (shop == null) {
			return refusal(r);
		}
		JSONArray list = new JSONArray();
		for (Store.CouponCode c : usedIn(shop, 0, Long.MAX_VALUE)) {
			Store.Account customer = store.accounts.get(c.userId);
			if (customer != null && customer.account.contains(digits) && !list.contains(customer.account)) {
				list.add(customer.account);
			}
		}
		return ok(list);
	}

	/** The uses in the user's shops by a customer whose phone holds phoneNo, or of a coupon named so. */
	private JSONObject byPhoneOrName(Request r) {
		if (store.session(r.userId, r.token) == null) {
			return notLoggedIn();
		}
		String phone = r.string("phoneNo") == null ? "" : r.string("phoneNo");
		String name = r.string("goodsName") == null ? "" : r.string("goodsName").toLowerCase(Locale.ROOT);
		JSONArray list = new JSONArray();
		for (Store.CouponCode c : usesOfUser(r)) {
			Store.Goods g = store.goods.get(c.goodsId);
			Store.Account customer = store.accounts.get(c.userId);
			boolean byPhone = !phone.isEmpty() && customer != null && customer.account.contains(phone);
			boolean byName = phone.isEmpty() && g.summary.toLowerCase(Locale.ROOT).contains(name);
			if (byPhone || byName) {
				JSONObject item = new JSONObject(true);
				item.put("entityType", String.valueOf(g.goodsType));
				item.put("goodsId", String.valueOf(g.goodsId));
				item.put("shopId", c.usedShopId);
				item.put("cpnUseId", c.code);
				item.put("name", g.summary);
				item.put("qrcodeValue", c.code);
				item.put("useDate", local(c.usedAt));
				item.put("userAlaisName", customer == null ? "" : customer.userName);
				item.put("picUrl", g.pictures.isEmpty() ? "" : g.pictures.get(0));
				item.put("price", amount(g.couponPrice));
				item.put("btime", begins(g));
				item.put("etime", ends(g).isEmpty() ? begins(g) : ends(g));
				list.add(item);
			}
		}
		return ok(list);
	}

	/** The coupons used in the shop whose name holds the text (URL-encoded in the address). */
	private JSONObject byName(Request r, String shopId, String encoded) {
		Store.Shop shop = shop(r, shopId);
		if (shop == null) {
			return refusal(r);
		}
		String name;
		try {
			name = URLDecoder.decode(encoded, "UTF-8").toLowerCase(Locale.ROOT);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		JSONArray list = new JSONArray();
		for (Store.Goods g : byCoupon(usedIn(shop, 0, Long.MAX_VALUE)).keySet()) {
			if (g.summary.toLowerCase(Locale.ROOT).contains(name)) {
				JSONObject item = new JSONObject(true);
				item.put("goodsId", String.valueOf(g.goodsId));
				item.put("goodsName", g.summary);
				item.put("beginTime", begins(g));
				item.put("endTime", ends(g).isEmpty() ? begins(g) : ends(g));
				item.put("goodsUrl", g.pictures.isEmpty() ? "" : g.pictures.get(0));
				item.put("primePrice", amount(g.couponPrice));
				list.add(item);
			}
		}
		return ok(list);
	}

	private JSONObject templates() {
		JSONArray list = new JSONArray();
		synchronized (store) {
			for (Store.CouponTemplate t : store.couponTemplates) {
				JSONObject item = new JSONObject(true);
				item.put("type", t.type);
				item.put("symbol", t.symbol);
				item.put("value", t.value);
				item.put("comment", t.comment);
				list.add(item);
			}
		}
		JSONObject data = new JSONObject(true);
		data.put("list", list);
		return ok(data);
	}
}
