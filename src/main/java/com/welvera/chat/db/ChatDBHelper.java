/*
 * Keeps one SQLite database per user with a chat message table and a friends table, and builds raw
 * SQL text for the friends table. A single shared helper comes from getInstance and is cleared by
 * closeDB, after which the next getInstance call opens a new one. onCreate builds both tables, and
 * onUpgrade drops them and calls onCreate again. The static builders only return SQL that callers
 * run, and each interpolated value passes through escapeSql first.
 */
package com.welvera.chat.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welvera.chat.bean.ImUser;
import com.evsarex.utils.ShowUtil;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

public class ChatDBHelper extends SQLiteOpenHelper
{
	/**
	 * Table and column names shared by the create statements and the SQL builders; changing the
	 * schema only reaches existing files if VERSION is raised so onUpgrade rebuilds them.
	 */
	public static final String TABLE_CHAT = "chat_record";
    public static final String TABLE_PUBLIC = "chat_public";
	public static final String TABLE_FRIENDS = "MoTalkFriends";
	public static final String _ID = "_id";
	
	public static final String MSG_CODE = "msg_code";
	public static final String MSG_TIME = "msg_time";
	public static final String MSG_DIRECTION = "msg_direction";
	public static final String MSG_STATUS = "msg_status";
	public static final String CHAT_WITH = "chat_with";
    public static final String GROUP_NBR = "group_nbr";
	public static final String MSG_BODY = "msg_body";
	
	public static final String IS_ACKED = "is_acked";
	public static final String IS_DELIVERED = "is_delivered";
	public static final String IS_LISTENED = "is_listened";        
	public static final String MSG_CLASS = "msg_class";
	public static final String TYPE = "msg_type";
	public static final String NAME = "name";
    public static final String AVATAR = "avatar";
    public static final String REMARK = "remark";
    
    public static final String MX_ID = "mx_id";  
    public static final String MY_ID = "my_id";    
    public static final String MX_PHOTO= "mx_photo";
    public static final String MX_NAME= "mx_name";
    public static final String MX_SEX= "mx_sex";
    public static final String MX_BIRTHDAY= "mx_birthday";
    public static final String MX_FULL_AREA= "mx_full_area";
    public static final String IS_TOP= "is_top";
    public static final String IS_FORBID= "is_forbid";
    public static final String FANS_STATUS= "fans_status";
    public static final String TOP_TIME= "top_time";  
    public static final String GROUP_ID= "group_id";  
    
    public static final String GENDER = "gender";
    
    public static final String SHOPID = "shopid";
    /**
     * Shared helper returned by getInstance; null until first use and again after closeDB.
     */
    private static ChatDBHelper instance;
    private Context context;

