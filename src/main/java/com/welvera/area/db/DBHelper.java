/*
 * A single shared SQLite helper built on LibDBHelper that stores user records in two tables with
 * the same schema. userInfo keeps every saved account, and login_user keeps only the most recent
 * login. Creating, dropping and upgrading handle these two tables first and then call the
 * superclass. Writes supply only the account and area code, with the account column as the key
 * passed to updateOrInsert. Reads map cursor positions back into a LoginBean whose AreaCodeBean
 * holds the code. Callers get the instance through getInstance or getInstance_2, and the read,
 * delete and password methods return null or false while sDB is unset.
 */
package com.welvera.area.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.welvera.area.bean.AreaCodeBean;
import com.welvera.login.LoginBean;
import com.evsarex.lib.db.LibDBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库帮助类
 */
public class DBHelper extends LibDBHelper {

    /**
     * Column names and SQL builders for the user schema, which is used for both TB_USER_INFO and
     * TB_LOGIN_USER.
     */
    public static class UserInfoDb {
        public static final String USERID = "userId";
        public static final String USER_ACCOUNT = "userAccount";
        public static final String USER_NAME = "userName";
        public static final String USER_PSW = "userPsw";
        public static final String USER_PHONE = "userPhone";
        public static final String USER_EMAIL = "userEmail";
        public static final String USER_HEAD_URL = "userHeadUrl";
        public static final String USER_AREA_CODE = "userAreaCode";// 地区编码
        public static final String USER_AREA_ID = "userAreaId";// 地区ID

        /**
         * 生成用户信息表的建表语句
         */
        public static String newCreateTableString(String tab_name) {
            // 512 is only the starting capacity, and the buffer grows if the statement is longer.
            final StringBuffer buffer = new StringBuffer(512);
            // The column order is _id 0, userId 1, userAccount 2, userName 3, userPsw 4, userPhone
            // 5, userEmail 6, userHeadUrl 7, userAreaCode 8 and userAreaId 9. getLoginUserInfo and
            // getAllUserInfo read positions 2 and 8, so adding or reordering columns here means
            // changing those indexes too.
            buffer.append("create table ")
                    .append(tab_name)
                    .append(" (")
                    .append("_id")
                    .append(" ")
                    .append("integer primary key autoincrement")
                    .append(",")
                    .append(USERID)
                    .append(" ")
                    .append("varchar")
                    .append(",")
                    .append(USER_ACCOUNT)
                    .append(" ")
                    .append("varchar")
                    .append(",")
                    .append(USER_NAME)
                    .append(" ")
                    .append("varchar")
                    .append(",")
                    .append(USER_PSW)
                    .append(" ")
                    .append("varchar")
                    .append(",")
                    .append(USER_PHONE)
                    .append(" ")
                    .append("varchar")
                    .append(",")
                    .append(USER_EMAIL)
                    .append(" ")
                    .append("varchar")
                    .append(",")
                    .append(USER_HEAD_URL)
                    .append(" ")
                    .append("varchar")
                    .append(",")
                    .append(USER_AREA_CODE)
                    .append(" ")
                    .append("varchar")
                    .append(",")
                    .append(USER_AREA_ID)
                    .append(" ")
                    .append("varchar")
                    .append(")");
            return buffer.toString();
        }

        public static String newDeleteTableString(String tab_name) {
            final StringBuffer buffer = new StringBuffer(64);
            // IF EXISTS turns the drop into a no-op when the table is absent, so onUpgrade and
            // deleteTables can run it on a database that lacks the table.
            buffer.append("DROP TABLE IF EXISTS ").append(tab_name);
            return buffer.toString();
        }

    }

    /**
     * 地区码列表
     */
    public static class AreaCodeList {
        public static String newCreateTableString() {
            final StringBuffer buffer = new StringBuffer(512);
            // Builds the area_code table from an autoincrement _id followed by the four
            // AreaCodeInfo columns, with the ID and CODE columns typed varchar and the other two
            // typed integer.
            buffer.append("create table ")
                    .append(TB_AREA_CODE)
                    .append(" (")
                    .append("_id")
                    .append(" ")
                    .append("integer primary key autoincrement")
                    .append(",")
                    .append(AreaCodeInfo.ID)
                    .append(" ")
                    .append("varchar")
                    .append(",")
                    .append(AreaCodeInfo.CODE)
                    .append(" ")
                    .append("varchar")
                    .append(",")
                    .append(AreaCodeInfo.AREA_NAME)
                    .append(" ")
                    .append("integer")
                    .append(",")
                    .append(AreaCodeInfo.ISOFTEN)
                    .append(" ")
                    .append("integer")
                    .append(")");
            return buffer.toString();
        }

