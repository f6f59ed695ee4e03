package com.evsarex.backend;

import static com.evsarex.backend.Services.fail;
import static com.evsarex.backend.Services.notLoggedIn;
import static com.evsarex.backend.Services.ok;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * The backend replacement's services behind the app's settings (sso, login, push, app setting,
 * comment, biz): changing the password and checking it, binding an e-mail address, message
 * reminders, the app's releases (the newest version, its package and each version's introduction
 * page), feedback, and the company's salesperson.
 */
class SettingService {

	/** The app already is the newest release; the about screen reads this code itself. */
	static final String NEWEST = "mx2020007";
	static final String EMAIL_IN_USE = "mx1118060";
	/** Where a version's introduction page is served, less the version and ".html". */
	static final String INTRODUCTION_URL = "http://comment.app-portal.example/mo_comment/m2/versionintroduce/";

	private final Store store;

	/** Starts with the app's releases: the installed 1.0 and a newer 1.1 whose package it serves. */
	SettingService(Store store) {
		this.store = store;
		if (store.releases.isEmpty()) {
			addRelease("1.0", 1, "Shops, goods, coupons, posts and activities in one app.");
			addRelease("1.1", 2, "Message reminders with quiet hours; faster start.");
		}
	}

	void register(Backend backend) {
		backend.route("POST", "/mo_common_sso/m2/updateuserpwd", (r, p) -> changePassword(r));
		backend.route("POST", "/mo_common_login/m2/auth/password/validation", (r, p) -> checkPassword(r));
		backend.route("POST", "/mo_common_sso/m2/email/sendemail", (r, p) -> emailCode(r));
		backend.route("POST", "/mo_common_sso/m2/email/bandemail", (r, p) -> bindEmail(r));
		backend.route("PUT", "/mo_common_push/m2/messageremind", (r, p) -> messageRemind(r));
		backend.route("GET", "/mo_common_appsetting/m2/merchantsetting/getnewversion", (r, p) -> newVersion(r));
		backend.route("POST", "/mo_comment/m2/versionintroduce", (r, p) -> ok(INTRODUCTION_URL
				+ r.string("evsarexVersion") + ".html"));
		backend.route("GET", "/mo_comment/m2/versionintroduce/(.+)\\.html", (r, p) -> introduction(p.group(1)));
		backend.route("POST", "/mo_comment/m2/feedbackopinion/insert", (r, p) -> feedback(r));
		backend.route("POST", "/mo_biz/m2/companies/(\\d+)/salespersons", (r, p) -> salesperson(r, p.group(1)));
	}

	/** Adds a release of the app, with a package of its own to download. */
	private void addRelease(String versionName, int versionCode, String description) {
		Store.Release release = new Store.Release();
		release.versionName = versionName;
		release.versionCode = versionCode;
		release.description = description;
		release.apk = store.putFile("promo-" + versionName + ".apk",
				("promo " + versionName + " package").getBytes(StandardCharsets.UTF_8));
		store.releases.add(release);
	}

	private JSONObject changePassword(Request r) {
		Store.Account a = store.session(r.userId, r.token);
		if (a == null) {
			return notLoggedIn();
		}
		if (!a.password.equals(Passwords.decrypt(r.string("password")))) {
			return fail(AccountService.WRONG_PASSWORD, "wrong password");
		}
		String password = Passwords.decrypt(r.string("newPassword"));
		if (password == null || password.isEmpty()) {
			return fail(AccountService.BAD_PASSWORD, "password unreadable");
		}
		a.password = password;
		return ok(null);
	}

	/** Whether the password is the one of the account named, as login checks it. */
	private JSONObject checkPassword(Request r) {
		Store.Account a = store.findAccount(String.valueOf(r.string("useraccount")));
		if (a == null) {
			return fail(AccountService.NO_ACCOUNT, "no such account");
		}
		return a.password.equals(Passwords.decrypt(r.string("userpass"))) ? ok(null)
				: fail(AccountService.WRONG_PASSWORD, "wrong password");
	}

