package com.evsarex.backend;

import static com.evsarex.backend.Services.fail;
import static com.evsarex.backend.Services.notLoggedIn;
import static com.evsarex.backend.Services.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The backend replacement's wallet and service package services (payment, biz, pal, vas): opening
 * a user's wallet with a confirmed identity, the payment password and its security question, the
 * wallets of users and shops with their coins and points, transfers, buying points and packages
 * with coins (a package paid gives the shop its marketing messages), the bills and point movements,
 * finding shops and users to pay, and the packages on sale and those a shop has bought. Coins are
 * bought through the payment app, which the payment stand-in never runs, so no address here sells
 * coins.
 */
class WalletService {

	static final String NO_WALLET = "mx3101001";
	static final String NO_IDENTITY = "mx3101002";
	static final String BAD_PAY_PASSWORD = "mx3101003";
	static final String WRONG_PAY_PASSWORD = "mx3101004";
	static final String LOCKED = "mx3101005";
	static final String NOT_ENOUGH_COINS = "mx3101006";
	static final String BAD_AMOUNT = "mx3101007";
	static final String NO_PAYEE = "mx3101008";
	static final String WRONG_ANSWER = "mx3101009";
	static final String NO_QUESTION = "mx3101010";
	static final String NOT_PROVED = "mx3101011";
	static final String NO_PACKAGE = "mx3201001";
	static final String NO_ORDER = "mx3201002";

	/** The payment app's merchant accounts through which users and shops buy coins. */
	static final String MERCHANT_PAL_BUY = "880000001";
	static final String MERCHANT_SHOP_BUY = "880000002";
	static final String MERCHANT_ENCASH = "880000003";
	private static final long DAY = 24L * 3600 * 1000;

	private final Store store;

	/** Starts with the price of coins and the packages on sale. */
	WalletService(Store store) {
		this.store = store;
		if (store.servicePackages.isEmpty()) {
			store.walletConfig.put("buy_mocoin_rate_biz", "0.1");
			store.walletConfig.put("buy_mocoin_rate_pal", "0.1");
			store.walletConfig.put("encash_mocoin_rate", "0.05");
			addPackage("Basic", 1, 500, 50, 30, "Goods, coupons and messages for a month.", 0xE8542E)
					.items.add(new String[] {"Goods", "goods_day", "20"});
			Store.ServicePackage plus = addPackage("Plus", 1, 1200, 120, 90, "More of everything for three months.", 0x9363C8);
			plus.items.add(new String[] {"Goods", "goods_month", "500"});
			plus.items.add(new String[] {"Messages", "market_send_month", "2000"});
			addPackage("Extra pictures", 3, 100, 10, 30, "More pictures on each good.", 0x4A90E2)
					.items.add(new String[] {"Pictures", "goods_pic", "9"});
			addPackage("Messages", 2, 200, 20, 30, "Messages to fans.", 0x7ED321)
					.items.add(new String[] {"Messages", "market_send_day", "100"});
		}
	}

