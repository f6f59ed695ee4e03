package com.evsarex.backend;

import static com.evsarex.backend.Services.fail;
import static com.evsarex.backend.Services.notLoggedIn;
import static com.evsarex.backend.Services.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The backend replacement's member rewards services: members of a company found by number and
 * registered, a shop's point rate, the coupons and discounts a member may use, the feedbacks given
 * for purchases and their history; and the points they move: the shop's and the member's points and
 * the transfers between them.
 */
class RewardService {

	static final String NO_NUMBER = "mx1219020";
	static final String NO_MEMBER = "mx1219021";
	static final String BAD_RATE = "mx1219022";
	static final String NO_AMOUNT = "mx1219023";
	static final String NOT_ENOUGH_POINTS = "mx1219024";
	static final String NO_FEEDBACK = "mx1219025";
	/** The app shows this code's own message. */
	static final String ALREADY_MEMBER = "mx1219026";
	/** The app reads this code as the end of the history. */
	static final String NO_MORE = "mx1219041";

	static final int PAGE_SIZE = 10;
	private static final long DAY = 24 * 3600 * 1000L;

	private final Store store;

	RewardService(Store store) {
		this.store = store;
	}

	void register(Backend backend) {
		String feedback = "/mo_marketing/m2/feedback";
		backend.route("GET", feedback + "/searchUserbyMobile", (r, p) -> findMember(r));
		backend.route("POST", feedback + "/creatMember", (r, p) -> addMember(r));
		backend.route("POST", feedback + "/pointrate", (r, p) -> setRate(r));
		backend.route("GET", feedback + "/pointrate/(\\d+)/(\\d+)", (r, p) -> rate(r, p.group(2)));
		backend.route("GET", feedback + "/searchDiscountAndUpon", (r, p) -> coupons(r));
		backend.route("POST", feedback + "/FeedBack", (r, p) -> feedback(r));
		backend.route("GET", feedback + "/vipgiftsearch", (r, p) -> history(r));
		backend.route("GET", "/mo_payment/m2/userMoPointDetail/(\\d+)/(\\d+)",
				(r, p) -> userPoints(r, p.group(1), Long.parseLong(p.group(2))));
		backend.route("POST", "/mo_payment/m2/txMoPoint/txMoPoint", (r, p) -> transfer(r));
	}

	/** The shop of that id when the session user works in it, else null. */
	private Store.Shop shop(Request r, String id) {
		return store.workplace(store.session(r.userId, r.token), id);
	}

	private JSONObject refusal(Request r) {
		return store.session(r.userId, r.token) == null ? notLoggedIn() : fail(ShopService.NO_SHOP, "no such shop");
	}

	private static JSONObject memberData(Store.Member m) {
		JSONObject data = new JSONObject(true);
		data.put("userId", m.userId);
		data.put("nickName", m.nickname);
		data.put("vipId", m.vipId);
		return data;
	}

	/** The company's member with the number sent, or no data for a number that is no member's. */
	private JSONObject findMember(Request r) {
		Store.Shop shop = shop(r, r.string("shopId"));
		if (shop == null) {
			return refusal(r);
		}
		String mobile = r.string("mobile") == null ? "" : r.string("mobile").replaceAll("\\D", "");
		if (mobile.length() <= 3) {
			return fail(NO_NUMBER, "no number");
		}
		Store.Member m = store.member(shop.companyId, mobile);
		return ok(m == null ? null : memberData(m));
	}

