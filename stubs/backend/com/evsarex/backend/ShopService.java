package com.evsarex.backend;

import static com.evsarex.backend.Services.fail;
import static com.evsarex.backend.Services.notLoggedIn;
import static com.evsarex.backend.Services.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The backend replacement's shop services (biz): a shop's details and their changes field by
 * field, its services, its opening days, and the shop's own page that its web address opens.
 */
class ShopService {

	static final String NO_SHOP = "mx2204101";
	/** A change the shop cannot take: an unknown category, no service list, days other than 1 to 7. */
	static final String BAD_CHANGE = "mx2204102";
	/** The web address of a shop's page, less the shop's id, which the app appends. */
	static final String PAGE_URL = "http://welvera.app-portal.example/shop/";

	private final Store store;

	ShopService(Store store) {
		this.store = store;
	}

	void register(Backend backend) {
		backend.route("GET", "/mo_biz/m2/shop/nomerchant", (r, p) -> shop(r));
		backend.route("PUT", "/mo_biz/m2/shop/updateshop", (r, p) -> update(r));
		backend.route("GET", "/mo_biz/m2/shop/nomerchant/getShopServices", (r, p) -> services(r));
		backend.route("POST", "/mo_biz/m2/shop/updateShopServices", (r, p) -> updateServices(r));
		backend.route("POST", "/mo_biz/m2/shop/updateSaleDay", (r, p) -> updateSaleDay(r));
		backend.route("GET", "/shop/(\\d+)", (r, p) -> page(p.group(1)));
	}

	/** The shop of that id when the session user owns its company or works in it, else null. */
	private Store.Shop shopOf(Request r, String key) {
		Store.Account user = store.session(r.userId, r.token);
		String id = r.string(key);
		Store.Shop shop = id == null || !id.matches("\\d+") ? null : store.shops.get(Long.valueOf(id));
		return user == null || shop == null || store.roleIn(user, shop) == 0 ? null : shop;
	}

	/** A failure for a request whose shop cannot be read: no session, or no such shop of the user's. */
	private JSONObject refusal(Request r) {
		return store.session(r.userId, r.token) == null ? notLoggedIn() : fail(NO_SHOP, "no such shop");
	}

	private JSONObject shop(Request r) {
		Store.Shop shop = shopOf(r, "id");
		if (shop == null) {
			return refusal(r);
		}
		JSONObject data = new JSONObject(true);
		data.put("id", shop.shopId);
		data.put("name", shop.shopName);
		data.put("logo", shop.avatarUrl);
		data.put("backgroundUrl", shop.backgroundUrl);
		data.put("categoryName", categoryName(shop.categoryId));
		data.put("cityId", shop.cityId);
		data.put("area", shop.area);
		data.put("detailedAddress", shop.address);
		data.put("latitude", shop.latitude);
		data.put("longitude", shop.longitude);
		data.put("hotline", shop.hotline);
		data.put("introduce", shop.introduce);
		data.put("personalityUrl", PAGE_URL);
		data.put("isFullTime", shop.isFullTime);
		data.put("businessHoursBegin", shop.businessHoursBegin);
		data.put("businessHoursEnd", shop.businessHoursEnd);
		data.put("saleDay", shop.saleDay);
		return ok(data);
	}

	/** The category's code, after its parent's and a "/" when it has one: "category_food/category_cafe". */
	private String categoryName(long categoryId) {
		Store.Category category = store.category(categoryId);
		if (category == null) {
			return "";
		}
		Store.Category parent = store.category(category.pid);
		return parent == null ? category.name : parent.name + "/" + category.name;
	}

	/** Stores the shop fields the request sends, and only those. */
	private JSONObject update(Request r) {
		Store.Shop shop = shopOf(r, "id");
		if (shop == null) {
			return refusal(r);
		}
		if (r.params.containsKey("categoryId") && store.category(r.number("categoryId")) == null) {
			return fail(BAD_CHANGE, "no such category");
		}
		synchronized (store) {
			JSONObject p = r.params;
			shop.shopName = p.containsKey("name") ? r.string("name") : shop.shopName;
			shop.avatarUrl = p.containsKey("logo") ? r.string("logo") : shop.avatarUrl;
			shop.backgroundUrl = p.containsKey("backgroundUrl") ? r.string("backgroundUrl") : shop.backgroundUrl;
			shop.categoryId = p.containsKey("categoryId") ? r.number("categoryId") : shop.categoryId;
			shop.cityId = p.containsKey("cityId") ? r.number("cityId") : shop.cityId;
			shop.area = p.containsKey("area") ? r.number("area") : p.containsKey("cityId") ? 0 : shop.area;
			shop.address = p.containsKey("detailedAddress") ? r.string("detailedAddress") : shop.address;
			shop.latitude = p.containsKey("latitude") ? p.getDoubleValue("latitude") : shop.latitude;
			shop.longitude = p.containsKey("longitude") ? p.getDoubleValue("longitude") : shop.longitude;
			shop.hotline = p.containsKey("hotline") ? r.string("hotline") : shop.hotline;
			shop.introduce = p.containsKey("introduce") ? r.string("introduce") : shop.introduce;
			shop.isFullTime = p.containsKey("isFullTime") ? (int) r.number("isFullTime") : shop.isFullTime;
			shop.businessHoursBegin = p.containsKey("businessHoursBegin") ? r.number("businessHoursBegin")
					: shop.businessHoursBegin;
			shop.businessHoursEnd = p.containsKey("businessHoursEnd") ? r.number("businessHoursEnd")
					: shop.businessHoursEnd;
			shop.takeoutHotline = p.containsKey("takeoutHotline") ? r.string("takeoutHotline") : shop.takeoutHotline;
			shop.reservationHotline = p.containsKey("reservationHotline") ? r.string("reservationHotline")
					: shop.reservationHotline;
		}
		return ok(null);
	}