	void register(Backend backend) {
		String pay = "/mo_payment/m2/";
		backend.route("GET", pay + "walletMo/regVerification/(\\d+)", (r, p) -> walletOf(r, p.group(1)));
		backend.route("GET", pay + "walletMo/(\\d+)", (r, p) -> walletOf(r, p.group(1)));
		backend.route("POST", pay + "walletMo/mobileCaptcha", (r, p) -> captcha(r));
		backend.route("POST", pay + "walletMo", (r, p) -> open(r));
		backend.route("PUT", pay + "walletMo/(\\w+)", (r, p) -> secure(r, p.group(1)));
		backend.route("GET", pay + "securityQuestions", (r, p) -> questions());
		backend.route("POST", pay + "walletMo/pwdVerification", (r, p) -> checkPassword(r));
		backend.route("POST", pay + "walletMo/pwdForgetVerification", (r, p) -> checkForgotten(r));
		backend.route("GET", pay + "sysConfig/(\\w+)", (r, p) -> config(p.group(1)));
		backend.route("GET", pay + "moCoinPay/(\\d+)/(-?\\d+)/(\\d+)/(\\d+)",
				(r, p) -> bills(r, p.group(1), Integer.parseInt(p.group(2)), p.group(3), p.group(4)));
		backend.route("GET", pay + "moCoinPay/(\\d+)/(\\d+)/(\\d+)", (r, p) -> bills(r, p.group(1), -1, p.group(2), p.group(3)));
		backend.route("POST", pay + "moCoinPay/txMoCoin", (r, p) -> pay(r));
		backend.route("GET", pay + "txMoPoint/shop/(\\d+)", (r, p) -> points(r, p.group(1)));
		backend.route("GET", pay + "txMoPoint/shop/(\\d+)/(\\d+)/(\\d+)/(\\d+)",
				(r, p) -> pointMoves(r, p.group(1), Integer.parseInt(p.group(2)), p.group(3), p.group(4)));
		backend.route("GET", "/mo_biz/m2/norestfilter/shops/", (r, p) -> findShops(r));
		backend.route("GET", "/mo_pal/m2/friend/users", (r, p) -> findUsers(r));
		backend.route("GET", "/mo_vas/m2/package/type/(\\d+)", (r, p) -> packagesOnSale(Integer.parseInt(p.group(1))));
		backend.route("GET", "/mo_vas/m2/package/shop/package", (r, p) -> boughtPackage(r));
		backend.route("GET", "/mo_vas/m2/package/shop/(\\d+)", (r, p) -> shopPackages(r, p.group(1)));
		backend.route("GET", "/mo_vas/m2/package/(\\d+)", (r, p) -> packageDetail(r, Long.parseLong(p.group(1))));
		backend.route("POST", "/mo_vas/m2/order", (r, p) -> order(r));
	}

	private Store.ServicePackage addPackage(String name, int type, int coins, int cash, int days, String desc, int rgb) {
		Store.ServicePackage p = new Store.ServicePackage();
		p.packageId = store.newId();
		p.packageName = name;
		p.packageType = type;
		p.coinPrice = coins;
		p.cashPrice = cash;
		p.useDays = days;
		p.packageDesc = desc;
		p.dictCode = 100000;
		p.picUrl = store.fileUrl(store.putFile("package.png", Store.solidPng(96, 96, rgb)));
		store.servicePackages.add(p);
		return p;
	}

	private static String time(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
	}

	/**
	 * The wallet of that user or shop, when the session user may see it: the user's own, or a
	 * shop's the user works for; null when not.
	 */
	private Store.Wallet visibleWallet(Store.Account user, long ownerId) {
		Store.Shop shop = store.shops.get(ownerId);
		if (ownerId == user.userId || shop != null && store.roleIn(user, shop) > 0) {
			return store.wallet(ownerId);
		}
		return null;
	}

	/** The wallet as the app reads it; a shop's shows the payment account and password state of its keeper. */
	private JSONObject walletData(Store.Wallet w) {
		Store.Wallet keeper = store.keeper(w);
		JSONObject data = new JSONObject(true);
		data.put("walletId", w.walletId);
		data.put("walletType", w.shop ? "2" : "1");
		data.put("walletStatus", "1");
		data.put("currencyCode", "CNY");
		data.put("unspayAccount", keeper.unspayAccount);
		data.put("hasUnspayAccount", keeper.unspayAccount != null);
		data.put("hasMoPayPwd", keeper.password != null);
		data.put("hasSecurityQuestion", keeper.question != null);
		data.put("mobile", keeper.mobile);
		data.put("securityQuestion", keeper.question);
		data.put("validMoCoinCount", String.valueOf(w.coins));
		data.put("frozenMoCoinCount", "0");
		data.put("moPointCount", String.valueOf(w.points));
		data.put("moCashAmt", "0");
		data.put("errorTimes", keeper.errorTimes);
		if (keeper.lockedUntil > store.now()) {
			data.put("expriaTime", time(keeper.lockedUntil));
		}
		data.put("mxAcctPalBuy", MERCHANT_PAL_BUY);
		data.put("mxAcctShopBuy", MERCHANT_SHOP_BUY);
		data.put("mxAcctEncash", MERCHANT_ENCASH);
		return data;
	}

