package com.evsarex.backend;

import static com.evsarex.backend.Services.fail;
import static com.evsarex.backend.Services.failText;
import static com.evsarex.backend.Services.notLoggedIn;
import static com.evsarex.backend.Services.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The backend replacement's staff services (biz): a shop's employees, found by searching for a
 * user, added with a role, changed, and dismissed; the shops an employee works in; the employee
 * who answers a shop's customers; and the company's administrators. A role given here is the one
 * the role service reads for that user's home.
 */
class EmployeeService {

	/** The user can't be added: the session user may not add them, or the company is full. */
	static final String CANNOT_ADD = "mx2204108";
	static final String ALREADY_ADMIN = "mx2204109";
	static final String OTHER_COMPANY = "mx2204110";
	static final String ALREADY_EMPLOYEE = "mx2204111";
	static final String NO_USER = "mx2204096";
	static final String SELF = "mx2204126";
	/** The search found no user; the app then checks the phone number typed. */
	static final String NOT_FOUND = "mx2204155";
	/** The session user may not change this person's job. */
	static final String NOT_ALLOWED = "mx2204127";

	static final int PAGE_SIZE = 20;
	static final int MAX_ADMINS = 5;

	private final Store store;

	EmployeeService(Store store) {
		this.store = store;
	}

	void register(Backend backend) {
		String company = "/mo_biz/m2/companies/(\\d+)";
		backend.route("GET", "/mo_biz/m2/companies/employees/shops/(\\d+)", (r, p) -> employees(r, p.group(1)));
		backend.route("GET", "/mo_biz/m2/companies/employees/merchants/([^/]+)", (r, p) -> searchEmployee(r, p.group(1)));
		backend.route("POST", company + "/shops/(\\d+)/employees", (r, p) -> addEmployee(r, p.group(2)));
		backend.route("PUT", company + "/shops/(\\d+)/employees", (r, p) -> updateEmployee(r));
		backend.route("GET", company + "/shops/(\\d+)/employees/(\\d+)", (r, p) -> employee(r, p.group(3)));
		backend.route("GET", "/mo_biz/m2/companies/employees/shops", (r, p) -> employeeShops(r));
		backend.route("POST", "/mo_biz/m2/companies/employees/customers/services", (r, p) -> receiving(r));
		backend.route("GET", company + "/admins", (r, p) -> admins(r, p.group(1)));
		backend.route("GET", company + "/user", (r, p) -> searchAdmin(r, p.group(1)));
		backend.route("GET", company + "/admin", (r, p) -> admin(r, p.group(1)));
		backend.route("POST", company + "/admin", (r, p) -> addAdmin(r, p.group(1)));
		backend.route("PUT", company + "/admin", (r, p) -> updateAdmin(r, p.group(1)));
	}