        public static String newDeleteTableString() {
            final StringBuffer buffer = new StringBuffer(64);
            buffer.append("DROP TABLE IF EXISTS ").append(TB_AREA_CODE);
            return buffer.toString();
        }
    }

    public static class AreaCodeInfo {
        public static final String ID = "_Id";
        public static final String CODE = "code";
        public static final String AREA_NAME = "area_name";
        public static final String ISOFTEN = "isoften";

        /**
         * 创建字段
         *
         * @return
         */
        public static String[] newCreateFieldsString() {
            // A new array is returned on each call, listing the columns in the same order the
            // area_code table declares them after _id.
            String[] mCursorCols = new String[]{ID, CODE, AREA_NAME, ISOFTEN};
            return mCursorCols;
        }
    }

    public static final String TB_AREA_CODE = "area_code";
    public static final String TB_USER_INFO = "userInfo";
    public static final String TB_LOGIN_USER = "login_user";
    public static final String DB_NAME = "city_mobile_code.sqlite";// 数据库名字
    /**
     * Environment.getDataDirectory() normally returns /data, so this yields /data/data/.
     */
    public static final String DB_PATH = "/data"
            + Environment.getDataDirectory().getAbsolutePath() + "/";

    private final int BUFFER_SIZE = 400000;

    /**
     * Set once in the constructor. Because the instance is shared, the context from the first
     * getInstance_2 call is kept for the life of sDB, and the contexts passed in later calls are
     * ignored.
     */
    private Context mContext;

    public static DBHelper sDB;

    /**
     * The return type is LibDBHelper, so callers that need the user methods must cast the result
     * or call getInstance_2 directly.
     */
    public static LibDBHelper getInstance(Context context) {
        return getInstance_2(context);
    }