	private JSONObject walletOf(Request r, String ownerId) {
		Store.Account user = store.session(r.userId, r.token);
		if (user == null) {
			return notLoggedIn();
		}
		Store.Wallet w = visibleWallet(user, Long.parseLong(ownerId));
		return w == null ? fail(NO_WALLET, "no such wallet") : ok(walletData(w));
	}

	/** Sends a captcha to the phone, for opening a wallet or for a forgotten password. */
	private JSONObject captcha(Request r) {
		if (store.session(r.userId, r.token) == null) {
			return notLoggedIn();
		}
		String mobile = r.string("mobile");
		if (mobile == null || mobile.isEmpty()) {
			return fail(NO_IDENTITY, "no phone");
		}
		store.sendCaptcha(r.string("countryCode") + mobile);
		JSONObject reply = ok(null);
		reply.put("captchaId", String.valueOf(store.newId()));
		return reply;
	}

	/**
	 * Opens the session user's wallet with the identity and phone confirmed by a captcha (moPalId),
	 * or sets the first payment password of a shop's wallet (shopId).
	 */
	private JSONObject open(Request r) {
		Store.Account user = store.session(r.userId, r.token);
		if (user == null) {
			return notLoggedIn();
		}
		String moPalId = r.string("moPalId");
		if (moPalId != null && !moPalId.isEmpty()) {
			if (!moPalId.equals(String.valueOf(user.userId))) {
				return fail(NO_WALLET, "not the user's own wallet");
			}
			String name = r.string("formalName");
			String identity = r.string("identityId");
			String mobile = r.string("mobile");
			if (name == null || name.isEmpty() || identity == null || identity.isEmpty() || mobile == null
					|| mobile.isEmpty()) {
				return fail(NO_IDENTITY, "identity missing");
			}
			String phone = r.string("countryCode") + mobile;
			String why = store.checkCaptcha(phone, r.string("mobileCaptchaCode"));
			if (why != null) {
				return AccountService.captchaFailure(why);
			}
			store.captchas.remove(phone);
			Store.Wallet w = store.wallet(user.userId);
			w.formalName = name;
			w.identityId = identity;
			w.mobile = mobile;
			w.unspayAccount = "U" + user.userId;
			return ok(walletId(w));
		}
		Store.Shop shop = store.shops.get(r.number("shopId"));
		if (shop == null || store.roleIn(user, shop) == 0) {
			return fail(NO_WALLET, "no such shop");
		}
		Store.Wallet w = store.wallet(shop.shopId);
		JSONObject refusal = setPassword(store.keeper(w), r.string("moPayPwd"));
		return refusal != null ? refusal : ok(walletId(w));
	}

	private static JSONObject walletId(Store.Wallet w) {
		JSONObject data = new JSONObject(true);
		data.put("walletId", w.walletId);
		return data;
	}

	/**
	 * Sets the keeper's payment password (six digits, RSA-encrypted); one already set is replaced
	 * only right after the old one, or the captcha and answer, were proved.
	 */
	private JSONObject setPassword(Store.Wallet keeper, String encrypted) {
		String password = Passwords.decrypt(encrypted);
		if (password == null || !password.matches("\\d{6}")) {
			return fail(BAD_PAY_PASSWORD, "not six digits");
		}
		if (keeper.password != null && !keeper.mayReset) {
			return fail(NOT_PROVED, "old password not proved");
		}
		keeper.password = password;
		keeper.mayReset = false;
		keeper.errorTimes = 0;
		keeper.lockedUntil = 0;
		return null;
	}

	/** Sets the payment password, or the security question and its answer, of the wallet's keeper. */
	private JSONObject secure(Request r, String walletId) {
		Store.Account user = store.session(r.userId, r.token);
		if (user == null) {
			return notLoggedIn();
		}
		Store.Wallet w = store.walletById(walletId);
		if (w == null || visibleWallet(user, w.ownerId) == null) {
			return fail(NO_WALLET, "no such wallet");
		}
		Store.Wallet keeper = store.keeper(w);
		String password = r.string("moPayPwd");
		if (password != null && !password.isEmpty()) {
			return reply(setPassword(keeper, password));
		}
		String question = r.string("securityQuestion");
		String answer = r.string("securityAnswer");
		if (question == null || question.isEmpty() || answer == null || answer.isEmpty()) {
			return fail(NO_QUESTION, "question or answer missing");
		}
		keeper.question = question;
		keeper.answer = answer;
		return ok(null);
	}

