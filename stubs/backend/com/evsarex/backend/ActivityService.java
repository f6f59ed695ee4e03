package com.evsarex.backend;

import static com.evsarex.backend.Services.fail;
import static com.evsarex.backend.Services.failText;
import static com.evsarex.backend.Services.notLoggedIn;
import static com.evsarex.backend.Services.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;

/**
 * The backend replacement's promotion services (mo_activities): a shop's promotions posted,
 * changed, listed ongoing or finished a page at a time, read, ended and extended; their types, the
 * coupons they may give and the fans they may tell; the people who joined, the shake that draws
 * winners among them, the comments and the shops' replies, the shops and the QR code of a
 * promotion. Customers join and comment through their own app, which the store stands for.
 */
class ActivityService {

	static final String NO_ACTIVITY = "mx2501001";
	static final String BAD_ACTIVITY = "mx2501002";
	static final String BAD_TIME = "mx2501003";
	static final String NOT_ONGOING = "mx2501004";
	static final String TOO_FEW = "mx2501005";
	static final String NO_COUPON = "mx2501006";
	static final String EMPTY_COMMENT = "mx2501007";

	static final int PAGE_SIZE = 10;
	/** The list types of the management lists: ongoing and coming, or finished in any way. */
	static final int LIST_ONGOING = 1;
	/** Comments of type 2 are those with pictures. */
	static final int WITH_PICTURES = 2;
	/** Lottery type of a winner who was there to take the prize. */
	static final int WON = 2;
	static final int MIN_SHAKE = 5;
	static final int MAX_PEOPLE = 500;
	static final long MAX_DAYS = 90;
	static final long DAY = 24 * 3600;

	private final Store store;
	private final Random random = new Random();

	ActivityService(Store store) {
		this.store = store;
	}

	void register(Backend backend) {
		String m = "/mo_activities/m2/";
		backend.route("GET", m + "activitytype/nomerchant", (r, p) -> types());
		backend.route("GET", m + "activityother/shopfans", (r, p) -> fans(r));
		backend.route("GET", m + "activityother", (r, p) -> coupons(r));
		backend.route("POST", m + "activitybase", (r, p) -> post(r));
		backend.route("PUT", m + "activitybase", (r, p) -> edit(r));
		backend.route("GET", m + "activitybase/management/(\\d+)", (r, p) -> list(r, p.group(1)));
		backend.route("GET", m + "activitybase/nomerchant/activityinfo/(\\d+)", (r, p) -> info(r, p.group(1)));
		backend.route("GET", m + "activitybase/activitydetail/(\\d+)", (r, p) -> detail(r, p.group(1)));
		backend.route("PUT", m + "activitybase/nomerchant/ending", (r, p) -> end(r));
		backend.route("PUT", m + "activitybase/detention", (r, p) -> extend(r));
		backend.route("PUT", m + "activitybase/shaking", (r, p) -> openShake(r));
		backend.route("GET", m + "activitylottery/(\\d+)", (r, p) -> draw(r, p.group(1)));
		backend.route("POST", m + "activitylottery", (r, p) -> drawn(r));
		backend.route("GET", m + "activitylottery", (r, p) -> winners(r));
		backend.route("GET", m + "activityjoin/nomerchant/activity/alljoins", (r, p) -> joins(r));
		backend.route("GET", m + "activitycomment/nomerchant/commentaries", (r, p) -> comments(r));
		backend.route("POST", m + "activitycomment/nomerchant", (r, p) -> reply(r));
		backend.route("GET", m + "activityaddress/nomerchant/activityshops/(\\d+)", (r, p) -> shops(r, p.group(1)));
	}

	private static String time(long seconds, String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		return format.format(new Date(seconds * 1000));
	}

	/** A server time (GMT) to the minute, as the promotion screens read them. */
	private static String minute(long seconds) {
		return time(seconds, "yyyy-MM-dd HH:mm");
	}

	private long now() {
		return store.now() / 1000;
	}

