/*
 * Keeps recently used transfer targets, both people and shops, in one SQLite table per user and
 * pages them back newest first. One shared instance is kept, and asking for it with a different
 * non-null user id closes the old helper and builds a new instance. Each save makes sure the table
 * exists, trims it to the newest TOTAL_COUNT rows once it holds more, then updates the row
 * matching the person or shop id or inserts a new one. The save, delete and query methods open the
 * database from the helper, print and swallow exceptions, and close the database in finally.
 */
package com.welvera.wallet.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.welvera.wallet.bean.FansBean;
import com.welvera.wallet.bean.SearchShopBean;
import com.welvera.wallet.bean.WalletUserBean;

import java.util.ArrayList;
import java.util.List;

public class WalletTransferUserDBOperator {
	/**
	 * Shared across callers and bound to the user id it was built with.
	 */
	private static WalletTransferUserDBOperator instance;
	private WalletTransferUserHelper dbHelper;
	/**
	 * Suffix of the table name; every statement targets TABLE_NAME + userId.
	 */
	private String userId;
	/**
	 * Row cap enforced by checkTotalCount before each save.
	 */
	private static final int TOTAL_COUNT = 99;
	private WalletTransferUserDBOperator(Context context, String userId) {
		dbHelper = new WalletTransferUserHelper(context, userId);
		this.userId = userId;
	}

	/**
	 * A null user id reuses the current instance whichever user it serves; if no instance exists
	 * yet, the table name ends in the text null.
	 */
	public static WalletTransferUserDBOperator getInstance(Context context, String userId) {
		if (instance == null) {
			instance = new WalletTransferUserDBOperator(context, userId);
		}else {
			if(userId != null && !userId.equals(instance.userId)){
				// Closes the old helper and sets it to null, so the replaced instance cannot be
				// used afterwards.
				instance.clearMemory();
				instance = new WalletTransferUserDBOperator(context, userId);
			}
		}
		return instance;
	}