	private JSONObject services(Request r) {
		Store.Shop shop = shopOf(r, "shopId");
		if (shop == null) {
			return refusal(r);
		}
		JSONObject data = new JSONObject(true);
		data.put("reservationHotline", shop.reservationHotline);
		data.put("takeoutHotline", shop.takeoutHotline);
		JSONArray list = new JSONArray();
		synchronized (store) {
			for (Store.Service s : shop.services) {
				JSONObject item = new JSONObject(true);
				item.put("id", s.id);
				item.put("serviceId", s.serviceId);
				item.put("name", s.name);
				item.put("activeFlag", s.activeFlag);
				list.add(item);
			}
		}
		data.put("list", list);
		return ok(data);
	}

	/**
	 * Replaces the shop's services with the list sent: a fixed service takes the flag sent for its
	 * serviceId, a service of the shop's own is kept when it is sent with its id, added when sent
	 * with id 0, and dropped when it is left out or flagged "d".
	 */
	private JSONObject updateServices(Request r) {
		Store.Shop shop = shopOf(r, "shopId");
		if (shop == null) {
			return refusal(r);
		}
		JSONObject data = r.params.getJSONObject("data");
		JSONArray sent = data == null ? null : data.getJSONArray("list");
		if (sent == null) {
			return fail(BAD_CHANGE, "no services");
		}
		synchronized (store) {
			List<Store.Service> kept = new ArrayList<Store.Service>();
			for (Store.Service s : shop.services) {
				if (s.serviceId != 0) {
					kept.add(s);
				}
			}
			for (int i = 0; i < sent.size(); i++) {
				JSONObject item = sent.getJSONObject(i);
				String flag = item.getString("activeFlag");
				Store.Service s = find(shop, item.getIntValue("serviceId"), item.getLongValue("id"));
				if ("d".equals(flag) || s == null && item.getLongValue("id") != 0) {
					continue;
				}
				if (s == null) {
					s = new Store.Service();
					s.id = store.newId();
					s.name = item.getString("name");
				}
				s.activeFlag = "y".equals(flag) ? "y" : "n";
				if (s.serviceId == 0) {
					kept.add(s);
				}
			}
			shop.services.clear();
			shop.services.addAll(kept);
			if (data.containsKey("takeoutHotline")) {
				shop.takeoutHotline = data.getString("takeoutHotline");
			}
			if (data.containsKey("reservationHotline")) {
				shop.reservationHotline = data.getString("reservationHotline");
			}
		}
		return ok(null);
	}

	/** The shop's fixed service of that serviceId, or its own service of that id; null for none. */
	private static Store.Service find(Store.Shop shop, int serviceId, long id) {
		for (Store.Service s : shop.services) {
			if (serviceId != 0 ? s.serviceId == serviceId : s.serviceId == 0 && s.id == id) {
				return s;
			}
		}
		return null;
	}

	private JSONObject updateSaleDay(Request r) {
		Store.Shop shop = shopOf(r, "shopId");
		if (shop == null) {
			return refusal(r);
		}
		String saleDay = r.string("saleDay");
		if (saleDay == null || !saleDay.matches("([1-7](\\|[1-7])*)?")) {
			return fail(BAD_CHANGE, "bad opening days");
		}
		shop.saleDay = saleDay;
		return ok(null);
	}

	/** The shop's page: its name, address, phone and introduction. */
	private Store.StoredFile page(String shopId) {
		Store.Shop shop = store.shops.get(Long.valueOf(shopId));
		if (shop == null) {
			return null;
		}
		String html = "<html><body><h1>" + escape(shop.shopName) + "</h1><p>" + escape(shop.address)
				+ "</p><p>" + escape(shop.hotline) + "</p><p>" + escape(shop.introduce) + "</p></body></html>";
		return new Store.StoredFile(shopId + ".html", html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
	}

	private static String escape(String text) {
		return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
