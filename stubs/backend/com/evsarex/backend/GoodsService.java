package com.evsarex.backend;

import static com.evsarex.backend.Services.fail;
import static com.evsarex.backend.Services.failText;
import static com.evsarex.backend.Services.notLoggedIn;
import static com.evsarex.backend.Services.ok;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The backend replacement's goods services (goods, and the shop pages the goods screens read): a
 * shop's goods posted, listed by status and kind with a page at a time, counted, read, changed,
 * put on and off sale, deleted, given a special offer; their groups; the goods categories.
 */
class GoodsService {

	static final String NO_GOODS = "mx2301001";
	static final String BAD_GOODS = "mx2301002";
	static final String NO_GROUP = "mx2301003";
	static final String BAD_GROUP_NAME = "mx2301004";

	static final int PAGE_SIZE = 10;
	/** The goodsType filters of the goods lists: goods (types 1 and 4) and coupons (2 and 3). */
	static final int FILTER_GOODS = 140000;
	static final int FILTER_COUPONS = 230000;
	static final long DAY = 24 * 3600;

	private final Store store;

	GoodsService(Store store) {
		this.store = store;
	}

	void register(Backend backend) {
		String goods = "/mo_goods/m2/shopgoods";
		String manager = "/mo_goods/m2/managergoods";
		String group = "/mo_goods/m2/shopgoodsgroup";
		backend.route("POST", goods, (r, p) -> post(r));
		backend.route("PUT", goods, (r, p) -> edit(r));
		backend.route("GET", goods, (r, p) -> list(r));
		backend.route("GET", goods + "/counts/shops/(\\d+)", (r, p) -> counts(r, p.group(1)));
		backend.route("GET", goods + "/shops/(\\d+)/goods/(\\d+)", (r, p) -> info(r, p.group(1), p.group(2)));
		backend.route("DELETE", manager + "/shops/(\\d+)/goods/(\\d+)", (r, p) -> delete(r, p.group(1), p.group(2)));
		backend.route("POST", manager + "/sales", (r, p) -> shelf(r, true));
		backend.route("POST", manager + "/suspendings", (r, p) -> shelf(r, false));
		backend.route("POST", manager + "/promotions", (r, p) -> openSpecial(r));
		backend.route("DELETE", manager + "/promotions/shops/(\\d+)/goods/(\\d+)",
				(r, p) -> closeSpecial(r, p.group(1), p.group(2)));
		backend.route("GET", group + "/getgroups", (r, p) -> groups(r));
		backend.route("POST", group, (r, p) -> addGroup(r));
		backend.route("PUT", group, (r, p) -> renameGroup(r));
		backend.route("DELETE", group, (r, p) -> deleteGroup(r));
		backend.route("PUT", group + "/addgoodstogroup", (r, p) -> moveToGroup(r));
		backend.route("GET", group + "/getshopgoods", (r, p) -> groupGoods(r));
		backend.route("GET", "/mo_goods/m2/goodsCategory/categories", (r, p) -> categories());
		backend.route("GET", "/mo_biz/m2/shop/nomerchant/shopHomePage", (r, p) -> shopHomePage(r));
		backend.route("GET", "/mo_biz/m2/shop/nomerchant/getShopsByMerchantId", (r, p) -> merchantShops(r));
	}

	/** The shop of that id when the session user works in it, else null. */
	private Store.Shop shop(Request r, String id) {
		return store.workplace(store.session(r.userId, r.token), id);
	}

	private JSONObject refusal(Request r) {
		return store.session(r.userId, r.token) == null ? notLoggedIn() : fail(ShopService.NO_SHOP, "no such shop");
	}

	/** The good of that id in a shop the session user works in, else null. */
	private Store.Goods goods(Request r, String shopId, String goodsId) {
		Store.Shop shop = shop(r, shopId);
		Store.Goods g = shop == null || goodsId == null || !goodsId.matches("\\d+") ? null
				: store.goods.get(Long.valueOf(goodsId));
		return g != null && g.shopId == shop.shopId ? g : null;
	}

