package com.evsarex.backend;

import static com.evsarex.backend.Services.fail;
import static com.evsarex.backend.Services.notLoggedIn;
import static com.evsarex.backend.Services.ok;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The backend replacement's fans and marketing services: a shop's fans, found and added by phone
 * number; the marketing messages to them (whether the shop's service package allows one, the text
 * templates, the fans each kind of message goes to, the coupons and goods that go with it, sending
 * and the records).
 */
class FansService {

	static final String BAD_PHONE = "mx2221001";
	static final String ALREADY_FAN = "mx2221002";
	/** The user searched for is a fan already; the reply holds who. */
	static final String IS_FAN = "mx2221013";
	static final String NO_TEMPLATE_TEXT = "mx1219001";
	/** The shop keeps MAX_TEMPLATES of its own already. */
	static final String TOO_MANY_TEMPLATES = "mx1219002";
	static final String NO_TEMPLATE = "mx1219003";
	static final String NO_PRODUCT = "mx1219004";
	static final String NO_ALLOWANCE = "mx1219005";
	static final String NO_TEXT = "mx1219006";
	/** No fan is of the kind the message goes to. */
	static final String NO_FANS = "mx1219011";

	static final int MAX_TEMPLATES = 5;
	static final long DAY = 24L * 3600 * 1000;
	/** Marketing types: today's customers, the last 8 and 30 days', birthdays next month, near the shop, any fans. */
	static final int TODAY = 1, EIGHT_DAYS = 2, THIRTY_DAYS = 3, BIRTHDAY = 4, NEARBY = 5, CHOSEN = 6;

	private final Store store;

	FansService(Store store) {
		this.store = store;
	}

	void register(Backend backend) {
		String fans = "/mo_fans/m2/shopfans/merchant/";
		String marketing = "/mo_marketing/m2/accuratemarketing/";
		backend.route("GET", fans + "(\\d+)", (r, p) -> fans(r, p.group(1)));
		backend.route("GET", fans + "(\\d+)/user", (r, p) -> findUser(r, p.group(1)));
		backend.route("POST", fans, (r, p) -> addFan(r));
		backend.route("GET", "/mo_biz/m2/companies/serviceItype/(\\d+)", (r, p) -> allowance(r, p.group(1)));
		backend.route("GET", marketing + "getmarketingtemplate", (r, p) -> templates(r));
		backend.route("POST", marketing + "addmarketingtemplate", (r, p) -> addTemplate(r));
		backend.route("DELETE", marketing + "delmarketingtemplate", (r, p) -> deleteTemplate(r));
		backend.route("GET", marketing + "getmarketingInfo", (r, p) -> marketingInfo(r));
		backend.route("GET", marketing + "getfans", (r, p) -> recipients(r));
		backend.route("GET", marketing + "getshopgoods", (r, p) -> shopGoods(r));
		backend.route("POST", marketing + "publishmarketinginfo", (r, p) -> publish(r));
		backend.route("GET", marketing + "getmarketingrecord", (r, p) -> records(r));
	}

	/** The shop of that id when the session user works in it, else null. */
	private Store.Shop shop(Request r, String id) {
		return store.workplace(store.session(r.userId, r.token), id);
	}

	private JSONObject refusal(Request r) {
		return store.session(r.userId, r.token) == null ? notLoggedIn() : fail(ShopService.NO_SHOP, "no such shop");
	}

	/** The account digits of a country code and phone number, or null when it is no phone number. */
	private static String phone(Request r) {
		String code = r.string("countryCode");
		String phone = r.string("phone");
		if (code == null || phone == null || !code.matches("\\d{1,4}")) {
			return null;
		}
		return (code.equals("86") ? phone.matches("1[3-9]\\d{9}") : phone.matches("\\d{5,15}")) ? code + phone : null;
	}

	/** The user of the app a fan is, or null while no account has the fan's number. */
	private Store.Account user(Store.Fan f) {
		return store.findAccount(f.account);
	}

	/** A fan's name: the user's name, else the number as the shop typed it (without the country code). */
	private String name(Store.Fan f, Store.Account user) {
		if (user != null) {
			return user.userName;
		}
		return f.account.startsWith("86") ? f.account.substring(2) : f.account;
	}

	private static JSONObject person(String nickName, String photo) {
		JSONObject data = new JSONObject(true);
		data.put("nickName", nickName);
		data.put("photo", photo);
		return data;
	}

