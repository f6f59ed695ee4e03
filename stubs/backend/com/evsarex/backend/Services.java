package com.evsarex.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Map;

/**
 * The backend replacement's answers, one route per address the app calls, grouped by service
 * (ad, file, biz ...). Replies have the shape the app's beans read: result, code (a string
 * resource name for the message), msg and data.
 */
public class Services {

	/** Codes the app looks up as string resources for its messages. */
	static final String OK = "mx0000000";
	/** A session that does not hold; the store list reads this code to send the user to login. */
	static final String NOT_LOGGED_IN = "401";

	private final Store store;

	Services(Store store) {
		this.store = store;
	}

	void register(Backend backend) {
		backend.route("GET", "/mo_ad/m2/initpage/welvera", (r, p) -> startPage());
		backend.route("GET", "/mo_common_fileuploadservice/m2/upload/getDomain", (r, p) -> domains());
		backend.route("GET", "/(f\\d+\\.\\w+)", (r, p) -> store.files.get(p.group(1)));
		backend.route("GET", "/mo_biz/m2/role", (r, p) -> role(r));
		backend.route("GET", "/mo_biz/m2/companies/index", (r, p) -> companyIndex(r));
	}

	static JSONObject ok(Object data) {
		JSONObject reply = new JSONObject(true);
		reply.put("result", true);
		reply.put("code", OK);
		reply.put("msg", "success");
		if (data != null) {
			reply.put("data", data);
		}
		return reply;
	}

	static JSONObject fail(String code, String msg) {
		JSONObject reply = new JSONObject(true);
		reply.put("result", false);
		reply.put("code", code);
		reply.put("msg", msg);
		return reply;
	}

	/**
	 * A failure whose data is the message text: some screens show a failure only when the reply
	 * does not read as the bean they expect, which such a data field makes sure of.
	 */
	static JSONObject failText(String code, String msg) {
		JSONObject reply = fail(code, msg);
		reply.put("data", msg);
		return reply;
	}

	static JSONObject notLoggedIn() {
		return fail(NOT_LOGGED_IN, "not logged in");
	}

	private JSONObject startPage() {
		if (store.startPages.isEmpty()) {
			return fail("mx1101001", "no start page");
		}
		JSONObject data = new JSONObject(true);
		data.put("imageUrl", store.fileUrl(store.startPages.get(store.startPages.size() - 1)));
		return ok(data);
	}

	private JSONObject domains() {
		JSONArray list = new JSONArray();
		for (Map.Entry<String, String> e : store.domains.entrySet()) {
			JSONObject d = new JSONObject(true);
			d.put("fileType", e.getKey());
			d.put("domain", e.getValue());
			list.add(d);
		}
		return ok(list);
	}

	/** The company the session user owns or works for, with the shops they may open. */
	private JSONObject companyIndex(Request r) {
		Store.Account user = store.session(r.userId, r.token);
		if (user == null) {
			return notLoggedIn();
		}
		Store.Company company = store.companyOf(user);
		if (company == null) {
			return fail(CompanyService.NO_COMPANY, "no company");
		}
		return ok(companyData(user, company));
	}

	/** The company as the store list reads it, with the shops the user may open. */
	public JSONObject companyData(Store.Account user, Store.Company company) {
		JSONObject data = new JSONObject(true);
		data.put("companyId", String.valueOf(company.companyId));
		data.put("companyName", company.companyName);
		data.put("companyCode", String.valueOf(company.companyId));
		data.put("companyType", company.companyType);
		data.put("checkStatus", company.checkStatus);
		data.put("authFailMessage", company.authFailMessage);
		data.put("merchantId", String.valueOf(company.companyId));
		JSONArray shops = new JSONArray();
		for (Store.Shop shop : store.shops.values()) {
			if (shop.companyId == company.companyId && store.roleIn(user, shop) > 0) {
				JSONObject s = new JSONObject(true);
				s.put("id", shop.shopId);
				s.put("shopId", String.valueOf(shop.shopId));
				s.put("shopName", shop.shopName);
				s.put("avatarUrl", shop.avatarUrl);
				s.put("address", shop.address);
				shops.add(s);
			}
		}
		data.put("shopList", shops);
		return data;
	}

	/**
	 * The session user's roles: the company-wide role and one entry per shop they own, work in
	 * or, as an administrator, manage.
	 */
	private JSONObject role(Request r) {
		Store.Account user = store.session(r.userId, r.token);
		if (user == null) {
			return notLoggedIn();
		}
		Store.Company company = store.companyOf(user);
		JSONObject data = new JSONObject(true);
		data.put("employeeUserId", user.userId);
		data.put("merchantId", company == null ? 0 : company.companyId);
		data.put("companyId", company == null ? 0 : company.companyId);
		JSONArray list = new JSONArray();
		int top = company != null && company.ownerUserId == user.userId ? Store.SUPER : 0;
		for (Store.Shop shop : company == null ? new ArrayList<Store.Shop>() : store.shops.values()) {
			int role = shop.companyId == company.companyId ? store.roleIn(user, shop) : 0;
			if (role > 0) {
				JSONObject entry = new JSONObject(true);
				entry.put("id", list.size() + 1);
				entry.put("shopId", shop.shopId);
				entry.put("roleItype", role);
				list.add(entry);
				top = top == 0 ? role : Math.min(top, role);
			}
		}
		data.put("topRoleItype", top);
		data.put("employeeShopRolelist", list);
		return ok(data);
	}
}