	private static JSONObject reply(JSONObject refusal) {
		return refusal != null ? refusal : ok(null);
	}

	private JSONObject questions() {
		JSONArray list = new JSONArray();
		for (String q : store.securityQuestions) {
			JSONObject item = new JSONObject(true);
			item.put("questionValue", q);
			list.add(item);
		}
		JSONObject data = new JSONObject(true);
		data.put("list", list);
		return ok(data);
	}

	/** The keeper of the wallet of that id, when the session user may use it; null when not. */
	private Store.Wallet keeperOf(Request r, String walletId) {
		Store.Account user = store.session(r.userId, r.token);
		Store.Wallet w = user == null ? null : store.walletById(walletId);
		return w == null || visibleWallet(user, w.ownerId) == null ? null : store.keeper(w);
	}

	/** Whether the payment password is right; proved, it may be changed next. */
	private JSONObject checkPassword(Request r) {
		Store.Wallet keeper = keeperOf(r, r.string("walletId"));
		if (keeper == null) {
			return fail(NO_WALLET, "no such wallet");
		}
		if (keeper.password == null || !keeper.password.equals(Passwords.decrypt(r.string("pwd")))) {
			return fail(WRONG_PAY_PASSWORD, "wrong payment password");
		}
		keeper.mayReset = true;
		return ok(null);
	}

	/** Whether the captcha sent to the wallet's phone and the security answer are right. */
	private JSONObject checkForgotten(Request r) {
		Store.Wallet keeper = keeperOf(r, r.string("walletId"));
		if (keeper == null || keeper.mobile == null || !keeper.mobile.equals(r.string("mobile"))) {
			return fail(NO_WALLET, "no such wallet");
		}
		String phone = r.string("countryCode") + keeper.mobile;
		String why = store.checkCaptcha(phone, r.string("captchaCode"));
		if (why != null) {
			return AccountService.captchaFailure(why);
		}
		if (keeper.answer == null || !keeper.answer.equalsIgnoreCase(r.string("securityAnswer"))) {
			return fail(WRONG_ANSWER, "wrong answer");
		}
		store.captchas.remove(phone);
		keeper.mayReset = true;
		return ok(null);
	}

	private JSONObject config(String key) {
		String value = store.walletConfig.get(key);
		if (value == null) {
			return fail(NO_WALLET, "no such setting");
		}
		JSONObject data = new JSONObject(true);
		data.put("value", value);
		return ok(data);
	}

	/** The wallet's bills of that type (-1 all), newest first, from the begin'th to before the end'th. */
	private JSONObject bills(Request r, String ownerId, int type, String begin, String end) {
		Store.Account user = store.session(r.userId, r.token);
		if (user == null) {
			return notLoggedIn();
		}
		Store.Wallet w = visibleWallet(user, Long.parseLong(ownerId));
		if (w == null) {
			return fail(NO_WALLET, "no such wallet");
		}
		List<Store.Bill> found = new ArrayList<Store.Bill>();
		synchronized (store) {
			for (int i = store.bills.size() - 1; i >= 0; i--) {
				Store.Bill b = store.bills.get(i);
				if (b.ownerId == w.ownerId && (type == -1 || b.txType == type)) {
					found.add(b);
				}
			}
		}
		JSONArray list = new JSONArray();
		for (Store.Bill b : found.subList(Math.min(Integer.parseInt(begin), found.size()),
				Math.min(Integer.parseInt(end), found.size()))) {
			JSONObject item = new JSONObject(true);
			item.put("txId", b.txId);
			item.put("orderId", b.orderId);
			item.put("txType", b.txType);
			item.put("txTypeName", b.txTypeName);
			item.put("txAmt", (b.amount > 0 ? "+" : "") + b.amount);
			item.put("createdOn", time(b.createdOn));
			item.put("otherSideType", b.otherSideType);
			item.put("otherSideId", String.valueOf(b.otherSideId));
			item.put("otherSideName", b.otherSideName);
			item.put("mobile", b.otherSideMobile);
			item.put("headImgUrl", "");
			item.put("createBy", b.createBy);
			item.put("txUsage", b.txUsage);
			list.add(item);
		}
		JSONObject data = new JSONObject(true);
		data.put("list", list);
		JSONObject reply = ok(data);
		reply.put("totalCount", found.size());
		return reply;
	}

