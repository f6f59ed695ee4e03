package com.evsarex.backend;

import static com.evsarex.backend.Services.fail;
import static com.evsarex.backend.Services.notLoggedIn;
import static com.evsarex.backend.Services.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The backend replacement's report services (operations statistics). A shop's figures are computed
 * from what the store holds: its fans and the members its staff registered, the coupons its
 * customers took, bought and used, the points it gave and took, its goods on sale. Each report
 * gives them in all, day by day over the last seven days, and by source, channel, staff member,
 * coupon or day a page at a time; the overview sets each against the average of the shops of the
 * same trade. A report sent by e-mail covers the period asked for, and is recorded.
 */
class ReportService {

	static final int PAGE_SIZE = 20;
	/** The overview's figures: fans, online and in-shop consumption, coupons, points, social. */
	private static final int FANS = 1, ONLINE = 2, OFFLINE = 3, COUPONS = 4, POINTS = 5, SOCIAL = 6;

	private final Store store;

	ReportService(Store store) {
		this.store = store;
	}

	/** What a report answers for the shop the request is about. */
	private interface Report {
		JSONObject of(Store.Shop shop, Request r);
	}

	void register(Backend backend) {
		String company = "/mo_report/m2/welveraReports/companies/(-?\\d+)";
		String shop = company + "/shops/(\\d+)";
		route(backend, company + "/marketings", (s, r) -> overview(s));
		route(backend, company + "/coupons/counts", (s, r) -> couponCounts(s));
		route(backend, company + "/news/coupons", (s, r) -> couponTrend(s));
		route(backend, shop + "/coupons", (s, r) -> couponDetail(s, r));
		route(backend, company + "/fans/counts", (s, r) -> fanCounts(s));
		route(backend, company + "/news/fans", (s, r) -> fanTrend(s));
		route(backend, shop + "/fans/resource", (s, r) -> fanSources(s, r));
		route(backend, shop + "/members", (s, r) -> staffMembers(s, r));
		route(backend, company + "/consumers/stores/counts", (s, r) -> inShopCounts(s));
		route(backend, company + "/news/consumers/stores", (s, r) -> inShopTrend(s));
		route(backend, shop + "/consumers/stores/resource", (s, r) -> inShopChannels(s, r));
		route(backend, company + "/consumers/networks/counts", (s, r) -> onlineCounts(s));
		route(backend, company + "/news/consumers/networks", (s, r) -> onlineTrend(s));
		route(backend, shop + "/consumers/networks/uses/counts", (s, r) -> voucherStatuses(s, r));
		route(backend, shop + "/consumers/networks/uses", (s, r) -> voucherDetail(s, r));
		route(backend, company + "/points/counts", (s, r) -> pointCounts(s));
		route(backend, shop + "/points", (s, r) -> pointDays(s, r));
		for (String report : new String[] {"coupons", "fans", "consumers/stores", "consumers/notwork/orders",
				"points"}) {
			route(backend, shop + "/outputs/" + report, (s, r) -> export(s, report, r));
		}
	}

	/**
	 * A GET route answering for the shop of the path (company, and shop when it has one, else the
	 * shopId parameter) when the session user works in it.
	 */
	private void route(Backend backend, String path, Report report) {
		backend.route("GET", path, (r, p) -> {
			Store.Account user = store.session(r.userId, r.token);
			String shopId = p.groupCount() > 1 ? p.group(2) : r.string("shopId");
			Store.Shop shop = shopId == null || !shopId.matches("\\d+") ? null
					: store.shops.get(Long.valueOf(shopId));
			if (user == null) {
				return notLoggedIn();
			}
			if (shop == null || store.roleIn(user, shop) == 0
					|| !p.group(1).equals(String.valueOf(shop.companyId))) {
				return fail(ShopService.NO_SHOP, "no such shop");
			}
			return report.of(shop, r);
		});
	}

	private static LocalDate day(long ms) {
		return Instant.ofEpochMilli(ms).atZone(ZoneId.systemDefault()).toLocalDate();
	}

	private LocalDate today() {
		return day(store.now());
	}

	/** The last seven days, the oldest first. */
	private List<LocalDate> week() {
		List<LocalDate> days = new ArrayList<LocalDate>();
		for (int i = 6; i >= 0; i--) {
			days.add(today().minusDays(i));
		}
		return days;
	}

