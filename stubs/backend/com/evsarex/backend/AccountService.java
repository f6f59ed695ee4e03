/*
 * Routes account requests to handlers over the shared Store. Captchas are sent to a phone or
 * address and checked there, and each is removed only after registration, a reset or a binding
 * succeeds. Handlers that need a session first look up the caller by the request's user id and
 * token, and answer "not logged in" when there is none.
 */
package com.evsarex.backend;

import static com.evsarex.backend.Services.fail;
import static com.evsarex.backend.Services.failText;
import static com.evsarex.backend.Services.notLoggedIn;
import static com.evsarex.backend.Services.ok;

import com.alibaba.fastjson.JSONObject;

/**
 * The backend replacement's account services (sso, login, user profile, push binding): captchas,
 * registration, login with the RSA-encrypted password, the password reset, binding a phone, and
 * where a logged-in user goes next.
 */
class AccountService {

	static final String REGISTERED = "mx1118059";
	static final String WRONG_CAPTCHA = "mx1117001";
	static final String EXPIRED_CAPTCHA = "mx1117002";
	static final String WRONG_PASSWORD = "mx1117003";
	static final String NO_ACCOUNT = "mx1117004";
	static final String BAD_PASSWORD = "mx1117005";

	private final Store store;

	AccountService(Store store) {
		this.store = store;
	}

	void register(Backend backend) {
		backend.route("POST", "/mo_common_sso/m2/reg/checkphoneno", (r, p) -> registerCode(r));
		backend.route("POST", "/mo_common_sso/m2/reg/welvera", (r, p) -> registerAccount(r));
		backend.route("POST", "/mo_common_login/m2/auth/login", (r, p) -> login(r));
		backend.route("GET", "/mo_common_login/m2/auth/valid", (r, p) -> valid(r));
		backend.route("GET", "/mo_evsarex/m2/userprofile", (r, p) -> profile(r));
		backend.route("GET", "/mo_biz/m2/merchant/getstep", (r, p) -> step(r));
		backend.route("POST", "/mo_common_sso/m2/forget/sendforgetcaptcha", (r, p) -> resetCode(r));
		backend.route("POST", "/mo_common_sso/m2/forget/checkcaptcha", (r, p) -> resetCheck(r));
		backend.route("POST", "/mo_common_sso/m2/forget/resetpassword", (r, p) -> reset(r));
		backend.route("POST", "/mo_common_sso/m2/mobilephone/sendmessage", (r, p) -> bindCode(r));
		backend.route("POST", "/mo_common_sso/m2/mobilephone/bandmobilephone", (r, p) -> bindPhone(r));
		backend.route("DELETE", "/mo_common_push/m2/push/unbindcid", (r, p) -> logout(r));
		backend.route("GET", "/mo_common_appsetting/m2/thirdParty", (r, p) -> authorizations(r));
	}

	static JSONObject captchaFailure(String why) {
		return "expired".equals(why) ? failText(EXPIRED_CAPTCHA, "captcha expired")
				: failText(WRONG_CAPTCHA, "wrong captcha");
	}

	private JSONObject registerCode(Request r) {
		String phone = r.string("phoneNo");
		if (store.findAccount(phone) != null) {
			return failText(REGISTERED, "already registered");
		}
		store.sendCaptcha(phone);
		return ok(null);
	}

	private JSONObject registerAccount(Request r) {
		String phone = r.string("account");
		String why = store.checkCaptcha(phone, r.string("captcha"));
		if (why != null) {
			return captchaFailure(why);
		}
		if (store.findAccount(phone) != null) {
			return failText(REGISTERED, "already registered");
		}
		String password = Passwords.decrypt(r.string("password"));
		if (password == null || password.isEmpty()) {
			return failText(BAD_PASSWORD, "password unreadable");
		}
		store.captchas.remove(phone);
		return ok(session(store.addAccount(phone, password)));
	}

	/** A new session for the account, as login and registration give it. */
	private JSONObject session(Store.Account a) {
		store.login(a);
		return sessionData(a);
	}

	private static JSONObject sessionData(Store.Account a) {
		JSONObject data = new JSONObject(true);
		data.put("userId", String.valueOf(a.userId));
		data.put("token", a.token);
		data.put("phoneNo", a.account);
		data.put("email", a.email);
		return data;
	}