	private long now() {
		return store.now() / 1000;
	}

	/** A time sent as epoch seconds, or ms; 0 for none. */
	private static long seconds(Request r, String key) {
		String value = r.string(key);
		if (value == null || !value.matches("\\d+(\\.\\d+)?")) {
			return 0;
		}
		long time = (long) Double.parseDouble(value);
		return time > 100000000000L ? time / 1000 : time;
	}

	private static String day(long seconds) {
		return seconds == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(seconds * 1000));
	}

	/** A server time (GMT), as the special offer's times are written. */
	private static String serverTime(long seconds) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		return seconds == 0 ? "" : format.format(new Date(seconds * 1000));
	}

	/** The status that the up and down times give: waiting before the up time, off after the down time. */
	private void settleStatus(Store.Goods g) {
		if (g.goodsStatus == 2) {
			return;
		}
		long now = now();
		g.goodsStatus = g.upTime > now ? 3 : g.downTime != 0 && g.downTime < now ? 2 : 1;
	}

	/** Stores the fields the request sends; the pictures arrive as "[{'url':'...'}]". */
	private String set(Store.Goods g, Request r) {
		JSONObject p = r.params;
		if (p.containsKey("goodsCategoryId") && r.number("goodsCategoryId") > 0
				&& store.goodsCategory(r.number("goodsCategoryId")) == null) {
			return "no such category";
		}
		if (p.containsKey("goodsGroupId") && r.number("goodsGroupId") > 0
				&& store.goodsGroups.get(r.number("goodsGroupId")) == null) {
			return "no such group";
		}
		if (p.containsKey("goodsPictureJson")) {
			List<String> pictures = new ArrayList<String>();
			JSONArray sent = JSON.parseArray(r.string("goodsPictureJson"));
			for (int i = 0; sent != null && i < sent.size(); i++) {
				String url = sent.getJSONObject(i).getString("url");
				if (url == null || !url.startsWith("http")) {
					return "a picture was not uploaded";
				}
				pictures.add(url);
			}
			g.pictures.clear();
			g.pictures.addAll(pictures);
		}
		g.goodsType = p.containsKey("goodsType") ? (int) r.number("goodsType") : g.goodsType;
		g.isSale = p.containsKey("isSale") ? (int) r.number("isSale") : g.isSale;
		g.summary = p.containsKey("goodsSummary") ? r.string("goodsSummary") : g.summary;
		g.detail = p.containsKey("goodsDetail") ? r.string("goodsDetail") : g.detail;
		g.primePrice = p.containsKey("primePrice") ? p.getDoubleValue("primePrice") : g.primePrice;
		g.price = p.containsKey("price") ? (int) r.number("price") : g.price;
		g.couponPrice = p.containsKey("couponPrice") ? p.getDoubleValue("couponPrice") : g.couponPrice;
		g.currency = p.containsKey("currency") ? r.string("currency") : g.currency;
		g.categoryId = p.containsKey("goodsCategoryId") ? r.number("goodsCategoryId") : g.categoryId;
		g.groupId = p.containsKey("goodsGroupId") ? r.number("goodsGroupId") : g.groupId;
		g.isRecommend = p.containsKey("isRecommend") ? (int) r.number("isRecommend") : g.isRecommend;
		g.isPont = p.containsKey("isPont") ? (int) r.number("isPont") : g.isPont;
		g.pointCnt = p.containsKey("pointCnt") ? (int) r.number("pointCnt") : g.pointCnt;
		g.stock = p.containsKey("goodsStock") ? (int) r.number("goodsStock") : g.stock;
		g.upTime = p.containsKey("goodsUpTime") ? seconds(r, "goodsUpTime") : g.upTime;
		g.downTime = p.containsKey("goodsDownTime") ? seconds(r, "goodsDownTime") : g.downTime;
		g.rule = p.containsKey("goodsRule") ? r.string("goodsRule") : g.rule;
		g.startTime = p.containsKey("goodsStartTime") ? day(seconds(r, "goodsStartTime")) : g.startTime;
		g.endTime = p.containsKey("goodsEndTime") ? day(seconds(r, "goodsEndTime")) : g.endTime;
		g.buyMax = p.containsKey("goodsBuyMax") ? (int) r.number("goodsBuyMax") : g.buyMax;
		g.sendMethod = p.containsKey("sendMethod") ? r.string("sendMethod") : g.sendMethod;
		g.postage = p.containsKey("postage") ? p.getDoubleValue("postage") : g.postage;
		g.couponType = p.containsKey("couponType") ? (int) r.number("couponType") : g.couponType;
		g.isSpecial = p.containsKey("isSpecial") ? (int) r.number("isSpecial") : g.isSpecial;
		g.specialPrice = p.containsKey("specialPrice") ? p.getDoubleValue("specialPrice") : g.specialPrice;
		g.specialStartTime = p.containsKey("specialStartTime") ? serverTime(seconds(r, "specialStartTime"))
				: g.specialStartTime;
		g.specialEndTime = p.containsKey("specialEndTime") ? serverTime(seconds(r, "specialEndTime")) : g.specialEndTime;
		g.specialBuyMax = p.containsKey("specialBuyMax") ? (int) r.number("specialBuyMax") : g.specialBuyMax;
		return g.summary == null || g.summary.isEmpty() || g.pictures.isEmpty() ? "a good needs a summary and a picture"
				: null;
	}

	/** Posts the good to each shop named in "shopIds" ("3|7"). */
	private JSONObject post(Request r) {
		String shopIds = r.string("shopIds");
		List<Store.Shop> shops = new ArrayList<Store.Shop>();
		for (String id : shopIds == null ? new String[0] : shopIds.split("\\|")) {
			Store.Shop shop = shop(r, id);
			if (shop == null) {
				return refusal(r);
			}
			shops.add(shop);
		}
		if (shops.isEmpty()) {
			return refusal(r);
		}
		synchronized (store) {
			for (Store.Shop shop : shops) {
				Store.Goods g = new Store.Goods();
				String wrong = set(g, r);
				if (wrong != null) {
					return fail(BAD_GOODS, wrong);
				}
				g.goodsId = store.newId();
				g.shopId = shop.shopId;
				g.createdAt = store.now();
				settleStatus(g);
				store.goods.put(g.goodsId, g);
			}
		}
		return ok(null);
	}

	private JSONObject edit(Request r) {
		String shopId = r.string("shopId") != null ? r.string("shopId") : r.string("shopIds");
		Store.Goods g = goods(r, shopId, r.string("goodsId"));
		if (g == null) {
			return store.session(r.userId, r.token) == null ? notLoggedIn() : fail(NO_GOODS, "no such good");
		}
		synchronized (store) {
			String wrong = set(g, r);
			if (wrong != null) {
				return fail(BAD_GOODS, wrong);
			}
			settleStatus(g);
		}
		return ok(null);
	}

	/** Whether the good is of the kind a list's goodsType filter asks for (0 for any). */
	private static boolean ofKind(Store.Goods g, long filter) {
		boolean isGoods = g.goodsType == 1 || g.goodsType == 4;
		return filter == 0 || filter == FILTER_GOODS && isGoods || filter == FILTER_COUPONS && !isGoods
				|| filter == g.goodsType;
	}

	/** The shop's goods of a status and kind whose summary holds the search text, newest first. */
	private List<Store.Goods> matching(Store.Shop shop, Request r) {
		long status = r.number("goodsStatus");
		long kind = r.number("goodsType");
		String text = r.string("goodsSummary") == null ? "" : r.string("goodsSummary").toLowerCase(Locale.ROOT);
		List<Store.Goods> found = new ArrayList<Store.Goods>();
		synchronized (store) {
			for (Store.Goods g : store.goods.values()) {
				settleStatus(g);
				if (g.shopId == shop.shopId && (status == 0 || g.goodsStatus == status) && ofKind(g, kind)
						&& g.summary.toLowerCase(Locale.ROOT).contains(text)) {
					found.add(0, g);
				}
			}
		}
		return found;
	}

	private static <T> List<T> page(List<T> all, Request r, int size) {
		int page = Math.max(1, (int) r.number("pageIndex"));
		return all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size));
	}

	private JSONObject list(Request r) {
		Store.Shop shop = shop(r, r.string("shopId"));
		if (shop == null) {
			return refusal(r);
		}
		return goodsList(page(matching(shop, r), r, PAGE_SIZE));
	}

	private JSONObject goodsList(List<Store.Goods> goods) {
		JSONArray list = new JSONArray();
		for (Store.Goods g : goods) {
			list.add(item(g));
		}
		JSONObject data = new JSONObject(true);
		data.put("list", list);
		return ok(data);
	}

	/** A good as the goods lists show it. */
	private JSONObject item(Store.Goods g) {
		long now = now();
		JSONObject item = new JSONObject(true);
		item.put("shopId", String.valueOf(g.shopId));
		item.put("goodsId", String.valueOf(g.goodsId));
		item.put("goodsSummary", g.summary);
		item.put("goodsDetail", g.detail);
		item.put("price", g.price);
		item.put("currency", g.currency);
		item.put("couponPrice", g.couponPrice);
		item.put("primePrice", g.primePrice);
		item.put("goodsUpTime", day(g.upTime));
		item.put("upDays", g.upTime > now ? (g.upTime - now + DAY - 1) / DAY : 0);
		item.put("goodsDownTime", day(g.downTime));
		item.put("downDays", g.downTime > now ? (g.downTime - now + DAY - 1) / DAY : 0);
		item.put("goodsStock", g.stock);
		item.put("nowGoodsStock", g.stock - g.soldNumber);
		item.put("soldNumber", g.soldNumber);
		item.put("visitNumber", g.visitNumber);
		item.put("watchNumber", g.watchNumber);
		item.put("couponGetCnt", g.couponGetCnt);
		item.put("logoUrl", g.pictures.isEmpty() ? "" : g.pictures.get(0));
		item.put("goodsStatus", g.goodsStatus);
		item.put("goodsType", g.goodsType);
		item.put("isSale", g.isSale);
		item.put("isSpecial", g.isSpecial);
		item.put("specialPrice", g.specialPrice);
		item.put("specialStartTime", g.specialStartTime);
		item.put("specialEndTime", g.specialEndTime);
		item.put("isRecommend", g.isRecommend);
		return item;
	}

	private JSONObject counts(Request r, String shopId) {
		Store.Shop shop = shop(r, shopId);
		if (shop == null) {
			return refusal(r);
		}
		int up = 0, down = 0, willUp = 0;
		long kind = r.number("goodsType");
		synchronized (store) {
			for (Store.Goods g : store.goods.values()) {
				settleStatus(g);
				if (g.shopId == shop.shopId && ofKind(g, kind)) {
					up += g.goodsStatus == 1 ? 1 : 0;
					down += g.goodsStatus == 2 ? 1 : 0;
					willUp += g.goodsStatus == 3 ? 1 : 0;
				}
			}
		}
		JSONObject data = new JSONObject(true);
		data.put("upCount", up);
		data.put("downCount", down);
		data.put("willUpCount", willUp);
		return ok(data);
	}

	/** "Parent/Child" in English, as the category screen names a category. */
	private String categoryName(long id) {
		Store.GoodsCategory c = store.goodsCategory(id);
		if (c == null) {
			return "";
		}
		for (Store.GoodsCategory parent : store.goodsCategories) {
			if (parent.code.equals(c.pid)) {
				return parent.name + "/" + c.name;
			}
		}
		return c.name;
	}

	private JSONObject info(Request r, String shopId, String goodsId) {
		Store.Goods g = goods(r, shopId, goodsId);
		if (g == null) {
			return store.session(r.userId, r.token) == null ? notLoggedIn() : failText(NO_GOODS, "no such good");
		}
		Store.Shop shop = store.shops.get(g.shopId);
		JSONObject data = item(g);
		data.remove("logoUrl");
		data.put("goodsRule", g.rule);
		data.put("goodsStartTime", g.startTime);
		data.put("goodsEndTime", g.endTime);
		data.put("goodsBuyMax", g.buyMax);
		data.put("goodsCategoryId", g.categoryId);
		data.put("goodsCategoryName", categoryName(g.categoryId));
		Store.GoodsGroup group = store.goodsGroups.get(g.groupId);
		data.put("goodsGroupId", g.groupId);
		data.put("goodsGroupName", group == null ? "" : group.name);
		data.put("isPont", g.isPont);
		data.put("pointCnt", g.pointCnt);
		data.put("sendMethod", g.sendMethod);
		data.put("couponType", g.couponType);
		data.put("postage", g.postage);
		data.put("specialBuyMax", g.specialBuyMax);
		JSONObject shopBo = new JSONObject(true);
		shopBo.put("id", shop.shopId);
		shopBo.put("shopId", String.valueOf(shop.shopId));
		shopBo.put("shopName", shop.shopName);
		shopBo.put("companyId", String.valueOf(shop.companyId));
		shopBo.put("address", shop.address);
		shopBo.put("phoneNumber", shop.hotline);
		shopBo.put("logoUrl", shop.avatarUrl);
		shopBo.put("longitude", shop.longitude);
		shopBo.put("latitude", shop.latitude);
		shopBo.put("countShop", shopsOfCompany(shop.companyId));
		data.put("shopBo", shopBo);
		JSONArray pictures = new JSONArray();
		for (int i = 0; i < g.pictures.size(); i++) {
			JSONObject picture = new JSONObject(true);
			picture.put("url", g.pictures.get(i));
			picture.put("isLogo", i == 0 ? 1 : 0);
			picture.put("sourceType", 100);
			pictures.add(picture);
		}
		data.put("goodsPictureJson", pictures);
		return ok(data);
	}

	private int shopsOfCompany(long companyId) {
		int count = 0;
		for (Store.Shop s : store.shops.values()) {
			count += s.companyId == companyId ? 1 : 0;
		}
		return count;
	}

	private JSONObject delete(Request r, String shopId, String goodsId) {
		Store.Goods g = goods(r, shopId, goodsId);
		if (g == null) {
			return store.session(r.userId, r.token) == null ? notLoggedIn() : fail(NO_GOODS, "no such good");
		}
		store.goods.remove(g.goodsId);
		return ok(null);
	}

	/** Puts the good on sale (with its up and down times, epoch seconds) or takes it off. */
	private JSONObject shelf(Request r, boolean on) {
		Store.Goods g = goods(r, r.string("shopId"), r.string("goodsId"));
		if (g == null) {
			return store.session(r.userId, r.token) == null ? notLoggedIn() : fail(NO_GOODS, "no such good");
		}
		synchronized (store) {
			if (on) {
				g.upTime = r.params.containsKey("goodsUpTime") ? seconds(r, "goodsUpTime") : g.upTime;
				g.downTime = r.params.containsKey("goodsDownTime") ? seconds(r, "goodsDownTime") : g.downTime;
				g.goodsStatus = 1;
				settleStatus(g);
			} else {
				g.goodsStatus = 2;
			}
		}
		return ok(null);
	}

	/** A special price below the good's own, for the days sent (server times). */
	private JSONObject openSpecial(Request r) {
		Store.Goods g = goods(r, r.string("shopId"), r.string("goodsId"));
		if (g == null) {
			return store.session(r.userId, r.token) == null ? notLoggedIn() : fail(NO_GOODS, "no such good");
		}
		String price = r.string("specialPrice");
		String start = r.string("specialStartTime");
		String end = r.string("specialEndTime");
		double full = g.isSale == 2 ? g.price : g.primePrice;
		if (price == null || !price.matches("\\d+(\\.\\d+)?") || Double.parseDouble(price) >= full
				|| start == null || end == null || start.isEmpty() || end.compareTo(start) < 0) {
			return fail(BAD_GOODS, "not a special offer");
		}
		g.isSpecial = 1;
		g.specialPrice = Double.parseDouble(price);
		g.specialStartTime = start;
		g.specialEndTime = end;
		g.specialBuyMax = (int) r.number("specialBuyMax");
		return ok(null);
	}

	private JSONObject closeSpecial(Request r, String shopId, String goodsId) {
		Store.Goods g = goods(r, shopId, goodsId);
		if (g == null) {
			return store.session(r.userId, r.token) == null ? notLoggedIn() : fail(NO_GOODS, "no such good");
		}
		g.isSpecial = 0;
		return ok(null);
	}

	/** The shop's groups, the default one (0, the goods of no group) first, each with its count. */
	private JSONObject groups(Request r) {
		Store.Shop shop = shop(r, r.string("shopId"));
		if (shop == null) {
			return refusal(r);
		}
		JSONArray list = new JSONArray();
		synchronized (store) {
			list.add(group(shop, 0, ""));
			for (Store.GoodsGroup g : store.goodsGroups.values()) {
				if (g.shopId == shop.shopId) {
					list.add(group(shop, g.id, g.name));
				}
			}
		}
		JSONObject data = new JSONObject(true);
		data.put("groupList", list);
		return ok(data);
	}

	private JSONObject group(Store.Shop shop, long id, String name) {
		int count = 0;
		for (Store.Goods g : store.goods.values()) {
			count += g.shopId == shop.shopId && g.groupId == id ? 1 : 0;
		}
		JSONObject item = new JSONObject(true);
		item.put("id", id);
		item.put("name", name);
		item.put("goodsCount", count);
		return item;
	}

	/** A group name must be given and not already taken in the shop. */
	private String groupRefusal(Store.Shop shop, String name, long except) {
		if (name == null || name.isEmpty()) {
			return "a group needs a name";
		}
		for (Store.GoodsGroup g : store.goodsGroups.values()) {
			if (g.shopId == shop.shopId && g.id != except && g.name.equals(name)) {
				return "the name is taken";
			}
		}
		return null;
	}

	private JSONObject addGroup(Request r) {
		Store.Shop shop = shop(r, r.string("shopId"));
		if (shop == null) {
			return refusal(r);
		}
		synchronized (store) {
			String wrong = groupRefusal(shop, r.string("name"), -1);
			if (wrong != null) {
				return fail(BAD_GROUP_NAME, wrong);
			}
			Store.GoodsGroup g = new Store.GoodsGroup();
			g.id = store.newId();
			g.shopId = shop.shopId;
			g.name = r.string("name");
			store.goodsGroups.put(g.id, g);
			JSONObject data = new JSONObject(true);
			data.put("id", g.id);
			return ok(data);
		}
	}

	private Store.GoodsGroup group(Store.Shop shop, long id) {
		Store.GoodsGroup g = store.goodsGroups.get(id);
		return g != null && g.shopId == shop.shopId ? g : null;
	}

	private JSONObject renameGroup(Request r) {
		Store.Shop shop = shop(r, r.string("shopId"));
		if (shop == null) {
			return refusal(r);
		}
		synchronized (store) {
			Store.GoodsGroup g = group(shop, r.number("id"));
			if (g == null) {
				return fail(NO_GROUP, "no such group");
			}
			String wrong = groupRefusal(shop, r.string("name"), g.id);
			if (wrong != null) {
				return fail(BAD_GROUP_NAME, wrong);
			}
			g.name = r.string("name");
		}
		return ok(null);
	}

	/** Deletes the group; its goods go back to the default group. */
	private JSONObject deleteGroup(Request r) {
		Store.Shop shop = shop(r, r.string("shopId"));
		if (shop == null) {
			return refusal(r);
		}
		synchronized (store) {
			Store.GoodsGroup g = group(shop, r.number("groupId"));
			if (g == null) {
				return fail(NO_GROUP, "no such group");
			}
			store.goodsGroups.remove(g.id);
			for (Store.Goods goods : store.goods.values()) {
				goods.groupId = goods.groupId == g.id ? 0 : goods.groupId;
			}
		}
		return ok(null);
	}

	/** Moves the goods listed in "goodsidArray" ("3,7,9") from the old group to the new one (0 the default). */
	private JSONObject moveToGroup(Request r) {
		Store.Shop shop = shop(r, r.string("shopId"));
		if (shop == null) {
			return refusal(r);
		}
		long to = r.number("newGroupId");
		synchronized (store) {
			if (to != 0 && group(shop, to) == null) {
				return fail(NO_GROUP, "no such group");
			}
			String ids = r.string("goodsidArray");
			for (String id : ids == null ? new String[0] : ids.split(",")) {
				Store.Goods g = id.matches("\\d+") ? store.goods.get(Long.valueOf(id)) : null;
				if (g != null && g.shopId == shop.shopId) {
					g.groupId = to;
				}
			}
		}
		return ok(null);
	}

	private JSONObject groupGoods(Request r) {
		Store.Shop shop = shop(r, r.string("shopId"));
		if (shop == null) {
			return refusal(r);
		}
		long groupId = r.number("groupId");
		List<Store.Goods> found = new ArrayList<Store.Goods>();
		synchronized (store) {
			for (Store.Goods g : store.goods.values()) {
				if (g.shopId == shop.shopId && g.groupId == groupId) {
					found.add(0, g);
				}
			}
		}
		int size = r.params.containsKey("pageSize") ? (int) r.number("pageSize") : PAGE_SIZE;
		return goodsList(page(found, r, size));
	}

	private JSONObject categories() {
		JSONArray list = new JSONArray();
		synchronized (store) {
			for (Store.GoodsCategory top : store.goodsCategories) {
				if (!top.pid.isEmpty()) {
					continue;
				}
				JSONArray children = new JSONArray();
				for (Store.GoodsCategory c : store.goodsCategories) {
					if (c.pid.equals(top.code)) {
						JSONObject child = new JSONObject(true);
						child.put("id", c.id);
						child.put("pid", c.pid);
						child.put("code", c.code);
						children.add(child);
					}
				}
				JSONObject item = new JSONObject(true);
				item.put("id", top.id);
				item.put("code", top.code);
				item.put("children", children);
				list.add(item);
			}
		}
		JSONObject data = new JSONObject(true);
		data.put("list", list);
		return ok(data);
	}

	/** The shop as a good's preview shows it. */
	private JSONObject shopHomePage(Request r) {
		Store.Shop shop = shop(r, r.string("id"));
		if (shop == null) {
			return refusal(r);
		}
		JSONObject data = new JSONObject(true);
		data.put("shopName", shop.shopName);
		data.put("detailedAddress", shop.address);
		data.put("hotline", shop.hotline);
		data.put("logo", shop.avatarUrl);
		data.put("shopCount", shopsOfCompany(shop.companyId));
		return ok(data);
	}

	/** The shops of the merchant (the session user's company) that the user works in. */
	private JSONObject merchantShops(Request r) {
		Store.Account user = store.session(r.userId, r.token);
		if (user == null) {
			return notLoggedIn();
		}
		Store.Company company = store.companyOf(user);
		JSONArray list = new JSONArray();
		synchronized (store) {
			for (Store.Shop shop : store.shops.values()) {
				if (company != null && shop.companyId == company.companyId && store.roleIn(user, shop) > 0) {
					JSONObject item = new JSONObject(true);
					item.put("id", shop.shopId);
					item.put("companyId", shop.companyId);
					item.put("shopName", shop.shopName);
					item.put("logo", shop.avatarUrl);
					item.put("detailedAddress", shop.address);
					item.put("latitude", shop.latitude);
					item.put("longitude", shop.longitude);
					list.add(item);
				}
			}
		}
		return ok(list);
	}
}
