package com.evsarex.backend;

import static com.evsarex.backend.Services.fail;
import static com.evsarex.backend.Services.failText;
import static com.evsarex.backend.Services.notLoggedIn;
import static com.evsarex.backend.Services.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The backend replacement's company services (biz and the file service's upload): creating and
 * changing a company, reading it, adding a shop, the industry categories, uploading a picture, and
 * the company's qualification, whose submission puts the company up to be checked.
 */
class CompanyService {

	static final String NO_COMPANY = "mx2204001";
	static final String HAS_COMPANY = "mx2204002";
	/** No qualification was submitted yet; PhotoAuthActivity then submits a first one. */
	static final String NO_QUALIFICATION = "mx2204070";
	static final String NO_FILE = "mx1102001";

	/** The company's checkStatus once its qualification is submitted. */
	static final int BEING_CHECKED = 2;

	private final Store store;

	CompanyService(Store store) {
		this.store = store;
	}

	void register(Backend backend) {
		backend.route("POST", "/mo_biz/m2/companies/?", (r, p) -> createCompany(r));
		backend.route("PUT", "/mo_biz/m2/companies/?", (r, p) -> updateCompany(r));
		backend.route("GET", "/mo_biz/m2/companies/(\\d+)", (r, p) -> company(r, p.group(1)));
		backend.route("POST", "/mo_biz/m2/shop/addshop", (r, p) -> addShop(r));
		backend.route("GET", "/mo_biz/m2/industryCategory/nomerchant/getCategoryByPrId",
				(r, p) -> categories(r));
		backend.route("POST", "/mo_common_fileuploadservice/m2/upload", (r, p) -> upload(r));
		backend.route("POST", "/mo_common_fileuploadservice/m2/upload/uploadFiles", (r, p) -> uploadFiles(r));
		backend.route("POST", "/mo_biz/m2/companies/qualifications", (r, p) -> qualify(r));
		backend.route("PUT", "/mo_biz/m2/companies/qualifications", (r, p) -> qualify(r));
		backend.route("GET", "/mo_biz/m2/companies/qualifications/(\\d+)",
				(r, p) -> qualification(r, p.group(1)));
	}

	/** The company of that id when the user owns it, else null. */
	private Store.Company owned(Store.Account user, String companyId) {
		Store.Company company = company(companyId);
		return company != null && company.ownerUserId == user.userId ? company : null;
	}

	/** The company of that id when the user owns it or works in it, else null. */
	private Store.Company readable(Store.Account user, String companyId) {
		Store.Company company = company(companyId);
		return company != null && company == store.companyOf(user) ? company : null;
	}

	private Store.Company company(String companyId) {
		return companyId == null || !companyId.matches("\\d+") ? null
				: store.companies.get(Long.valueOf(companyId));
	}

	/** A new company of the session user, who may own one. */
	private JSONObject createCompany(Request r) {
		Store.Account user = store.session(r.userId, r.token);
		if (user == null) {
			return notLoggedIn();
		}
		Store.Company company;
		synchronized (store) {
			Store.Company own = store.companyOf(user);
			if (own != null && own.ownerUserId == user.userId) {
				return fail(HAS_COMPANY, "already has a company");
			}
			company = store.addCompany(user, r.string("companyName"));
		}
		set(company, r);
		JSONObject data = new JSONObject(true);
		data.put("companyId", company.companyId);
		return ok(data);
	}

	/** Stores the company fields the request sends, and only those. */
	private static void set(Store.Company company, Request r) {
		company.companyName = r.params.containsKey("companyName") ? r.string("companyName") : company.companyName;
		company.companyType = r.params.containsKey("companyType") ? (int) r.number("companyType") : company.companyType;
		company.contactName = r.params.containsKey("contactName") ? r.string("contactName") : company.contactName;
		company.contactNumber = r.params.containsKey("contactNumber") ? r.string("contactNumber") : company.contactNumber;
		company.contactEmail = r.params.containsKey("contactEmail") ? r.string("contactEmail") : company.contactEmail;
		company.addressDistrict = r.params.containsKey("addressDistrict") ? r.string("addressDistrict") : company.addressDistrict;
		company.addressDetail = r.params.containsKey("addressDetail") ? r.string("addressDetail") : company.addressDetail;
	}

	private JSONObject updateCompany(Request r) {
		Store.Account user = store.session(r.userId, r.token);
		if (user == null) {
			return notLoggedIn();
		}
		Store.Company company = owned(user, r.string("companyId"));
		if (company == null) {
			return fail(NO_COMPANY, "no such company");
		}
		set(company, r);
		return ok(null);
	}

	/** The company's details; a failure does not read as the details (the screens show it so). */
	private JSONObject company(Request r, String companyId) {
		Store.Account user = store.session(r.userId, r.token);
		if (user == null) {
			return failText(Services.NOT_LOGGED_IN, "not logged in");
		}
		Store.Company company = readable(user, companyId);
		if (company == null) {
			return failText(NO_COMPANY, "no such company");
		}
		JSONObject data = new JSONObject(true);
		data.put("companyId", String.valueOf(company.companyId));
		data.put("companyName", company.companyName);
		data.put("companyCode", String.valueOf(company.companyId));
		data.put("companyType", company.companyType);
		data.put("checkStatus", company.checkStatus);
		data.put("contactName", company.contactName);
		data.put("contactNumber", company.contactNumber);
		data.put("contactEmail", company.contactEmail);
		data.put("addressDistrict", company.addressDistrict);
		data.put("addressDetail", company.addressDetail);
		return ok(data);
	}

