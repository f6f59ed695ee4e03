package com.evsarex.backend;

import static com.evsarex.backend.Services.fail;
import static com.evsarex.backend.Services.notLoggedIn;
import static com.evsarex.backend.Services.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The backend replacement's news services (moment): a shop's posts added to one shop or to
 * several, listed a page at a time, read with the goods they recommend, and deleted; the tags
 * posts use; and what the post screens pick from: the merchant's shops found by name, the shop's
 * goods pictures, and several pictures uploaded at once.
 */
class DynamicService {

	static final String NO_POST = "mx2601001";
	/** A post with neither text nor pictures, more pictures than a post holds, or goods of another shop. */
	static final String BAD_POST = "mx2601002";

	static final int PAGE_SIZE = 10;
	static final int MAX_PICTURES = 9;
	static final int PICTURE_PAGE_SIZE = 20;

	private final Store store;

	DynamicService(Store store) {
		this.store = store;
	}

	void register(Backend backend) {
		String post = "/mo_moment/api/post";
		backend.route("GET", post + "/getPostListByShopId", (r, p) -> list(r));
		backend.route("GET", post + "/getPostsByShopId", (r, p) -> postsToAttach(r));
		backend.route("POST", post + "/addPost", (r, p) -> addPost(r));
		backend.route("POST", post + "/addPosts", (r, p) -> addPosts(r));
		backend.route("GET", post, (r, p) -> info(r));
		backend.route("DELETE", post + "/delete", (r, p) -> delete(r));
		backend.route("GET", "/mo_moment/api/tag/getAllTag", (r, p) -> tags(r));
		backend.route("GET", "/mo_biz/m2/shop/nomerchant/getShopByMid", (r, p) -> shopsByName(r));
		backend.route("GET", "/mo_goods/m2/shopgoods/pictrues", (r, p) -> pictures(r));
	}

	/** The shop of that id when the session user works in it, else null. */
	private Store.Shop shop(Store.Account user, Object id) {
		return store.workplace(user, id);
	}

	private JSONObject refusal(Store.Account user) {
		return user == null ? notLoggedIn() : fail(ShopService.NO_SHOP, "no such shop");
	}

	/** Why the post cannot go to the shop, or null: its text, pictures and recommended goods. */
	private String wrong(Store.Shop shop, String content, List<String> images, List<Long> goodsIds) {
		if ((content == null || content.isEmpty()) && images.isEmpty()) {
			return "a post needs text or a picture";
		}
		if (images.size() > MAX_PICTURES) {
			return "too many pictures";
		}
		for (Long id : goodsIds) {
			Store.Goods g = store.goods.get(id);
			if (g == null || g.shopId != shop.shopId) {
				return "no such good in the shop";
			}
		}
		return null;
	}

	private static List<String> images(String joined) {
		List<String> images = new ArrayList<String>();
		for (String url : joined == null ? new String[0] : joined.split(";")) {
			if (!url.trim().isEmpty()) {
				images.add(url.trim());
			}
		}
		return images;
	}

	private static List<Long> goodsIds(String joined) {
		List<Long> ids = new ArrayList<Long>();
		for (String id : joined == null ? new String[0] : joined.split(",")) {
			if (id.trim().matches("\\d+")) {
				ids.add(Long.valueOf(id.trim()));
			}
		}
		return ids;
	}

	private Store.Post newPost(Store.Account user, Store.Shop shop, Request r, List<String> images, List<Long> goods) {
		Store.Post post = new Store.Post();
		post.id = store.newId();
		post.shopId = shop.shopId;
		post.userId = user.userId;
		post.createBy = user.userName;
		post.content = r.string("content") == null ? "" : r.string("content");
		post.tag = r.string("tag") == null ? "" : r.string("tag");
		post.images.addAll(images);
		post.goodsIds.addAll(goods);
		post.createTime = store.now();
		return post;
	}

	/** A post to one shop, with the goods ("recommendGoods": ids joined by ",") it recommends. */
	private JSONObject addPost(Request r) {
		Store.Account user = store.session(r.userId, r.token);
		Store.Shop shop = shop(user, r.params.get("shopId"));
		if (shop == null) {
			return refusal(user);
		}
		List<String> images = images(r.string("images"));
		List<Long> goods = goodsIds(r.string("recommendGoods"));
		synchronized (store) {
			String wrong = wrong(shop, r.string("content"), images, goods);
			if (wrong != null) {
				return fail(BAD_POST, wrong);
			}
			Store.Post post = newPost(user, shop, r, images, goods);
			store.posts.put(post.id, post);
		}
		return ok(null);
	}

