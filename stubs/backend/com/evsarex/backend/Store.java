package com.evsarex.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The backend replacement's data, kept in memory for the life of the process: accounts and their
 * sessions, companies, shops and each user's role in them, uploaded files, the start page and the
 * file domains.
 */
public class Store {

	/** Role codes, as com.evsarex.base.permission.PermissionControl reads them. */
	public static final int SUPER = 1, ADMIN = 2, MANAGER = 3, CLERK = 4;

	public static class StoredFile {
		public final String name;
		public final byte[] data;
		public final String contentType;

		public StoredFile(String name, byte[] data) {
			this.name = name;
			this.data = data;
			String lower = name.toLowerCase();
			this.contentType = lower.endsWith(".png") ? "image/png"
					: lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg"
							: lower.endsWith(".html") ? "text/html;charset=utf-8" : "application/octet-stream";
		}
	}

	public static class Account {
		public long userId;
		/** Country code and phone number, digits only: "8613800000000". */
		public String account;
		public String email;
		public String password;
		public String token;
		public String userName;
	}

	/** A captcha sent to a phone or an e-mail address. */
	public static class Captcha {
		public String code;
		public long sentAt;
	}

	/** How long a captcha may be used, in ms. */
	public static final long CAPTCHA_LIFE = 10 * 60 * 1000;

	public static class Company {
		public long companyId;
		public long ownerUserId;
		public String companyName;
		public int companyType = 1;
		/** 1 details to submit, 2 being checked, 3 approved, 4 refused, 5 not to be checked. */
		public int checkStatus = 1;
		public String contactName;
		public String contactNumber;
		public String contactEmail;
		/** Id of the company's region (a city of the area database). */
		public String addressDistrict;
		public String addressDetail;
		/** What the company submitted to be checked; null until it does. */
		public Qualification qualification;
	}

	/** A company's qualification: who answers for it, its licence and the pictures' file names. */
	public static class Qualification {
		public String contactName;
		public String corporater;
		public String contactNumber;
		public String licenseCode;
		public String idcardFrontUrl;
		public String idcardBackUrl;
		public String licensePicUrl;
	}

	public static class Shop {
		public long shopId;
		public long companyId;
		public String shopName;
		public String address = "";
		public String avatarUrl = "";
		public long categoryId;
		/** Id of the shop's city in the area database; area is its business area, 0 for none. */
		public long cityId;
		public long area;
		public String hotline;
		public double longitude;
		public double latitude;
		public String backgroundUrl = "";
		public String introduce = "";
		/** 1 open all day, 2 open from businessHoursBegin to businessHoursEnd (ms of a day), 0 unset. */
		public int isFullTime;
		public long businessHoursBegin;
		public long businessHoursEnd;
		/** The days open, Monday 1 to Sunday 7, joined by "|". */
		public String saleDay = "";
		public String takeoutHotline = "";
		public String reservationHotline = "";
		/** The shop's services: the fixed ones first (serviceId 1 to 5), then its own (serviceId 0). */
		public final List<Service> services = new ArrayList<Service>();
	}

	/** A service a shop offers; activeFlag is "y" when it is on, "n" when off. */
	public static class Service {
		public long id;
		public int serviceId;
		/** A fixed service's name is a code (a string resource of the app); a shop's own is its text. */
		public String name;
		public String activeFlag = "n";
	}

	/** Name codes of the services every shop has, serviceId 1 to 5. */
	public static final String[] FIXED_SERVICES = {"mx2204143", "mx2204144", "mx2204145", "mx2204146",
			"mx2204147"};

	/** A user's job in one shop: the role given there (MANAGER or CLERK) and whether it goes on. */
	public static class Employee {
		public long employeeRoleId;
		public long companyId;
		public long shopId;
		public long userId;
		public String name;
		public String telephone;
		/** 1 male, 2 female, 0 not given. */
		public int sex;
		public int roleCode;
		/** 1 on the job, 2 left. */
		public int status = 1;
		/** Answers the chats of the shop's customers. */
		public boolean receiving;
		public String createName;
		public String createTime;
		public String updateName;
		public String updateTime;
	}