	/** The shop's fans, and how many of them use the app. */
	private JSONObject fans(Request r, String shopId) {
		Store.Shop shop = shop(r, shopId);
		if (shop == null) {
			return refusal(r);
		}
		JSONArray list = new JSONArray();
		int active = 0;
		synchronized (store) {
			for (Store.Fan f : store.fans) {
				if (f.shopId == shop.shopId) {
					Store.Account user = user(f);
					active += user != null ? 1 : 0;
					JSONObject item = person(name(f, user), "");
					item.put("userId", user == null ? "" : String.valueOf(user.userId));
					item.put("userStatus", user == null ? "0" : "1");
					list.add(item);
				}
			}
		}
		JSONObject data = new JSONObject(true);
		data.put("fansBo", list);
		data.put("activeNumber", String.valueOf(active));
		data.put("unActiveNumber", String.valueOf(list.size() - active));
		return ok(data);
	}

	/**
	 * Who has the number: a fan already (refused, with who), a user of the app (who), or nobody
	 * (no data).
	 */
	private JSONObject findUser(Request r, String shopId) {
		Store.Shop shop = shop(r, shopId);
		if (shop == null) {
			return refusal(r);
		}
		String account = phone(r);
		if (account == null) {
			return fail(BAD_PHONE, "not a phone number");
		}
		synchronized (store) {
			Store.Account user = store.findAccount(account);
			Store.Fan f = store.fan(shop.shopId, account);
			if (f != null) {
				JSONObject reply = fail(IS_FAN, "a fan already");
				reply.put("data", person(name(f, user), ""));
				return reply;
			}
			return ok(user == null ? null : person(user.userName, ""));
		}
	}

	private JSONObject addFan(Request r) {
		Store.Shop shop = shop(r, r.string("shopId"));
		if (shop == null) {
			return refusal(r);
		}
		String account = phone(r);
		if (account == null) {
			return fail(BAD_PHONE, "not a phone number");
		}
		synchronized (store) {
			if (store.fan(shop.shopId, account) != null) {
				return fail(ALREADY_FAN, "a fan already");
			}
			Store.Fan f = new Store.Fan();
			f.shopId = shop.shopId;
			f.account = account;
			f.sex = "0".equals(r.string("sex")) ? 0 : 1;
			f.resourceType = (int) r.number("resourceType");
			f.source = "Added by the shop";
			f.at = store.now();
			store.fans.add(f);
		}
		return ok(null);
	}

	/** 1 while the shop's service package allows another marketing message, else 2. */
	private JSONObject allowance(Request r, String shopId) {
		Store.Shop shop = shop(r, shopId);
		if (shop == null) {
			return refusal(r);
		}
		Integer left = store.marketingAllowance.get(shop.shopId);
		JSONObject data = new JSONObject(true);
		data.put("serviceItype", left != null && left > 0 ? 1 : 2);
		return ok(data);
	}

	private static JSONObject template(Store.MarketingTemplate t) {
		JSONObject item = new JSONObject(true);
		item.put("id", t.id);
		item.put("content", t.content);
		return item;
	}

	/** The system's templates of the kind, and the shop's own, oldest first. */
	private JSONObject templates(Request r) {
		Store.Shop shop = shop(r, r.string("shopId"));
		if (shop == null) {
			return refusal(r);
		}
		int type = (int) r.number("type");
		JSONArray system = new JSONArray();
		JSONArray own = new JSONArray();
		synchronized (store) {
			for (Store.MarketingTemplate t : store.marketingTemplates) {
				if (t.type == type && (t.shopId == 0 || t.shopId == shop.shopId)) {
					(t.shopId == 0 ? system : own).add(template(t));
				}
			}
		}
		JSONObject data = new JSONObject(true);
		data.put("sysmarketingTpl", system);
		data.put("marketingTpl", own);
		return ok(data);
	}

	private JSONObject addTemplate(Request r) {
		Store.Shop shop = shop(r, r.string("shopId"));
		if (shop == null) {
			return refusal(r);
		}
		int type = (int) r.number("marketingType");
		String content = r.string("content");
		if (content == null || content.isEmpty()) {
			return fail(NO_TEMPLATE_TEXT, "a template needs its text");
		}
		synchronized (store) {
			int own = 0;
			for (Store.MarketingTemplate t : store.marketingTemplates) {
				own += t.shopId == shop.shopId && t.type == type ? 1 : 0;
			}
			if (own >= MAX_TEMPLATES) {
				return fail(TOO_MANY_TEMPLATES, "too many templates");
			}
			Store.MarketingTemplate t = new Store.MarketingTemplate();
			t.id = store.newId();
			t.shopId = shop.shopId;
			t.type = type;
			t.content = content;
			store.marketingTemplates.add(t);
		}
		return ok(null);
	}