	/** The status that the times give, unless the promotion was ended or removed. */
	private void settle(Store.Activity a) {
		if (a.status == 1 || a.status == 2) {
			return;
		}
		long now = now();
		a.status = now < a.startTime ? 3 : now > a.endTime ? 4 : 0;
	}

	/** The shop of that id when the session user works in it, else null. */
	private Store.Shop shop(Store.Account user, Object id) {
		return store.workplace(user, String.valueOf(id).trim());
	}

	/** The promotion of that id in a shop the session user works in, settled; else null. */
	private Store.Activity activity(Store.Account user, String id) {
		Store.Activity a = id == null || !id.trim().matches("\\d+") ? null : store.activities.get(Long.valueOf(id.trim()));
		if (a == null || user == null) {
			return null;
		}
		for (Long shopId : a.shopIds) {
			if (shop(user, shopId) != null) {
				settle(a);
				return a;
			}
		}
		return null;
	}

	private JSONObject noActivity(Store.Account user) {
		return user == null ? notLoggedIn() : fail(NO_ACTIVITY, "no such promotion");
	}

	private Store.Account user(Request r) {
		return store.session(r.userId, r.token);
	}

	private JSONObject types() {
		JSONArray list = new JSONArray();
		for (int i = 0; i < store.activityTypes.size(); i++) {
			Store.ActivityType type = store.activityTypes.get(i);
			JSONObject item = new JSONObject(true);
			item.put("activityTypeId", type.id);
			item.put("activityTypeName", type.name);
			item.put("activityTypeOrder", i + 1);
			list.add(item);
		}
		return ok(list);
	}

	/** The shops named in "shopIds" ("3|7") that the session user works in; null if one is not. */
	private List<Store.Shop> shops(Store.Account user, String ids) {
		List<Store.Shop> shops = new ArrayList<Store.Shop>();
		for (String id : ids == null ? new String[0] : ids.split("\\|")) {
			Store.Shop shop = shop(user, id);
			if (shop == null) {
				return null;
			}
			shops.add(shop);
		}
		return shops;
	}

	private JSONObject fans(Request r) {
		Store.Account user = user(r);
		List<Store.Shop> shops = shops(user, r.string("shopIds"));
		if (shops == null) {
			return user == null ? notLoggedIn() : fail(ShopService.NO_SHOP, "no such shop");
		}
		return ok(fanCount(shops));
	}

	/** How many people (phone numbers) are fans of at least one of the shops. */
	private int fanCount(List<Store.Shop> shops) {
		Set<String> fans = new java.util.HashSet<String>();
		for (Store.Fan f : store.fans) {
			if (shops.contains(store.shops.get(f.shopId))) {
				fans.add(f.account);
			}
		}
		return fans.size();
	}

	/** Whether the good is a coupon (a voucher or a discount) on sale with some left. */
	private boolean givable(Store.Goods g) {
		long now = now();
		return g.isCoupon() && g.goodsStatus != 2 && g.stock > g.soldNumber
				&& (g.downTime == 0 || g.downTime > now);
	}

	/**
	 * The coupons of the shops named in "shopIds" that a promotion may give; the end time with
	 * seconds and their fraction, as the picked coupon's days left are read from it.
	 */
	private JSONObject coupons(Request r) {
		Store.Account user = user(r);
		List<Store.Shop> shops = shops(user, r.string("shopIds"));
		if (shops == null) {
			return user == null ? notLoggedIn() : fail(ShopService.NO_SHOP, "no such shop");
		}
		JSONArray list = new JSONArray();
		synchronized (store) {
			for (Store.Goods g : store.goods.values()) {
				boolean ofShops = false;
				for (Store.Shop shop : shops) {
					ofShops |= g.shopId == shop.shopId;
				}
				if (ofShops && givable(g)) {
					JSONObject item = new JSONObject(true);
					item.put("couponId", g.goodsId);
					item.put("couponDesc", g.summary);
					item.put("startTime", minute(g.upTime));
					item.put("endTime", couponEnd(g) + ":00.0");
					item.put("photo", g.pictures.isEmpty() ? "" : g.pictures.get(0));
					item.put("couponCount", g.stock - g.soldNumber);
					item.put("remainDay", g.downTime == 0 ? 0 : (g.downTime - now() + DAY - 1) / DAY);
					list.add(item);
				}
			}
		}
		return ok(list);
	}