	/**
	 * A good or a coupon of a shop. goodsType 1 and 4 are goods, 2 vouchers and 3 discounts; isSale
	 * 1 shows it only, 2 sells it. goodsStatus 1 on sale, 2 off sale, 3 waiting to go on sale.
	 */
	public static class Goods {
		public long goodsId;
		public long shopId;
		public int goodsType = 1;
		public int isSale = 1;
		public String summary = "";
		public String detail = "";
		public double primePrice;
		public int price;
		public double couponPrice;
		public String currency = "";
		public long categoryId;
		public long groupId;
		public int isRecommend;
		public int isPont = 2;
		public int pointCnt;
		/** The pictures' addresses, the first being the good's logo. */
		public final List<String> pictures = new ArrayList<String>();
		public int goodsStatus = 1;
		/** When it goes on and off sale, in epoch seconds (0 for no limit). */
		public long upTime;
		public long downTime;
		public int stock;
		public int soldNumber;
		public int visitNumber;
		public int watchNumber;
		public int couponGetCnt;
		public String rule = "";
		public String startTime = "";
		public String endTime = "";
		public int buyMax;
		public String sendMethod = "";
		public double postage;
		public int couponType;
		public int isSpecial;
		public double specialPrice;
		public String specialStartTime = "";
		public String specialEndTime = "";
		public int specialBuyMax;
		public long createdAt;
	}

	/** A shop's group of goods; group 0, the default one, is not stored. */
	public static class GoodsGroup {
		public long id;
		public long shopId;
		public String name;
	}

	/** A goods category, named by its code (the app's string "goods_category_" + code). */
	public static class GoodsCategory {
		public long id;
		/** The parent's code; "" at the top. */
		public String pid;
		public String code;
		/** Its English name, which the goods read back. */
		public String name;
	}

	/** An administrator of a company, who manages all of its shops. */
	public static class Admin {
		public long companyId;
		public long userId;
		public String name;
		public String phone;
		public int sex;
		/** 1 on the job, 2 left. */
		public int statusIType = 1;
		public boolean hasWallet;
		public String createName;
		public String createTime;
		public String updateName;
		public String updateTime;
	}

	/** An industry category; a top-level one has pid 0. Its name is a code the app shows as text. */
	public static class Category {
		public long id;
		public long pid;
		public String name;
	}

	private long nextId = 10000;
	public final Map<Long, Account> accounts = new LinkedHashMap<Long, Account>();
	public final Map<Long, Company> companies = new LinkedHashMap<Long, Company>();
	public final Map<Long, Shop> shops = new LinkedHashMap<Long, Shop>();
	/** userId -> (shopId -> role) for the users who work in a shop they do not own. */
	public final Map<Long, Map<Long, Integer>> shopRoles = new LinkedHashMap<Long, Map<Long, Integer>>();
	public final Map<String, StoredFile> files = new LinkedHashMap<String, StoredFile>();
	/** The industry categories, parents before their children. */
	public final List<Category> categories = new ArrayList<Category>();
	/** Attachment type -> host that serves it. */
	public final Map<String, String> domains = new LinkedHashMap<String, String>();
	/** The captchas sent, by phone number or e-mail address. */
	public final Map<String, Captcha> captchas = new LinkedHashMap<String, Captcha>();
	/** Added to the system clock; a test moves time forward with it. */
	public volatile long clockOffset;
	/** What the SMS gateway delivered: "phone: code", oldest first. */
	public final List<String> sentCodes = new ArrayList<String>();
	/** File names of the start pages, newest last. */
	public final List<String> startPages = new ArrayList<String>();
	public final Map<Long, Goods> goods = new LinkedHashMap<Long, Goods>();
	public final Map<Long, GoodsGroup> goodsGroups = new LinkedHashMap<Long, GoodsGroup>();
	public final List<GoodsCategory> goodsCategories = new ArrayList<GoodsCategory>();
	/** The jobs in shops, by employeeRoleId. */
	public final Map<Long, Employee> employees = new LinkedHashMap<Long, Employee>();
	public final List<Admin> admins = new ArrayList<Admin>();

	/** The configuration the services start with: where images are served, and one start page. */
	Store() {
		domains.put("image", "image.app-portal.example");
		startPages.add(putFile("startpage.png", solidPng(360, 640, 0x9363C8)));
		long food = addCategory(0, "category_food");
		addCategory(food, "category_restaurant");
		addCategory(food, "category_cafe");
		long retail = addCategory(0, "category_retail");
		addCategory(retail, "category_clothing");
		addCategory(retail, "category_groceries");
		long services = addCategory(0, "category_services");
		addCategory(services, "category_beauty");
		addCategory(services, "category_repairs");
		addGoodsCategory("", "food", "Food");
		addGoodsCategory("food", "food_snacks", "Snacks");
		addGoodsCategory("food", "food_drinks", "Drinks");
		addGoodsCategory("", "fashion", "Fashion");
		addGoodsCategory("fashion", "fashion_clothes", "Clothes");
		addGoodsCategory("fashion", "fashion_shoes", "Shoes");
		addGoodsCategory("", "home", "Home");
		addGoodsCategory("home", "home_kitchen", "Kitchen");
	}