	private JSONObject deleteTemplate(Request r) {
		Store.Shop shop = shop(r, r.string("shopId"));
		if (shop == null) {
			return refusal(r);
		}
		long id = r.number("templateId");
		synchronized (store) {
			for (Store.MarketingTemplate t : store.marketingTemplates) {
				if (t.id == id && t.shopId == shop.shopId) {
					store.marketingTemplates.remove(t);
					return ok(null);
				}
			}
		}
		return fail(NO_TEMPLATE, "no such template");
	}

	/** The fan's birthday as a calendar, or null when not known. */
	private static Calendar birthday(Store.Fan f) {
		if (f.birthday == null) {
			return null;
		}
		try {
			Calendar c = Calendar.getInstance();
			c.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(f.birthday));
			return c;
		} catch (java.text.ParseException e) {
			return null;
		}
	}

	private boolean boughtWithin(Store.Fan f, int days) {
		return f.lastBought > 0 && store.now() - f.lastBought < days * DAY;
	}

	private boolean boughtToday(Store.Fan f) {
		Calendar now = Calendar.getInstance();
		now.setTimeInMillis(store.now());
		Calendar bought = Calendar.getInstance();
		bought.setTimeInMillis(f.lastBought);
		return f.lastBought > 0 && now.get(Calendar.YEAR) == bought.get(Calendar.YEAR)
				&& now.get(Calendar.DAY_OF_YEAR) == bought.get(Calendar.DAY_OF_YEAR);
	}

	private boolean birthdayNextMonth(Store.Fan f) {
		Calendar birthday = birthday(f);
		Calendar next = Calendar.getInstance();
		next.setTimeInMillis(store.now());
		next.add(Calendar.MONTH, 1);
		return birthday != null && birthday.get(Calendar.MONTH) == next.get(Calendar.MONTH);
	}

	/** Whether the fan's region holds the shop's city. */
	private static boolean near(Store.Fan f, Store.Shop shop) {
		return f.area != null && shop.cityId != 0 && ("|" + f.area + "|").contains("|" + shop.cityId + "|");
	}

	/**
	 * Whether the fan is one the request's kind of message goes to; fans of the shop's choosing
	 * are filtered by sex (1 male, 2 female), birth years ("[{'start':1990,'end':2000}]", end 0 for
	 * none) and any of the other kinds ("[{'type':1}]": 1 the last 8 days' customers, 2 the last
	 * 30 days', 3 birthdays next month).
	 */
	private boolean isFor(Store.Fan f, Store.Shop shop, Request r) {
		switch ((int) r.number("marketingType")) {
		case TODAY:
			return boughtToday(f);
		case EIGHT_DAYS:
			return boughtWithin(f, 8);
		case THIRTY_DAYS:
			return boughtWithin(f, 30);
		case BIRTHDAY:
			return birthdayNextMonth(f);
		case NEARBY:
			return near(f, shop);
		case CHOSEN:
			break;
		default:
			return false;
		}
		long sex = r.number("sexType");
		if (sex == 1 && f.sex != 1 || sex == 2 && f.sex != 0) {
			return false;
		}
		JSONArray ages = list(r, "ageType");
		if (!ages.isEmpty()) {
			Calendar birthday = birthday(f);
			boolean in = false;
			for (int i = 0; birthday != null && i < ages.size(); i++) {
				int year = birthday.get(Calendar.YEAR);
				int start = ages.getJSONObject(i).getIntValue("start");
				int end = ages.getJSONObject(i).getIntValue("end");
				in |= year >= start && (end == 0 || year < end);
			}
			if (!in) {
				return false;
			}
		}
		JSONArray kinds = list(r, "selectType");
		boolean any = kinds.isEmpty();
		for (int i = 0; i < kinds.size(); i++) {
			int kind = kinds.getJSONObject(i).getIntValue("type");
			any |= kind == 1 && boughtWithin(f, 8) || kind == 2 && boughtWithin(f, 30) || kind == 3 && birthdayNextMonth(f);
		}
		return any;
	}

	private static JSONArray list(Request r, String key) {
		String value = r.string(key);
		JSONArray list = value == null || !value.startsWith("[") ? null : JSON.parseArray(value);
		return list == null ? new JSONArray() : list;
	}

	/** The shop's fans the request's kind of message goes to, in the order they came. */
	private List<Store.Fan> recipients(Store.Shop shop, Request r) {
		List<Store.Fan> found = new ArrayList<Store.Fan>();
		synchronized (store) {
			for (Store.Fan f : store.fans) {
				if (f.shopId == shop.shopId && isFor(f, shop, r)) {
					found.add(f);
				}
			}
		}
		return found;
	}

	private static <T> List<T> page(List<T> all, Request r) {
		int size = Math.max(1, (int) r.number("pageSize"));
		int page = Math.max(1, (int) r.number("pageIndex"));
		return all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size));
	}

	/** A page of the fans the message goes to, and how many they are. */
	private JSONObject recipients(Request r) {
		Store.Shop shop = shop(r, r.string("shopId"));
		if (shop == null) {
			return refusal(r);
		}
		List<Store.Fan> all = recipients(shop, r);
		JSONArray list = new JSONArray();
		Calendar now = Calendar.getInstance();
		now.setTimeInMillis(store.now());
		for (Store.Fan f : page(all, r)) {
			Calendar birthday = birthday(f);
			JSONObject item = new JSONObject(true);
			item.put("nickName", name(f, user(f)));
			item.put("avatar", "");
			item.put("sex", f.sex);
			item.put("age", birthday == null ? 0 : now.get(Calendar.YEAR) - birthday.get(Calendar.YEAR));
			item.put("area", f.area);
			list.add(item);
		}
		JSONObject data = new JSONObject(true);
		data.put("total", all.size());
		data.put("list", list);
		return ok(data);
	}

	/** Whether the good is on sale now. */
	private boolean onSale(Store.Goods g) {
		long now = store.now() / 1000;
		return g.goodsStatus == 1 && g.upTime <= now && (g.downTime == 0 || g.downTime >= now);
	}

	/** A coupon or good as the marketing screens show it: stock -1 when it keeps none. */
	private JSONObject product(Store.Goods g) {
		long since = g.upTime > 0 ? g.upTime * 1000 : g.createdAt;
		JSONObject item = new JSONObject(true);
		item.put("goodsId", g.goodsId);
		item.put("goodsSummary", g.summary);
		item.put("goodsImage", String.join(";", g.pictures));
		item.put("goodsDesc", g.detail);
		item.put("inventory", g.stock > 0 ? g.stock - g.soldNumber : -1);
		item.put("shelfTimeDay", since > 0 ? (store.now() - since) / DAY : 0);
		item.put("price", g.isCoupon() ? g.couponPrice : g.isSale == 2 ? g.price : g.primePrice);
		item.put("productType", g.isCoupon() ? 2 : 1);
		return item;
	}

	/** A page of the shop's coupons (goodsType 2) or goods (1) on sale, newest first. */
	private JSONObject shopGoods(Request r) {
		Store.Shop shop = shop(r, r.string("shopId"));
		if (shop == null) {
			return refusal(r);
		}
		boolean coupons = r.number("goodsType") == 2;
		List<Store.Goods> found = new ArrayList<Store.Goods>();
		synchronized (store) {
			for (Store.Goods g : store.goods.values()) {
				if (g.shopId == shop.shopId && g.isCoupon() == coupons && onSale(g)) {
					found.add(0, g);
				}
			}
		}
		JSONArray list = new JSONArray();
		for (Store.Goods g : page(found, r)) {
			list.add(product(g));
		}
		JSONObject data = new JSONObject(true);
		data.put("list", list);
		return ok(data);
	}

	/** The shop's last message of that kind, or null. */
	private Store.MarketingMessage last(Store.Shop shop, int type) {
		Store.MarketingMessage last = null;
		for (Store.MarketingMessage m : store.marketingMessages) {
			last = m.shopId == shop.shopId && m.type == type ? m : last;
		}
		return last;
	}

	/**
	 * What a new message of the kind starts from: how many fans it goes to, the text (the last
	 * message's of that kind, else the system's first template) and the coupon that went with the
	 * last one while it is on sale (the screen takes what it is given as a coupon).
	 */
	private JSONObject marketingInfo(Request r) {
		Store.Shop shop = shop(r, r.string("shopId"));
		if (shop == null) {
			return refusal(r);
		}
		int type = (int) r.number("marketingType");
		JSONObject data = new JSONObject(true);
		data.put("fansCount", recipients(shop, r).size());
		synchronized (store) {
			Store.MarketingMessage last = last(shop, type);
			if (last != null) {
				JSONObject template = new JSONObject(true);
				template.put("id", 0);
				template.put("content", last.content);
				data.put("template", template);
				Store.Goods g = store.goods.get(last.productId);
				if (last.productType == 2 && g != null && g.shopId == shop.shopId && onSale(g)) {
					data.put("goods", product(g));
				}
			} else {
				for (Store.MarketingTemplate t : store.marketingTemplates) {
					if (t.shopId == 0 && t.type == type) {
						data.put("template", template(t));
						break;
					}
				}
			}
		}
		return ok(data);
	}

	/**
	 * Sends the message to the fans of its kind, with the coupon (productType 2) or good (1) on
	 * sale in the shop, or one of its news posts (3); it uses one of the messages the shop's service
	 * package allows. Today's thanks is kept for the day's customers even while there are none.
	 */
	private JSONObject publish(Request r) {
		Store.Shop shop = shop(r, r.string("shopId"));
		if (shop == null) {
			return refusal(r);
		}
		int type = (int) r.number("marketingType");
		String content = r.string("marketingContent");
		if (content == null || content.isEmpty()) {
			return fail(NO_TEXT, "a message needs its text");
		}
		int productType = (int) r.number("productType");
		synchronized (store) {
			Store.Post post = productType == 3 ? store.posts.get(r.number("productId")) : null;
			Store.Goods g = productType == 3 ? null : store.goods.get(r.number("productId"));
			if (post == null ? g == null || g.shopId != shop.shopId || !onSale(g) || productType != (g.isCoupon() ? 2 : 1)
					: post.shopId != shop.shopId) {
				return fail(NO_PRODUCT, "not on sale in the shop");
			}
			Integer left = store.marketingAllowance.get(shop.shopId);
			if (left == null || left <= 0) {
				return fail(NO_ALLOWANCE, "the service package allows no more messages");
			}
			List<Store.Fan> to = recipients(shop, r);
			if (to.isEmpty() && type != TODAY) {
				return fail(NO_FANS, "no fans to send to");
			}
			Store.MarketingMessage m = new Store.MarketingMessage();
			m.id = store.newId();
			m.companyId = shop.companyId;
			m.shopId = shop.shopId;
			m.type = type;
			m.content = content;
			m.productType = productType;
			if (post != null) {
				m.productId = post.id;
				m.goodsSummary = post.content;
				m.goodsImage = post.images.isEmpty() ? "" : post.images.get(0);
			} else {
				JSONObject p = product(g);
				m.productId = g.goodsId;
				m.goodsSummary = g.summary;
				m.goodsImage = g.pictures.isEmpty() ? "" : g.pictures.get(0);
				m.inventory = p.getIntValue("inventory");
				m.shelfTime = p.getIntValue("shelfTimeDay");
				m.price = p.getDoubleValue("price");
			}
			m.fansCount = to.size();
			m.sentAt = store.now();
			store.marketingMessages.add(m);
			store.marketingAllowance.put(shop.shopId, left - 1);
		}
		return ok(null);
	}

	/** A page of the shop's marketing messages, newest first. */
	private JSONObject records(Request r) {
		Store.Shop shop = shop(r, r.string("shopId"));
		if (shop == null) {
			return refusal(r);
		}
		List<Store.MarketingMessage> sent = new ArrayList<Store.MarketingMessage>();
		synchronized (store) {
			for (Store.MarketingMessage m : store.marketingMessages) {
				if (m.shopId == shop.shopId) {
					sent.add(0, m);
				}
			}
		}
		JSONArray list = new JSONArray();
		SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		for (Store.MarketingMessage m : page(sent, r)) {
			JSONObject item = new JSONObject(true);
			item.put("id", m.id);
			item.put("companyId", m.companyId);
			item.put("shopId", m.shopId);
			item.put("type", m.type);
			item.put("marketingContent", m.content);
			item.put("goodsSummary", m.goodsSummary);
			item.put("goodsImage", m.goodsImage);
			item.put("productType", m.productType);
			item.put("marketingFansCount", m.fansCount);
			item.put("inventory", m.inventory);
			item.put("shelfTime", m.shelfTime);
			item.put("price", m.price);
			item.put("publishTime", time.format(new Date(m.sentAt)));
			list.add(item);
		}
		JSONObject data = new JSONObject(true);
		data.put("marketingInfo", list);
		return ok(data);
	}
}
