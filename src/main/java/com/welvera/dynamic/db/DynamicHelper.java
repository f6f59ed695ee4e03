/*
 * Opens a per-user SQLite file holding one outbox table, where each row keeps a sender id, the
 * recipient ids as text, a type flag and the serialized content. getInstance keeps one shared
 * helper. closeDB closes its database and clears it, so the next getInstance builds a fresh one.
 */
package com.welvera.dynamic.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

public class DynamicHelper extends SQLiteOpenHelper {

    public static final String TABLE_DYNAMIC = "DynamicOutbox";

    public static final String DYNAMIC_TYPE = "isSingleShop";
    public static final String FROM_SHOPID = "from_shopId";
    public static final String TO_SHOPID = "to_shopId";
    public static final String DYNAMIC_CONTENT = "dynamic_content";

    private Context context;

    private static String DB_NAME = "_dinamic.db";
    private static final int VERSION = 1;

    private static DynamicHelper instance = null;

    private static String CREATE_DYNAMIC_TABLE = "Create table " + TABLE_DYNAMIC +
            " (_id integer primary key autoincrement," +
            FROM_SHOPID + " text, " +
            TO_SHOPID + " text not null, " +
            DYNAMIC_TYPE + " integer, " +
            DYNAMIC_CONTENT + " text" +
            ");";


    public DynamicHelper(Context context, String userid) {
        // For userid "42" the file is "42_dinamic.db".
        super(context, userid + DB_NAME, null, VERSION);
    }

    //单例数据库
    public synchronized static DynamicHelper getInstance(Context context, String userid) {
        // Later calls return the first instance, whatever context or userid they pass.
        if (instance == null) {
            instance = new DynamicHelper(context, userid);
        }
        return instance;
    }

    public void onCreate(SQLiteDatabase db) {
        NBSSQLiteInstrumentation.execSQL(db, CREATE_DYNAMIC_TABLE);
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public synchronized static void closeDB() {
        if (instance != null) {
            try {
                // Getting the writable database may itself open the file; any error is only
                // printed, and the instance is still cleared.
                SQLiteDatabase db = instance.getWritableDatabase();
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            instance = null;
        }
    }
}