    protected DBHelper(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * Synchronized on the class, so two threads making the first call at the same time still
     * create only one DBHelper.
     */
    public static synchronized DBHelper getInstance_2(Context context) {
        if (null == sDB) {
            sDB = new DBHelper(context);
        }
        return sDB;
    }

    @Override
    protected void createTables(SQLiteDatabase db) {
        // Both tables come from the same builder, so they share an identical schema and the same
        // column positions.
        db.execSQL(UserInfoDb.newCreateTableString(TB_USER_INFO));
        db.execSQL(UserInfoDb.newCreateTableString(TB_LOGIN_USER));
        // 最后调用父类
        super.createTables(db);
    }

    @Override
    protected void deleteTables(SQLiteDatabase db) {
        db.execSQL(UserInfoDb.newDeleteTableString(TB_USER_INFO));
        db.execSQL(UserInfoDb.newDeleteTableString(TB_LOGIN_USER));
        // 最后调用父类
        super.deleteTables(db);
    }

    /**
     * Both user tables are dropped and rebuilt whatever the two version numbers are, so saved
     * accounts are lost on any upgrade before the superclass runs its own upgrade.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 先删后新
        db.execSQL(UserInfoDb.newDeleteTableString(TB_USER_INFO));
        db.execSQL(UserInfoDb.newCreateTableString(TB_USER_INFO));
        db.execSQL(UserInfoDb.newDeleteTableString(TB_LOGIN_USER));
        db.execSQL(UserInfoDb.newCreateTableString(TB_LOGIN_USER));
        // 父类
        super.onUpgrade(db, oldVersion, newVersion);

    }

    /**
     * 存储列表用户信息
     *
     * @param mBean
     */
    public void saveListUserInfo(LoginBean mBean) {
        if (null != mBean) {
            ContentValues cv = new ContentValues();
            cv.put(DBHelper.UserInfoDb.USER_ACCOUNT, mBean.getUserAccount());
            // mBean.getAreaCodeBean() must be non-null here, otherwise this line throws a
            // NullPointerException. A null mBean, by contrast, is skipped without error.
            cv.put(UserInfoDb.USER_AREA_CODE, mBean.getAreaCodeBean().getCode());
            open();
            // Only the account and area code values are supplied, and USER_ACCOUNT is passed as
            // the key column, so the remaining user columns get no values from this call.
            updateOrInsert(TB_USER_INFO, cv, DBHelper.UserInfoDb.USER_ACCOUNT);
        }
    }

    /**
     * 存储登录用户
     *
     * @param mBean
     */
    public void saveLoginUserInfo(LoginBean mBean) {
        if (null != mBean) {
            // Clearing the table before writing leaves login_user holding only this login. The
            // existence check avoids deleting from a table that has not been created.
            if (tabIsExist(TB_LOGIN_USER)) {
                deleteAll(TB_LOGIN_USER);
            }
            ContentValues cv = new ContentValues();
            cv.put(DBHelper.UserInfoDb.USER_ACCOUNT, mBean.getUserAccount());
            // As in saveListUserInfo, a null AreaCodeBean throws at this line.
            cv.put(UserInfoDb.USER_AREA_CODE, mBean.getAreaCodeBean().getCode());
            open();
            updateOrInsert(TB_LOGIN_USER, cv, DBHelper.UserInfoDb.USER_ACCOUNT);
        }
    }

    /**
     * 获取登录用户信息
     *
     * @return
     */
    public LoginBean getLoginUserInfo() {
        // The result is null only when sDB is unset. Otherwise a LoginBean is always returned,
        // left with no account or area code when the table is empty or the query throws.
        LoginBean mBapiMerchantBean = null;
        if (null != sDB) {
            mBapiMerchantBean = new LoginBean();
            try {
                Cursor mCursor = queryAll(TB_LOGIN_USER);
                // Only the first row is read, which is enough because saveLoginUserInfo empties
                // the table before each write.
                if (mCursor.moveToFirst()) {
                    // Position 2 is userAccount and position 8 is userAreaCode, following the
                    // column order from newCreateTableString.
                    mBapiMerchantBean.setUserAccount(mCursor.getString(2));
                    AreaCodeBean mAreaCodeBean = new AreaCodeBean();
                    mAreaCodeBean.setCode(mCursor.getString(8));
                    mBapiMerchantBean.setAreaCodeBean(mAreaCodeBean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mBapiMerchantBean;
    }

    /**
     * 取出所有用户信息
     *
     * @return List<LoginBean>
     */
    public List<LoginBean> getAllUserInfo() {
        // The result is null when sDB is unset. If an exception occurs partway through, the list
        // keeps the rows added before the failure.
        List<LoginBean> mInfos = null;
        if (null != sDB) {
            mInfos = new ArrayList<LoginBean>();
            try {
                Cursor mCursor = queryAll(TB_USER_INFO);
                // A new cursor starts before the first row, so moveToNext visits every row
                // starting from the first one.
                while (mCursor.moveToNext()) {
                    LoginBean mBapiMerchantBean = new LoginBean();
                    mBapiMerchantBean.setUserAccount(mCursor.getString(2));
                    AreaCodeBean mAreaCodeBean = new AreaCodeBean();
                    mAreaCodeBean.setCode(mCursor.getString(8));
                    mBapiMerchantBean.setAreaCodeBean(mAreaCodeBean);
                    mInfos.add(mBapiMerchantBean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mInfos;
    }

    /**
     * 删除用户名称
     *
     * @param mInfo
     * @return boolean
     */
    public boolean deleteUserInfo(LoginBean mInfo) {
        if (null != sDB && null != mInfo) {
            try {
                // Rows are matched on the account in both tables, so deleting a saved account also
                // logs it out if it is the current login.
                deleteAll(TB_USER_INFO, UserInfoDb.USER_ACCOUNT, mInfo.getUserAccount());
                deleteAll(TB_LOGIN_USER, UserInfoDb.USER_ACCOUNT, mInfo.getUserAccount());
                // true means no exception was thrown, even when no row matched the account.
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 将密码设置为空值
     *
     * @param account
     * @return
     */
    public boolean updateUserPassWord(String account) {
        // Accounts shorter than two characters are rejected, so "a" returns false without touching
        // the database.
        if (null != sDB && null != account && account.length() > 1) {
            try {
                ContentValues cv = new ContentValues();
                cv.put(DBHelper.UserInfoDb.USER_ACCOUNT, account);
                // The password column is set to an empty string, not to SQL NULL.
                cv.put(UserInfoDb.USER_PSW, "");
                open();
                // The same values are written to login_user and userInfo, keyed on the account, so
                // the password is blanked in both tables.
                updateOrInsert(TB_LOGIN_USER, cv, DBHelper.UserInfoDb.USER_ACCOUNT);
                updateOrInsert(TB_USER_INFO, cv, DBHelper.UserInfoDb.USER_ACCOUNT);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

}
