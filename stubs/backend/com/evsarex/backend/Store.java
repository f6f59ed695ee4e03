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
		/** Why the check refused the company's documents; "" when it did not. */
		public String authFailMessage = "";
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

		/** A voucher (type 2) or a discount (3), not plain goods. */
		public boolean isCoupon() {
			return goodsType == 2 || goodsType == 3;
		}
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
		for (java.util.function.Consumer<Account> listener : sessionListeners) {
			listener.accept(a);
		}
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

	/** The shop with that id (its digits, as a request sends them) when the user works in it, else null. */
	public Shop workplace(Account user, Object id) {
		String text = String.valueOf(id);
		Shop shop = user == null || !text.matches("\\d+") ? null : shops.get(Long.valueOf(text));
		return shop == null || roleIn(user, shop) == 0 ? null : shop;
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

	/** A news post of a shop: its text, tag, pictures' addresses and the goods it recommends. */
	public static class Post {
		public long id;
		public long shopId;
		public long userId;
		public String createBy;
		public String content;
		public String tag;
		public final List<String> images = new ArrayList<String>();
		public final List<Long> goodsIds = new ArrayList<Long>();
		public int likeCount;
		public long createTime;
	}

	/** The shops' posts, by id, oldest first. */
	public final Map<Long, Post> posts = new LinkedHashMap<Long, Post>();

	/** Told of each new session; the chat server takes its token as the user's password. */
	public final List<java.util.function.Consumer<Account>> sessionListeners =
			new java.util.concurrent.CopyOnWriteArrayList<java.util.function.Consumer<Account>>();
	/** userId -> the client id of the push service on the user's device. */
	public final Map<Long, String> clientIds = new java.util.concurrent.ConcurrentHashMap<Long, String>();
	/** What the push server sent: each client id with its payload, oldest first. */
	public final List<String[]> pushes = new java.util.concurrent.CopyOnWriteArrayList<String[]>();

	/** Sends the payload to the device whose client id the user bound; nothing when none is. */
	public void push(long userId, String payload) {
		String cid = clientIds.get(userId);
		if (cid != null) {
			pushes.add(new String[] {cid, payload});
			System.out.println("[push] " + cid + ": " + payload);
		}
	}

	/**
	 * Tells the employee of a change of their job, as a push of type 2: the shop, the role there
	 * (0 once dismissed), the shops of the company they still work in, and a text.
	 */
	public synchronized void pushJob(Employee job) {
		Shop shop = shops.get(job.shopId);
		Account user = accounts.get(job.userId);
		int shopCount = 0;
		for (Shop s : shops.values()) {
			shopCount += s.companyId == job.companyId && roleIn(user, s) > 0 ? 1 : 0;
		}
		com.alibaba.fastjson.JSONObject payload = new com.alibaba.fastjson.JSONObject(true);
		payload.put("t", 2);
		payload.put("shopId", String.valueOf(job.shopId));
		payload.put("companyId", String.valueOf(job.companyId));
		payload.put("roleCode", String.valueOf(job.status == 1 ? job.roleCode : 0));
		payload.put("shopCount", shopCount);
		payload.put("msg", job.status == 1 ? "Your role at " + shop.shopName + " has changed."
				: "You no longer work at " + shop.shopName + ".");
		push(job.userId, payload.toJSONString());
	}

	/**
	 * A promotion posted by a shop (the organizer) for itself and the other shops listed. Times are
	 * epoch seconds. status: 0 ongoing, 1 ended by the shop, 2 removed, 3 coming, 4 over; the times
	 * settle 0, 3 and 4.
	 */
	public static class Activity {
		public long activityId;
		public long organizer;
		public final List<Long> shopIds = new ArrayList<Long>();
		public String theme;
		public String detail;
		/** The pictures' addresses. */
		public final List<String> pictures = new ArrayList<String>();
		public long startTime;
		public long endTime;
		public int personNumber;
		public long activityTypeId;
		/** The coupon (a good of type 2 or 3) given with it; 0 for none. */
		public long couponId;
		/** 1 the shops' fans are told, 2 not. */
		public int isNeedNotice = 1;
		public int status = 3;
		/** Hours it was extended by; 0 until then. */
		public int delayHour;
		/** The draw of winners by shaking is open. */
		public boolean hasShake;
		public int viewCount;
		public int shareCount;
		public long createdAt;
		/** File name of its QR code's picture, made when first asked for. */
		public String qrcode;
		public final List<ActivityJoin> joins = new ArrayList<ActivityJoin>();
		/** userIds drawn by the shake, in order, and the winners among them with when they won. */
		public final List<Long> drawn = new ArrayList<Long>();
		public final Map<Long, Long> winners = new LinkedHashMap<Long, Long>();
		public final List<ActivityComment> comments = new ArrayList<ActivityComment>();
	}

	/** A customer who applied to take part in a promotion (through the customers' app). */
	public static class ActivityJoin {
		public long userId;
		public String nickName;
		public String avatar;
		/** 1 male, 0 female. */
		public int sex;
		public String phone;
		public String birthday;
		public String explain;
		public String address;
		public boolean hasCoupon;
	}

	/** A comment on a promotion: a customer's (commentType 1) or a shop's reply (2). */
	public static class ActivityComment {
		public long id;
		public long commenterId;
		public String commenterName;
		public String avatar;
		public int commentType;
		public String content;
		/** Its pictures' addresses joined by "|"; "" for none. */
		public String pictureUrl = "";
		public long createdAt;
		/** Whom it answers: their id and name; 0 and null for none. */
		public long replyId;
		public String replyName;
	}

	/** A kind of promotion a shop may post. */
	public static class ActivityType {
		public long id;
		public String name;
	}

	public final Map<Long, Activity> activities = new LinkedHashMap<Long, Activity>();
	public final List<ActivityType> activityTypes = new ArrayList<ActivityType>();

	{
		for (String name : new String[] {"Party", "Tasting", "Sale", "Workshop"}) {
			ActivityType type = new ActivityType();
			type.id = newId();
			type.name = name;
			activityTypes.add(type);
		}
	}
	/**
	 * A customer who follows a shop: since when (ms), the source they came through (a name the
	 * reports show), and the staff member (a userId) who registered them as the shop's member, 0
	 * when they followed on their own. A fan the shop adds is a phone number, a user of the app once
	 * an account has it; what the customers' side knows of the fan (birthday, region, last
	 * purchase) is kept too, and the marketing messages pick their fans by it.
	 */
	public static class Fan {
		public long shopId;
		public long userId;
		public String name;
		public String source;
		public long registeredBy;
		public long at;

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

	/**
	 * A coupon or voucher (a good of type 2 or 3) that a customer took from its shop at a time (ms),
	 * through a channel (a name the reports show): bought online for paid, or given (paid 0); used
	 * in the shop at usedAt (0 not yet), where the customer spent amount and it took deduct off.
	 */
	public static class CustomerCoupon {
		public long goodsId;
		public long shopId;
		public long userId;
		public String channel;
		public double paid;
		public long at;
		public long usedAt;
		public double amount;
		public double deduct;
	}

	/** Points a shop gave a customer at a time (ms), or, used, points the customer paid with there. */
	public static class PointRecord {
		public long shopId;
		public long userId;
		public int points;
		public boolean used;
		public long at;
	}

	/** A report sent by e-mail: of which shop, by whom, over which days (epoch seconds), what it held. */
	public static class ReportExport {
		public long shopId;
		public long userId;
		/** The report's address part: "coupons", "fans", "consumers/stores" ... */
		public String report;
		public String email;
		public long beginDate;
		public long endDate;
		public String text;
	}

	public final List<Fan> fans = new java.util.concurrent.CopyOnWriteArrayList<Fan>();

	/** The shop's fan of that number, or null. */
	public Fan fan(long shopId, String account) {
		for (Fan f : fans) {
			if (f.shopId == shopId && f.account.equals(account)) {
				return f;
			}
		}
		return null;
	}
	public final List<CustomerCoupon> customerCoupons = new java.util.concurrent.CopyOnWriteArrayList<CustomerCoupon>();
	public final List<PointRecord> pointRecords = new java.util.concurrent.CopyOnWriteArrayList<PointRecord>();
	/** The reports sent, oldest first. */
	public final List<ReportExport> reportExports = new java.util.concurrent.CopyOnWriteArrayList<ReportExport>();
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

	/** A customer registered as a member of a company by one of its shops. */
	public static class Member {
		public long vipId;
		public long companyId;
		public long shopId;
		/** The account with the member's number, or a customer id of its own when there is none. */
		public long userId;
		/** Country code and phone number, digits only. */
		public String mobile;
		public String nickname;
		/** 0 female, 1 male. */
		public int sex;
		/** Epoch seconds, 0 when not given. */
		public long birthday;
		public int level;
		public String backer;
	}

	/** A shop's point rate: givenPoint points for each consumeQuota spent; usePoint points pay deductionQuota. */
	public static class PointRate {
		public long id;
		public long companyId;
		public long shopId;
		public int consumeQuota;
		public int givenPoint;
		public int usePoint;
		public int deductionQuota;
	}

	/** A member feedback: a purchase, what paid it, and the points the shop gave for it. */
	public static class Gift {
		public long giftId;
		public long companyId;
		public long shopId;
		public long vipId;
		public String mobile;
		public String receipt;
		public String nickName;
		public double accounts;
		public double paid;
		public double discount;
		public int useScore;
		public double scoreMoney;
		public int coin;
		public double coinpay;
		public int scoreOfSend;
		public int isSms;
		/** The name of the staff member who gave it. */
		public String employeeName;
		public long createdAt;
		/** Set when the feedback is confirmed; only confirmed ones are in the history. */
		public boolean confirmed;
	}

	public final Map<Long, Member> members = new LinkedHashMap<Long, Member>();
	/** shopId -> the shop's point rate. */
	public final Map<Long, PointRate> pointRates = new LinkedHashMap<Long, PointRate>();
	public final Map<Long, Gift> gifts = new LinkedHashMap<Long, Gift>();
	/** "userId/companyId" -> the points a user holds at a company. */
	public final Map<String, Long> userPoints = new LinkedHashMap<String, Long>();

	/** The company's member with that number, or null. */
	public synchronized Member member(long companyId, String mobile) {
		for (Member m : members.values()) {
			if (m.companyId == companyId && m.mobile.equals(mobile)) {
				return m;
			}
		}
		return null;
	}

	/**
	 * The wallet of a user or of a shop: its coins and points. A user's wallet also holds the
	 * payment app's account, given once the owner's identity is confirmed, and the payment
	 * password with its security question; a shop's wallet is paid from with those of the wallet of
	 * its company's owner (see keeper).
	 */
	public static class Wallet {
		public String walletId;
		public long ownerId;
		public boolean shop;
		public long coins;
		public long points;
		public String unspayAccount;
		public String formalName;
		public String identityId;
		public String mobile;
		public String password;
		public String question;
		public String answer;
		/** Wrong payment passwords in a row; at WALLET_TRIES the wallet locks until lockedUntil. */
		public int errorTimes;
		public long lockedUntil;
		/** The old password, or the captcha and answer, were just proved: a new password may be set. */
		public boolean mayReset;
	}

	/** A movement of coins in a wallet, as its bills list it; amount is negative for coins out. */
	public static class Bill {
		public String txId;
		public long ownerId;
		public int txType;
		public String txTypeName;
		public long amount;
		public long createdOn;
		/** 1 the platform, 2 a user, 3 a shop. */
		public int otherSideType;
		public long otherSideId;
		public String otherSideName;
		public String otherSideMobile;
		public String createBy;
		public String txUsage;
		public String orderId;
	}

	/** A movement of a shop's points: txType 0 given to a member, 1 bought. */
	public static class PointMove {
		public long shopId;
		public int txType;
		public long points;
		public String createdName;
		public String createdBy;
		public long createdOn;
	}

	/**
	 * A service package on sale: packageType 1 a package, 2 a single function, 3 an add-on; items
	 * are what it gives, each {item name, parameter code, value}.
	 */
	public static class ServicePackage {
		public long packageId;
		public String packageName;
		public int packageType;
		public int coinPrice;
		public int cashPrice;
		public int useDays;
		public String packageDesc;
		/** Id of the area (in the area database) it is sold in. */
		public int dictCode;
		public String picUrl;
		public int saleNum;
		public final List<String[]> items = new ArrayList<String[]>();
	}

	/** A shop's order of a package; paid once the shop's coins were charged for it. */
	public static class PackageOrder {
		public String orderId;
		public long shopId;
		public long packageId;
		public boolean paid;
		public long buyTime;
		/** How many of the package's periods were bought. */
		public long count = 1;
	}

	/** Wrong payment passwords that lock a wallet, and for how long, in ms. */
	public static final int WALLET_TRIES = 5;
	public static final long WALLET_LOCK = 30 * 60 * 1000;
	/** The questions a wallet's owner picks the security question from. */
	public final List<String> securityQuestions = new ArrayList<String>(java.util.Arrays.asList(
			"What is the name of your first school?", "In which city were you born?",
			"What was your first pet called?"));
	/** The payment system's settings: the price of a coin for shops and users, in yuan. */
	public final Map<String, String> walletConfig = new LinkedHashMap<String, String>();
	/** ownerId (a user's or a shop's id) -> its wallet. */
	public final Map<Long, Wallet> wallets = new LinkedHashMap<Long, Wallet>();
	public final List<Bill> bills = new ArrayList<Bill>();
	public final List<PointMove> pointMoves = new ArrayList<PointMove>();
	public final List<ServicePackage> servicePackages = new ArrayList<ServicePackage>();
	public final Map<String, PackageOrder> packageOrders = new LinkedHashMap<String, PackageOrder>();

	/** The wallet of the user or shop of that id, opened (empty) on first use. */
	public synchronized Wallet wallet(long ownerId) {
		Wallet w = wallets.get(ownerId);
		if (w == null) {
			w = new Wallet();
			w.ownerId = ownerId;
			w.shop = shops.containsKey(ownerId);
			w.walletId = (w.shop ? "WS" : "WU") + ownerId;
			wallets.put(ownerId, w);
		}
		return w;
	}

	/** The wallet of that id, or null. */
	public synchronized Wallet walletById(String walletId) {
		for (Wallet w : wallets.values()) {
			if (w.walletId.equals(walletId)) {
				return w;
			}
		}
		return null;
	}

	/** The wallet whose payment account and password pay from this one. */
	public synchronized Wallet keeper(Wallet w) {
		return w.shop ? wallet(companies.get(shops.get(w.ownerId).companyId).ownerUserId) : w;
	}

	/** Records a movement of the wallet's coins (negative: out) and gives it. */
	public synchronized Bill addBill(Wallet w, int txType, String txTypeName, long amount, String txUsage) {
		Bill b = new Bill();
		b.txId = "TX" + newId();
		b.ownerId = w.ownerId;
		b.txType = txType;
		b.txTypeName = txTypeName;
		b.amount = amount;
		b.createdOn = now();
		b.txUsage = txUsage;
		w.coins += amount;
		bills.add(b);
		return b;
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
	 * the coupon, good or news post with it (productType 1 goods, 2 coupon, 3 post) as it was then.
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

	public final List<MarketingTemplate> marketingTemplates = new ArrayList<MarketingTemplate>();
	/** The marketing messages sent, oldest first. */
	public final List<MarketingMessage> marketingMessages = new ArrayList<MarketingMessage>();
	/**
	 * shopId -> how many marketing messages the service packages the shop paid for still allow; a
	 * shop with none here has no such package, and marketing is closed to it.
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
