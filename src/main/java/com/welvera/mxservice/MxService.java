/*
 * Holds the constants the service-package screens share: a debug switch, list item type codes,
 * payment method codes, contact strings, and canned JSON responses for local display. The canned
 * responses use one envelope, with result, code, msg and date beside a data payload that is either
 * an array with totalCount and page, or a single object. The package samples come in three
 * families that differ by packageType: 1 for service, 2 for function and 3 for overlay packages,
 * matching the three list, buy and bought constant groups. Nothing here holds state or runs logic,
 * so no call order applies and every member is read-only.
 */
package com.welvera.mxservice;

/**
 * Declares no instance fields or methods, only public static final values. The primitive and
 * String fields are compile-time constants, so Java copies their values into each class that reads
 * them; after changing one, every class that uses it must be recompiled or it keeps the old value.
 * The item type codes are 10 for the service list, 11 for buy records and 12 for the current
 * service, declared out of numeric order, so compare against the constants rather than positions.
 * The payment codes 1024 and 1025 share no value with the item codes.
 */
public class MxService{
	/**
	 * 是否测试模式
	 */
	public static final boolean IS_DEBUG = false;
	/**
	 * 服务管理列表项
	 */
	public static final int ITEM_TYPE_SERVICE_LIST = 10;
	/**
	 * 当前服务项
	 */
	public static final int ITEM_TYPE_CURRENT_SERVICE = 12;
	/**
	 * 购买记录项
	 */
	public static final int ITEM_TYPE_BUY_RECORDS = 11;
	/**
	 * 使用魔币支付
	 */
	public static final int PAYMENT_METHOD_MOBI = 1024;
	/**
	 * 使用现金支付
	 */
	public static final int PAYMENT_METHOD_CASH = 1025;
	/**
	 * Contact email held as plain text, with no format check applied here.
	 */
	public static final String EMAIL = "service@mail.example";
	/**
	 * Phone number kept as a String because its dash and leading zero would not survive a numeric
	 * type.
	 */
	public static final String PHONE = "0000-00000000";
	/**
	 * 本地使用显示的JSON数据
	 */
	public static final String GET_SERVICE_LIST_SERVICE_PACKAGE_JSON = "n{\"result\":true,\"code\":\"mx0000000\",\"msg\":\"query success!\",\"date\":\"2015-08-22 16:52:30\",\"data\":[{\"packageId\":1,\"packageName\":\"服务包1\",\"packageType\":1,\"cashPrice\":480,\"coinPrice\":500,\"currSymbol\":\"¥\",\"picUrl\":\"http:\\/\\/img.wdjimg.com\\/mms\\/icon\\/v1\\/b\\/c9\\/4231c0eed875d7e589457d3427c2cc9b_256_256.png\",\"packageDesc\":\"服务包1说明文档；\",\"packageStatus\":1,\"saleNum\":0},{\"packageId\":2,\"packageName\":\"服务包（缺省包）\",\"packageType\":1,\"cashPrice\":480,\"coinPrice\":500,\"currSymbol\":\"¥\",\"picUrl\":\"http:\\/\\/img.wdjimg.com\\/mms\\/icon\\/v1\\/b\\/c9\\/4231c0eed875d7e589457d3427c2cc9b_256_256.png\",\"packageDesc\":\"服务包（缺省）说明；\",\"packageStatus\":1,\"saleNum\":0}],\"totalCount\":2,\"page\":0}";
	/**
	 * Same shape as the service list sample, with packageType 2 on both entries; only packageName
	 * and packageType differ, and the descriptions are the same.
	 */
	public static final String GET_SERVICE_LIST_FUNCTION_PACKAGE_JSON = "n{\"result\":true,\"code\":\"mx0000000\",\"msg\":\"query success!\",\"date\":\"2015-08-22 16:52:30\",\"data\":[{\"packageId\":1,\"packageName\":\"功能包1\",\"packageType\":2,\"cashPrice\":480,\"coinPrice\":500,\"currSymbol\":\"¥\",\"picUrl\":\"http:\\/\\/img.wdjimg.com\\/mms\\/icon\\/v1\\/b\\/c9\\/4231c0eed875d7e589457d3427c2cc9b_256_256.png\",\"packageDesc\":\"服务包1说明文档；\",\"packageStatus\":1,\"saleNum\":0},{\"packageId\":2,\"packageName\":\"功能包2\",\"packageType\":2,\"cashPrice\":480,\"coinPrice\":500,\"currSymbol\":\"¥\",\"picUrl\":\"http:\\/\\/img.wdjimg.com\\/mms\\/icon\\/v1\\/b\\/c9\\/4231c0eed875d7e589457d3427c2cc9b_256_256.png\",\"packageDesc\":\"服务包（缺省）说明；\",\"packageStatus\":1,\"saleNum\":0}],\"totalCount\":2,\"page\":0}";
	/**
	 * Overlay list sample, again two entries shaped like the other list samples, each marked with
	 * packageType 3.
	 */
	public static final String GET_SERVICE_LIST_OVERLAY_PACKAGE_JSON = "n{\"result\":true,\"code\":\"mx0000000\",\"msg\":\"query success!\",\"date\":\"2015-08-22 16:52:30\",\"data\":[{\"packageId\":1,\"packageName\":\"叠加包1\",\"packageType\":3,\"cashPrice\":480,\"coinPrice\":500,\"currSymbol\":\"¥\",\"picUrl\":\"http:\\/\\/img.wdjimg.com\\/mms\\/icon\\/v1\\/b\\/c9\\/4231c0eed875d7e589457d3427c2cc9b_256_256.png\",\"packageDesc\":\"服务包1说明文档；\",\"packageStatus\":1,\"saleNum\":0},{\"packageId\":2,\"packageName\":\"叠加包2\",\"packageType\":3,\"cashPrice\":480,\"coinPrice\":500,\"currSymbol\":\"¥\",\"picUrl\":\"http:\\/\\/img.wdjimg.com\\/mms\\/icon\\/v1\\/b\\/c9\\/4231c0eed875d7e589457d3427c2cc9b_256_256.png\",\"packageDesc\":\"服务包（缺省）说明；\",\"packageStatus\":1,\"saleNum\":0}],\"totalCount\":2,\"page\":0}";
	/**
	 * Purchase record sample: the three records share shopId, orderId and packageId and differ
	 * only in packageType, 1, 2 and 3, so one response covers each package family. Records drop
	 * packageDesc and add buyTime, useDays (40), useType, beginTime and endTime, and their
	 * packageStatus is 2 where the list samples use 1.
	 */
	public static final String GET_BUY_RECORDS_JSON = "n{\"result\":true,\"code\":\"mx0000000\",\"msg\":\"query success!\",\"date\":\"2015-08-22 16:37:01\",\"data\":[{\"shopId\":1,\"orderId\":2,\"packageId\":2,\"packageName\":\"服务包（缺省包）\",\"packageType\":1,\"cashPrice\":480,\"coinPrice\":500,\"currSymbol\":\"¥\",\"picUrl\":\"http:\\/\\/img.wdjimg.com\\/mms\\/icon\\/v1\\/b\\/c9\\/4231c0eed875d7e589457d3427c2cc9b_256_256.png\",\"buyTime\":\"2015-08-13 02:04:26\",\"packageStatus\":2,\"useDays\":40,\"useType\":1,\"beginTime\":\"2015-08-22 08:10:52\",\"endTime\":\"2015-08-22 08:10:52\",\"saleNum\":0},{\"shopId\":1,\"orderId\":2,\"packageId\":2,\"packageName\":\"服务包（缺省包）\",\"packageType\":2,\"cashPrice\":480,\"coinPrice\":500,\"currSymbol\":\"¥\",\"picUrl\":\"http:\\/\\/img.wdjimg.com\\/mms\\/icon\\/v1\\/b\\/c9\\/4231c0eed875d7e589457d3427c2cc9b_256_256.png\",\"buyTime\":\"2015-08-13 02:04:26\",\"packageStatus\":2,\"useDays\":40,\"useType\":1,\"beginTime\":\"2015-08-22 08:10:52\",\"endTime\":\"2015-08-22 08:10:52\",\"saleNum\":0},{\"shopId\":1,\"orderId\":2,\"packageId\":2,\"packageName\":\"服务包（缺省包）\",\"packageType\":3,\"cashPrice\":480,\"coinPrice\":500,\"currSymbol\":\"¥\",\"picUrl\":\"http:\\/\\/img.wdjimg.com\\/mms\\/icon\\/v1\\/b\\/c9\\/4231c0eed875d7e589457d3427c2cc9b_256_256.png\",\"buyTime\":\"2015-08-13 02:04:26\",\"packageStatus\":2,\"useDays\":40,\"useType\":1,\"beginTime\":\"2015-08-22 08:10:52\",\"endTime\":\"2015-08-22 08:10:52\",\"saleNum\":0}],\"totalCount\":1,\"page\":0}";
	/**
	 * Single package detail for buying: data is one object, not an array, and nests itemList, each
	 * item holding a paramList of limits. In the sample the paramDesc texts show dtsType 1 on
	 * daily limits, 2 on monthly, 3 on cumulative, and 0 on values with no period such as picture
	 * counts. Every value is a quoted string, such as "100" for the daily marketing limit, so it
	 * must be parsed before use as a number.
	 */
	public static final String GET_SERVICE_PACKAGE_BUY_JSON = "n{\"result\":true,\"code\":\"mx0000000\",\"msg\":\"query success!\",\"date\":\"2015-08-22 15:54:46\",\"data\":{\"packageId\":1,\"packageName\":\"服务包1\",\"packageType\":1,\"defaultType\":2,\"cashPrice\":480,\"coinPrice\":500,\"currSymbol\":\"¥\",\"useDays\":30,\"useType\":2,\"packageDesc\":\"服务包1说明文档；\",\"dictCode\":1973,\"packageStatus\":1,\"picUrl\":\"http:\\/\\/img.wdjimg.com\\/mms\\/icon\\/v1\\/b\\/c9\\/4231c0eed875d7e589457d3427c2cc9b_256_256.png\",\"itemList\":[{\"packageId\":1,\"itemId\":1,\"itemName\":\"精准营销\",\"paramList\":[{\"paramCode\":\"market_send_day\",\"value\":\"100\",\"paramDesc\":\"每日可发布\",\"dtsType\":1},{\"paramCode\":\"market_send_month\",\"value\":\"2000\",\"paramDesc\":\"每月可发布\",\"dtsType\":2},{\"paramCode\":\"market_send_total\",\"value\":\"5000\",\"paramDesc\":\"累计可发布\",\"dtsType\":3}]},{\"packageId\":1,\"itemId\":2,\"itemName\":\"发布优惠券\",\"paramList\":[{\"paramCode\":\"coupon_limit\",\"value\":\"1\",\"paramDesc\":\"无限\",\"dtsType\":0},{\"paramCode\":\"coupon_pic\",\"value\":\"8\",\"paramDesc\":\"可上传图片\",\"dtsType\":0}]},{\"packageId\":1,\"itemId\":3,\"itemName\":\"发布产品\",\"paramList\":[{\"paramCode\":\"goods_day\",\"value\":\"20\",\"paramDesc\":\"每日可发布\",\"dtsType\":1},{\"paramCode\":\"goods_month\",\"value\":\"500\",\"paramDesc\":\"每月可发布\",\"dtsType\":2},{\"paramCode\":\"goods_total\",\"value\":\"1000\",\"paramDesc\":\"累计可发布\",\"dtsType\":3},{\"paramCode\":\"goods_pic\",\"value\":\"6\",\"paramDesc\":\"可上传图片\",\"dtsType\":0}]}]}}";
	/**
	 * Function package detail with the same content as the service detail above except packageType
	 * 2; packageName still reads as the service package name.
	 */
	public static final String GET_FUNTION_PACKAGE_BUY_JSON = "n{\"result\":true,\"code\":\"mx0000000\",\"msg\":\"query success!\",\"date\":\"2015-08-22 15:54:46\",\"data\":{\"packageId\":1,\"packageName\":\"服务包1\",\"packageType\":2,\"defaultType\":2,\"cashPrice\":480,\"coinPrice\":500,\"currSymbol\":\"¥\",\"useDays\":30,\"useType\":2,\"packageDesc\":\"服务包1说明文档；\",\"dictCode\":1973,\"packageStatus\":1,\"picUrl\":\"http:\\/\\/img.wdjimg.com\\/mms\\/icon\\/v1\\/b\\/c9\\/4231c0eed875d7e589457d3427c2cc9b_256_256.png\",\"itemList\":[{\"packageId\":1,\"itemId\":1,\"itemName\":\"精准营销\",\"paramList\":[{\"paramCode\":\"market_send_day\",\"value\":\"100\",\"paramDesc\":\"每日可发布\",\"dtsType\":1},{\"paramCode\":\"market_send_month\",\"value\":\"2000\",\"paramDesc\":\"每月可发布\",\"dtsType\":2},{\"paramCode\":\"market_send_total\",\"value\":\"5000\",\"paramDesc\":\"累计可发布\",\"dtsType\":3}]},{\"packageId\":1,\"itemId\":2,\"itemName\":\"发布优惠券\",\"paramList\":[{\"paramCode\":\"coupon_limit\",\"value\":\"1\",\"paramDesc\":\"无限\",\"dtsType\":0},{\"paramCode\":\"coupon_pic\",\"value\":\"8\",\"paramDesc\":\"可上传图片\",\"dtsType\":0}]},{\"packageId\":1,\"itemId\":3,\"itemName\":\"发布产品\",\"paramList\":[{\"paramCode\":\"goods_day\",\"value\":\"20\",\"paramDesc\":\"每日可发布\",\"dtsType\":1},{\"paramCode\":\"goods_month\",\"value\":\"500\",\"paramDesc\":\"每月可发布\",\"dtsType\":2},{\"paramCode\":\"goods_total\",\"value\":\"1000\",\"paramDesc\":\"累计可发布\",\"dtsType\":3},{\"paramCode\":\"goods_pic\",\"value\":\"6\",\"paramDesc\":\"可上传图片\",\"dtsType\":0}]}]}}";
	/**
	 * Overlay detail, matching the service detail except for packageType 3.
	 */
	public static final String GET_OVERLAY_PACKAGE_BUY_JSON = "n{\"result\":true,\"code\":\"mx0000000\",\"msg\":\"query success!\",\"date\":\"2015-08-22 15:54:46\",\"data\":{\"packageId\":1,\"packageName\":\"服务包1\",\"packageType\":3,\"defaultType\":2,\"cashPrice\":480,\"coinPrice\":500,\"currSymbol\":\"¥\",\"useDays\":30,\"useType\":2,\"packageDesc\":\"服务包1说明文档；\",\"dictCode\":1973,\"packageStatus\":1,\"picUrl\":\"http:\\/\\/img.wdjimg.com\\/mms\\/icon\\/v1\\/b\\/c9\\/4231c0eed875d7e589457d3427c2cc9b_256_256.png\",\"itemList\":[{\"packageId\":1,\"itemId\":1,\"itemName\":\"精准营销\",\"paramList\":[{\"paramCode\":\"market_send_day\",\"value\":\"100\",\"paramDesc\":\"每日可发布\",\"dtsType\":1},{\"paramCode\":\"market_send_month\",\"value\":\"2000\",\"paramDesc\":\"每月可发布\",\"dtsType\":2},{\"paramCode\":\"market_send_total\",\"value\":\"5000\",\"paramDesc\":\"累计可发布\",\"dtsType\":3}]},{\"packageId\":1,\"itemId\":2,\"itemName\":\"发布优惠券\",\"paramList\":[{\"paramCode\":\"coupon_limit\",\"value\":\"1\",\"paramDesc\":\"无限\",\"dtsType\":0},{\"paramCode\":\"coupon_pic\",\"value\":\"8\",\"paramDesc\":\"可上传图片\",\"dtsType\":0}]},{\"packageId\":1,\"itemId\":3,\"itemName\":\"发布产品\",\"paramList\":[{\"paramCode\":\"goods_day\",\"value\":\"20\",\"paramDesc\":\"每日可发布\",\"dtsType\":1},{\"paramCode\":\"goods_month\",\"value\":\"500\",\"paramDesc\":\"每月可发布\",\"dtsType\":2},{\"paramCode\":\"goods_total\",\"value\":\"1000\",\"paramDesc\":\"累计可发布\",\"dtsType\":3},{\"paramCode\":\"goods_pic\",\"value\":\"6\",\"paramDesc\":\"可上传图片\",\"dtsType\":0}]}]}}";
	/**
	 * Detail sample for an already bought service package; its content is the same as
	 * GET_SERVICE_PACKAGE_BUY_JSON, so screens fed from either constant see the same data.
	 */
	public static final String GET_SERVICE_PACKAGE_BUYED_JSON = "n{\"result\":true,\"code\":\"mx0000000\",\"msg\":\"query success!\",\"date\":\"2015-08-22 15:54:46\",\"data\":{\"packageId\":1,\"packageName\":\"服务包1\",\"packageType\":1,\"defaultType\":2,\"cashPrice\":480,\"coinPrice\":500,\"currSymbol\":\"¥\",\"useDays\":30,\"useType\":2,\"packageDesc\":\"服务包1说明文档；\",\"dictCode\":1973,\"packageStatus\":1,\"picUrl\":\"http:\\/\\/img.wdjimg.com\\/mms\\/icon\\/v1\\/b\\/c9\\/4231c0eed875d7e589457d3427c2cc9b_256_256.png\",\"itemList\":[{\"packageId\":1,\"itemId\":1,\"itemName\":\"精准营销\",\"paramList\":[{\"paramCode\":\"market_send_day\",\"value\":\"100\",\"paramDesc\":\"每日可发布\",\"dtsType\":1},{\"paramCode\":\"market_send_month\",\"value\":\"2000\",\"paramDesc\":\"每月可发布\",\"dtsType\":2},{\"paramCode\":\"market_send_total\",\"value\":\"5000\",\"paramDesc\":\"累计可发布\",\"dtsType\":3}]},{\"packageId\":1,\"itemId\":2,\"itemName\":\"发布优惠券\",\"paramList\":[{\"paramCode\":\"coupon_limit\",\"value\":\"1\",\"paramDesc\":\"无限\",\"dtsType\":0},{\"paramCode\":\"coupon_pic\",\"value\":\"8\",\"paramDesc\":\"可上传图片\",\"dtsType\":0}]},{\"packageId\":1,\"itemId\":3,\"itemName\":\"发布产品\",\"paramList\":[{\"paramCode\":\"goods_day\",\"value\":\"20\",\"paramDesc\":\"每日可发布\",\"dtsType\":1},{\"paramCode\":\"goods_month\",\"value\":\"500\",\"paramDesc\":\"每月可发布\",\"dtsType\":2},{\"paramCode\":\"goods_total\",\"value\":\"1000\",\"paramDesc\":\"累计可发布\",\"dtsType\":3},{\"paramCode\":\"goods_pic\",\"value\":\"6\",\"paramDesc\":\"可上传图片\",\"dtsType\":0}]}]}}";
	/**
	 * Bought function package sample, with the same content as GET_FUNTION_PACKAGE_BUY_JSON.
	 */
	public static final String GET_FUNCTION_PACKAGE_BUYED_JSON = "n{\"result\":true,\"code\":\"mx0000000\",\"msg\":\"query success!\",\"date\":\"2015-08-22 15:54:46\",\"data\":{\"packageId\":1,\"packageName\":\"服务包1\",\"packageType\":2,\"defaultType\":2,\"cashPrice\":480,\"coinPrice\":500,\"currSymbol\":\"¥\",\"useDays\":30,\"useType\":2,\"packageDesc\":\"服务包1说明文档；\",\"dictCode\":1973,\"packageStatus\":1,\"picUrl\":\"http:\\/\\/img.wdjimg.com\\/mms\\/icon\\/v1\\/b\\/c9\\/4231c0eed875d7e589457d3427c2cc9b_256_256.png\",\"itemList\":[{\"packageId\":1,\"itemId\":1,\"itemName\":\"精准营销\",\"paramList\":[{\"paramCode\":\"market_send_day\",\"value\":\"100\",\"paramDesc\":\"每日可发布\",\"dtsType\":1},{\"paramCode\":\"market_send_month\",\"value\":\"2000\",\"paramDesc\":\"每月可发布\",\"dtsType\":2},{\"paramCode\":\"market_send_total\",\"value\":\"5000\",\"paramDesc\":\"累计可发布\",\"dtsType\":3}]},{\"packageId\":1,\"itemId\":2,\"itemName\":\"发布优惠券\",\"paramList\":[{\"paramCode\":\"coupon_limit\",\"value\":\"1\",\"paramDesc\":\"无限\",\"dtsType\":0},{\"paramCode\":\"coupon_pic\",\"value\":\"8\",\"paramDesc\":\"可上传图片\",\"dtsType\":0}]},{\"packageId\":1,\"itemId\":3,\"itemName\":\"发布产品\",\"paramList\":[{\"paramCode\":\"goods_day\",\"value\":\"20\",\"paramDesc\":\"每日可发布\",\"dtsType\":1},{\"paramCode\":\"goods_month\",\"value\":\"500\",\"paramDesc\":\"每月可发布\",\"dtsType\":2},{\"paramCode\":\"goods_total\",\"value\":\"1000\",\"paramDesc\":\"累计可发布\",\"dtsType\":3},{\"paramCode\":\"goods_pic\",\"value\":\"6\",\"paramDesc\":\"可上传图片\",\"dtsType\":0}]}]}}";
	/**
	 * Bought overlay package sample, with the same content as GET_OVERLAY_PACKAGE_BUY_JSON.
	 */
	public static final String GET_OVERLAY_PACKAGE_BUYED_JSON = "n{\"result\":true,\"code\":\"mx0000000\",\"msg\":\"query success!\",\"date\":\"2015-08-22 15:54:46\",\"data\":{\"packageId\":1,\"packageName\":\"服务包1\",\"packageType\":3,\"defaultType\":2,\"cashPrice\":480,\"coinPrice\":500,\"currSymbol\":\"¥\",\"useDays\":30,\"useType\":2,\"packageDesc\":\"服务包1说明文档；\",\"dictCode\":1973,\"packageStatus\":1,\"picUrl\":\"http:\\/\\/img.wdjimg.com\\/mms\\/icon\\/v1\\/b\\/c9\\/4231c0eed875d7e589457d3427c2cc9b_256_256.png\",\"itemList\":[{\"packageId\":1,\"itemId\":1,\"itemName\":\"精准营销\",\"paramList\":[{\"paramCode\":\"market_send_day\",\"value\":\"100\",\"paramDesc\":\"每日可发布\",\"dtsType\":1},{\"paramCode\":\"market_send_month\",\"value\":\"2000\",\"paramDesc\":\"每月可发布\",\"dtsType\":2},{\"paramCode\":\"market_send_total\",\"value\":\"5000\",\"paramDesc\":\"累计可发布\",\"dtsType\":3}]},{\"packageId\":1,\"itemId\":2,\"itemName\":\"发布优惠券\",\"paramList\":[{\"paramCode\":\"coupon_limit\",\"value\":\"1\",\"paramDesc\":\"无限\",\"dtsType\":0},{\"paramCode\":\"coupon_pic\",\"value\":\"8\",\"paramDesc\":\"可上传图片\",\"dtsType\":0}]},{\"packageId\":1,\"itemId\":3,\"itemName\":\"发布产品\",\"paramList\":[{\"paramCode\":\"goods_day\",\"value\":\"20\",\"paramDesc\":\"每日可发布\",\"dtsType\":1},{\"paramCode\":\"goods_month\",\"value\":\"500\",\"paramDesc\":\"每月可发布\",\"dtsType\":2},{\"paramCode\":\"goods_total\",\"value\":\"1000\",\"paramDesc\":\"累计可发布\",\"dtsType\":3},{\"paramCode\":\"goods_pic\",\"value\":\"6\",\"paramDesc\":\"可上传图片\",\"dtsType\":0}]}]}}";
	/**
	 * Marketing report sample, the one constant whose text starts directly with the brace. data
	 * wraps a list of six entries with type 1 to 6, each carrying timesCnt, verage, isEmpty and
	 * percent. All six have isEmpty true and percent 0, and totalCount 6 matches the list length.
	 */
	public static final String LocalMarKetingReportInitJson = "{\"result\":true,\"code\":\"mx0000000\",\"msg\":\"success\",\"date\":\"2015-08-14 14:18:10\",\"data\":{\"list\":[{\"timesCnt\":232,\"shopId\":17,\"type\":1,\"verage\":2,\"isEmpty\":true,\"percent\":0},{\"timesCnt\":3,\"shopId\":17,\"type\":2,\"verage\":5,\"isEmpty\":true,\"percent\":0},{\"timesCnt\":232,\"shopId\":17,\"type\":3,\"verage\":3242,\"isEmpty\":true,\"percent\":0},{\"timesCnt\":33,\"shopId\":17,\"type\":4,\"verage\":33,\"isEmpty\":true,\"percent\":0},{\"timesCnt\":3,\"shopId\":17,\"type\":5,\"verage\":3,\"isEmpty\":true,\"percent\":0},{\"timesCnt\":55,\"shopId\":17,\"type\":6,\"verage\":66,\"isEmpty\":true,\"percent\":0}]},\"totalCount\":6,\"page\":0}";
	/**
	 * Wallet sample: data is one object whose coin balance is split into validMoCoinCount (1148)
	 * and frozenMoCoinCount (0), with moPointCount and moCashAmt beside them. walletType and
	 * walletStatus are quoted strings while the counts are plain numbers, so each field must be
	 * read with its own type.
	 */
	public static final String GET_REMAIN_MB_JSON = "n{\"result\":true,\"code\":\"mx0000000\",\"msg\":\"success\",\"date\":\"2015-08-04 16:37:35\",\"data\":{\"walletId\":\"WTU201507231850389845\",\"unspayAccount\":\"1234\",\"walletType\":\"1\",\"mobile\":\"10000000000\",\"securityQuestion\":\"what\'s your name?\",\"validMoCoinCount\":1148,\"frozenMoCoinCount\":0,\"moPointCount\":148,\"moCashAmt\":100,\"currencyCode\":\"CNY\",\"walletStatus\":\"1\"}}";
}