	private JSONObject login(Request r) {
		Store.Account a = store.findAccount(String.valueOf(r.string("useraccount")));
		if (a == null) {
			return fail(NO_ACCOUNT, "no such account");
		}
		if (!a.password.equals(Passwords.decrypt(r.string("userpass")))) {
			return fail(WRONG_PASSWORD, "wrong password");
		}
		return ok(session(a));
	}

	/** Whether a remembered session still holds; it answers the session as login does. */
	private JSONObject valid(Request r) {
		Store.Account a = store.session(r.userId, r.token);
		return a == null ? notLoggedIn() : ok(sessionData(a));
	}

	private JSONObject profile(Request r) {
		Store.Account a = store.session(r.userId, r.token);
		if (a == null) {
			return notLoggedIn();
		}
		JSONObject data = new JSONObject(true);
		data.put("phoneNo", a.account);
		// No e-mail bound is "", which the export reads as none (it then offers the last address used).
		data.put("email", a.email == null ? "" : a.email);
		data.put("needBindMobile", false);
		return ok(data);
	}

	/** Where the user goes after login: 1 create a company, 2 create its first shop, 3 the shops. */
	private JSONObject step(Request r) {
		Store.Account a = store.session(r.userId, r.token);
		if (a == null) {
			return notLoggedIn();
		}
		Store.Company company = store.companyOf(a);
		JSONObject data = new JSONObject(true);
		if (company == null) {
			data.put("type", 1);
		} else {
			boolean hasShop = false;
			for (Store.Shop shop : store.shops.values()) {
				hasShop |= shop.companyId == company.companyId;
			}
			data.put("type", hasShop ? 3 : 2);
			data.put("companyId", String.valueOf(company.companyId));
			data.put("companyType", company.companyType);
		}
		return ok(data);
	}

	/** The phone ("86-13800000000" becomes "8613800000000") or e-mail address a reset names. */
	private static String resetTarget(Request r) {
		String target = "2".equals(r.string("type")) ? r.string("mobile") : r.string("email");
		if (target == null) {
			target = r.string("param");
		}
		return target == null ? "" : target.contains("@") ? target : target.replace("-", "");
	}

	private JSONObject resetCode(Request r) {
		String target = resetTarget(r);
		if (store.findAccount(target) == null) {
			return fail(NO_ACCOUNT, "no such account");
		}
		store.sendCaptcha(target);
		return ok(null);
	}

	private JSONObject resetCheck(Request r) {
		String why = store.checkCaptcha(resetTarget(r), r.string("code"));
		return why == null ? ok(null) : captchaFailure(why);
	}

	private JSONObject reset(Request r) {
		String target = resetTarget(r);
		String why = store.checkCaptcha(target, r.string("code"));
		if (why != null) {
			return captchaFailure(why);
		}
		String password = Passwords.decrypt(r.string("newpassword"));
		Store.Account a = store.findAccount(target);
		if (a == null) {
			return fail(NO_ACCOUNT, "no such account");
		}
		if (password == null || password.isEmpty()) {
			return fail(BAD_PASSWORD, "password unreadable");
		}
		a.password = password;
		store.captchas.remove(target);
		return ok(null);
	}

	private JSONObject bindCode(Request r) {
		if (store.session(r.userId, r.token) == null) {
			return notLoggedIn();
		}
		store.sendCaptcha(r.string("phoneNo"));
		return ok(null);
	}

	private JSONObject bindPhone(Request r) {
		Store.Account a = store.session(r.userId, r.token);
		if (a == null) {
			return notLoggedIn();
		}
		String phone = r.string("phoneNo");
		String why = store.checkCaptcha(phone, r.string("validateCode"));
		if (why != null) {
			return captchaFailure(why);
		}
		Store.Account other = store.findAccount(phone);
		if (other != null && other != a) {
			return fail(REGISTERED, "already registered");
		}
		a.account = phone;
		store.captchas.remove(phone);
		return ok(null);
	}

	/**
	 * The third-party accounts the user has authorized. None can be added: the share and sign-in
	 * service is a stand-in that never authorizes.
	 */
	private JSONObject authorizations(Request r) {
		if (store.session(r.userId, r.token) == null) {
			return notLoggedIn();
		}
		return ok(new com.alibaba.fastjson.JSONArray());
	}

	/** Ends the session of the user who logs out and unbinds the device's push client id from them. */
	private JSONObject logout(Request r) {
		Store.Account a = store.session(r.userId, r.token);
		if (a != null) {
			a.token = null;
			store.clientIds.remove(a.userId, r.string("cid"));
		}
		return ok(null);
	}
}