	/**
	 * Pays coins from a wallet once its keeper's payment password is right: to a user or a shop
	 * (toType 2 or 3), for a package order (orderId), or for points of the paying shop (txPoints).
	 * Five wrong passwords in a row lock the wallet for WALLET_LOCK.
	 */
	private JSONObject pay(Request r) {
		Store.Account user = store.session(r.userId, r.token);
		if (user == null) {
			return notLoggedIn();
		}
		String orderId = r.string("orderId");
		Store.PackageOrder order = orderId == null || orderId.isEmpty() ? null : store.packageOrders.get(orderId);
		if (orderId != null && !orderId.isEmpty() && (order == null || order.paid)) {
			return fail(NO_ORDER, "no such order");
		}
		Store.Wallet payer = visibleWallet(user, order != null ? order.shopId : r.number("userId"));
		if (payer == null) {
			return fail(NO_WALLET, "no such wallet");
		}
		synchronized (store) {
			JSONObject refusal = checkPayPassword(store.keeper(payer), r.string("txPassword"));
			if (refusal != null) {
				return refusal;
			}
			String by = user.userName;
			if (order != null) {
				Store.ServicePackage p = servicePackage(order.packageId);
				long count = Math.max(1, r.number("txAmt"));
				if (p.coinPrice * count > payer.coins) {
					return fail(NOT_ENOUGH_COINS, "not enough coins");
				}
				Store.Bill bill = store.addBill(payer, 16, "Service package", -p.coinPrice * count, p.packageName);
				bill.otherSideType = 1;
				bill.otherSideName = "Evsarex";
				bill.createBy = by;
				bill.orderId = orderId;
				order.paid = true;
				order.count = count;
				order.buyTime = store.now();
				p.saleNum++;
				for (String[] item : p.items) {
					// Its marketing messages: so many a day or a month of its days, or in all.
					int times = item[1].equals("market_send_day") ? p.useDays
							: item[1].equals("market_send_month") ? Math.max(1, p.useDays / 30)
									: item[1].equals("market_send_total") ? 1 : 0;
					if (times > 0) {
						store.marketingAllowance.merge(order.shopId, (int) (Integer.parseInt(item[2]) * times * count), Integer::sum);
					}
				}
				return ok(walletData(payer));
			}
			long amount = r.number("txAmt");
			int toType = (int) r.number("toType");
			if (toType == 0) {
				long points = r.number("txPoints");
				if (points <= 0 || !payer.shop) {
					return fail(BAD_AMOUNT, "no points to buy");
				}
				if (points > payer.coins) {
					return fail(NOT_ENOUGH_COINS, "not enough coins");
				}
				Store.Bill bill = store.addBill(payer, (int) r.number("txType"), "Points bought", -points, r.string("txUsage"));
				bill.otherSideType = 1;
				bill.otherSideName = "Evsarex";
				bill.createBy = by;
				payer.points += points;
				Store.PointMove move = new Store.PointMove();
				move.shopId = payer.ownerId;
				move.txType = 1;
				move.points = points;
				move.createdName = by;
				move.createdBy = String.valueOf(user.userId);
				move.createdOn = store.now();
				store.pointMoves.add(move);
				return ok(walletData(payer));
			}
			long toId = r.number("toId");
			Store.Shop toShop = toType == 3 ? store.shops.get(toId) : null;
			Store.Account toUser = toType == 2 ? store.accounts.get(toId) : null;
			if (toShop == null && toUser == null || toId == payer.ownerId) {
				return fail(NO_PAYEE, "no such payee");
			}
			if (amount <= 0) {
				return fail(BAD_AMOUNT, "nothing to send");
			}
			if (amount > payer.coins) {
				return fail(NOT_ENOUGH_COINS, "not enough coins");
			}
			Store.Wallet payee = store.wallet(toId);
			// The bills' types, as the bill screen's filters ask for them: 4 out, 5 in.
			Store.Bill out = store.addBill(payer, 4, "Transfer out", -amount, r.string("txUsage"));
			out.otherSideType = toType;
			out.otherSideId = toId;
			out.otherSideName = toShop != null ? toShop.shopName : toUser.userName;
			out.otherSideMobile = toUser != null ? toUser.account : null;
			out.createBy = by;
			Store.Bill in = store.addBill(payee, 5, "Transfer in", amount, r.string("txUsage"));
			Store.Shop fromShop = store.shops.get(payer.ownerId);
			in.otherSideType = payer.shop ? 3 : 2;
			in.otherSideId = payer.ownerId;
			in.otherSideName = fromShop != null ? fromShop.shopName : user.userName;
			in.createBy = by;
			return ok(walletData(payer));
		}
	}