	/**
	 * Registers the number as a member of the shop's company, and as a fan of the shop that the
	 * session user registered (as the fans report counts it).
	 */
	private JSONObject addMember(Request r) {
		Store.Shop shop = shop(r, r.string("shopId"));
		if (shop == null) {
			return refusal(r);
		}
		String mobile = r.string("mobile") == null ? "" : r.string("mobile").replaceAll("\\D", "");
		String code = r.string("countryCode") == null ? "" : r.string("countryCode");
		if (mobile.length() <= code.length()) {
			return fail(NO_NUMBER, "no number");
		}
		synchronized (store) {
			if (store.member(shop.companyId, mobile) != null) {
				return fail(ALREADY_MEMBER, "This number is already a member");
			}
			Store.Member m = new Store.Member();
			m.vipId = store.newId();
			m.companyId = shop.companyId;
			m.shopId = shop.shopId;
			Store.Account account = store.findAccount(mobile);
			m.userId = account != null ? account.userId : store.newId();
			m.mobile = mobile;
			m.nickname = r.string("nickname");
			m.sex = (int) r.number("sex");
			m.birthday = r.number("birthday");
			m.level = (int) r.number("level");
			m.backer = r.string("backer");
			store.members.put(m.vipId, m);
			Store.Fan fan = store.fan(shop.shopId, mobile);
			if (fan == null) {
				fan = new Store.Fan();
				fan.shopId = shop.shopId;
				fan.account = mobile;
				fan.sex = m.sex;
				fan.source = "Registered as a member";
				fan.at = store.now();
				store.fans.add(fan);
			}
			fan.registeredBy = fan.registeredBy == 0 ? Long.parseLong(r.userId) : fan.registeredBy;
			return ok(memberData(m));
		}
	}

	/** Keeps the shop's point rate; the amount spent for points must be above zero. */
	private JSONObject setRate(Request r) {
		Store.Shop shop = shop(r, r.string("shopId"));
		if (shop == null) {
			return refusal(r);
		}
		long consume = r.number("consumeQuota");
		long given = r.number("givenPoint");
		long use = r.number("usePoint");
		long deduction = r.number("deductionQuota");
		if (consume <= 0 || given < 0 || use < 0 || deduction < 0) {
			return fail(BAD_RATE, "bad point rate");
		}
		synchronized (store) {
			Store.PointRate rate = store.pointRates.get(shop.shopId);
			if (rate == null) {
				rate = new Store.PointRate();
				rate.id = store.newId();
				rate.companyId = shop.companyId;
				rate.shopId = shop.shopId;
				store.pointRates.put(shop.shopId, rate);
			}
			rate.consumeQuota = (int) consume;
			rate.givenPoint = (int) given;
			rate.usePoint = (int) use;
			rate.deductionQuota = (int) deduction;
		}
		return ok(null);
	}

	/** The shop's point rate as two entries: type 1 what is given for an amount, type 2 what points pay. */
	private JSONObject rate(Request r, String shopId) {
		Store.Shop shop = shop(r, shopId);
		if (shop == null) {
			return refusal(r);
		}
		JSONArray list = new JSONArray();
		Store.PointRate rate = store.pointRates.get(shop.shopId);
		if (rate != null) {
			list.add(rateEntry(rate, 1, rate.consumeQuota, rate.givenPoint));
			list.add(rateEntry(rate, 2, rate.deductionQuota, rate.usePoint));
		}
		return ok(list);
	}

	private static JSONObject rateEntry(Store.PointRate rate, int type, int cash, int points) {
		JSONObject entry = new JSONObject(true);
		entry.put("id", rate.id);
		entry.put("companyId", rate.companyId);
		entry.put("shopId", rate.shopId);
		entry.put("rateType", type);
		entry.put("cashAmount", cash);
		entry.put("pointCnt", points);
		return entry;
	}