	/** When the coupon stops: its off-sale time, else the last day it may be used, else its start. */
	private static String couponEnd(Store.Goods g) {
		if (g.downTime != 0) {
			return minute(g.downTime);
		}
		return g.endTime.isEmpty() ? minute(g.upTime) : g.endTime + " 23:59";
	}

	/**
	 * Sets the promotion from the body a release or an edit sends; returns why it cannot be, as a
	 * code and a message, or null. The times are only checked when a request may change them.
	 */
	private String[] set(Store.Activity a, Request r, Store.Account user, boolean newTimes) {
		JSONObject p = r.params;
		List<Long> shopIds = new ArrayList<Long>();
		JSONArray sent = p.getJSONArray("shopIdList");
		for (int i = 0; sent != null && i < sent.size(); i++) {
			Store.Shop shop = shop(user, sent.get(i));
			if (shop == null) {
				return new String[] {ShopService.NO_SHOP, "not a shop of yours"};
			}
			if (!shopIds.contains(shop.shopId)) {
				shopIds.add(shop.shopId);
			}
		}
		List<String> pictures = new ArrayList<String>();
		for (String url : String.valueOf(p.getString("pictureUrls")).split("\\|")) {
			if (url.startsWith("http")) {
				pictures.add(url);
			}
		}
		String theme = r.string("theme");
		String detail = r.string("detail");
		long personNumber = r.number("personNumber");
		long typeId = r.number("activityTypeId");
		boolean knownType = false;
		for (Store.ActivityType type : store.activityTypes) {
			knownType |= type.id == typeId;
		}
		if (shopIds.isEmpty() || pictures.isEmpty() || theme == null || theme.isEmpty() || detail == null
				|| detail.isEmpty() || personNumber < 1 || personNumber > MAX_PEOPLE || !knownType) {
			return new String[] {BAD_ACTIVITY, "a promotion needs shops, pictures, a title, details, 1 to 500 people and a type"};
		}
		long start = r.number("startTime");
		long end = r.number("endTime");
		if (newTimes && (end <= start || end - start > MAX_DAYS * DAY || end <= now())) {
			return new String[] {BAD_TIME, "it must end after it starts, in the future, within 90 days"};
		}
		long couponId = r.number("couponId");
		Store.Goods coupon = store.goods.get(couponId);
		if (couponId != 0 && (coupon == null || !shopIds.contains(coupon.shopId) || !givable(coupon))) {
			return new String[] {NO_COUPON, "this coupon cannot be given"};
		}
		a.shopIds.clear();
		a.shopIds.addAll(shopIds);
		a.pictures.clear();
		a.pictures.addAll(pictures);
		a.theme = theme;
		a.detail = detail;
		a.personNumber = (int) personNumber;
		a.activityTypeId = typeId;
		a.couponId = couponId;
		a.isNeedNotice = p.containsKey("isNeedNotice") ? (int) r.number("isNeedNotice") : a.isNeedNotice;
		if (newTimes) {
			a.startTime = start;
			a.endTime = end;
		}
		return null;
	}

	/** Posts a promotion; data is "activityId|organizer", and a refusal's data is its message. */
	private JSONObject post(Request r) {
		Store.Account user = user(r);
		if (user == null) {
			return failText(Services.NOT_LOGGED_IN, "not logged in");
		}
		Store.Activity a = new Store.Activity();
		synchronized (store) {
			String[] wrong = set(a, r, user, true);
			if (wrong != null) {
				return failText(wrong[0], wrong[1]);
			}
			Store.Shop organizer = shop(user, r.string("organizer"));
			a.organizer = organizer != null && a.shopIds.contains(organizer.shopId) ? organizer.shopId : a.shopIds.get(0);
			a.activityId = store.newId();
			a.createdAt = store.now();
			settle(a);
			store.activities.put(a.activityId, a);
		}
		return ok(a.activityId + "|" + a.organizer);
	}

