/*
 * Holds the database file name, the per-user table name prefix and the column names for saved
 * transfer contacts, and builds the CREATE TABLE statement for one user's table by appending that
 * user's id to the prefix.
 */
package com.welvera.wallet.db;

/**钱包转账用户本地数据库常量
 */
public class WalletTransferUserDBConstanst {

	/*数据库名称*/
	public static final String DATABASE_NAME = "wallet.db";

	/*数据库表名*/
	public static final String TABLE_NAME = "wallet_transfer_user_";
	/**
	 * Set by the operator to 1 for a person saved by saveUserInfo and 2 for a shop saved by
	 * saveShopInfo.
	 */
	public static final String USER_TYPE = "type";
	/*用户id  */
	public static final String USER_ID = "userId";
	/*用户昵称*/
	public static final String USER_NICK_NAME = "nickName";
	/*性别*/
	public static final String USER_SEX = "sex";
	/*用户头像地址*/
	public static final String USER_AVATAR = "avatar";
	/*用户备注*/
	public static final String USER_REMARK = "remark";
	/*用户openfire端地址*/
	public static final String USER_TALKDOMAIN = "talkDomain";
	/*商家id*/
	public static final String USER_SHOP_ID = "shopId";
	/*商家logo*/
	public static final String USER_SHOP_LOGO = "shopLogo";
	/*商家店名*/
	public static final String USER_SHOP_NAME = "shopName";
	/*公司id*/
	public static final String USER_COMPANY_ID = "companyId";
	/*商家编号*/
	public static final String USER_SHOP_CODE = "shopCode";

	/**
	 * Filled with local time on insert only; the operator sorts and trims rows newest first by
	 * this column.
	 */
	public static final String SHAKING_CREATE_TIME = "createTime";
	/**
	 * The id becomes part of the table name as is, so user id 42 gives wallet_transfer_user_42; IF
	 * NOT EXISTS lets callers run this without checking first.
	 */
	public static String createTableSQL(String userId) {
		return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + userId
				+ "(id integer primary key autoincrement," + USER_TYPE
				+ " INTEGER," + USER_ID + " LONG," + USER_NICK_NAME + " TEXT,"
				+ USER_SEX + " INTEGER," + USER_AVATAR + " TEXT," + USER_REMARK
				+ " TEXT," + USER_TALKDOMAIN + " TEXT," + USER_SHOP_ID + " LONG,"
				+ USER_SHOP_NAME + " TEXT," + USER_SHOP_LOGO + " TEXT,"
				+ USER_COMPANY_ID + " LONG,"+ USER_SHOP_CODE + " TEXT," + SHAKING_CREATE_TIME
				+ " DEFAULT (datetime('now','localtime')))";
	}
}
