/*
 * Installs a bundled SQLite file of cities, dialling codes and business areas from a raw resource
 * into the app's data directory, and reads its rows into AreaCity, AreaCodeBean and BussnissCode
 * objects. checkDataBase re-copies the file when a version number kept in preferences is below
 * CITY_DB_VISSION_CODE. Callers get a handle from openDatabase() and pass it to a query method.
 * Most query methods end by closing the handle held in the field, so openDatabase() is needed
 * again before the next query. Every read and write goes through wrappers that route calls to
 * NBSSQLiteInstrumentation, and index letters come from the first character of
 * PingYinUtil.converterToFirstSpell.
 */
package com.welvera.area.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.welvera.area.bean.AreaCity;
import com.welvera.area.bean.AreaCodeBean;
import com.welvera.area.bean.BussnissCode;
import com.evsarex.base.BaseApplication;
import com.evsarex.lib.assist.PreferencesHelper;
import com.evsarex.lib.log.MXLog;
import com.evsarex.lib.pinyin.PingYinUtil;
import com.evsarex.lib.utils.FileUtils;
import com.evsarex.promo.R;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class DBCityMobileManager {
	/**
	 * Chunk size in bytes used when copying the raw resource to the database file.
	 */
	private final int BUFFER_SIZE = 400000;
	/**
	 * Schema version of the bundled file; checkDataBase re-imports when the stored value is lower,
	 * e.g. a stored 3 causes delete, copy and then storing 4.
	 */
	public final int CITY_DB_VISSION_CODE = 4;
	/**
	 * Prefixes "/data" to the data directory path, so where that directory is /data the result is
	 * /data/data/, to which the package name and DB_NAME are appended.
	 */
	public static final String DB_PATH = "/data"+ Environment.getDataDirectory().getAbsolutePath() + "/";
	public String DB_NAME = "city_mobile_code.sqlite";

	public static String TB_CITY = "mx_city";
	public static String TB_CITY_MOBILE_CODE_NAME = "city_mobile_code";
	public static String TB_BIZ = "mx_business";
	
	public static final String CITY_ID = "id";//城市ID
	public static final String CITY_CODE = "code";//城市编码
	public static final String CITY_CH_NAME = "ch_name";//城市中文名
	public static final String CITY_CS_NAME = "cs_name";// 城市简写中文名
	public static final String CITY_EN_NAME = "en_name";// 城市简写英文名
	public static final String CITY_PID = "pid";// 父ID
	public static final String CITY_LEVEL = "level";//城市级别
	public static final String CITY_STATUS = "status";//城市状态
	public static final String CITY_IS_NEXT = "has_next";//下一级是否有数据
	/**
	 * Column names of the mx_business table, except CITY_IS_BUSSNISS, which is read from mx_city.
	 */
	public static final String CITY_DICT_CODE = "pub_city_dict_bd_seq";
	public static final String CITY_DICT_CODES = "pub_city_dict_bd_seqs";
	public static final String CITY_DICT_COUNTRY = "city_dict_country_code";
	public static final String CITY_DICT_BUSSNISS_CODE = "biz_bussniss_area_bd_seq";
	public static final String CITY_DICT_BUSSNISS_NAME = "bussniss_area_name";
	public static final String CITY_DICT_BUSSNISS_HOT_TYPE = "bussniss_area_hot_itype";
	public static final String CITY_IS_BUSSNISS = "is_bussniss";
	
	/**
	 * Column names of the city_mobile_code table; CITY_MOBILE_SEQS is instead read from mx_city.
	 */
	public static final String CITY_MOBILE_CODE = "code";
	public static final String CITY_MOBILE_CODE_ISHOT = "is_hot";
	public static final String CITY_MOBILE_CH_NAME = "ch_name";
	public static final String CITY_MOBILE_CS_NAME = "cs_name";
	public static final String CITY_MOBILE_EN_NAME = "en_name";
	public static final String CITY_MOBILE_IN_CODE = "is_code";
	public static final String CITY_MOBILE_SEQS = "seqs";

	/**
	 * Preferences key under which the imported schema version is recorded.
	 */
	public static final String CITY_DB_KEY  = "city_code_vission";

	private Context context;
	/**
	 * Handle last returned by openDatabase(); closeDatabase closes this field, not the db argument
	 * a query method receives.
	 */
	private SQLiteDatabase database;

	public DBCityMobileManager(Context context) {
		this.context = context;
	}

	/**
	 * Returns null when copying the resource fails; the result is also kept in the field for
	 * closeDatabase.
	 */
	public SQLiteDatabase openDatabase() {
		database = openDatabase(DB_PATH + context.getPackageName()+"/" + DB_NAME);
		return database;
	}

	/**
	 * A missing file is imported and its version recorded when a helper is given. An existing file
	 * is checked only when mHelper is non-null, and is replaced when its stored version is lower.
	 * The version is written only after a successful import, so a failed copy leaves the old value
	 * and a later call tries again. With a null helper and an existing file nothing happens.
	 */
	public void checkDataBase(PreferencesHelper mHelper) {
		String dbfile = DB_PATH + context.getPackageName()+ "/" + DB_NAME;
		if (!FileUtils.isExist(dbfile)) {
			// 文件不存在则执行导入，否则检查数据库版本
			MXLog.d("", "--------------do import city db------------");
			if (doImportDataBase(dbfile)) {
				MXLog.d("", "--------------do import city db  succ------------");
				if (mHelper != null) {
					mHelper.put(CITY_DB_KEY, CITY_DB_VISSION_CODE);
				}
			}
		} else {
			if (mHelper != null) {
				int value = mHelper.getInt(CITY_DB_KEY);
				if (value < CITY_DB_VISSION_CODE) {
					MXLog.d("", "--------------do update city db------------");
					delteDataBase(dbfile);
					if (doImportDataBase(dbfile)) {
						MXLog.d("",
								"--------------do update city db succ------------");
						mHelper.put(CITY_DB_KEY, CITY_DB_VISSION_CODE);
					}
				}
			}
		}
	}

	/**
	 * Public entry that forwards to the private deleteDataBase.
	 */
	public void delteDataBase(String dbfile) {
		deleteDataBase(dbfile);
	}

	/**
	 * Deletes only an existing file; any exception is printed and swallowed, so the caller cannot
	 * tell whether removal worked.
	 */
	private void deleteDataBase(String dbfile) {
		MXLog.i(dbfile);
		try {
			if (FileUtils.isExist(dbfile)) {
				FileUtils.delete(dbfile);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies the resource only when the file is absent and never checks the version; on
	 * FileNotFoundException or IOException it logs and returns null.
	 */
	private SQLiteDatabase openDatabase(String dbfile) {
		SQLiteDatabase database = null;
		MXLog.i(dbfile);
		try {
			if (!(new File(dbfile).exists())) {
				InputStream is = this.context.getResources().openRawResource(
						R.raw.city_mobile_code); // 欲导入的数据库
				FileOutputStream fos = new FileOutputStream(dbfile);
				byte[] buffer = new byte[BUFFER_SIZE];
				int count = 0;
				// read returns -1 at end of stream, which ends the loop; each chunk writes only
				// the count bytes actually read.
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
				fos.close();
				is.close();
			}
			database = SQLiteDatabase.openOrCreateDatabase(dbfile, null);
		} catch (FileNotFoundException e) {
			MXLog.e("Database", "File not found");
			e.printStackTrace();
		} catch (IOException e) {
			MXLog.e("Database", "IO exception");
			e.printStackTrace();
		}
		return database;
	}
	
	/**
	 * FileOutputStream truncates an existing file, so this always overwrites it; true is returned
	 * only after the whole resource has been copied and both streams closed.
	 */
	private boolean doImportDataBase(String dbfile){
		boolean result = false;
		try {
			InputStream is = this.context.getResources().openRawResource(
					R.raw.city_mobile_code); // 欲导入的数据库
			FileOutputStream fos = new FileOutputStream(dbfile);
			byte[] buffer = new byte[BUFFER_SIZE];
			int count = 0;
			while ((count = is.read(buffer)) > 0) {
				fos.write(buffer, 0, count);
			}
			fos.close();
			is.close();
			result = true;
		} catch (FileNotFoundException e) {
			MXLog.e("Database", "File not found");
			e.printStackTrace();
		} catch (IOException e) {
			MXLog.e("Database", "IO exception");
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Any non-null db passes the instanceof test and takes the instrumented path; a null db fails
	 * it and the else branch then throws NullPointerException. The other wrappers below follow the
	 * same rule.
	 */
	public Cursor query(SQLiteDatabase db, String sql, String[] selectionArgs) {
		if (db instanceof SQLiteDatabase) {
			return NBSSQLiteInstrumentation.rawQuery(
					(SQLiteDatabase) db, sql, selectionArgs);
		} else {
			return db.rawQuery(sql, selectionArgs);
		}
	}

	public Cursor query(SQLiteDatabase db, String table, String[] columns,
			String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy, String limit) {
		if (db instanceof SQLiteDatabase) {
			return NBSSQLiteInstrumentation.query((SQLiteDatabase) db, table,
					columns, selection, selectionArgs, groupBy, having,
					orderBy, limit);
		} else {
			return db.query(table, columns, selection, selectionArgs,
					groupBy, having, orderBy, limit);
		}
	}

	public Cursor query(SQLiteDatabase db, String table, String[] columns,
			String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy) {
		if (db instanceof SQLiteDatabase) {
			return NBSSQLiteInstrumentation.query((SQLiteDatabase) db, table,
					columns, selection, selectionArgs, groupBy, having,
					orderBy);
		} else {
			return db.query(table, columns, selection, selectionArgs,
					groupBy, having, orderBy);
		}
	}

	public int update(SQLiteDatabase db, String table, ContentValues values,
			String whereClause, String[] whereArgs) {
		if (db instanceof SQLiteDatabase) {
			return NBSSQLiteInstrumentation.update((SQLiteDatabase) db, table,
					values, whereClause, whereArgs);
		} else {
			return db.update(table, values, whereClause, whereArgs);
		}
	}

	public long insert(SQLiteDatabase db, String table, String nullColumnHack,
			ContentValues values) {
		if (db instanceof SQLiteDatabase) {
			return NBSSQLiteInstrumentation.insert((SQLiteDatabase) db, table,
					nullColumnHack, values);
		} else {
			return db.insert(table, nullColumnHack, values);
		}
	}

	public int delete(SQLiteDatabase db, String table, String whereClause,
			String[] whereArgs) {
		if (db instanceof SQLiteDatabase) {
			return NBSSQLiteInstrumentation.delete((SQLiteDatabase) db, table,
					whereClause, whereArgs);
		} else {
			return db.delete(table, whereClause, whereArgs);
		}
	}

	private void closeDatabase() {
		database.close();
	}

	/**
	 * Matches cs_name and returns the id column, not the code column. 440300 is returned for a
	 * null or empty name or when no row matches. The shared handle is closed only when a name was
	 * supplied.
	 */
	public int queryCodeByCityName(SQLiteDatabase db, String cityName) {
		int code = 440300;
		if (cityName != null && cityName.length() > 0) {
			Cursor cur = query(db, TB_CITY, new String[] { CITY_ID },
					CITY_CS_NAME + " = ?",
					new String[] { cityName }, null, null, null);
			if (cur != null && cur.moveToFirst()) {
				code = cur.getInt(cur.getColumnIndex(CITY_ID));
				cur.close();
				cur = null;
			} 
			closeDatabase();
		}
		return code;
	}
	
	/**
	 * Reads every city_mobile_code row. An exception stops the loop and skips the close, and the
	 * rows gathered so far are still returned; a null db gives an empty list.
	 */
	public List<AreaCodeBean> queryAllAreaCodeList(SQLiteDatabase db) {
		List<AreaCodeBean> mBeans = new ArrayList<AreaCodeBean>();
		try {
			if (db != null) {
				Cursor cur = query(db, TB_CITY_MOBILE_CODE_NAME,
					new String[] { CITY_MOBILE_CODE, CITY_MOBILE_CODE_ISHOT,
							CITY_MOBILE_CS_NAME, CITY_MOBILE_EN_NAME,CITY_MOBILE_IN_CODE }, null, null, null, null, null);
				if (cur != null && cur.moveToFirst()) {
					do {
						AreaCodeBean mAreaCodeBean = new AreaCodeBean();
						// The stored code is prefixed with a plus sign, e.g. 86 becomes +86.
						mAreaCodeBean.setCode("+"+cur.getString(cur
								.getColumnIndex(CITY_MOBILE_CODE)));
						mAreaCodeBean.setOften(cur.getInt(cur
								.getColumnIndex(CITY_MOBILE_CODE_ISHOT)));
						String areaString = null;
						// Language value 1 selects the short Chinese name; any other value selects
						// the English name.
						if(BaseApplication.getInstance().getmLanguage() == 1){
							areaString = cur.getString(cur
									.getColumnIndex(CITY_MOBILE_CS_NAME));
						}else{
							areaString = cur.getString(cur
									.getColumnIndex(CITY_MOBILE_EN_NAME));
						}
						mAreaCodeBean.setArea(areaString);
						// The index letter is the first character of the converted name; an empty
						// converted name throws, which the outer catch absorbs.
						mAreaCodeBean.setCatalog(PingYinUtil.converterToFirstSpell(areaString)
								.substring(0, 1).substring(0, 1));
						mAreaCodeBean.setIn_code(cur
								.getString(cur
										.getColumnIndex(CITY_MOBILE_IN_CODE)));
						mBeans.add(mAreaCodeBean);
						mAreaCodeBean = null;
					} while (cur.moveToNext());
				}
				closeDatabase();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mBeans;
	}

	/**
	 * Runs the caller's selection on mx_city and returns every matching row. Unlike
	 * queryAddressCity, only the first character of cs_name is converted for the index letter.
	 * There is no try/catch here, so an empty cs_name throws to the caller. A null db returns an
	 * empty list without closing.
	 */
	public List<AreaCity> queryAreaCity(SQLiteDatabase db,String selection,String[] selectionArgs) {
		List<AreaCity> mAreaCityBeans = new ArrayList<AreaCity>();
		if(db!=null){
			Cursor cur = query(db, TB_CITY, new String[] { CITY_ID,
					CITY_PID, CITY_LEVEL, CITY_CS_NAME,
					CITY_EN_NAME,CITY_IS_NEXT,CITY_IS_BUSSNISS}, selection,selectionArgs, null, null, null);
			if (cur != null && cur.moveToFirst()) {
				do {
					AreaCity mAreaCityBean = new AreaCity();
					mAreaCityBean.setId(cur.getInt(cur.getColumnIndex(CITY_ID)));
					mAreaCityBean.setPid(cur.getInt(cur.getColumnIndex(CITY_PID)));
					mAreaCityBean.setLelvel(cur.getInt(cur.getColumnIndex(CITY_LEVEL)));
					mAreaCityBean.setEn_name(cur.getString(cur.getColumnIndex(CITY_EN_NAME)));
					String cs_name = cur.getString(cur
							.getColumnIndex(CITY_CS_NAME));
					int is_bussniss = cur.getInt(cur
							.getColumnIndex(CITY_IS_BUSSNISS));
					mAreaCityBean.setIs_bussniss(is_bussniss);
					mAreaCityBean.setCs_name(cs_name);
					mAreaCityBean.setCatalog(PingYinUtil.converterToFirstSpell(cs_name.substring(0, 1))
							.substring(0, 1));
					mAreaCityBean.setIs_next(cur.getInt(cur.getColumnIndex(CITY_IS_NEXT)));
					mAreaCityBeans.add(mAreaCityBean);
				} while (cur.moveToNext());
			}
			closeDatabase();
		}
		return mAreaCityBeans;
		
	}
	
	/**
	 * Same columns and mapping as queryAreaCity, but the whole cs_name is converted before its
	 * first character is taken.
	 */
	public List<AreaCity> queryAddressCity(SQLiteDatabase db,String selection,String[] selectionArgs) {
		List<AreaCity> mAreaCityBeans = new ArrayList<AreaCity>();
		if(db!=null){
			Cursor cur = query(db, TB_CITY, new String[] { CITY_ID,
					CITY_PID, CITY_LEVEL, CITY_CS_NAME,
					CITY_EN_NAME,CITY_IS_NEXT,CITY_IS_BUSSNISS}, selection,selectionArgs, null, null, null);
			if (cur != null && cur.moveToFirst()) {
				do {
					AreaCity mAreaCityBean = new AreaCity();
					mAreaCityBean.setId(cur.getInt(cur.getColumnIndex(CITY_ID)));
					mAreaCityBean.setPid(cur.getInt(cur.getColumnIndex(CITY_PID)));
					mAreaCityBean.setLelvel(cur.getInt(cur.getColumnIndex(CITY_LEVEL)));
					mAreaCityBean.setEn_name(cur.getString(cur.getColumnIndex(CITY_EN_NAME)));
					String cs_name = cur.getString(cur
							.getColumnIndex(CITY_CS_NAME));
					int is_bussniss = cur.getInt(cur
							.getColumnIndex(CITY_IS_BUSSNISS));
					mAreaCityBean.setIs_bussniss(is_bussniss);
					mAreaCityBean.setCs_name(cs_name);
					mAreaCityBean.setCatalog(PingYinUtil.converterToFirstSpell(cs_name)
							.substring(0, 1).substring(0, 1));
					mAreaCityBean.setIs_next(cur.getInt(cur.getColumnIndex(CITY_IS_NEXT)));
					mAreaCityBeans.add(mAreaCityBean);
				} while (cur.moveToNext());
			}
			closeDatabase();
		}
		return mAreaCityBeans;
		
	}
	
	/**
	 * Returns null for a null or empty list. Otherwise it runs one id query per element, keeping
	 * input order and skipping ids with no row. The shared handle is closed once, after the loop.
	 */
	public ArrayList<AreaCity> queryAddressCityNameByID(SQLiteDatabase db,List<AreaCity> mList) {
		ArrayList<AreaCity> mAreaCityBeans = null;
		if(mList!=null&&mList.size()>0){
			mAreaCityBeans = new ArrayList<AreaCity>();
			for (int i = 0; i < mList.size(); i++) {
				Cursor cur = query(db, TB_CITY, new String[] { CITY_ID,
						CITY_PID,CITY_LEVEL, CITY_CS_NAME,
						CITY_EN_NAME,CITY_IS_NEXT,CITY_IS_BUSSNISS}, CITY_ID+" = ?",new String[]{mList.get(i).getId()+""}, null, null, null);
				if (cur != null && cur.moveToFirst()) {
					do {
						AreaCity mAreaCityBean = new AreaCity();
						mAreaCityBean.setId(cur.getInt(cur.getColumnIndex(CITY_ID)));
						mAreaCityBean.setPid(cur.getInt(cur.getColumnIndex(CITY_PID)));
						mAreaCityBean.setLelvel(cur.getInt(cur.getColumnIndex(CITY_LEVEL)));
						mAreaCityBean.setEn_name(cur.getString(cur.getColumnIndex(CITY_EN_NAME)));
						String cs_name = cur.getString(cur
								.getColumnIndex(CITY_CS_NAME));
						int is_bussniss = cur.getInt(cur
								.getColumnIndex(CITY_IS_BUSSNISS));
						mAreaCityBean.setIs_bussniss(is_bussniss);
						mAreaCityBean.setCs_name(cs_name);
						mAreaCityBean.setCatalog(PingYinUtil.converterToFirstSpell(cs_name)
								.substring(0, 1).substring(0, 1));
						mAreaCityBean.setIs_next(cur.getInt(cur.getColumnIndex(CITY_IS_NEXT)));
						mAreaCityBeans.add(mAreaCityBean);
					} while (cur.moveToNext());
				}
			}
			closeDatabase();
		}
		return mAreaCityBeans;
		
	}
	/**
	 * Starts at the first mx_city row whose cs_name equals cityName and follows pid upward. For
	 * example, a district with pid X, its city with pid Y and a province with pid 0 yield
	 * [district, city, province]. The result is null for an empty name and an empty list when no
	 * row matches.
	 */
	public ArrayList<AreaCity> queryAddressCityByCityName(SQLiteDatabase db,String cityName) {
		ArrayList<AreaCity> mAreaCityBeans = null;
		if (cityName != null && cityName.length() > 0) {
			mAreaCityBeans = new ArrayList<AreaCity>();
			String temName = cityName;
			Cursor cur = query(db, TB_CITY, new String[] { CITY_ID,
					CITY_PID,CITY_LEVEL, CITY_CS_NAME,
					CITY_EN_NAME, CITY_IS_NEXT,CITY_IS_BUSSNISS}, CITY_CS_NAME + " = ?",
					new String[] { temName }, null, null, null);
			Cursor parentCur = null;
			if (cur != null && cur.moveToFirst()) {
				// 逐级向上查询父级城市，直到 pid 为 0
				do {
					// On the second and later passes, the cursor for the parent found on the
					// previous pass takes over.
					if(parentCur!=null){
						cur = parentCur;
						cur.moveToFirst();
					}
					AreaCity mAreaCityBean = new AreaCity();
					int id = cur.getInt(cur.getColumnIndex(CITY_ID));
					mAreaCityBean.setId(id);
					int pid = cur.getInt(cur.getColumnIndex(CITY_PID));
					mAreaCityBean.setPid(pid);
					mAreaCityBean.setLelvel(cur.getInt(cur.getColumnIndex(CITY_LEVEL)));
					mAreaCityBean.setEn_name(cur.getString(cur.getColumnIndex(CITY_EN_NAME)));
					String cs_name = cur.getString(cur
							.getColumnIndex(CITY_CS_NAME));
					mAreaCityBean.setCs_name(cs_name);
					mAreaCityBean.setCatalog(PingYinUtil.converterToFirstSpell(cs_name)
							.substring(0, 1).substring(0, 1));
					mAreaCityBean.setIs_next(cur.getInt(cur.getColumnIndex(CITY_IS_NEXT)));
					int is_bussniss = cur.getInt(cur
							.getColumnIndex(CITY_IS_BUSSNISS));
					mAreaCityBean.setIs_bussniss(is_bussniss);
					mAreaCityBeans.add(mAreaCityBean);
					// The parent is always queried, then discarded when pid is 0, which marks the
					// top level and ends the loop.
					parentCur = query(db, TB_CITY, new String[] { CITY_ID,
							CITY_PID,CITY_LEVEL, CITY_CS_NAME,
							CITY_EN_NAME,CITY_IS_NEXT,CITY_IS_BUSSNISS}, CITY_ID+" = ?",new String[]{pid+""}, null, null, null);
					if(0==pid){
						parentCur = null;
					}
				} while (parentCur!=null);
			}
			closeDatabase();
		}
		return mAreaCityBeans;
	}
	/**
	 * Same upward walk as queryAddressCityByCityName but starting from an id. It does not read
	 * is_bussniss, and the parent query is ordered by level.
	 */
	public ArrayList<AreaCity> queryAddressCityByID(SQLiteDatabase db,String id) {
		ArrayList<AreaCity> mAreaCityBeans = null;
		if (id != null && id.length() > 0) {
			mAreaCityBeans = new ArrayList<AreaCity>();
			String temId = id;
			Cursor cur = query(db, TB_CITY, new String[] { CITY_ID,
					CITY_PID,CITY_LEVEL, CITY_CS_NAME,
					CITY_EN_NAME, CITY_IS_NEXT}, CITY_ID + " = ?",
					new String[] { temId }, null, null, null);
			Cursor parentCur = null;
			if (cur != null && cur.moveToFirst()) {
				// 逐级向上查询父级城市，直到 pid 为 0
				do {
					if(parentCur!=null){
						cur = parentCur;
						cur.moveToFirst();
					}
					AreaCity mAreaCityBean = new AreaCity();
					mAreaCityBean.setId(cur.getInt(cur.getColumnIndex(CITY_ID)));
					int pid = cur.getInt(cur.getColumnIndex(CITY_PID));
					mAreaCityBean.setPid(pid);
					mAreaCityBean.setLelvel(cur.getInt(cur.getColumnIndex(CITY_LEVEL)));
					mAreaCityBean.setEn_name(cur.getString(cur.getColumnIndex(CITY_EN_NAME)));
					String cs_name = cur.getString(cur
							.getColumnIndex(CITY_CS_NAME));
					mAreaCityBean.setCs_name(cs_name);
					mAreaCityBean.setCatalog(PingYinUtil.converterToFirstSpell(cs_name)
							.substring(0, 1).substring(0, 1));
					mAreaCityBean.setIs_next(cur.getInt(cur.getColumnIndex(CITY_IS_NEXT)));
					mAreaCityBeans.add(mAreaCityBean);
					parentCur = query(db, TB_CITY, new String[] { CITY_ID,
							CITY_PID,CITY_LEVEL, CITY_CS_NAME,
							CITY_EN_NAME,CITY_IS_NEXT}, CITY_ID+" = ?",new String[]{pid+""}, null, null, CITY_LEVEL);
					if(0==pid){
						parentCur = null;
					}
				} while (parentCur!=null);
			}
			closeDatabase();
		}
		return mAreaCityBeans;
	}
	
	/**
	 * Returns every mx_business row whose pub_city_dict_bd_seq equals cityCode, or null when
	 * cityCode is null or empty.
	 */
	public List<BussnissCode> queryBussnissAreaBean(SQLiteDatabase db,String cityCode) {
		ArrayList<BussnissCode> mBussnissCodes = null;
		if (cityCode != null && cityCode.length() > 0) {
			mBussnissCodes = new ArrayList<BussnissCode>();
			String temName = cityCode;
			Cursor cur = query(db, TB_BIZ, new String[] { CITY_DICT_BUSSNISS_CODE,
					CITY_DICT_COUNTRY,CITY_DICT_CODE, CITY_DICT_CODES,
					CITY_DICT_BUSSNISS_NAME}, CITY_DICT_CODE + " = ?",
					new String[] { temName }, null, null, null);
			if (cur != null && cur.moveToFirst()) {
				do {
					BussnissCode bizCode = new BussnissCode();
					bizCode.biz_bussniss_area_bd_seq = cur.getInt(cur.getColumnIndex(CITY_DICT_BUSSNISS_CODE));
					bizCode.city_dict_country_code = cur.getString(cur.getColumnIndex(CITY_DICT_COUNTRY));
					bizCode.pub_city_dict_bd_seq = cur.getInt(cur.getColumnIndex(CITY_DICT_CODE));
					bizCode.pub_city_dict_bd_seqs = cur.getString(cur.getColumnIndex(CITY_DICT_CODES));
					bizCode.bussniss_area_name = cur.getString(cur.getColumnIndex(CITY_DICT_BUSSNISS_NAME));
					bizCode.catalog = PingYinUtil.converterToFirstSpell(bizCode.bussniss_area_name).substring(0, 1).substring(0, 1);
					mBussnissCodes.add(bizCode);
					bizCode = null;
				} while (cur.moveToNext());
			}
			closeDatabase();
		}
		return mBussnissCodes;
	}
	
	/**
	 * Takes the last row matching the caller's selection, with the area taken from cs_name
	 * whatever the language. The shared handle is closed only when a row was found.
	 */
	public AreaCodeBean queryCountryZipCode(SQLiteDatabase db,String selection,String[] selectionArgs) {
		AreaCodeBean mAreaCodeBean = null;
			if (db != null) {
				try {
				Cursor cur = query(db, TB_CITY_MOBILE_CODE_NAME,
						new String[] { CITY_MOBILE_CODE, CITY_MOBILE_CODE_ISHOT,
								CITY_MOBILE_CS_NAME, CITY_MOBILE_EN_NAME, CITY_MOBILE_IN_CODE}, selection, selectionArgs, null, null, null);
				if (cur != null && cur.moveToFirst()) {
					do {
						mAreaCodeBean = new AreaCodeBean();
						mAreaCodeBean.setCode("+"+cur.getString(cur
								.getColumnIndex(CITY_MOBILE_CODE)));
						mAreaCodeBean.setOften(cur.getInt(cur
								.getColumnIndex(CITY_MOBILE_CODE_ISHOT)));
						String areaString = cur.getString(cur
								.getColumnIndex(CITY_MOBILE_CS_NAME));
						mAreaCodeBean.setArea(areaString);
						mAreaCodeBean.setIn_code(cur
								.getString(cur
										.getColumnIndex(CITY_MOBILE_IN_CODE)));
					} while (cur.moveToNext());
				}
				if (mAreaCodeBean != null) {
					closeDatabase();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// 未查到时以 "CN" 作为参数再查一次
		if (mAreaCodeBean == null || mAreaCodeBean.getCode().length() < 1) {
			try {
				Cursor cur = query(db, TB_CITY_MOBILE_CODE_NAME,
						new String[] { CITY_MOBILE_CODE, CITY_MOBILE_CODE_ISHOT,
								CITY_MOBILE_CS_NAME, CITY_MOBILE_EN_NAME, CITY_MOBILE_IN_CODE}, selection, new String[]{"CN"}, null, null, null);
				if (cur != null && cur.moveToFirst()) {
					do {
						mAreaCodeBean = new AreaCodeBean();
						mAreaCodeBean.setCode("+"+cur.getString(cur
								.getColumnIndex(CITY_MOBILE_CODE)));
						mAreaCodeBean.setOften(cur.getInt(cur
								.getColumnIndex(CITY_MOBILE_CODE_ISHOT)));
						String areaString = cur.getString(cur
								.getColumnIndex(CITY_MOBILE_CS_NAME));
						mAreaCodeBean.setArea(areaString);
						mAreaCodeBean.setIn_code(cur
								.getString(cur
										.getColumnIndex(CITY_MOBILE_IN_CODE)));
					} while (cur.moveToNext());
				}
				closeDatabase();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return mAreaCodeBean;
	}
	
	
	/**
	 * Needs a non-zero area and non-empty seqs, otherwise it returns null. It matches both the
	 * business-area seq and pub_city_dict_bd_seqs, and maps only the first row. It leaves the
	 * database open, so queryAddressCityNameByCityIDWithArea can call it on the same handle.
	 */
	public BussnissCode queryBussnissCodeWithArea(SQLiteDatabase database,int area,String seqs){
		BussnissCode code = null;
		if(area!=0&&seqs!=null&&seqs.length()!=0){
			Cursor cur = query(database, TB_BIZ, 
					new String[]{
					CITY_DICT_BUSSNISS_CODE,
					CITY_DICT_COUNTRY,
					CITY_DICT_CODE, 
					CITY_DICT_CODES,
					CITY_DICT_BUSSNISS_NAME}, 
					CITY_DICT_BUSSNISS_CODE+" = ? and "+ CITY_DICT_CODES + " = ?",new String[]{area+"",seqs},
					null, null, null);
			if(cur!=null&&cur.moveToFirst()){
				code = new BussnissCode();
				code.biz_bussniss_area_bd_seq = cur.getInt(cur.getColumnIndex(CITY_DICT_BUSSNISS_CODE));
				code.city_dict_country_code = cur.getString(cur.getColumnIndex(CITY_DICT_COUNTRY));
				code.pub_city_dict_bd_seq = cur.getInt(cur.getColumnIndex(CITY_DICT_CODE));
				code.pub_city_dict_bd_seqs = cur.getString(cur.getColumnIndex(CITY_DICT_CODES));
				code.bussniss_area_name = cur.getString(cur.getColumnIndex(CITY_DICT_BUSSNISS_NAME));
				code.catalog = PingYinUtil.converterToFirstSpell(code.bussniss_area_name).substring(0, 1).substring(0, 1);
			}
		}
		return code;
	}
	
	/**
	 * Maps the mx_city row for cityId, including its seqs, and returns null when no row exists. It
	 * then attaches the business code found by area and seqs, which is null when area is 0 or
	 * nothing matches. The database is not closed here.
	 */
	public AreaCity queryAddressCityNameByCityIDWithArea(SQLiteDatabase database,int cityId,int area,String seqs) {
		AreaCity city = null;
		Cursor cur = query(database, TB_CITY, new String[] { CITY_ID,
				CITY_PID,CITY_LEVEL, CITY_CS_NAME,
				CITY_EN_NAME,CITY_IS_NEXT,CITY_IS_BUSSNISS,CITY_MOBILE_SEQS}, CITY_ID+" = ?",new String[]{cityId+""}, null, null, null);
		if (cur != null && cur.moveToFirst()) {
			city = new AreaCity();
			city.setId(cur.getInt(cur.getColumnIndex(CITY_ID)));
			city.setPid(cur.getInt(cur.getColumnIndex(CITY_PID)));
			city.setLelvel(cur.getInt(cur.getColumnIndex(CITY_LEVEL)));
			city.setEn_name(cur.getString(cur.getColumnIndex(CITY_EN_NAME)));
			String cs_name = cur.getString(cur
					.getColumnIndex(CITY_CS_NAME));
			int is_bussniss = cur.getInt(cur
					.getColumnIndex(CITY_IS_BUSSNISS));
			city.setIs_bussniss(is_bussniss);
			city.setCs_name(cs_name);
			city.setCatalog(PingYinUtil.converterToFirstSpell(cs_name)
					.substring(0, 1).substring(0, 1));
			city.setIs_next(cur.getInt(cur.getColumnIndex(CITY_IS_NEXT)));
			city.setSeqs(cur.getString(cur.getColumnIndex(CITY_MOBILE_SEQS)));
			// A seqs value from the caller takes precedence; only when it is null is the row's own
			// seqs used for the business lookup.
			if(seqs==null){
				seqs = cur.getString(cur.getColumnIndex(CITY_MOBILE_SEQS));
			}
			if(seqs!=null){
				BussnissCode bussnissCode = queryBussnissCodeWithArea(database, area, seqs);
				city.setBizCode(bussnissCode);
			}
		}
		return city;
	}
}