	private String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(store.now()));
	}

	private Store.Shop shop(String id) {
		return id == null || !id.matches("\\d+") ? null : store.shops.get(Long.valueOf(id));
	}

	/** The account of that user id, or the one whose phone number ends with the digits typed. */
	private Store.Account findUser(String text) {
		if (text == null || !text.trim().matches("\\d+")) {
			return null;
		}
		String digits = text.trim();
		Store.Account byId = digits.length() < 11 ? store.accounts.get(Long.valueOf(digits)) : null;
		if (byId != null) {
			return byId;
		}
		synchronized (store) {
			for (Store.Account a : store.accounts.values()) {
				if (a.account.endsWith(digits) && digits.length() >= 5) {
					return a;
				}
			}
		}
		return null;
	}

	/** The user's job in the shop, on it or not; null for none. */
	private Store.Employee jobIn(long userId, long shopId) {
		for (Store.Employee e : store.employees.values()) {
			if (e.userId == userId && e.shopId == shopId) {
				return e;
			}
		}
		return null;
	}

	/** Whether the user owns, administers or works in a company other than that one. */
	private boolean inOtherCompany(Store.Account user, long companyId) {
		Store.Company theirs = store.companyOf(user);
		return theirs != null && theirs.companyId != companyId;
	}

	/** Why the user can't join the shop as an employee of the session user's; null when they can. */
	private String clerkRefusal(Store.Account caller, Store.Account user, Store.Shop shop) {
		Store.Company company = store.companies.get(shop.companyId);
		Store.Admin admin = store.adminOf(shop.companyId, user.userId);
		Store.Employee job = jobIn(user.userId, shop.shopId);
		if (user.userId == caller.userId) {
			return SELF;
		}
		if (company.ownerUserId == user.userId || admin != null && admin.statusIType == 1) {
			return ALREADY_ADMIN;
		}
		if (job != null && job.status == 1) {
			return ALREADY_EMPLOYEE;
		}
		return inOtherCompany(user, shop.companyId) ? OTHER_COMPANY : null;
	}

	/** Why the user can't be the company's administrator; null when they can. */
	private String adminRefusal(Store.Account caller, Store.Account user, Store.Company company) {
		Store.Admin admin = store.adminOf(company.companyId, user.userId);
		if (user.userId == caller.userId) {
			return SELF;
		}
		if (company.ownerUserId == user.userId || admin != null && admin.statusIType == 1) {
			return ALREADY_ADMIN;
		}
		return inOtherCompany(user, company.companyId) ? OTHER_COMPANY : null;
	}

	/** A searched user as the search screens read them, with the code telling whether they can join. */
	private JSONObject user(String code, Store.Account user, Store.Employee job, Store.Admin admin) {
		JSONObject reply = code == null ? ok(null) : fail(code, "the user can't be added");
		JSONObject data = new JSONObject(true);
		data.put("userId", user.userId);
		data.put("nickName", user.userName);
		data.put("employeeName", job != null ? job.name : admin != null ? admin.name : "");
		data.put("phone", user.account);
		data.put("photoUrl", "");
		data.put("employeeRoleId", job == null ? 0 : job.employeeRoleId);
		reply.put("data", data);
		return reply;
	}

	private JSONObject searchEmployee(Request r, String text) {
		Store.Account caller = store.session(r.userId, r.token);
		Store.Shop shop = shop(r.string("shopId"));
		if (caller == null) {
			return notLoggedIn();
		}
		int role = shop == null ? 0 : store.roleIn(caller, shop);
		if (role == 0 || role > Store.MANAGER) {
			return fail(CANNOT_ADD, "may not add employees here");
		}
		Store.Account user = findUser(text);
		if (user == null) {
			return failText(NOT_FOUND, "no such user");
		}
		return user(clerkRefusal(caller, user, shop), user, jobIn(user.userId, shop.shopId), null);
	}

	private JSONObject searchAdmin(Request r, String companyId) {
		Store.Account caller = store.session(r.userId, r.token);
		if (caller == null) {
			return notLoggedIn();
		}
		Store.Company company = store.companies.get(Long.valueOf(companyId));
		if (company == null || company.ownerUserId != caller.userId) {
			return fail(CANNOT_ADD, "only the owner adds administrators");
		}
		Store.Account user = findUser(r.string("userIdOrPhone"));
		if (user == null) {
			return failText(NOT_FOUND, "no such user");
		}
		return user(adminRefusal(caller, user, company), user, null, store.adminOf(company.companyId, user.userId));
	}

	/** The shop's employees on the job (status 1) or gone (2), a page at a time, with the session user's role. */
	private JSONObject employees(Request r, String shopId) {
		Store.Account caller = store.session(r.userId, r.token);
		Store.Shop shop = shop(shopId);
		if (caller == null) {
			return notLoggedIn();
		}
		if (shop == null || store.roleIn(caller, shop) == 0) {
			return fail(ShopService.NO_SHOP, "no such shop");
		}
		int status = (int) r.number("status");
		int page = Math.max(1, (int) r.number("pageIndex"));
		List<JSONObject> all = new ArrayList<JSONObject>();
		synchronized (store) {
			for (Store.Employee e : store.employees.values()) {
				if (e.shopId == shop.shopId && e.status == status) {
					JSONObject item = new JSONObject(true);
					item.put("employeeRoleId", e.employeeRoleId);
					item.put("employeeName", e.name);
					item.put("roleCode", e.roleCode);
					item.put("headUrl", "");
					item.put("telephone", e.telephone);
					item.put("employeeUserId", e.userId);
					item.put("status", e.status);
					item.put("mxId", e.userId);
					item.put("isReceiving", e.receiving ? 1 : 0);
					all.add(item);
				}
			}
		}
		JSONObject data = new JSONObject(true);
		data.put("roleCode", store.roleIn(caller, shop));
		data.put("list", new JSONArray(new ArrayList<Object>(
				all.subList(Math.min(all.size(), (page - 1) * PAGE_SIZE), Math.min(all.size(), page * PAGE_SIZE)))));
		return ok(data);
	}

	/** The employee whose job in a shop the session user may see, or null. */
	private Store.Employee visibleJob(Store.Account caller, String employeeRoleId) {
		Store.Employee job = employeeRoleId == null || !employeeRoleId.matches("\\d+") ? null
				: store.employees.get(Long.valueOf(employeeRoleId));
		return job != null && store.roleIn(caller, store.shops.get(job.shopId)) > 0 ? job : null;
	}

	private JSONObject employee(Request r, String employeeRoleId) {
		Store.Account caller = store.session(r.userId, r.token);
		if (caller == null) {
			return notLoggedIn();
		}
		Store.Employee job = visibleJob(caller, employeeRoleId);
		if (job == null) {
			return failText(NO_USER, "no such employee");
		}
		Store.Account user = store.accounts.get(job.userId);
		JSONObject data = new JSONObject(true);
		data.put("companyId", job.companyId);
		data.put("shopId", job.shopId);
		data.put("employeeRoleId", job.employeeRoleId);
		data.put("employeeUserId", job.userId);
		data.put("employeeName", job.name);
		data.put("telephone", job.telephone);
		data.put("roleCode", job.roleCode);
		data.put("userRoleCode", store.roleIn(caller, store.shops.get(job.shopId)));
		data.put("status", job.status);
		data.put("mxId", job.userId);
		data.put("mxName", user.userName);
		data.put("headUrl", "");
		data.put("createName", job.createName);
		data.put("createTime", job.createTime);
		data.put("updateName", job.updateName);
		data.put("updateTime", job.updateTime);
		return ok(data);
	}

	/**
	 * Gives the user found by the search text a job in the shop with the role sent, which must
	 * be below the session user's there; a user who left the shop comes back to it.
	 */
	private JSONObject addEmployee(Request r, String shopId) {
		Store.Account caller = store.session(r.userId, r.token);
		Store.Shop shop = shop(shopId);
		if (caller == null) {
			return notLoggedIn();
		}
		int role = (int) r.number("roleCode");
		int callerRole = shop == null ? 0 : store.roleIn(caller, shop);
		if (callerRole == 0 || callerRole > Store.MANAGER || role <= callerRole || role > Store.CLERK
				|| role < Store.MANAGER) {
			return fail(CANNOT_ADD, "may not give this role here");
		}
		Store.Account user = findUser(r.string("searchTelephone"));
		if (user == null) {
			return fail(NO_USER, "no such user");
		}
		Store.Employee job;
		synchronized (store) {
			String refusal = clerkRefusal(caller, user, shop);
			if (refusal != null) {
				return fail(refusal, "the user can't be added");
			}
			job = jobIn(user.userId, shop.shopId);
			if (job == null) {
				job = new Store.Employee();
				job.employeeRoleId = store.newId();
				job.companyId = shop.companyId;
				job.shopId = shop.shopId;
				job.userId = user.userId;
				job.createName = caller.userName;
				job.createTime = now();
				store.employees.put(job.employeeRoleId, job);
			}
			job.name = r.string("name");
			job.telephone = r.params.containsKey("telephone") ? r.string("telephone") : user.account;
			job.sex = (int) r.number("sex");
			job.roleCode = role;
			job.status = 1;
			job.updateName = caller.userName;
			job.updateTime = now();
			store.setRole(user, shop, role);
		}
		JSONObject data = new JSONObject(true);
		data.put("employeeRoleId", job.employeeRoleId);
		return ok(data);
	}

	/**
	 * Changes an employee's name, phone, role or status (2 dismisses them from the shop, 1 takes
	 * them back); the session user must be above them in the shop, and so must the new role.
	 */
	private JSONObject updateEmployee(Request r) {
		Store.Account caller = store.session(r.userId, r.token);
		if (caller == null) {
			return notLoggedIn();
		}
		synchronized (store) {
			Store.Employee job = visibleJob(caller, r.string("employeeRoleId"));
			int callerRole = job == null ? 0 : store.roleIn(caller, store.shops.get(job.shopId));
			int role = r.params.containsKey("roleCode") ? (int) r.number("roleCode") : job == null ? 0 : job.roleCode;
			int status = r.params.containsKey("status") ? (int) r.number("status") : job == null ? 0 : job.status;
			if (job == null || callerRole > Store.MANAGER || job.roleCode <= callerRole || role <= callerRole
					|| role > Store.CLERK || status < 1 || status > 2) {
				return fail(NOT_ALLOWED, "may not change this job");
			}
			job.name = r.params.containsKey("name") ? r.string("name") : job.name;
			job.telephone = r.params.containsKey("telephone") ? r.string("telephone") : job.telephone;
			job.roleCode = role;
			job.status = status;
			job.receiving &= status == 1;
			job.updateName = caller.userName;
			job.updateTime = now();
			if (status == 1) {
				store.setRole(store.accounts.get(job.userId), store.shops.get(job.shopId), role);
			} else {
				store.clearRole(job.userId, job.shopId);
			}
			store.pushJob(job);
		}
		return ok(null);
	}

	/** The company's shops the session user manages, with the employee's job in each (id 0 for none). */
	private JSONObject employeeShops(Request r) {
		Store.Account caller = store.session(r.userId, r.token);
		if (caller == null) {
			return notLoggedIn();
		}
		long userId = r.number("employeeUserId");
		long current = r.number("shopId");
		int page = Math.max(1, (int) r.number("pageIndex"));
		List<Object> all = new ArrayList<Object>();
		synchronized (store) {
			Store.Company company = store.companyOf(caller);
			for (Store.Shop shop : store.shops.values()) {
				int role = store.roleIn(caller, shop);
				if (company == null || shop.companyId != company.companyId || role == 0 || role > Store.MANAGER) {
					continue;
				}
				Store.Employee job = jobIn(userId, shop.shopId);
				JSONObject item = new JSONObject(true);
				item.put("employeeRoleId", job == null ? 0 : job.employeeRoleId);
				item.put("roleCode", job == null ? 0 : job.roleCode);
				item.put("status", job == null ? 0 : job.status);
				item.put("isReceiving", job != null && job.receiving ? 1 : 0);
				item.put("shopName", shop.shopName);
				item.put("shopId", shop.shopId);
				item.put("shopLogo", shop.avatarUrl);
				item.put("isCurrentShop", shop.shopId == current ? 1 : 0);
				item.put("employeeUserId", userId);
				all.add(item);
			}
		}
		JSONObject data = new JSONObject(true);
		data.put("list", new JSONArray(new ArrayList<Object>(
				all.subList(Math.min(all.size(), (page - 1) * PAGE_SIZE), Math.min(all.size(), page * PAGE_SIZE)))));
		return ok(data);
	}

	/** Makes the shop's employee on the job who is that user the one who answers its customers. */
	private JSONObject receiving(Request r) {
		Store.Account caller = store.session(r.userId, r.token);
		Store.Shop shop = shop(r.string("shopId"));
		if (caller == null) {
			return notLoggedIn();
		}
		synchronized (store) {
			Store.Employee job = shop == null ? null : jobIn(r.number("employeeUserId"), shop.shopId);
			int role = shop == null ? 0 : store.roleIn(caller, shop);
			if (job == null || job.status != 1 || role == 0 || role > Store.MANAGER) {
				return fail(NOT_ALLOWED, "may not choose this employee");
			}
			for (Store.Employee e : store.employees.values()) {
				e.receiving &= e.shopId != shop.shopId;
			}
			job.receiving = true;
		}
		return ok(null);
	}

	/** The company of that id when the session user owns it or administers it, else null. */
	private Store.Company managed(Store.Account caller, String companyId) {
		Store.Company company = store.companies.get(Long.valueOf(companyId));
		Store.Admin admin = company == null ? null : store.adminOf(company.companyId, caller.userId);
		return company != null && (company.ownerUserId == caller.userId || admin != null && admin.statusIType == 1)
				? company : null;
	}

	private JSONObject admins(Request r, String companyId) {
		Store.Account caller = store.session(r.userId, r.token);
		if (caller == null) {
			return notLoggedIn();
		}
		Store.Company company = managed(caller, companyId);
		if (company == null) {
			return fail(CompanyService.NO_COMPANY, "no such company");
		}
		JSONArray list = new JSONArray();
		synchronized (store) {
			for (Store.Admin a : store.admins) {
				if (a.companyId == company.companyId && a.statusIType == r.number("statusIType")) {
					JSONObject item = new JSONObject(true);
					item.put("userId", a.userId);
					item.put("nickName", store.accounts.get(a.userId).userName);
					item.put("employeeName", a.name);
					item.put("adminPhone", a.phone);
					item.put("photoUrl", "");
					item.put("sex", a.sex);
					list.add(item);
				}
			}
		}
		return ok(list);
	}

	private JSONObject admin(Request r, String companyId) {
		Store.Account caller = store.session(r.userId, r.token);
		if (caller == null) {
			return notLoggedIn();
		}
		Store.Company company = managed(caller, companyId);
		Store.Admin admin = company == null ? null : store.adminOf(company.companyId, r.number("mxUserId"));
		if (admin == null) {
			return failText(NO_USER, "no such administrator");
		}
		JSONObject data = new JSONObject(true);
		data.put("userId", String.valueOf(admin.userId));
		data.put("nickName", store.accounts.get(admin.userId).userName);
		data.put("photoUrl", "");
		data.put("name", admin.name);
		data.put("telePhone", admin.phone);
		data.put("statusIType", admin.statusIType);
		data.put("roleIType", Store.ADMIN);
		data.put("loginRoleIType", company.ownerUserId == caller.userId ? Store.SUPER : Store.ADMIN);
		data.put("hasWallet", admin.hasWallet);
		data.put("createrName", admin.createName);
		data.put("createTime", admin.createTime);
		data.put("updaterName", admin.updateName);
		data.put("updateTime", admin.updateTime);
		return ok(data);
	}

	/** Makes the user the company's administrator, at the owner's request; one who left comes back. */
	private JSONObject addAdmin(Request r, String companyId) {
		Store.Account caller = store.session(r.userId, r.token);
		if (caller == null) {
			return notLoggedIn();
		}
		Store.Company company = store.companies.get(Long.valueOf(companyId));
		Store.Account user = store.accounts.get(r.number("userId"));
		if (company == null || company.ownerUserId != caller.userId) {
			return fail(CANNOT_ADD, "only the owner adds administrators");
		}
		if (user == null) {
			return fail(NO_USER, "no such user");
		}
		synchronized (store) {
			String refusal = adminRefusal(caller, user, company);
			int onJob = 0;
			for (Store.Admin a : store.admins) {
				onJob += a.companyId == company.companyId && a.statusIType == 1 ? 1 : 0;
			}
			if (refusal != null || onJob >= MAX_ADMINS) {
				return fail(refusal != null ? refusal : CANNOT_ADD, "the user can't be added");
			}
			Store.Admin admin = store.adminOf(company.companyId, user.userId);
			if (admin == null) {
				admin = new Store.Admin();
				admin.companyId = company.companyId;
				admin.userId = user.userId;
				admin.createName = caller.userName;
				admin.createTime = now();
				store.admins.add(admin);
			}
			admin.name = r.string("name");
			admin.phone = r.string("phone");
			admin.sex = (int) r.number("sex");
			admin.statusIType = 1;
			admin.updateName = caller.userName;
			admin.updateTime = now();
		}
		return ok(null);
	}

	/** Changes an administrator's name, phone, status (2: left) or wallet right, at the owner's request. */
	private JSONObject updateAdmin(Request r, String companyId) {
		Store.Account caller = store.session(r.userId, r.token);
		if (caller == null) {
			return notLoggedIn();
		}
		Store.Company company = store.companies.get(Long.valueOf(companyId));
		synchronized (store) {
			Store.Admin admin = company == null ? null : store.adminOf(company.companyId, r.number("mxUserId"));
			int status = r.params.containsKey("statusIType") ? (int) r.number("statusIType") : 0;
			if (admin == null || company.ownerUserId != caller.userId || status < 1 || status > 2) {
				return fail(NOT_ALLOWED, "may not change this administrator");
			}
			admin.name = r.params.containsKey("name") ? r.string("name") : admin.name;
			admin.phone = r.params.containsKey("telePhone") ? r.string("telePhone") : admin.phone;
			admin.statusIType = status;
			admin.hasWallet = r.params.containsKey("hasWallet") ? r.params.getBooleanValue("hasWallet") : admin.hasWallet;
			admin.updateName = caller.userName;
			admin.updateTime = now();
		}
		return ok(null);
	}
}