	/** A new shop of the company the session user owns. */
	private JSONObject addShop(Request r) {
		Store.Account user = store.session(r.userId, r.token);
		if (user == null) {
			return notLoggedIn();
		}
		Store.Company company = owned(user, r.string("companyId"));
		if (company == null) {
			return fail(NO_COMPANY, "no such company");
		}
		Store.Shop shop = store.addShop(company, r.string("name"));
		shop.categoryId = r.number("categoryId");
		shop.cityId = r.number("cityId");
		shop.area = r.number("area");
		shop.address = r.string("detailedAddress");
		shop.hotline = r.string("hotline");
		shop.longitude = decimal(r, "longitude");
		shop.latitude = decimal(r, "latitude");
		JSONObject data = new JSONObject(true);
		data.put("shopId", shop.shopId);
		return ok(data);
	}

	private static double decimal(Request r, String key) {
		String value = r.string(key);
		return value == null || value.isEmpty() ? 0 : Double.parseDouble(value);
	}

	/** The categories under the parent pId, each saying whether it has any of its own. */
	private JSONObject categories(Request r) {
		long pid = r.number("pId");
		JSONArray list = new JSONArray();
		synchronized (store) {
			for (Store.Category c : store.categories) {
				if (c.pid != pid) {
					continue;
				}
				boolean hasChild = false;
				for (Store.Category child : store.categories) {
					hasChild |= child.pid == c.id;
				}
				JSONObject item = new JSONObject(true);
				item.put("id", c.id);
				item.put("pid", c.pid);
				item.put("name", c.name);
				item.put("hasChild", hasChild ? 1 : 0);
				list.add(item);
			}
		}
		JSONObject data = new JSONObject(true);
		data.put("list", list);
		return ok(data);
	}

	/**
	 * Stores the uploaded file (the one part that is a file) for the account the "userId" part
	 * names; data is the address at which the image host serves it.
	 */
	private JSONObject upload(Request r) {
		String userId = r.string("userId");
		if (userId == null || !userId.matches("\\d+") || !store.accounts.containsKey(Long.valueOf(userId))) {
			return notLoggedIn();
		}
		if (r.files.isEmpty()) {
			return fail(NO_FILE, "no file");
		}
		Store.StoredFile file = r.files.values().iterator().next();
		return ok(store.fileUrl(store.putFile(file.name, file.data)));
	}

	/**
	 * Stores each uploaded file (several parts may share a name) for the account the "userId" part
	 * names; data gives each one's address at the image host.
	 */
	private JSONObject uploadFiles(Request r) {
		String userId = r.string("userId");
		if (userId == null || !userId.matches("\\d+") || !store.accounts.containsKey(Long.valueOf(userId))) {
			return notLoggedIn();
		}
		if (r.fileList.isEmpty()) {
			return fail(NO_FILE, "no file");
		}
		JSONArray list = new JSONArray();
		for (Store.StoredFile file : r.fileList) {
			JSONObject item = new JSONObject(true);
			item.put("filename", file.name);
			item.put("uploadStaus", true);
			item.put("filepath", store.fileUrl(store.putFile(file.name, file.data)));
			list.add(item);
		}
		return ok(list);
	}

	/** Stores the company's qualification (first or again) and puts the company up to be checked. */
	private JSONObject qualify(Request r) {
		Store.Account user = store.session(r.userId, r.token);
		if (user == null) {
			return notLoggedIn();
		}
		Store.Company company = owned(user, r.string("companyId"));
		if (company == null) {
			return fail(NO_COMPANY, "no such company");
		}
		Store.Qualification q = new Store.Qualification();
		q.contactName = r.string("contactName");
		q.corporater = r.string("corporater");
		q.contactNumber = r.string("contactNumber");
		q.licenseCode = r.string("licenseCode");
		q.idcardFrontUrl = r.string("idcardFrontUrl");
		q.idcardBackUrl = r.string("idcardBackUrl");
		q.licensePicUrl = r.string("licensePicUrl");
		if (r.params.containsKey("companyType")) {
			company.companyType = (int) r.number("companyType");
		}
		company.qualification = q;
		company.checkStatus = BEING_CHECKED;
		return ok(null);
	}

	/** The qualification the company submitted; a failure does not read as one. */
	private JSONObject qualification(Request r, String companyId) {
		Store.Account user = store.session(r.userId, r.token);
		if (user == null) {
			return failText(Services.NOT_LOGGED_IN, "not logged in");
		}
		Store.Company company = readable(user, companyId);
		if (company == null) {
			return failText(NO_COMPANY, "no such company");
		}
		Store.Qualification q = company.qualification;
		if (q == null) {
			return failText(NO_QUALIFICATION, "no qualification yet");
		}
		JSONObject data = new JSONObject(true);
		data.put("companyType", company.companyType);
		data.put("contactName", q.contactName);
		data.put("contactNumber", q.contactNumber);
		data.put("licenseCode", q.licenseCode);
		data.put("idcardFrontUrl", q.idcardFrontUrl);
		data.put("idcardBackUrl", q.idcardBackUrl);
		data.put("licensePicUrl", q.licensePicUrl);
		return ok(data);
	}
}