	/** The rows of the page the request asks for (pageIndex, from 1), with their count in all. */
	private static JSONObject page(Request r, List<JSONObject> rows) {
		int index = (int) Math.max(1, r.number("pageIndex"));
		int from = Math.min(rows.size(), (index - 1) * PAGE_SIZE);
		JSONObject data = new JSONObject(true);
		data.put("list", new JSONArray(new ArrayList<Object>(
				rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE)))));
		JSONObject reply = ok(data);
		reply.put("totalCount", rows.size());
		reply.put("page", index);
		return reply;
	}

	private static JSONObject list(List<JSONObject> rows) {
		JSONObject data = new JSONObject(true);
		data.put("list", new JSONArray(new ArrayList<Object>(rows)));
		return ok(data);
	}

	private static JSONObject figures(Object... keysAndValues) {
		JSONObject data = new JSONObject(true);
		for (int i = 0; i < keysAndValues.length; i += 2) {
			data.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return data;
	}

	private List<Store.Fan> fans(Store.Shop shop) {
		List<Store.Fan> found = new ArrayList<Store.Fan>();
		for (Store.Fan f : store.fans) {
			if (f.shopId == shop.shopId) {
				found.add(f);
			}
		}
		return found;
	}

	/**
	 * The coupons taken from the shop; bought ones only, or all: the codes customers claimed for
	 * its coupons (Store.couponCodes, given, used once at the coupon's price), and those bought.
	 */
	private List<Store.CustomerCoupon> coupons(Store.Shop shop, boolean bought) {
		List<Store.CustomerCoupon> found = new ArrayList<Store.CustomerCoupon>();
		for (Store.CustomerCoupon c : store.customerCoupons) {
			if (c.shopId == shop.shopId && (!bought || c.paid > 0)) {
				found.add(c);
			}
		}
		for (Store.CouponCode code : store.couponCodes.values()) {
			Store.Goods g = store.goods.get(code.goodsId);
			if (!bought && g != null && g.shopId == shop.shopId) {
				Store.CustomerCoupon c = new Store.CustomerCoupon();
				c.goodsId = code.goodsId;
				c.shopId = shop.shopId;
				c.userId = code.userId;
				c.channel = "Coupon code";
				c.at = code.claimedAt;
				c.usedAt = code.usedAt;
				// The price a code is used at is its coupon's: a voucher's value, which the shop gave, or a
				// discount's rate, which is no money. What the customer spent is not known.
				c.deduct = g.goodsType == 2 && code.price.matches("\\d+(\\.\\d+)?")
						? Double.parseDouble(code.price) : 0;
				found.add(c);
			}
		}
		return found;
	}

	private List<Store.CustomerCoupon> used(Store.Shop shop) {
		List<Store.CustomerCoupon> found = new ArrayList<Store.CustomerCoupon>();
		for (Store.CustomerCoupon c : coupons(shop, false)) {
			if (c.usedAt > 0) {
				found.add(c);
			}
		}
		return found;
	}

	/** The points the shop gave (or took, used). */
	private int points(Store.Shop shop, boolean used, LocalDate on) {
		int sum = 0;
		for (Store.PointRecord p : store.pointRecords) {
			if (p.shopId == shop.shopId && p.used == used && (on == null || day(p.at).equals(on))) {
				sum += p.points;
			}
		}
		return sum;
	}

	/** A figure of the overview for the shop. */
	private int figure(Store.Shop shop, int type) {
		switch (type) {
		case FANS:
			return fans(shop).size();
		case ONLINE:
			return coupons(shop, true).size();
		case OFFLINE:
			return used(shop).size();
		case COUPONS:
			return coupons(shop, false).size();
		case POINTS:
			return points(shop, false, null);
		default:
			int onSale = 0;
			for (Store.Goods g : store.goods.values()) {
				onSale += g.shopId == shop.shopId && g.goodsStatus == 1 ? 1 : 0;
			}
			return onSale;
		}
	}

	/**
	 * Each figure of the shop, its trade's average (over the shops of the shop's category) and how
	 * far, in percent, the shop is above it (below, negative).
	 */
	private JSONObject overview(Store.Shop shop) {
		List<Store.Shop> trade = new ArrayList<Store.Shop>();
		for (Store.Shop s : store.shops.values()) {
			if (s.categoryId == shop.categoryId) {
				trade.add(s);
			}
		}
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (int type = FANS; type <= SOCIAL; type++) {
			int count = figure(shop, type);
			double sum = 0;
			for (Store.Shop s : trade) {
				sum += figure(s, type);
			}
			double average = sum / trade.size();
			items.add(figures("shopId", shop.shopId, "type", type, "timesCnt", count,
					"verage", Math.round(average), "isEmpty", false, "percent",
					average == 0 ? 0 : (int) ((count - average) * 100 / average)));
		}
		return list(items);
	}

	private JSONObject couponCounts(Store.Shop shop) {
		return ok(figures("companyId", shop.companyId, "totalCnt", coupons(shop, false).size(),
				"totalUseCnt", used(shop).size()));
	}

	private JSONObject couponTrend(Store.Shop shop) {
		List<JSONObject> days = new ArrayList<JSONObject>();
		for (LocalDate d : week()) {
			int taken = 0, used = 0;
			for (Store.CustomerCoupon c : coupons(shop, false)) {
				taken += day(c.at).equals(d) ? 1 : 0;
				used += c.usedAt > 0 && day(c.usedAt).equals(d) ? 1 : 0;
			}
			days.add(figures("couponDate", d.toString(), "companyId", shop.companyId, "tolalCnt", taken,
					"tolalUseCnt", used));
		}
		return list(days);
	}

	/** Each coupon (or, bought, each voucher sold online) of the shop: stock, taken, used, expired. */
	private List<JSONObject> perCoupon(Store.Shop shop, boolean bought) {
		long now = store.now() / 1000;
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (Store.Goods g : store.goods.values()) {
			if (g.shopId != shop.shopId || (g.goodsType != 2 && g.goodsType != 3)) {
				continue;
			}
			int taken = 0, used = 0, expired = 0;
			for (Store.CustomerCoupon c : coupons(shop, bought)) {
				if (c.goodsId == g.goodsId) {
					taken++;
					used += c.usedAt > 0 ? 1 : 0;
					expired += c.usedAt == 0 && g.downTime != 0 && g.downTime < now ? 1 : 0;
				}
			}
			if (!bought || taken > 0) {
				rows.add(figures("goodsName", g.summary, "stockCnt", g.stock, "nowStockCnt",
						Math.max(0, g.stock - taken), "saleCnt", taken, "convertCnt", used,
						"expiredCnt", expired));
			}
		}
		return rows;
	}

	private JSONObject couponDetail(Store.Shop shop, Request r) {
		return page(r, perCoupon(shop, false));
	}

	private JSONObject fanCounts(Store.Shop shop) {
		int week = 0;
		for (Store.Fan f : fans(shop)) {
			week += day(f.at).isAfter(today().minusDays(7)) ? 1 : 0;
		}
		return ok(figures("companyId", shop.companyId, "fansTotal", fans(shop).size(), "fansSevenCnt", week));
	}

	private JSONObject fanTrend(Store.Shop shop) {
		List<JSONObject> days = new ArrayList<JSONObject>();
		for (LocalDate d : week()) {
			int count = 0;
			for (Store.Fan f : fans(shop)) {
				count += day(f.at).equals(d) ? 1 : 0;
			}
			days.add(figures("fansDate", d.toString(), "companyId", shop.companyId, "sevenCnt", count));
		}
		return list(days);
	}

	/** Rows by name (a source, a channel, a staff member): today, yesterday and in all, most first. */
	private static List<JSONObject> byName(Map<String, int[]> counts, String nameKey, String totalKey) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (Map.Entry<String, int[]> e : counts.entrySet()) {
			rows.add(figures(nameKey, e.getKey(), "dayCnt", e.getValue()[0], "ydayCnt", e.getValue()[1],
					totalKey, e.getValue()[2]));
		}
		rows.sort(Comparator.comparingInt((JSONObject row) -> -row.getIntValue(totalKey)));
		return rows;
	}

	/** Counts one more for the name, on the day given. */
	private void count(Map<String, int[]> counts, String name, long at) {
		int[] c = counts.computeIfAbsent(name == null ? "" : name, k -> new int[3]);
		c[0] += day(at).equals(today()) ? 1 : 0;
		c[1] += day(at).equals(today().minusDays(1)) ? 1 : 0;
		c[2]++;
	}

	/** Where the shop's fans came from, with each source's share of them in percent. */
	private JSONObject fanSources(Store.Shop shop, Request r) {
		Map<String, int[]> counts = new LinkedHashMap<String, int[]>();
		List<Store.Fan> fans = fans(shop);
		for (Store.Fan f : fans) {
			count(counts, f.source, f.at);
		}
		List<JSONObject> rows = byName(counts, "sourceName", "totalCnt");
		for (JSONObject row : rows) {
			row.put("percent", row.getIntValue("totalCnt") * 100 / fans.size());
		}
		return page(r, rows);
	}

	/** The members each of the shop's staff registered, the staff on the job first among equals. */
	private JSONObject staffMembers(Store.Shop shop, Request r) {
		Map<Long, String> names = new LinkedHashMap<Long, String>();
		for (Store.Employee e : store.employees.values()) {
			if (e.shopId == shop.shopId && e.status == 1) {
				names.put(e.userId, e.name);
			}
		}
		Map<String, int[]> counts = new LinkedHashMap<String, int[]>();
		for (String name : names.values()) {
			counts.put(name, new int[3]);
		}
		for (Store.Fan f : fans(shop)) {
			if (f.registeredBy != 0) {
				Store.Account a = store.accounts.get(f.registeredBy);
				String name = names.containsKey(f.registeredBy) ? names.get(f.registeredBy)
						: a == null ? String.valueOf(f.registeredBy) : a.userName != null ? a.userName : a.account;
				count(counts, name, f.at);
			}
		}
		return page(r, byName(counts, "name", "totalCnt"));
	}

	private JSONObject inShopCounts(Store.Shop shop) {
		double amount = 0, deduct = 0;
		for (Store.CustomerCoupon c : used(shop)) {
			amount += c.amount;
			deduct += c.deduct;
		}
		return ok(figures("companyId", shop.companyId, "totalCnt", used(shop).size(), "totalAmt", amount,
				"totalDeuctAmt", deduct));
	}

	private JSONObject inShopTrend(Store.Shop shop) {
		List<JSONObject> days = new ArrayList<JSONObject>();
		for (LocalDate d : week()) {
			int times = 0;
			double amount = 0, deduct = 0;
			for (Store.CustomerCoupon c : used(shop)) {
				if (day(c.usedAt).equals(d)) {
					times++;
					amount += c.amount;
					deduct += c.deduct;
				}
			}
			days.add(figures("consumerDate", d.toString(), "companyId", shop.companyId, "timesCnt", times,
					"amt", amount, "deuctAmt", deduct));
		}
		return list(days);
	}

	/** The channels the coupons used in the shop came through, by the day they were used. */
	private JSONObject inShopChannels(Store.Shop shop, Request r) {
		Map<String, int[]> counts = new LinkedHashMap<String, int[]>();
		for (Store.CustomerCoupon c : used(shop)) {
			count(counts, c.channel, c.usedAt);
		}
		return page(r, byName(counts, "sourceName", "totalCnt"));
	}

	private static int sales(List<Store.CustomerCoupon> bought) {
		double sum = 0;
		for (Store.CustomerCoupon c : bought) {
			sum += c.paid;
		}
		return (int) Math.round(sum);
	}

	private JSONObject onlineCounts(Store.Shop shop) {
		List<Store.CustomerCoupon> bought = coupons(shop, true);
		return ok(figures("companyId", shop.companyId, "totalCnt", bought.size(), "totalAmt", sales(bought)));
	}

	private JSONObject onlineTrend(Store.Shop shop) {
		List<JSONObject> days = new ArrayList<JSONObject>();
		for (LocalDate d : week()) {
			List<Store.CustomerCoupon> sold = new ArrayList<Store.CustomerCoupon>();
			for (Store.CustomerCoupon c : coupons(shop, true)) {
				if (day(c.at).equals(d)) {
					sold.add(c);
				}
			}
			days.add(figures("consumerDate", d.toString(), "shopId", shop.shopId, "saleCnt", sold.size(),
					"amt", sales(sold)));
		}
		return list(days);
	}

	/** The vouchers sold online by what became of them: not used yet, used, expired. */
	private JSONObject voucherStatuses(Store.Shop shop, Request r) {
		int open = 0, used = 0, expired = 0;
		for (JSONObject row : perCoupon(shop, true)) {
			used += row.getIntValue("convertCnt");
			expired += row.getIntValue("expiredCnt");
			open += row.getIntValue("saleCnt") - row.getIntValue("convertCnt") - row.getIntValue("expiredCnt");
		}
		List<JSONObject> rows = new ArrayList<JSONObject>();
		rows.add(figures("statusName", "Not used yet", "statusCnt", open));
		rows.add(figures("statusName", "Used", "statusCnt", used));
		rows.add(figures("statusName", "Expired", "statusCnt", expired));
		return page(r, rows);
	}

	private JSONObject voucherDetail(Store.Shop shop, Request r) {
		return page(r, perCoupon(shop, true));
	}

	private JSONObject pointCounts(Store.Shop shop) {
		return ok(figures("companyId", shop.companyId, "totalCnt", points(shop, false, null), "convertCnt",
				points(shop, true, null)));
	}

	/** The points given and used on each day there were any, the latest day first. */
	private JSONObject pointDays(Store.Shop shop, Request r) {
		List<LocalDate> days = new ArrayList<LocalDate>();
		for (Store.PointRecord p : store.pointRecords) {
			if (p.shopId == shop.shopId && !days.contains(day(p.at))) {
				days.add(day(p.at));
			}
		}
		days.sort(Comparator.reverseOrder());
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (LocalDate d : days) {
			rows.add(figures("giftDate", d.toString(), "dayCnt", points(shop, false, d), "converCnt",
					points(shop, true, d)));
		}
		return page(r, rows);
	}

	/**
	 * Sends the report by e-mail (the mail gateway prints "[mail] address: subject") and records
	 * it: the figures of the days from beginDate to endDate (epoch seconds, both whole days).
	 */
	private JSONObject export(Store.Shop shop, String report, Request r) {
		LocalDate from = day(r.number("beginDate") * 1000);
		LocalDate to = day(r.number("endDate") * 1000);
		StringBuilder text = new StringBuilder();
		switch (report) {
		case "coupons":
			int taken = 0, used = 0;
			for (Store.CustomerCoupon c : coupons(shop, false)) {
				taken += within(c.at, from, to) ? 1 : 0;
				used += c.usedAt > 0 && within(c.usedAt, from, to) ? 1 : 0;
			}
			text.append("Coupons given out: ").append(taken).append("\nCoupons used: ").append(used);
			break;
		case "fans":
			Map<String, int[]> sources = new LinkedHashMap<String, int[]>();
			for (Store.Fan f : fans(shop)) {
				if (within(f.at, from, to)) {
					sources.computeIfAbsent(f.source, k -> new int[1])[0]++;
				}
			}
			int all = 0;
			for (Map.Entry<String, int[]> e : sources.entrySet()) {
				all += e.getValue()[0];
				text.append("From ").append(e.getKey()).append(": ").append(e.getValue()[0]).append('\n');
			}
			text.append("New fans: ").append(all);
			break;
		case "consumers/stores":
			int times = 0;
			double amount = 0, deduct = 0;
			for (Store.CustomerCoupon c : used(shop)) {
				if (within(c.usedAt, from, to)) {
					times++;
					amount += c.amount;
					deduct += c.deduct;
				}
			}
			text.append(String.format(Locale.US, "Coupons used: %d\nAmount spent: %.2f\nDiscount given: %.2f",
					times, amount, deduct));
			break;
		case "consumers/notwork/orders":
			List<Store.CustomerCoupon> sold = new ArrayList<Store.CustomerCoupon>();
			for (Store.CustomerCoupon c : coupons(shop, true)) {
				if (within(c.at, from, to)) {
					sold.add(c);
				}
			}
			text.append("Vouchers sold: ").append(sold.size()).append("\nOnline sales: ").append(sales(sold));
			break;
		default:
			int given = 0, spent = 0;
			for (Store.PointRecord p : store.pointRecords) {
				if (p.shopId == shop.shopId && within(p.at, from, to)) {
					given += p.used ? 0 : p.points;
					spent += p.used ? p.points : 0;
				}
			}
			text.append("Points given: ").append(given).append("\nPoints used: ").append(spent);
		}
		Store.ReportExport sent = new Store.ReportExport();
		sent.shopId = shop.shopId;
		sent.userId = Long.parseLong(r.userId);
		sent.report = report;
		sent.email = r.string("email");
		sent.beginDate = r.number("beginDate");
		sent.endDate = r.number("endDate");
		sent.text = shop.shopName + ", " + from + " to " + to + "\n" + text;
		store.reportExports.add(sent);
		System.out.println("[mail] " + sent.email + ": " + report + " of " + shop.shopName + ", " + from
				+ " to " + to);
		return ok(null);
	}

	private static boolean within(long ms, LocalDate from, LocalDate to) {
		return !day(ms).isBefore(from) && !day(ms).isAfter(to);
	}
}
