/*
 * Stores post drafts in the per-user outbox table as fastjson text, and lists and deletes them.
 * One process-wide instance holds an open writable database, and each data method reopens it if an
 * earlier failure left it null. The data methods are synchronized on the instance, so they run one
 * at a time.
 */
package com.welvera.dynamic.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSON;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态保存信息类
 */
public class DynamicSQLiteDao {

    private static DynamicSQLiteDao dao;

    private Context context;
    private DynamicHelper helper;
    private SQLiteDatabase db;
    private String userId;

    private DynamicSQLiteDao(Context context, String userId) {
        this.context = context;
        this.userId = userId;
        // A helper of its own, separate from DynamicHelper.getInstance, so DynamicHelper.closeDB
        // does not close this connection.
        helper = new DynamicHelper(context, userId);
        db = helper.getWritableDatabase();
    }

    public static DynamicSQLiteDao getInstance(Context context, String userId) {
        // Only the first call's context and userId are used; later calls get that same store.
        if (dao == null) {
            dao = new DynamicSQLiteDao(context, userId);
        }
        return dao;
    }

    public synchronized boolean saveAnDynamic(DynamicInfoData dynamic) {
        if (db == null) db = helper.getWritableDatabase();
        // The stored text is exactly what removeDynamic recomputes for the same unchanged draft.
        String strValue = JSON.toJSONString(dynamic);
        ContentValues cv = new ContentValues();
        cv.put(DynamicHelper.FROM_SHOPID, dynamic.getFromId());
        cv.put(DynamicHelper.DYNAMIC_TYPE, dynamic.getDynamic_type());
        // toId must not be null; the whole JSON is what removeDynamic later matches against.
        cv.put(DynamicHelper.TO_SHOPID, dynamic.getToId().toString());
        cv.put(DynamicHelper.DYNAMIC_CONTENT, strValue);
        long insert = NBSSQLiteInstrumentation.insert(db, DynamicHelper.TABLE_DYNAMIC, null, cv);
        // insert returns the new row id, or -1 on failure, so any positive id counts as saved.
        boolean isSuccess = insert > 0;
        db.getPath();
        return isSuccess;
    }

    public synchronized List<DynamicInfoData> getAllDynamicInOutbox(String userId, String shopId) {
        List<DynamicInfoData> mDynamicList = new ArrayList<DynamicInfoData>();

        Cursor cursor = null;
        try {
            if (db == null) db = helper.getWritableDatabase();
            cursor = NBSSQLiteInstrumentation.query(db, DynamicHelper.TABLE_DYNAMIC, null, "(from_shopId=?)", new String[]{shopId}, null, null, null);

            if (cursor.moveToFirst()) {
                do {
                    String content = cursor.getString(cursor.getColumnIndex(DynamicHelper.DYNAMIC_CONTENT));
                    // Each row's JSON is parsed back into a new DynamicInfoData.
                    DynamicInfoData dynamic = JSON.parseObject(content, DynamicInfoData.class);
                    mDynamicList.add(dynamic);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the connection is closed and dropped so that the next call reopens
            // it; the drafts parsed so far are still returned.
            db.close();
            db = null;
        } finally {
            if (cursor != null) cursor.close();
        }
        return mDynamicList;
    }

    public synchronized boolean removeAllDynamic(String shopId) {
        long result = 0;
        try {
            if (db == null) db = helper.getWritableDatabase();
            result = NBSSQLiteInstrumentation.delete(db,
                    DynamicHelper.TABLE_DYNAMIC, DynamicHelper.FROM_SHOPID
                            + " = ?", new String[]{String.valueOf(shopId)});
        } catch (Exception e) {
            e.printStackTrace();
        }
        // True only when at least one row was deleted; a failure is printed and reported as false.
        return result > 0;
    }

    /**
     * Matches the whole of the draft as it was saved, so other drafts to the same shops stay.
     */
    public synchronized boolean removeDynamic(DynamicInfoData dynamic) {
        long result = 0;
        try {
            if (db == null) db = helper.getWritableDatabase();
            // A draft changed after saving no longer serializes to the stored text, so nothing is
            // deleted and the result is false.
            result = NBSSQLiteInstrumentation.delete(db, DynamicHelper.TABLE_DYNAMIC,
                    DynamicHelper.DYNAMIC_CONTENT + " = ?", new String[]{JSON.toJSONString(dynamic)});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result > 0;
    }
}