	/**
	 * Removes every row but keeps the table; the null where clause means no filter.
	 */
	public synchronized void deleteAll(){

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			
			db.delete(WalletTransferUserDBConstanst.TABLE_NAME + userId, null, null);
		}catch(Exception e){
			
			e.printStackTrace();
		}finally{
			
			db.close();
		}
	}
	
	/**
	 * Upserts keyed on shopId; person rows hold a null shopId and so never match a shop lookup.
	 */
	public synchronized void saveShopInfo(SearchShopBean.SearchShopList.SearchShopData mShopBean) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		try {
			// The table must exist before trimming and the lookup below can run against it.
			checkTableExist();
			checkTotalCount(db);
			ContentValues values = new ContentValues();
			values.put(WalletTransferUserDBConstanst.USER_TYPE, 2);
			values.put(WalletTransferUserDBConstanst.USER_SHOP_ID, mShopBean.getShopId());
			values.put(WalletTransferUserDBConstanst.USER_SHOP_LOGO, mShopBean.getShopLogo());
			values.put(WalletTransferUserDBConstanst.USER_SHOP_NAME, mShopBean.getShopName());
			values.put(WalletTransferUserDBConstanst.USER_COMPANY_ID, mShopBean.getCompanyId());
			values.put(WalletTransferUserDBConstanst.USER_SHOP_CODE, mShopBean.getShopCode());
			String[] selectionArgs = new String[] { mShopBean.getShopId() + "" };
			String sql = "select * from " + WalletTransferUserDBConstanst.TABLE_NAME + userId + " where "
					+ WalletTransferUserDBConstanst.USER_SHOP_ID + " = ?";
			Cursor cursor = db.rawQuery(sql, selectionArgs);
			// An existing row is overwritten; createTime is not among the values, so the row keeps
			// its original time and its place in the newest-first order.
			if (cursor != null && cursor.getCount() > 0) {

				db.update(WalletTransferUserDBConstanst.TABLE_NAME + userId, values,
						WalletTransferUserDBConstanst.USER_SHOP_ID + " = ?", selectionArgs);
				Log.i("wallet.dev", "update shop info success------->");
			} else {
				db.insert(WalletTransferUserDBConstanst.TABLE_NAME + userId,
						null, values);
				Log.i("wallet.dev", "save shop info success------->");
			}
		}catch(Exception e){
			
			e.printStackTrace();
		}finally {
			
			db.close();
		}
	}


	/**保存或更新转账用户信息 */
	public synchronized void saveUserInfo(FansBean mFansBean) {
		// Same upsert as saveShopInfo but keyed on userId with type 1; shop rows hold a null
		// userId and never match.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		try{
			checkTableExist();
			checkTotalCount(db);
			ContentValues values = new ContentValues();
			values.put(WalletTransferUserDBConstanst.USER_TYPE, 1);
			values.put(WalletTransferUserDBConstanst.USER_ID, mFansBean.getId());
			values.put(WalletTransferUserDBConstanst.USER_NICK_NAME, mFansBean.getName());
			values.put(WalletTransferUserDBConstanst.USER_REMARK, mFansBean.getRemark());
			values.put(WalletTransferUserDBConstanst.USER_SEX, mFansBean.getSex());
			values.put(WalletTransferUserDBConstanst.USER_AVATAR, mFansBean.getPhotoUrl());
			values.put(WalletTransferUserDBConstanst.USER_TALKDOMAIN, mFansBean.getOpenfireJid());
			// For fan id 7 the lookup becomes where userId = '7', bound as text.
			String[] selectionArgs = new String[] { mFansBean.getId()+"" };
			String sql = "select * from " + WalletTransferUserDBConstanst.TABLE_NAME + userId + " where "
					+ WalletTransferUserDBConstanst.USER_ID + " = ?";
			Cursor cursor = db.rawQuery(sql, selectionArgs);
			if(cursor != null && cursor.getCount() > 0){
				
				db.update(WalletTransferUserDBConstanst.TABLE_NAME + userId, values,
						WalletTransferUserDBConstanst.USER_ID + " = ?", selectionArgs);
				Log.i("wallet.dev", "update user info success------->");
			}else{
				db.insert(WalletTransferUserDBConstanst.TABLE_NAME + userId, null, values);
				Log.i("wallet.dev", "save user info success------->");
			}
		}catch(Exception e){
			
			e.printStackTrace();
		}finally{
			
			db.close();
		}
	}
	
	/**
	 * Called inside the savers with their open database, so it does not close it; it counts rows
	 * by loading the whole table into a cursor.
	 */
	public void checkTotalCount(SQLiteDatabase db){
		
		try{
			
			Cursor cursor = db.query(WalletTransferUserDBConstanst.TABLE_NAME + userId, null, null, null, null, null, null);
			
			int count = cursor.getCount();
			
			if(count > TOTAL_COUNT){//超过最大数量
				
				//删除超出最大数量的最早记录
				String tableName = WalletTransferUserDBConstanst.TABLE_NAME + userId;
				// Orders rows newest first and skips the first TOTAL_COUNT, deleting the rest;
				// with 101 rows the 2 oldest go. Trimming happens before the insert, so the table
				// can then hold TOTAL_COUNT + 1 rows.
				String sql = "delete from " + tableName + " where (select count(id) from " + tableName+ ") > " + TOTAL_COUNT + 
						" and id in (select id from " + tableName + " order by " + WalletTransferUserDBConstanst.SHAKING_CREATE_TIME + " desc limit (select count(id) from " + tableName + ") "
						+ "offset " + TOTAL_COUNT + ")";
				db.execSQL(sql);
			}
			
		}catch(Exception e){
			
			e.printStackTrace();
		}
	}
	
	/**分页查询转账用户记录*/
	public synchronized List<WalletUserBean> queryWalletUserInfos(int offset,int limit) {
		// Returns up to limit rows after skipping offset, newest createTime first; on an error the
		// rows read so far are returned, possibly none.
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		Cursor cursor = null;

		List<WalletUserBean> mWalletUserBeans = new ArrayList<WalletUserBean>();

		try {
			checkTableExist();
			
			// Passed as the LIMIT clause, where offset 20 and limit 10 gives LIMIT 20 , 10,
			// skipping 20 rows and taking 10.
			String limitStr = offset + " , " + limit;
			
			cursor = db.query(WalletTransferUserDBConstanst.TABLE_NAME + userId, null, null, null, null, null, WalletTransferUserDBConstanst.SHAKING_CREATE_TIME + " desc ", limitStr);

			while (cursor.moveToNext()) {
				WalletUserBean mWalletUserBean = new WalletUserBean();
				// Every row fills both the person and the shop fields; type says which set was
				// written.
				mWalletUserBean.setType(cursor.getInt(cursor.getColumnIndex(WalletTransferUserDBConstanst.USER_TYPE)));
				mWalletUserBean.setId(cursor.getLong(cursor.getColumnIndex(WalletTransferUserDBConstanst.USER_ID)));
				mWalletUserBean.setName(cursor.getString(cursor.getColumnIndex(WalletTransferUserDBConstanst.USER_NICK_NAME)));
				mWalletUserBean.setPhotoUrl(cursor.getString(cursor.getColumnIndex(WalletTransferUserDBConstanst.USER_AVATAR)));
				mWalletUserBean.setRemark(cursor.getString(cursor.getColumnIndex(WalletTransferUserDBConstanst.USER_REMARK)));
				mWalletUserBean.setSex(cursor.getInt(cursor.getColumnIndex(WalletTransferUserDBConstanst.USER_SEX)));
				mWalletUserBean.setOpenfireJid(cursor.getString(cursor.getColumnIndex(WalletTransferUserDBConstanst.USER_TALKDOMAIN)));
				mWalletUserBean.setShopId(cursor.getLong(cursor.getColumnIndex(WalletTransferUserDBConstanst.USER_SHOP_ID)));
				mWalletUserBean.setmShopLogo(cursor.getString(cursor.getColumnIndex(WalletTransferUserDBConstanst.USER_SHOP_LOGO)));
				mWalletUserBean.setmShopName(cursor.getString(cursor.getColumnIndex(WalletTransferUserDBConstanst.USER_SHOP_NAME)));
				mWalletUserBean.setCompanyId(cursor.getLong(cursor.getColumnIndex(WalletTransferUserDBConstanst.USER_COMPANY_ID)));
				mWalletUserBean.setShopCode(cursor.getString(cursor.getColumnIndex(WalletTransferUserDBConstanst.USER_SHOP_CODE)));
				mWalletUserBeans.add(mWalletUserBean);
			}

		} catch (Exception e) {

			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}

		return mWalletUserBeans;
	}
	
	/**检查是否创建了表来存储转账用户*/
	public void checkTableExist() {
		// The helper's onCreate runs only when wallet.db is first made, for that helper's user, so
		// tables for other users are created here on demand.
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			String sql = "select DISTINCT tbl_name from sqlite_master where tbl_name = '" + WalletTransferUserDBConstanst.TABLE_NAME + userId + "'";
			Cursor cursor = db.rawQuery(sql, null);
			int count = cursor.getCount();
			if (count <= 0) {
				db.execSQL(WalletTransferUserDBConstanst.createTableSQL(userId));
			}
		} catch (SQLException e) {
			
			e.printStackTrace();
		}

		
	}
	
	/**
	 * After this the instance holds no helper; getInstance replaces it right away.
	 */
	public void clearMemory(){
		
		
		if(dbHelper != null){
			dbHelper.close();
			dbHelper = null;
		}
		System.gc();
	}
}