	/** Changes a promotion that has not finished; its times stay. */
	private JSONObject edit(Request r) {
		Store.Account user = user(r);
		Store.Activity a = activity(user, r.string("activityId"));
		if (a == null) {
			return noActivity(user);
		}
		synchronized (store) {
			if (a.status != 0 && a.status != 3) {
				return fail(NOT_ONGOING, "the promotion is over");
			}
			String[] wrong = set(a, r, user, false);
			if (wrong != null) {
				return fail(wrong[0], wrong[1]);
			}
		}
		return ok(null);
	}

	/** The shop's promotions, ongoing and coming (type 1) or finished (type 2), newest first. */
	private JSONObject list(Request r, String shopId) {
		Store.Account user = user(r);
		Store.Shop shop = shop(user, shopId);
		if (shop == null) {
			return user == null ? notLoggedIn() : fail(ShopService.NO_SHOP, "no such shop");
		}
		boolean ongoing = r.number("type") == LIST_ONGOING;
		List<Store.Activity> found = new ArrayList<Store.Activity>();
		synchronized (store) {
			for (Store.Activity a : store.activities.values()) {
				settle(a);
				if (a.shopIds.contains(shop.shopId) && ongoing == (a.status == 0 || a.status == 3)) {
					found.add(0, a);
				}
			}
		}
		int page = Math.max(1, (int) r.number("pageIndex"));
		JSONArray list = new JSONArray();
		for (Store.Activity a : found.subList(Math.min(found.size(), (page - 1) * PAGE_SIZE),
				Math.min(found.size(), page * PAGE_SIZE))) {
			JSONObject item = new JSONObject(true);
			item.put("activityId", a.activityId);
			item.put("pictureUrl", a.pictures.get(0));
			item.put("theme", a.theme);
			item.put("creatTime", minute(a.createdAt / 1000));
			item.put("beginTime", minute(a.startTime));
			item.put("finishTime", minute(a.endTime));
			item.put("status", a.status);
			item.put("joinCount", a.joins.size());
			item.put("viewCount", a.viewCount);
			item.put("delayHour", a.delayHour);
			list.add(item);
		}
		return ok(list);
	}

	private Store.Goods coupon(Store.Activity a) {
		return a.couponId == 0 ? null : store.goods.get(a.couponId);
	}

	private String typeName(Store.Activity a) {
		for (Store.ActivityType type : store.activityTypes) {
			if (type.id == a.activityTypeId) {
				return type.name;
			}
		}
		return "";
	}

	private static String joined(List<String> parts) {
		return String.join("|", parts);
	}

	/** The promotion as its release screen fills the form to change it or post it again. */
	private JSONObject info(Request r, String id) {
		Store.Account user = user(r);
		Store.Activity a = activity(user, id);
		if (a == null) {
			return noActivity(user);
		}
		JSONObject data = new JSONObject(true);
		data.put("activityId", a.activityId);
		data.put("theme", a.theme);
		data.put("detail", a.detail);
		data.put("pictureUrls", joined(a.pictures));
		data.put("startTime", minute(a.startTime));
		data.put("endTime", minute(a.endTime));
		data.put("activityTypeId", a.activityTypeId);
		data.put("activityTypeName", typeName(a));
		data.put("personNumber", a.personNumber);
		data.put("isNeedNotice", a.isNeedNotice);
		List<Store.Shop> shops = new ArrayList<Store.Shop>();
		JSONArray shopList = new JSONArray();
		for (Long shopId : a.shopIds) {
			shopList.add(String.valueOf(shopId));
			shops.add(store.shops.get(shopId));
		}
		data.put("shopList", shopList);
		data.put("fansCount", fanCount(shops));
		putCoupon(data, a, "couponPicture", "stock");
		return ok(data);
	}

	/** The promotion's coupon, when it gives one, under the names the screen reads. */
	private void putCoupon(JSONObject data, Store.Activity a, String pictureKey, String stockKey) {
		Store.Goods g = coupon(a);
		data.put("couponId", a.couponId);
		if (g != null) {
			data.put("couponDesc", g.summary);
			data.put(pictureKey, g.pictures.isEmpty() ? "" : g.pictures.get(0));
			data.put(stockKey, g.stock - g.soldNumber);
			data.put("couponStartTime", minute(g.upTime));
			data.put("couponEndTime", couponEnd(g));
		}
	}