	/** The same post to each shop of "shopList". */
	private JSONObject addPosts(Request r) {
		Store.Account user = store.session(r.userId, r.token);
		JSONArray sent = r.params.getJSONArray("shopList");
		List<Store.Shop> shops = new ArrayList<Store.Shop>();
		for (int i = 0; sent != null && i < sent.size(); i++) {
			Store.Shop shop = shop(user, sent.getJSONObject(i).get("shopId"));
			if (shop == null) {
				return refusal(user);
			}
			shops.add(shop);
		}
		if (shops.isEmpty()) {
			return refusal(user);
		}
		List<String> images = images(r.string("images"));
		synchronized (store) {
			for (Store.Shop shop : shops) {
				String wrong = wrong(shop, r.string("content"), images, new ArrayList<Long>());
				if (wrong != null) {
					return fail(BAD_POST, wrong);
				}
			}
			for (Store.Shop shop : shops) {
				Store.Post post = newPost(user, shop, r, images, new ArrayList<Long>());
				store.posts.put(post.id, post);
			}
		}
		return ok(null);
	}

	/** The shop's posts, newest first, a page at a time (page 0 reads as the first). */
	private JSONObject list(Request r) {
		Store.Account user = store.session(r.userId, r.token);
		Store.Shop shop = shop(user, r.params.get("shopId"));
		if (shop == null) {
			return refusal(user);
		}
		JSONArray list = new JSONArray();
		for (Store.Post post : page(shop, r, PAGE_SIZE)) {
			list.add(item(post));
		}
		return ok(list);
	}

	/** The page ("pageIndex", page 0 reads as the first) of that size of the shop's posts, newest first. */
	private List<Store.Post> page(Store.Shop shop, Request r, int size) {
		List<Store.Post> found = new ArrayList<Store.Post>();
		synchronized (store) {
			for (Store.Post post : store.posts.values()) {
				if (post.shopId == shop.shopId) {
					found.add(0, post);
				}
			}
		}
		int page = Math.max(1, (int) r.number("pageIndex"));
		return found.subList(Math.min(found.size(), (page - 1) * size), Math.min(found.size(), page * size));
	}

	/** A page (of pageSize) of the shop's posts, newest first, as a marketing message attaches one. */
	private JSONObject postsToAttach(Request r) {
		Store.Account user = store.session(r.userId, r.token);
		Store.Shop shop = shop(user, r.params.get("shopId"));
		if (shop == null) {
			return refusal(user);
		}
		JSONArray list = new JSONArray();
		for (Store.Post post : page(shop, r, Math.max(1, (int) r.number("pageSize")))) {
			JSONObject item = new JSONObject(true);
			item.put("dynamicId", post.id);
			item.put("dynamic", post.content);
			item.put("dynamicImage", post.images.isEmpty() ? "" : post.images.get(0));
			list.add(item);
		}
		JSONObject data = new JSONObject(true);
		data.put("list", list);
		return ok(data);
	}

	/** A post as the list and the detail read it. */
	private JSONObject item(Store.Post post) {
		Store.Shop shop = store.shops.get(post.shopId);
		JSONObject item = new JSONObject(true);
		item.put("id", post.id);
		item.put("content", post.content);
		item.put("tag", post.tag);
		item.put("images", String.join(";", post.images));
		item.put("recommend", post.goodsIds.size());
		item.put("createBy", post.createBy);
		item.put("likeCount", post.likeCount);
		item.put("createTime", post.createTime);
		JSONObject s = new JSONObject(true);
		s.put("name", shop.shopName);
		s.put("logo", shop.avatarUrl);
		s.put("detailAddress", shop.address);
		item.put("shop", s);
		return item;
	}

	/** The post of "id" in a shop the user works in, else null. */
	private Store.Post post(Store.Account user, Request r) {
		Store.Post post = store.posts.get(r.number("id"));
		return post == null || shop(user, post.shopId) == null ? null : post;
	}