	/** Why the payment password does not pass (locked, unset or wrong), with the wrong tries; null when it passes. */
	private JSONObject checkPayPassword(Store.Wallet keeper, String encrypted) {
		if (keeper.lockedUntil > store.now()) {
			return payRefusal(LOCKED, keeper);
		}
		if (keeper.password != null && keeper.password.equals(Passwords.decrypt(encrypted))) {
			keeper.errorTimes = 0;
			return null;
		}
		keeper.errorTimes = keeper.errorTimes % Store.WALLET_TRIES + 1;
		if (keeper.errorTimes == Store.WALLET_TRIES) {
			keeper.lockedUntil = store.now() + Store.WALLET_LOCK;
		}
		return payRefusal(WRONG_PAY_PASSWORD, keeper);
	}

	private JSONObject payRefusal(String code, Store.Wallet keeper) {
		JSONObject data = new JSONObject(true);
		data.put("errorTimes", keeper.errorTimes);
		if (keeper.lockedUntil > store.now()) {
			data.put("expriaTime", time(keeper.lockedUntil));
		}
		JSONObject reply = fail(code, "payment password refused");
		reply.put("data", data);
		return reply;
	}

	/** The shop's points, and how many it bought and gave in all. */
	private JSONObject points(Request r, String shopId) {
		Store.Account user = store.session(r.userId, r.token);
		if (user == null) {
			return notLoggedIn();
		}
		Store.Wallet w = visibleWallet(user, Long.parseLong(shopId));
		if (w == null || !w.shop) {
			return fail(NO_WALLET, "no such shop");
		}
		long[] totals = new long[2];
		synchronized (store) {
			for (Store.PointMove m : store.pointMoves) {
				if (m.shopId == w.ownerId) {
					totals[m.txType] += m.points;
				}
			}
		}
		JSONArray list = new JSONArray();
		for (int type = 0; type < 2; type++) {
			JSONObject item = new JSONObject(true);
			item.put("txType", type);
			item.put("points", totals[type]);
			list.add(item);
		}
		JSONObject data = new JSONObject(true);
		data.put("moPointBalance", w.points);
		data.put("list", list);
		return ok(data);
	}

	/** The shop's point movements of that type, newest first, from the begin'th to before the end'th. */
	private JSONObject pointMoves(Request r, String shopId, int type, String begin, String end) {
		Store.Account user = store.session(r.userId, r.token);
		if (user == null) {
			return notLoggedIn();
		}
		Store.Wallet w = visibleWallet(user, Long.parseLong(shopId));
		if (w == null) {
			return fail(NO_WALLET, "no such shop");
		}
		List<Store.PointMove> found = new ArrayList<Store.PointMove>();
		synchronized (store) {
			for (int i = store.pointMoves.size() - 1; i >= 0; i--) {
				Store.PointMove m = store.pointMoves.get(i);
				if (m.shopId == w.ownerId && m.txType == type) {
					found.add(m);
				}
			}
		}
		JSONArray list = new JSONArray();
		for (Store.PointMove m : found.subList(Math.min(Integer.parseInt(begin), found.size()),
				Math.min(Integer.parseInt(end), found.size()))) {
			JSONObject item = new JSONObject(true);
			item.put("createdName", m.createdName);
			item.put("createdBy", m.createdBy);
			item.put("createdOn", time(m.createdOn));
			item.put("txAmt", m.points);
			list.add(item);
		}
		JSONObject data = new JSONObject(true);
		data.put("list", list);
		return ok(data);
	}