	/** A person as the detail and the winners' list show them. */
	private static JSONObject person(Store.ActivityJoin j) {
		JSONObject user = new JSONObject(true);
		user.put("userId", j.userId);
		user.put("nickName", j.nickName);
		user.put("avatar", j.avatar);
		user.put("sex", j.sex);
		user.put("birthday", j.birthday);
		return user;
	}

	private static Store.ActivityJoin join(Store.Activity a, long userId) {
		for (Store.ActivityJoin j : a.joins) {
			if (j.userId == userId) {
				return j;
			}
		}
		return null;
	}

	private JSONArray winnerList(Store.Activity a) {
		JSONArray list = new JSONArray();
		for (java.util.Map.Entry<Long, Long> w : a.winners.entrySet()) {
			JSONObject user = person(join(a, w.getKey()));
			user.put("winTime", minute(w.getValue()));
			list.add(user);
		}
		return list;
	}

	private JSONObject detail(Request r, String id) {
		Store.Account user = user(r);
		Store.Activity a = activity(user, id);
		if (a == null) {
			return noActivity(user);
		}
		Store.Shop shop = shop(user, r.string("shopId"));
		shop = shop != null && a.shopIds.contains(shop.shopId) ? shop : store.shops.get(a.organizer);
		int withPictures = 0;
		for (Store.ActivityComment c : a.comments) {
			withPictures += c.pictureUrl.isEmpty() ? 0 : 1;
		}
		JSONArray people = new JSONArray();
		for (Store.ActivityJoin j : a.joins.subList(0, Math.min(6, a.joins.size()))) {
			people.add(person(j));
		}
		JSONObject data = new JSONObject(true);
		data.put("activityId", a.activityId);
		data.put("shopId", shop.shopId);
		data.put("theme", a.theme);
		data.put("detail", a.detail);
		data.put("pictureUrls", joined(a.pictures));
		data.put("activityTypeId", a.activityTypeId);
		data.put("activityTypeName", typeName(a));
		data.put("createrName", store.shops.get(a.organizer).shopName);
		data.put("status", a.status);
		data.put("startTime", minute(a.startTime));
		data.put("endTime", minute(a.endTime));
		data.put("qrcode", store.fileUrl(qrcode(a)));
		data.put("shopLogo", shop.avatarUrl);
		data.put("shopName", shop.shopName);
		data.put("shopAddress", shop.address);
		data.put("shopCount", a.shopIds.size());
		data.put("hasShake", a.hasShake ? 1 : 0);
		data.put("isNeedNotice", a.isNeedNotice);
		data.put("personNumber", a.personNumber);
		data.put("joinNumber", a.joins.size());
		data.put("userList", people);
		data.put("commentNumber", a.comments.size());
		data.put("commentPicNumber", withPictures);
		data.put("viewCount", a.viewCount);
		data.put("shareCount", a.shareCount);
		data.put("lotterNumber", a.winners.size());
		data.put("lotterUserList", winnerList(a));
		putCoupon(data, a, "couponPicture", "couponStock");
		return ok(data);
	}