    /**
     * Friends table schema, run in onCreate; MY_ID ties each row to the owning account.
     */
    private final String CREATE_MOTALK_FRIENDS = "create table "
    + TABLE_FRIENDS + " ("
    + _ID + " integer primary key autoincrement,"
    + MX_ID + " text,"
    + MY_ID + " text,"
    + MX_PHOTO + " text,"
    + MX_NAME + " text,"
    + MX_SEX + " integer,"
    + MX_BIRTHDAY + " text,"
    + MX_FULL_AREA + " text,"
    + REMARK + " text,"
    + IS_TOP + " integer,"
    + IS_FORBID + " integer,"
    + FANS_STATUS + " integer,"
    + TOP_TIME + " bigint,"
    + GROUP_ID + " integer"
    + ");";
    /**
     * Does nothing when db is null. The statement has no IF NOT EXISTS, so it throws on a database
     * that already has the table; it relies on a fresh database or on onUpgrade dropping the table
     * first. CHAT_WITH and MSG_BODY are not null, so inserts lacking either fail.
     */
    public static void createSingeTable(SQLiteDatabase db){
    	if(db != null){
    		String createSql = "create table " + 
    		ChatDBHelper.TABLE_CHAT + " (" +
    		ChatDBHelper._ID + " integer primary key autoincrement," +
    		ChatDBHelper.MSG_CODE + " text, " +
    		ChatDBHelper.MSG_TIME + " integer, " +
    		ChatDBHelper.MSG_DIRECTION + " integer, " +
    		ChatDBHelper.IS_ACKED + " integer, " +
    		ChatDBHelper.IS_DELIVERED + " integer, " +
    		ChatDBHelper.MSG_STATUS + " integer," +
    		ChatDBHelper.CHAT_WITH + " text not null, " +
    		ChatDBHelper.IS_LISTENED + " integer, " +
    		ChatDBHelper.IS_TOP + " integer, " +
    		ChatDBHelper.GENDER + " integer," +
    		ChatDBHelper.AVATAR + " text, " +
    		ChatDBHelper.NAME + " text, " +
    		ChatDBHelper.SHOPID + " text, " +
    		ChatDBHelper.MSG_CLASS + " text ," +
    		ChatDBHelper.TYPE + " integer, " +
    		ChatDBHelper.MSG_BODY + " text not null," +
    		ChatDBHelper.GROUP_NBR + " text" +
    		");";
    		if((Object)db instanceof SQLiteDatabase){
    			NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)(Object) db, createSql);
    		} else {
    			db.execSQL(createSql);
    		}
    	}
    }
    
    /**
     * Suffix added to the user id to form the file name, e.g. user id 42 gives 42_moxianchat.db.
     */
    private static String DB_NAME = "_moxianchat.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on older files, which wipes their stored
     * rows.
     */
    private static final int VERSION = 9;
    // one database file per user
    public ChatDBHelper(Context context, String userid) {
        super(context, userid + DB_NAME, null, VERSION);
        ShowUtil.log(context, "DB_NAM11="+(userid + DB_NAME));
    }
    /**
     * Creates the helper lazily under the class lock; once it exists the ctx and userid arguments
     * are ignored, so switching users needs closeDB first.
     */
    public synchronized static ChatDBHelper getInstance(Context ctx,String userid)
    {	
    	if (instance == null)
    		instance = new ChatDBHelper(ctx,userid);
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    	createSingeTable(db);
		if((Object)db instanceof SQLiteDatabase){
			NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)(Object) db, CREATE_MOTALK_FRIENDS);
		} else {
			db.execSQL(CREATE_MOTALK_FRIENDS);
		}
              
    }
    // drops both tables and recreates them; stored data is discarded
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    	// Both drops use IF EXISTS so a file missing either table still upgrades, and they must
    	// run before onCreate because its create statements fail on an existing table.
    	if((Object)db instanceof SQLiteDatabase){
    		NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)(Object) db, "DROP TABLE IF EXISTS " + TABLE_FRIENDS);
    	} else {
    		db.execSQL("DROP TABLE IF EXISTS " + TABLE_FRIENDS);
    	}
    	if((Object)db instanceof SQLiteDatabase){
    		NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)(Object) db, "DROP TABLE IF EXISTS " + TABLE_CHAT);
    	} else {
    		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CHAT);
    	}
        onCreate(db);
    }

    // doubles single quotes so a value can sit inside a SQL string literal
    private static String escapeSql(Object value) {
        // String.valueOf turns null into the text null, so a null field is stored as that word;
        // e.g. it's becomes it''s inside the quotes.
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Removes only the rows owned by my_id, leaving other accounts' rows in the same file.
     */
    public static String getDelFriendsSql(String my_id) {
		String sql = "delete from " + TABLE_FRIENDS + " " + "where " + MY_ID
				+ " = '" + escapeSql(my_id) + "'";
		return sql;
	}

    /**
     * my_id is written with each row, so rows inserted this way match
     * getSelectFreindsSql and getDelFriendsSql. The 0/1 flags go in as quoted text.
     */
    public static String getInsertFriendSql(ImUser friend,String my_id){
        // Columns left out, such as MX_BIRTHDAY, REMARK, TOP_TIME and GROUP_ID, stay NULL; integer
        // affinity stores the quoted flags as numbers.
        StringBuffer sql=new StringBuffer("insert into " + TABLE_FRIENDS);
        sql.append("("+(MX_ID + "," + MY_ID + "," + IS_TOP + "," + IS_FORBID+","+MX_NAME + "," + MX_SEX + "," + MX_PHOTO)).append(") values (");
        sql.append("'").append(escapeSql(friend.getMx_id())).append("',");
        sql.append("'").append(escapeSql(my_id)).append("',");
        sql.append("'").append(friend.isTop()?1:0).append("',");
        sql.append("'").append(friend.isForbid()?1:0).append("',");
        sql.append("'").append(escapeSql(friend.getMx_name())).append("',");
        sql.append("'").append(escapeSql(friend.getMx_sex())).append("',");
        sql.append("'").append(escapeSql(friend.getMx_photo())).append("'");
        sql.append(")");
        return sql.toString();
    }

    public static String getInsertFriendSqlTest(ImUser friend,String my_id){
        StringBuffer sql=new StringBuffer("insert into " + TABLE_FRIENDS);
        sql.append("("+(MX_ID + "," + IS_TOP)).append(") values (");
        sql.append("'").append(escapeSql(friend.getMx_id())).append("',");
        sql.append("'").append(friend.isTop()?1:0).append("'");
        sql.append("'").append(friend.isForbid()?1:0).append("'");

        sql.append(")");
        return sql.toString();
    }

    public static String getSelectFreindSql(String mx_id)
    {
    	// Matches mx_id alone, so it can return rows for several owners if one file holds more
    	// than one my_id.
    	String sql="SELECT  * FROM " + TABLE_FRIENDS+ " WHERE  mx_id"+" ='"+escapeSql(mx_id)+"'";
    	return sql;
	}
    public static String getSelectFreindsSql(String myid, int pageNum, int pageSize)
    {
        String sql="SELECT  * FROM " + TABLE_FRIENDS+ " WHERE  my_id"+" ='"+escapeSql(myid)+"' ORDER BY _id ";
        // pageNum counts from 1: the offset is (pageNum-1)*pageSize, so page 3 of size 20 gives
        // limit 40,20, rows 41 to 60 in _id order.
        sql+=" limit "+((pageNum-1)*pageSize)+","+pageSize ;
        return sql;
    }
  
    public static String getDeleteFriendByIdSql(String mx_id)
    {
    	// Deletes by mx_id alone, removing every matching row whatever its my_id.
    	String sql="DELETE from " + TABLE_FRIENDS+ " WHERE  mx_id"+" ='"+escapeSql(mx_id)+"'";
    	return sql;
    }
    
    public static String getIsFriendSql(String mx_id)
    {
    	// Selects only _id; a non-empty result means at least one row has this mx_id.
    	String sql="SELECT "+_ID+" from " + TABLE_FRIENDS+ " WHERE  mx_id"+" ='"+escapeSql(mx_id)+"'";
    	return sql;
	}

    /**
     * Shares the class lock with getInstance. getWritableDatabase may open or create the file just
     * to close it; a failure is printed and the instance is still cleared.
     */
    public static synchronized void closeDB() {
		if (instance != null) {
			try {
				SQLiteDatabase localSQLiteDatabase = instance.getWritableDatabase();
				localSQLiteDatabase.close();
			} catch (Exception localException) {
				localException.printStackTrace();
			}
			instance = null;
		}
	}


}