	/** Why the session user cannot have the request's e-mail address: no session, or another account holds it. */
	private JSONObject emailRefusal(Request r) {
		Store.Account a = store.session(r.userId, r.token);
		if (a == null) {
			return notLoggedIn();
		}
		Store.Account other = store.findAccount(String.valueOf(r.string("email")));
		return other != null && other != a ? fail(EMAIL_IN_USE, "e-mail address in use") : null;
	}

	private JSONObject emailCode(Request r) {
		JSONObject refusal = emailRefusal(r);
		if (refusal != null) {
			return refusal;
		}
		store.sendCaptcha(r.string("email"));
		return ok(null);
	}

	private JSONObject bindEmail(Request r) {
		JSONObject refusal = emailRefusal(r);
		if (refusal != null) {
			return refusal;
		}
		String email = r.string("email");
		String why = store.checkCaptcha(email, r.string("validateCode"));
		if (why != null) {
			return AccountService.captchaFailure(why);
		}
		store.session(r.userId, r.token).email = email;
		store.captchas.remove(email);
		return ok(null);
	}

	private JSONObject messageRemind(Request r) {
		Store.Account a = store.session(r.userId, r.token);
		if (a == null) {
			return notLoggedIn();
		}
		Store.MessageRemind remind = new Store.MessageRemind();
		remind.isRemindOpen = (int) r.number("isRemindOpen");
		remind.disturb = (int) r.number("disturb");
		remind.startTime = r.number("startTime");
		remind.endTime = r.number("endTime");
		remind.sound = (int) r.number("sound");
		remind.vibration = (int) r.number("vibration");
		store.messageReminds.put(a.userId, remind);
		return ok(null);
	}

	/** The newest release, unless the app asking already is it. */
	private JSONObject newVersion(Request r) {
		Store.Release newest = store.releases.get(store.releases.size() - 1);
		if (newest.versionName.equals(r.string("versionNo"))) {
			return fail(NEWEST, "already the newest version");
		}
		JSONObject data = new JSONObject(true);
		data.put("versionNo", String.valueOf(newest.versionCode));
		data.put("releaseVersionDesc", newest.description);
		data.put("versionUploadUrl", store.fileUrl(newest.apk));
		return ok(data);
	}

	/** The introduction page of that version; none (404) for a version never released. */
	private Store.StoredFile introduction(String versionName) {
		for (Store.Release release : store.releases) {
			if (release.versionName.equals(versionName)) {
				String page = "<html><body><h1>promo " + versionName + "</h1><p>" + release.description
						+ "</p></body></html>";
				return new Store.StoredFile(versionName + ".html", page.getBytes(StandardCharsets.UTF_8));
			}
		}
		return null;
	}

	private JSONObject feedback(Request r) {
		Store.Account a = store.session(r.userId, r.token);
		if (a == null) {
			return notLoggedIn();
		}
		Store.Feedback feedback = new Store.Feedback();
		feedback.userId = a.userId;
		feedback.text = r.string("text");
		feedback.image = r.string("image");
		feedback.telephoneType = r.string("telephoneType");
		feedback.appVersion = r.string("appVersion");
		synchronized (store) {
			store.feedbacks.add(feedback);
		}
		return ok(null);
	}

	/** Records the sales code of the salesperson who serves the session user's company. */
	private JSONObject salesperson(Request r, String companyId) {
		Store.Account a = store.session(r.userId, r.token);
		if (a == null) {
			return notLoggedIn();
		}
		Store.Company company = store.companies.get(Long.valueOf(companyId));
		if (company == null || company.ownerUserId != a.userId) {
			return fail(CompanyService.NO_COMPANY, "no such company");
		}
		store.salespersons.put(company.companyId, r.string("saleName"));
		return ok(null);
	}
}