	/** Shops whose name holds the keyword, or whose id it is. */
	private JSONObject findShops(Request r) {
		if (store.session(r.userId, r.token) == null) {
			return notLoggedIn();
		}
		String keyword = String.valueOf(r.string("keyword")).toLowerCase();
		JSONArray list = new JSONArray();
		synchronized (store) {
			for (Store.Shop s : store.shops.values()) {
				if (s.shopName.toLowerCase().contains(keyword) || String.valueOf(s.shopId).equals(keyword)) {
					JSONObject item = new JSONObject(true);
					item.put("companyId", s.companyId);
					item.put("shopId", s.shopId);
					item.put("shopLogo", s.avatarUrl);
					item.put("shopName", s.shopName);
					item.put("shopCode", String.valueOf(s.shopId));
					list.add(item);
				}
			}
		}
		JSONObject data = new JSONObject(true);
		data.put("list", list);
		return ok(data);
	}

	/** Users whose phone number holds the keyword (a number), or whose name holds it. */
	private JSONObject findUsers(Request r) {
		if (store.session(r.userId, r.token) == null) {
			return notLoggedIn();
		}
		String keyword = String.valueOf(r.string("keyword")).toLowerCase();
		boolean phone = keyword.matches("\\d+");
		JSONArray friends = new JSONArray();
		synchronized (store) {
			for (Store.Account a : store.accounts.values()) {
				if (phone ? a.account.contains(keyword) : String.valueOf(a.userName).toLowerCase().contains(keyword)) {
					JSONObject item = new JSONObject(true);
					item.put("id", a.userId);
					item.put("name", a.userName);
					item.put("photoUrl", "");
					item.put("phoneNo", a.account.startsWith("86") ? a.account.substring(2) : a.account);
					friends.add(item);
				}
			}
		}
		JSONObject data = new JSONObject(true);
		data.put("phoneNoQuery", phone);
		data.put("friends", friends);
		return ok(data);
	}

	private Store.ServicePackage servicePackage(long id) {
		for (Store.ServicePackage p : store.servicePackages) {
			if (p.packageId == id) {
				return p;
			}
		}
		return null;
	}

	private static JSONObject packageItem(Store.ServicePackage p) {
		JSONObject item = new JSONObject(true);
		item.put("packageId", p.packageId);
		item.put("packageName", p.packageName);
		item.put("packageType", p.packageType);
		item.put("coinPrice", p.coinPrice);
		item.put("cashPrice", p.cashPrice);
		item.put("currSymbol", "¥");
		item.put("picUrl", p.picUrl);
		item.put("packageDesc", p.packageDesc);
		item.put("saleNum", p.saleNum);
		return item;
	}

	/** The packages of a tab: 1 packages, 2 add-ons (type 3), 3 single functions (type 2). */
	private JSONObject packagesOnSale(int tab) {
		int type = tab == 2 ? 3 : tab == 3 ? 2 : 1;
		JSONArray list = new JSONArray();
		for (Store.ServicePackage p : store.servicePackages) {
			if (p.packageType == type) {
				list.add(packageItem(p));
			}
		}
		return ok(list);
	}

	/** When the paid order's package stops, in ms. */
	private long end(Store.PackageOrder o) {
		return o.buyTime + servicePackage(o.packageId).useDays * DAY * o.count;
	}