	private JSONObject info(Request r) {
		Store.Account user = store.session(r.userId, r.token);
		Store.Post post = post(user, r);
		if (post == null) {
			return user == null ? notLoggedIn() : fail(NO_POST, "no such post");
		}
		JSONObject data = item(post);
		JSONArray goods = new JSONArray();
		synchronized (store) {
			for (Long id : post.goodsIds) {
				Store.Goods g = store.goods.get(id);
				if (g != null) {
					JSONObject item = new JSONObject(true);
					item.put("name", g.summary);
					item.put("logoUrl", g.pictures.isEmpty() ? "" : g.pictures.get(0));
					item.put("soldNumber", g.soldNumber);
					item.put("currency", g.currency);
					item.put("primePrice", g.primePrice);
					item.put("price", g.price);
					goods.add(item);
				}
			}
		}
		data.put("goodsList", goods);
		return ok(data);
	}

	private JSONObject delete(Request r) {
		Store.Account user = store.session(r.userId, r.token);
		Store.Post post = post(user, r);
		if (post == null) {
			return user == null ? notLoggedIn() : fail(NO_POST, "no such post");
		}
		store.posts.remove(post.id);
		return ok(null);
	}

	/**
	 * The tags of the posts made by users of the country ("countryCode", the digits their phone
	 * numbers start with), the most used first.
	 */
	private JSONObject tags(Request r) {
		String country = r.string("countryCode") == null ? "" : r.string("countryCode");
		Map<String, Integer> uses = new LinkedHashMap<String, Integer>();
		synchronized (store) {
			for (Store.Post post : store.posts.values()) {
				Store.Account author = store.accounts.get(post.userId);
				if (!post.tag.isEmpty() && author != null && author.account.startsWith(country)) {
					uses.merge(post.tag, 1, Integer::sum);
				}
			}
		}
		List<String> names = new ArrayList<String>(uses.keySet());
		names.sort((a, b) -> uses.get(b) - uses.get(a));
		JSONArray list = new JSONArray();
		for (String name : names) {
			JSONObject tag = new JSONObject(true);
			tag.put("id", list.size() + 1);
			tag.put("name", name);
			list.add(tag);
		}
		return ok(list);
	}

	/** The merchant's shops that the user works in whose name holds "name", a page at a time. */
	private JSONObject shopsByName(Request r) {
		Store.Account user = store.session(r.userId, r.token);
		if (user == null) {
			return notLoggedIn();
		}
		Store.Company company = store.companyOf(user);
		String text = r.string("name") == null ? "" : r.string("name").toLowerCase(Locale.ROOT);
		List<JSONObject> found = new ArrayList<JSONObject>();
		synchronized (store) {
			for (Store.Shop shop : store.shops.values()) {
				if (company != null && shop.companyId == company.companyId
						&& String.valueOf(company.companyId).equals(r.string("merchantId"))
						&& store.roleIn(user, shop) > 0 && shop.shopName.toLowerCase(Locale.ROOT).contains(text)) {
					JSONObject item = new JSONObject(true);
					item.put("id", shop.shopId);
					item.put("companyId", shop.companyId);
					item.put("shopName", shop.shopName);
					item.put("logo", shop.avatarUrl);
					item.put("detailedAddress", shop.address);
					item.put("latitude", shop.latitude);
					item.put("longitude", shop.longitude);
					found.add(item);
				}
			}
		}
		int size = r.params.containsKey("pageSize") ? Math.max(1, (int) r.number("pageSize")) : PAGE_SIZE;
		int page = Math.max(1, (int) r.number("pageIndex"));
		return ok(new JSONArray(new ArrayList<Object>(
				found.subList(Math.min(found.size(), (page - 1) * size), Math.min(found.size(), page * size)))));
	}

	/** The pictures of the shop's goods, newest goods first, a page at a time. */
	private JSONObject pictures(Request r) {
		Store.Account user = store.session(r.userId, r.token);
		Store.Shop shop = shop(user, r.params.get("shopId"));
		if (shop == null) {
			return refusal(user);
		}
		List<String> found = new ArrayList<String>();
		synchronized (store) {
			for (Store.Goods g : store.goods.values()) {
				if (g.shopId == shop.shopId) {
					found.addAll(0, g.pictures);
				}
			}
		}
		int page = Math.max(1, (int) r.number("pageIndex"));
		return ok(new JSONArray(new ArrayList<Object>(found.subList(
				Math.min(found.size(), (page - 1) * PICTURE_PAGE_SIZE), Math.min(found.size(), page * PICTURE_PAGE_SIZE)))));
	}
}