	/**
	 * The codes the member (customUserId) holds, not yet used, for coupons (goods type 2, a sum off)
	 * and discounts (type 3, a rate out of ten) of the shop's company whose validity takes in today.
	 */
	private JSONObject coupons(Request r) {
		Store.Shop shop = shop(r, r.string("shopId"));
		if (shop == null) {
			return refusal(r);
		}
		long customer = r.number("customUserId");
		String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(store.now()));
		JSONArray coupons = new JSONArray();
		JSONArray discounts = new JSONArray();
		synchronized (store) {
			for (Store.CouponCode c : store.couponCodes.values()) {
				Store.Goods g = store.goods.get(c.goodsId);
				Store.Shop postedIn = g == null ? null : store.shops.get(g.shopId);
				if (c.userId != customer || c.usedAt != 0 || postedIn == null
						|| postedIn.companyId != shop.companyId || (g.goodsType != 2 && g.goodsType != 3)
						|| g.startTime.isEmpty() || g.endTime.isEmpty() || today.compareTo(g.startTime) < 0
						|| today.compareTo(g.endTime) > 0) {
					continue;
				}
				JSONObject info = new JSONObject(true);
				info.put("imgurl", g.pictures.isEmpty() ? "" : g.pictures.get(0));
				info.put(g.goodsType == 2 ? "value" : "discount", g.couponPrice);
				info.put("beginTime", g.startTime + " 00:00:00");
				info.put("endTime", g.endTime + " 23:59:59");
				(g.goodsType == 2 ? coupons : discounts).add(info);
			}
		}
		JSONObject data = new JSONObject(true);
		data.put("couponList", coupons);
		data.put("discountList", discounts);
		return ok(data);
	}

	/**
	 * A feedback for a member's purchase: feedbackId 0 makes one and answers its id; a feedback's id
	 * confirms it with what was finally given, and tells the member by SMS when asked.
	 */
	private JSONObject feedback(Request r) {
		Store.Shop shop = shop(r, r.string("shopId"));
		if (shop == null) {
			return refusal(r);
		}
		Store.Account clerk = store.session(r.userId, r.token);
		synchronized (store) {
			Store.Gift g;
			if (r.number("feedbackId") == 0) {
				Store.Member m = store.members.get(r.number("memberid"));
				if (m == null || m.companyId != shop.companyId) {
					return fail(NO_MEMBER, "no such member");
				}
				if (amount(r, "accounts") <= 0) {
					return fail(NO_AMOUNT, "no amount");
				}
				g = new Store.Gift();
				g.giftId = store.newId();
				g.companyId = shop.companyId;
				g.shopId = shop.shopId;
				g.vipId = m.vipId;
				g.createdAt = store.now();
				store.gifts.put(g.giftId, g);
			} else {
				g = store.gifts.get(r.number("feedbackId"));
				if (g == null || g.shopId != shop.shopId || g.confirmed) {
					return fail(NO_FEEDBACK, "no such feedback");
				}
				g.confirmed = true;
				g.employeeName = clerk.userName;
				g.scoreOfSend = (int) r.number("scoreOfSend");
				g.isSms = (int) r.number("isSms");
			}
			g.mobile = r.string("mobile");
			g.receipt = r.string("receipt");
			g.nickName = r.string("nickName");
			g.accounts = amount(r, "accounts");
			g.paid = amount(r, "paid");
			g.discount = amount(r, "discount");
			g.useScore = (int) r.number("useScore");
			g.scoreMoney = amount(r, "scoreMoney");
			g.coin = (int) r.number("coin");
			g.coinpay = amount(r, "coinpay");
			if (g.confirmed && g.isSms == 1) {
				Store.Member m = store.members.get(g.vipId);
				String text = shop.shopName + ": thank you for your purchase of " + money(g.paid)
						+ (g.scoreOfSend > 0 ? ", you got " + g.scoreOfSend + " points" : "");
				store.sentCodes.add(m.mobile + ": " + text);
				System.out.println("[sms] " + m.mobile + ": " + text);
			}
			return ok(g.giftId);
		}
	}

	private static double amount(Request r, String key) {
		String value = r.string(key);
		return value == null || !value.matches("-?\\d+(\\.\\d+)?([eE]-?\\d+)?") ? 0 : Double.parseDouble(value);
	}

	private static String money(double amount) {
		return new BigDecimal(Double.toString(amount)).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/**
	 * The shop's confirmed feedbacks, newest first, a page at a time: today's apart from the earlier
	 * ones, with their counts and sums. searchType 1, 2 and 3 take the last 7, 30 and 60 days, 4 the
	 * days from startTime to endTime (epoch seconds), 0 all.
	 */
	private JSONObject history(Request r) {
		Store.Shop shop = shop(r, r.string("shopId"));
		if (shop == null) {
			return refusal(r);
		}
		Calendar day = Calendar.getInstance();
		day.setTimeInMillis(store.now());
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		long today = day.getTimeInMillis();
		long from = 0;
		long to = Long.MAX_VALUE;
		int type = (int) r.number("searchType");
		if (type >= 1 && type <= 3) {
			from = today - (new int[] {7, 30, 60}[type - 1] - 1) * DAY;
		} else if (type == 4) {
			from = startOfDay(r.number("startTime") * 1000);
			to = startOfDay(r.number("endTime") * 1000) + DAY;
		}
		List<Store.Gift> found = new ArrayList<Store.Gift>();
		synchronized (store) {
			for (Store.Gift g : store.gifts.values()) {
				if (g.shopId == shop.shopId && g.confirmed && g.createdAt >= from && g.createdAt < to) {
					found.add(0, g);
				}
			}
		}
		int page = (int) Math.max(1, r.number("pageIndex"));
		int first = (page - 1) * PAGE_SIZE;
		if (page > 1 && first >= found.size()) {
			return fail(NO_MORE, "no more data");
		}
		JSONArray current = new JSONArray();
		JSONArray earlier = new JSONArray();
		for (int i = first; i < Math.min(found.size(), first + PAGE_SIZE); i++) {
			Store.Gift g = found.get(i);
			(g.createdAt >= today ? current : earlier).add(giftData(g));
		}
		JSONObject data = new JSONObject(true);
		data.put("currentVipGift", current);
		data.put("historyVipGift", earlier);
		data.put("transactionToday", totals(found, today, Long.MAX_VALUE));
		data.put("transactionHistory", totals(found, 0, today));
		return ok(data);
	}

	private static long startOfDay(long ms) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(ms);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	private static JSONObject totals(List<Store.Gift> gifts, long from, long to) {
		int count = 0;
		BigDecimal sum = BigDecimal.ZERO;
		for (Store.Gift g : gifts) {
			if (g.createdAt >= from && g.createdAt < to) {
				count++;
				sum = sum.add(new BigDecimal(Double.toString(g.paid)));
			}
		}
		JSONObject totals = new JSONObject(true);
		totals.put("tradeCnt", count);
		totals.put("dealCnt", sum.setScale(2, RoundingMode.HALF_UP).toPlainString());
		return totals;
	}

	private static JSONObject giftData(Store.Gift g) {
		SimpleDateFormat gmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		gmt.setTimeZone(TimeZone.getTimeZone("GMT"));
		JSONObject data = new JSONObject(true);
		data.put("giftId", g.giftId);
		data.put("phoneNo", g.mobile);
		data.put("realPriceAmt", g.paid);
		data.put("ticketNo", g.receipt);
		data.put("employeeName", g.employeeName);
		data.put("createTime", gmt.format(new Date(g.createdAt)));
		return data;
	}

	/** A shop's wallet, as far as member rewards read it: the points the shop holds to give. */
	private static <K> long points(java.util.Map<K, Long> balances, K key) {
		Long points = balances.get(key);
		return points == null ? 0 : points;
	}

	/** The points a user holds at a company. */
	private JSONObject userPoints(Request r, String userId, long companyId) {
		if (store.session(r.userId, r.token) == null) {
			return notLoggedIn();
		}
		Store.Company company = store.companies.get(companyId);
		JSONObject data = new JSONObject(true);
		data.put("moPalId", userId);
		data.put("companyId", String.valueOf(companyId));
		data.put("companyName", company == null ? "" : company.companyName);
		data.put("moPointCount", points(store.userPoints, userId + "/" + companyId));
		return ok(data);
	}

	/**
	 * Moves txPoints between a shop the session user works in and a user: from the shop to the user
	 * (points given) or from the user to the shop (points that pay), the user's being those held at
	 * the shop's company.
	 */
	private JSONObject transfer(Request r) {
		Store.Shop from = shop(r, r.string("fromId"));
		Store.Shop to = shop(r, r.string("toId"));
		Store.Shop shop = from != null ? from : to;
		String user = from != null ? r.string("toId") : r.string("fromId");
		long points = r.number("txPoints");
		if (shop == null || (from != null && to != null)) {
			return refusal(r);
		}
		if (user == null || !user.matches("\\d+") || points <= 0) {
			return fail(NO_MEMBER, "no such user");
		}
		String userKey = user + "/" + shop.companyId;
		synchronized (store) {
			Store.Wallet wallet = store.wallet(shop.shopId);
			long shopHolds = wallet.points;
			long userHolds = points(store.userPoints, userKey);
			if ((from != null ? shopHolds : userHolds) < points) {
				return fail(NOT_ENOUGH_POINTS, "not enough points");
			}
			long sign = from != null ? -1 : 1;
			wallet.points = shopHolds + sign * points;
			store.userPoints.put(userKey, userHolds - sign * points);
			JSONObject data = new JSONObject(true);
			data.put("moPointCount", String.valueOf(wallet.points));
			return ok(data);
		}
	}
}