	/** A plain picture of one colour. */
	static byte[] solidPng(int width, int height, int rgb) {
		java.awt.image.BufferedImage image =
				new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				image.setRGB(x, y, rgb);
			}
		}
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		try {
			javax.imageio.ImageIO.write(image, "png", out);
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	public long now() {
		return System.currentTimeMillis() + clockOffset;
	}

	/** Sends a new six-digit code to the phone or e-mail address, as a gateway would deliver it. */
	public synchronized String sendCaptcha(String target) {
		Captcha c = new Captcha();
		c.code = String.format("%06d", new java.util.Random().nextInt(1000000));
		c.sentAt = now();
		captchas.put(target, c);
		sentCodes.add(target + ": " + c.code);
		System.out.println("[sms] " + target + ": " + c.code);
		return c.code;
	}

	/**
	 * Why the code does not pass for the target: "wrong" when none was sent or it differs,
	 * "expired" when it is older than CAPTCHA_LIFE; null when it passes.
	 */
	public synchronized String checkCaptcha(String target, String code) {
		Captcha c = captchas.get(target);
		if (c == null || !c.code.equals(code)) {
			return "wrong";
		}
		return now() - c.sentAt > CAPTCHA_LIFE ? "expired" : null;
	}

	/** The account whose phone (digits, country code first) or e-mail address this is, or null. */
	public synchronized Account findAccount(String name) {
		for (Account a : accounts.values()) {
			if (a.account.equals(name) || name.equalsIgnoreCase(String.valueOf(a.email))) {
				return a;
			}
		}
		return null;
	}

	public synchronized long newId() {
		return ++nextId;
	}

	public synchronized Account addAccount(String account, String password) {
		Account a = new Account();
		a.userId = newId();
		a.account = account;
		a.password = password;
		a.userName = account;
		accounts.put(a.userId, a);
		return a;
	}

	/** A new session token for the account. */
	public synchronized String login(Account a) {
		a.token = UUID.randomUUID().toString().replace("-", "");
		return a.token;
	}

	/** The account whose session the headers name, or null. */
	public synchronized Account session(String userId, String token) {
		if (userId == null || token == null) {
			return null;
		}
		Account a = accounts.get(Long.valueOf(userId.trim()));
		return a != null && token.equals(a.token) ? a : null;
	}

	/** Adds a goods category under the parent's code ("" for the top level) and gives its id. */
	public synchronized long addGoodsCategory(String pid, String code, String name) {
		GoodsCategory c = new GoodsCategory();
		c.id = newId();
		c.pid = pid;
		c.code = code;
		c.name = name;
		goodsCategories.add(c);
		return c.id;
	}

	/** Adds a category under the parent (0 for the top level) and gives its id. */
	public synchronized long addCategory(long pid, String name) {
		Category c = new Category();
		c.id = newId();
		c.pid = pid;
		c.name = name;
		categories.add(c);
		return c.id;
	}

	public synchronized Company addCompany(Account owner, String name) {
		Company c = new Company();
		c.companyId = newId();
		c.ownerUserId = owner.userId;
		c.companyName = name;
		companies.put(c.companyId, c);
		return c;
	}

	public synchronized Shop addShop(Company company, String name) {
		Shop s = new Shop();
		s.shopId = newId();
		s.companyId = company.companyId;
		s.shopName = name;
		for (int i = 0; i < FIXED_SERVICES.length; i++) {
			Service service = new Service();
			service.id = newId();
			service.serviceId = i + 1;
			service.name = FIXED_SERVICES[i];
			s.services.add(service);
		}
		shops.put(s.shopId, s);
		return s;
	}

	/** Gives the user a role in the shop. */
	public synchronized void setRole(Account user, Shop shop, int role) {
		Map<Long, Integer> roles = shopRoles.get(user.userId);
		if (roles == null) {
			roles = new LinkedHashMap<Long, Integer>();
			shopRoles.put(user.userId, roles);
		}
		roles.put(shop.shopId, role);
	}

	public synchronized Company companyOf(Account user) {
		for (Company c : companies.values()) {
			if (c.ownerUserId == user.userId) {
				return c;
			}
		}
		for (Admin a : admins) {
			if (a.userId == user.userId && a.statusIType == 1) {
				return companies.get(a.companyId);
			}
		}
		Map<Long, Integer> roles = shopRoles.get(user.userId);
		if (roles != null) {
			for (Long shopId : roles.keySet()) {
				return companies.get(shops.get(shopId).companyId);
			}
		}
		return null;
	}

	/** The company's administrator who is that user, on the job or not; null for none. */
	public synchronized Admin adminOf(long companyId, long userId) {
		for (Admin a : admins) {
			if (a.companyId == companyId && a.userId == userId) {
				return a;
			}
		}
		return null;
	}

	/**
	 * The user's role in the shop: SUPER for its company's owner, ADMIN for one of its
	 * administrators on the job, else the role given in the shop; 0 for none.
	 */
	public synchronized int roleIn(Account user, Shop shop) {
		Company company = companies.get(shop.companyId);
		if (company != null && company.ownerUserId == user.userId) {
			return SUPER;
		}
		Admin admin = adminOf(shop.companyId, user.userId);
		if (admin != null && admin.statusIType == 1) {
			return ADMIN;
		}
		Map<Long, Integer> roles = shopRoles.get(user.userId);
		Integer role = roles == null ? null : roles.get(shop.shopId);
		return role == null ? 0 : role;
	}

	/** Takes the user's role in the shop away. */
	public synchronized void clearRole(long userId, long shopId) {
		Map<Long, Integer> roles = shopRoles.get(userId);
		if (roles != null) {
			roles.remove(shopId);
		}
	}

	/** The address at which the image host serves the stored file of that name. */
	public String fileUrl(String name) {
		return "http://" + domains.get("image") + "/" + name;
	}

	/** The stored file an address of fileUrl names, or null. */
	public StoredFile fileAt(String url) {
		return url == null ? null : files.get(url.substring(url.lastIndexOf('/') + 1));
	}

	/** The goods category of that id, or null. */
	public synchronized GoodsCategory goodsCategory(long id) {
		for (GoodsCategory c : goodsCategories) {
			if (c.id == id) {
				return c;
			}
		}
		return null;
	}

	/** The category of that id, or null. */
	public synchronized Category category(long id) {
		for (Category c : categories) {
			if (c.id == id) {
				return c;
			}
		}
		return null;
	}

	public synchronized String putFile(String originalName, byte[] data) {
		String ext = originalName.contains(".") ? originalName.substring(originalName.lastIndexOf('.')) : "";
		String name = "f" + newId() + ext;
		files.put(name, new StoredFile(name, data));
		return name;
	}

	/** A release of the app: its version name and code, what it brings, and its package's file name. */
	public static class Release {
		public String versionName;
		public int versionCode;
		public String description;
		public String apk;
	}

	/** The message reminders a user keeps: switches 1 on, quiet hours in seconds of the day. */
	public static class MessageRemind {
		public int isRemindOpen;
		public int disturb;
		public long startTime;
		public long endTime;
		public int sound;
		public int vibration;
	}

	/** What a user sent as feedback: the text, the picture's address (or null) and the sender's app. */
	public static class Feedback {
		public long userId;
		public String text;
		public String image;
		public String telephoneType;
		public String appVersion;
	}

	/** The app's releases, oldest first. */
	public final List<Release> releases = new ArrayList<Release>();
	/** userId -> the user's message reminders. */
	public final Map<Long, MessageRemind> messageReminds = new LinkedHashMap<Long, MessageRemind>();
	public final List<Feedback> feedbacks = new ArrayList<Feedback>();
	/** companyId -> the sales code of the salesperson who serves the company. */
	public final Map<Long, String> salespersons = new LinkedHashMap<Long, String>();

	/** A coupon (goods of type 2 or 3) a customer claimed, with its code and, once used, the use. */
	public static class CouponCode {
		public String code;
		public long goodsId;
		public long userId;
		public long claimedAt;
		/** When it was used (ms), 0 while it is not. */
		public long usedAt;
		public long usedShopId;
		public long operatorUserId;
		/** What the shop wrote in at the use (the receipt's number) and the price it was used at. */
		public String stockNumber = "";
		public String price = "";
	}

	/** Coupon codes by code. */
	public final Map<String, CouponCode> couponCodes = new LinkedHashMap<String, CouponCode>();
	/** The e-mails sent, as "address: subject". */
	public final List<String> sentMails = new ArrayList<String>();

	/**
	 * The customer claims the coupon: a new code of ten digits is given, and sent to the customer
	 * as the gateway sends captchas.
	 */
	public synchronized CouponCode issueCoupon(Goods coupon, Account customer) {
		CouponCode c = new CouponCode();
		do {
			c.code = String.format("%010d", (long) (new java.util.Random().nextDouble() * 1e10));
		} while (couponCodes.containsKey(c.code));
		c.goodsId = coupon.goodsId;
		c.userId = customer.userId;
		c.claimedAt = now();
		couponCodes.put(c.code, c);
		System.out.println("[coupon] " + customer.account + " " + coupon.summary + ": " + c.code);
		return c;
	}

	/** Sends an e-mail, as a mail gateway would deliver it. */
	public synchronized void sendMail(String address, String subject) {
		sentMails.add(address + ": " + subject);
		System.out.println("[mail] " + address + ": " + subject);
	}

	/** A coupon a shop may start from: cash (type 1, symbol and amount) or a discount (type 2, rate). */
	public static class CouponTemplate {
		public int type;
		public String symbol;
		public String value;
		public String comment;

		CouponTemplate(int type, String symbol, String value, String comment) {
			this.type = type;
			this.symbol = symbol;
			this.value = value;
			this.comment = comment;
		}
	}

	public final List<CouponTemplate> couponTemplates = new ArrayList<CouponTemplate>(java.util.Arrays.asList(
			new CouponTemplate(1, "¥", "20", "For a bill of 100 or more"),
			new CouponTemplate(1, "¥", "50", "For a bill of 200 or more"),
			new CouponTemplate(2, "%", "80", "80% of the bill, for a bill of 200 or more")));

	/**
	 * A fan of a shop: a phone number the shop added, which is a user of the app once an account
	 * has it. What the customers' side knows of the fan (birthday, region, last purchase) is kept
	 * here too; the marketing messages pick their fans by it.
	 */
	public static class Fan {
		public long shopId;
		/** Country code and phone number, digits only, as accounts keep them. */
		public String account;
		/** 1 male, 0 female. */
		public int sex = 1;
		/** How the fan came: 1 added by the shop. */
		public int resourceType = 1;
		/** "yyyy-MM-dd", or null when not known. */
		public String birthday;
		/** Ids of the fan's region in the area database, "country|province|city"; null when not known. */
		public String area;
		/** When the fan last bought in the shop (ms); 0 for never. */
		public long lastBought;
	}

	/** A text template of a kind of marketing message (1 to 6); shopId 0 for the system's. */
	public static class MarketingTemplate {
		public long id;
		public long shopId;
		public int type;
		public String content;
	}

	/**
	 * A marketing message a shop sent to its fans: its kind, text, how many fans it went to, and
	 * the coupon or good with it (productType 1 goods, 2 coupon) as it was then.
	 */
	public static class MarketingMessage {
		public long id;
		public long companyId;
		public long shopId;
		public int type;
		public String content;
		public int productType;
		public long productId;
		public String goodsSummary;
		public String goodsImage;
		public int inventory;
		public int shelfTime;
		public double price;
		public int fansCount;
		public long sentAt;
	}

	public final List<Fan> fans = new ArrayList<Fan>();
	public final List<MarketingTemplate> marketingTemplates = new ArrayList<MarketingTemplate>();
	/** The marketing messages sent, oldest first. */
	public final List<MarketingMessage> marketingMessages = new ArrayList<MarketingMessage>();
	/**
	 * shopId -> how many marketing messages the shop's service package still allows; a shop with
	 * none here has no package in force, and marketing is closed to it.
	 */
	public final Map<Long, Integer> marketingAllowance = new LinkedHashMap<Long, Integer>();

	{
		String[][] system = {
				{"Thank you for coming today. We hope to see you again soon.",
						"Thanks for your visit! Here is a little something for next time."},
				{"How was your visit this week? Tell us, and take this with our thanks.",
						"We would love to hear what you thought of your last visit."},
				{"We miss you! Come back this month and enjoy this.",
						"It has been a while. Here is a reason to drop by again."},
				{"Your birthday is coming! Celebrate it with us.",
						"Happy birthday next month! A treat is waiting for you."},
				{"We are just around the corner. Come and see us.",
						"Passing by? Drop in and enjoy this."},
				{"A little something for our fans.", "Just for you, our fans."}};
		for (int type = 1; type <= system.length; type++) {
			for (String content : system[type - 1]) {
				MarketingTemplate t = new MarketingTemplate();
				t.id = newId();
				t.type = type;
				t.content = content;
				marketingTemplates.add(t);
			}
		}
	}
}