	/** The file name of the promotion's QR code, which holds the address of its page. */
	private synchronized String qrcode(Store.Activity a) {
		if (a.qrcode == null) {
			try {
				BitMatrix matrix = new QRCodeWriter().encode("http://www.app-portal.example/activities/"
						+ a.activityId, BarcodeFormat.QR_CODE, 240, 240);
				BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
				for (int y = 0; y < 240; y++) {
					for (int x = 0; x < 240; x++) {
						image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
					}
				}
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				javax.imageio.ImageIO.write(image, "png", out);
				a.qrcode = store.putFile("qrcode.png", out.toByteArray());
			} catch (WriterException | IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return a.qrcode;
	}

	/** Ends an ongoing or coming promotion now. */
	private JSONObject end(Request r) {
		Store.Account user = user(r);
		Store.Activity a = activity(user, r.string("activityId"));
		if (a == null) {
			return noActivity(user);
		}
		synchronized (store) {
			if (a.status != 0 && a.status != 3) {
				return fail(NOT_ONGOING, "the promotion is over");
			}
			a.status = 1;
		}
		return ok(null);
	}

	/** Moves an ongoing promotion's end to "toTime" (epoch seconds), later than it was. */
	private JSONObject extend(Request r) {
		Store.Account user = user(r);
		Store.Activity a = activity(user, r.string("activityId"));
		if (a == null) {
			return noActivity(user);
		}
		long to = r.number("toTime");
		synchronized (store) {
			if (a.status != 0) {
				return fail(NOT_ONGOING, "only an ongoing promotion can be extended");
			}
			if (to <= a.endTime || to - a.startTime > (MAX_DAYS + 2) * DAY) {
				return fail(BAD_TIME, "not a later end");
			}
			a.delayHour = (int) ((to - a.endTime) / 3600);
			a.endTime = to;
		}
		return ok(null);
	}

	/** Opens the draw of winners of an ongoing promotion that enough people joined. */
	private JSONObject openShake(Request r) {
		Store.Account user = user(r);
		Store.Activity a = activity(user, r.string("activityId"));
		if (a == null) {
			return noActivity(user);
		}
		if (a.status != 0) {
			return fail(NOT_ONGOING, "only an ongoing promotion can draw");
		}
		if (a.joins.size() < MIN_SHAKE) {
			return fail(TOO_FEW, "too few people");
		}
		a.hasShake = true;
		return ok(null);
	}

	/** The next winner, drawn at random among the people not drawn yet; data is null for none. */
	private JSONObject draw(Request r, String id) {
		Store.Account user = user(r);
		Store.Activity a = activity(user, id);
		if (a == null) {
			return noActivity(user);
		}
		if (!a.hasShake || a.status != 0) {
			return fail(NOT_ONGOING, "the draw is not open");
		}
		List<Store.ActivityJoin> left = new ArrayList<Store.ActivityJoin>();
		synchronized (store) {
			for (Store.ActivityJoin j : a.joins) {
				if (!a.drawn.contains(j.userId)) {
					left.add(j);
				}
			}
		}
		if (left.isEmpty()) {
			return ok(null);
		}
		Store.ActivityJoin j = left.get(random.nextInt(left.size()));
		JSONObject data = person(j);
		data.put("phone", j.phone);
		return ok(data);
	}

	/** Records the person drawn: a winner there to take the prize (lotteryType 2), or not there. */
	private JSONObject drawn(Request r) {
		Store.Account user = user(r);
		Store.Activity a = activity(user, r.string("activityId"));
		if (a == null) {
			return noActivity(user);
		}
		long userId = r.number("userId");
		synchronized (store) {
			if (!a.hasShake || join(a, userId) == null || a.drawn.contains(userId)) {
				return fail(NOT_ONGOING, "not a person to draw");
			}
			a.drawn.add(userId);
			if (r.number("lotteryType") == WON) {
				a.winners.put(userId, now());
			}
		}
		return ok(null);
	}

	private static <T> List<T> range(List<T> all, Request r) {
		int begin = (int) Math.max(0, r.number("begin"));
		int end = (int) Math.max(begin, r.number("end"));
		return all.subList(Math.min(all.size(), begin), Math.min(all.size(), end));
	}

	/** The winners from "begin" to "end", first won first. */
	private JSONObject winners(Request r) {
		Store.Account user = user(r);
		Store.Activity a = activity(user, r.string("activityId"));
		if (a == null) {
			return noActivity(user);
		}
		return ok(new JSONArray(range(winnerList(a), r)));
	}

	/** The people who joined, a page at a time, first joined first. */
	private JSONObject joins(Request r) {
		Store.Account user = user(r);
		Store.Activity a = activity(user, r.string("activityId"));
		if (a == null) {
			return noActivity(user);
		}
		int page = Math.max(1, (int) r.number("pageIndex"));
		JSONArray list = new JSONArray();
		for (Store.ActivityJoin j : a.joins.subList(Math.min(a.joins.size(), (page - 1) * PAGE_SIZE),
				Math.min(a.joins.size(), page * PAGE_SIZE))) {
			JSONObject item = person(j);
			item.put("activityId", a.activityId);
			item.put("phone", j.phone);
			item.put("explain", j.explain);
			item.put("address", j.address);
			item.put("hasCoupon", j.hasCoupon);
			list.add(item);
		}
		return ok(list);
	}

	/** The comments from "begin" to "end", newest first; type 2 only those with pictures. */
	private JSONObject comments(Request r) {
		Store.Account user = user(r);
		Store.Activity a = activity(user, r.string("activityId"));
		if (a == null) {
			return noActivity(user);
		}
		List<Store.ActivityComment> found = new ArrayList<Store.ActivityComment>();
		synchronized (store) {
			for (Store.ActivityComment c : a.comments) {
				if (r.number("type") != WITH_PICTURES || !c.pictureUrl.isEmpty()) {
					found.add(0, c);
				}
			}
		}
		JSONArray list = new JSONArray();
		for (Store.ActivityComment c : range(found, r)) {
			JSONObject item = new JSONObject(true);
			item.put("activityId", a.activityId);
			item.put("commenterId", c.commenterId);
			item.put("commenterName", c.commenterName);
			item.put("avatar", c.avatar);
			item.put("commentType", c.commentType);
			item.put("commentTime", time(c.createdAt / 1000, "yyyy-MM-dd HH:mm:ss"));
			item.put("content", c.content);
			item.put("pictureUrl", c.pictureUrl);
			if (c.replyName != null) {
				item.put("replyId", c.replyId);
				item.put("replyName", c.replyName);
			}
			list.add(item);
		}
		return ok(list);
	}

	/** A shop's comment, answering the commenter "parentId" when it is given. */
	private JSONObject reply(Request r) {
		Store.Account user = user(r);
		Store.Activity a = activity(user, r.string("activityId"));
		Store.Shop shop = shop(user, r.string("commenter"));
		if (a == null || shop == null || !a.shopIds.contains(shop.shopId)) {
			return noActivity(user);
		}
		String content = r.string("content");
		if (content == null || content.isEmpty()) {
			return fail(EMPTY_COMMENT, "an empty comment");
		}
		Store.ActivityComment c = new Store.ActivityComment();
		c.commentType = 2;
		c.commenterId = shop.shopId;
		c.commenterName = shop.shopName;
		c.avatar = shop.avatarUrl;
		c.content = content;
		c.pictureUrl = r.string("commentUrls") == null ? "" : r.string("commentUrls");
		synchronized (store) {
			long parent = r.number("parentId");
			for (Store.ActivityComment to : a.comments) {
				if (parent != 0 && to.commenterId == parent) {
					c.replyId = parent;
					c.replyName = to.commenterName;
				}
			}
			c.id = store.newId();
			c.createdAt = store.now();
			a.comments.add(c);
		}
		return ok(null);
	}

	/** The promotion's shops, nearest the place sent first, with their distance in km. */
	private JSONObject shops(Request r, String id) {
		Store.Account user = user(r);
		Store.Activity a = activity(user, id);
		if (a == null) {
			return noActivity(user);
		}
		double lon = r.params.getDoubleValue("longitude");
		double lat = r.params.getDoubleValue("latitude");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (Long shopId : a.shopIds) {
			Store.Shop shop = store.shops.get(shopId);
			JSONObject item = new JSONObject(true);
			item.put("shopName", shop.shopName);
			item.put("shopAddress", shop.address);
			item.put("shopLogo", shop.avatarUrl);
			item.put("distance", String.format(Locale.US, "%.3f", km(lat, lon, shop.latitude, shop.longitude)));
			found.add(item);
		}
		found.sort((x, y) -> Double.compare(x.getDoubleValue("distance"), y.getDoubleValue("distance")));
		return ok(new JSONArray(new ArrayList<Object>(found)));
	}

	/** The distance between two places on the earth, in km. */
	private static double km(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
	}
}