	/**
	 * The package, with the days left of the base package (type 1) in effect, which limit how many
	 * periods of another may be bought; the request names no shop, so the longest of the session
	 * user's shops.
	 */
	private JSONObject packageDetail(Request r, long packageId) {
		Store.ServicePackage p = servicePackage(packageId);
		if (p == null) {
			return fail(NO_PACKAGE, "no such package");
		}
		Store.Account user = store.session(r.userId, r.token);
		long baseEnd = store.now();
		synchronized (store) {
			for (Store.PackageOrder o : store.packageOrders.values()) {
				if (o.paid && servicePackage(o.packageId).packageType == 1 && user != null
						&& store.roleIn(user, store.shops.get(o.shopId)) > 0) {
					baseEnd = Math.max(baseEnd, end(o));
				}
			}
		}
		JSONObject data = packageItem(p);
		data.put("useDays", p.useDays);
		data.put("dictCode", p.dictCode);
		data.put("baseServiceRemainDays", (baseEnd - store.now() + DAY - 1) / DAY);
		JSONArray items = new JSONArray();
		for (String[] i : p.items) {
			JSONObject param = new JSONObject(true);
			param.put("paramCode", i[1]);
			param.put("value", i[2]);
			JSONArray params = new JSONArray();
			params.add(param);
			JSONObject item = new JSONObject(true);
			item.put("packageId", p.packageId);
			item.put("itemId", items.size() + 1);
			item.put("itemName", i[0]);
			item.put("paramList", params);
			items.add(item);
		}
		data.put("itemList", items);
		return ok(data);
	}

	/** The paid orders of the shop, newest first, when the session user works for it; null when not. */
	private List<Store.PackageOrder> paidOrders(Request r, long shopId) {
		Store.Account user = store.session(r.userId, r.token);
		Store.Shop shop = store.shops.get(shopId);
		if (user == null || shop == null || store.roleIn(user, shop) == 0) {
			return null;
		}
		List<Store.PackageOrder> paid = new ArrayList<Store.PackageOrder>();
		synchronized (store) {
			for (Store.PackageOrder o : store.packageOrders.values()) {
				if (o.shopId == shopId && o.paid) {
					paid.add(0, o);
				}
			}
		}
		return paid;
	}

	/** The packages the shop has bought, newest first, with when. */
	private JSONObject shopPackages(Request r, String shopId) {
		List<Store.PackageOrder> paid = paidOrders(r, Long.parseLong(shopId));
		if (paid == null) {
			return fail(NO_PACKAGE, "no such shop");
		}
		JSONArray list = new JSONArray();
		for (Store.PackageOrder o : paid) {
			JSONObject item = packageItem(servicePackage(o.packageId));
			item.put("orderId", o.orderId);
			item.put("buyTime", time(o.buyTime));
			item.put("enabled", end(o) > store.now());
			// 6: no audit needed
			item.put("auditStatus", 6);
			list.add(item);
		}
		return ok(list);
	}

	/** A package the shop has bought, with when its newest order stops. */
	private JSONObject boughtPackage(Request r) {
		List<Store.PackageOrder> paid = paidOrders(r, r.number("shopId"));
		for (Store.PackageOrder o : paid == null ? new ArrayList<Store.PackageOrder>() : paid) {
			if (o.packageId == r.number("packageId")) {
				JSONObject reply = packageDetail(r, o.packageId);
				reply.getJSONObject("data").put("endTime", time(end(o)));
				return reply;
			}
		}
		return fail(NO_PACKAGE, "not bought");
	}

	/** A new order of the package for the shop, to be paid with the shop's coins. */
	private JSONObject order(Request r) {
		Store.Account user = store.session(r.userId, r.token);
		if (user == null) {
			return notLoggedIn();
		}
		Store.Shop shop = store.shops.get(r.number("shopId"));
		if (shop == null || store.roleIn(user, shop) == 0 || servicePackage(r.number("packageId")) == null) {
			return fail(NO_PACKAGE, "no such package or shop");
		}
		Store.PackageOrder o = new Store.PackageOrder();
		o.orderId = "MO" + store.newId();
		o.shopId = shop.shopId;
		o.packageId = r.number("packageId");
		synchronized (store) {
			store.packageOrders.put(o.orderId, o);
		}
		return ok(o.orderId);
	}
}
