/*
 * Records each user's registration in the SQLite table log_user of jyw.db, keyed by user_id and
 * holding a type, a success flag and an upload flag. insert acts as an upsert: it first calls
 * query, then either updates the existing row or adds a new one. All operations share the single
 * db handle. openDb reopens it when it is closed, insert and update close it after writing, and
 * query closes only its cursor.
 */
package com.teldetro.gamesdk.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

/**
 * 上传注册日志
 */
public class DBUtils {

    /**
     * Singleton; the Context passed to the first getInstance call is kept for the life of the
     * process.
     */
    private static DBUtils instance;
    private SQLiteDatabase db;

    private Context context;
    private final static String DB_NAME = "jyw.db";

    private final static String TABLE_NAME = "log_user";

    /**
     * The column order (_id, user_id, user_register_type, is_success, has_upload) matters because
     * query reads columns by index 1 to 4. The booleans are stored as INTEGER 0 or 1.
     */
    private final static String CREATE_TABLE = "create table if not exists " + TABLE_NAME + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,user_id TEXT,user_register_type TEXT,is_success INTEGER,has_upload INTEGER)";

    public static DBUtils getInstance(Context context) {
        if (instance == null) {
            instance = new DBUtils(context);
        }
        return instance;
    }

    /**
     * Creates the table if it is missing, then closes the handle, so every later operation goes
     * through openDb.
     */
    private DBUtils(Context context) {
        this.context = context;
        db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        db.execSQL(CREATE_TABLE);
        db.close();
    }

    /** Opens the database unless the handle is still open, so insert, update and query share one. */
    private void openDb() {
        if (db == null || !db.isOpen()) {
            db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        }
    }

    /**
     * 增加数据
     * @param user_id
     * @param user_register_type
     * @param is_success
     * @param has_upload
     */
    public void insert(String user_id ,String user_register_type ,boolean is_success,boolean has_upload){
        openDb();
        // query returns a UserBead whose userId is "" when no row exists. For example, the first
        // insert of "u1" finds "" and adds a row, and the second insert of "u1" finds it and
        // updates that row.
        UserBead userBead = query(user_id);
        if(!TextUtils.isEmpty(userBead.getUserId())) {
            update(user_id,user_register_type, is_success, has_upload);
        }else{
            ContentValues contentValues = new ContentValues();
            contentValues.put("user_id",user_id);
            contentValues.put("user_register_type",user_register_type);
            contentValues.put("is_success",is_success ? 1 : 0);
            contentValues.put("has_upload",has_upload ? 1 : 0);
            // Closes the handle after the write, so the next call to any method reopens the
            // database.
            db.insert(TABLE_NAME,null,contentValues);
            db.close();
        }
    }

    /**
     * 修改数据
     * @param user_id
     * @param user_register_type
     * @param is_success
     * @param has_upload
     */
    private void update(String user_id ,String user_register_type ,boolean is_success,boolean has_upload){
        openDb();
        ContentValues contentValues = new ContentValues();
        contentValues.put("user_id",user_id);
        contentValues.put("user_register_type",user_register_type);
        contentValues.put("is_success",is_success ? 1 : 0);
        contentValues.put("has_upload",has_upload ? 1 : 0);
        // Every row whose user_id matches is overwritten, including user_id itself with the same
        // value.
        db.update(TABLE_NAME,contentValues,"user_id=?",new String[]{user_id});
        db.close();
    }

    /**
     *
     * 查询数据
     * @param user_id
     * @return
     */
    public UserBead query(String user_id){
        openDb();
        // The user_id is passed as a bound argument, so it is never spliced into the SQL text.
        Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " where user_id=?", new String[]{user_id});
        System.out.println(cursor.getCount());
        cursor.moveToFirst();
        UserBead userBead = new UserBead();
        // On an empty cursor moveToFirst fails, so this count check keeps the getters from
        // reading. When several rows match, only the first one is used.
        if(cursor.getCount() > 0){
            userBead.setUserId(cursor.getString(1));
            userBead.setType(cursor.getString(2));
            userBead.setSuccess(cursor.getInt(3) == 1);
            userBead.setHasUpload(cursor.getInt(4) == 1);
        }
        System.out.println(userBead.toString());
        // Only the cursor is closed; the database stays open, and insert relies on that for the
        // write that follows.
        cursor.close();
       return userBead;
    }

    /**
     * The defaults (userId "", type "account", both flags false) are exactly what query returns
     * when no row matches. This is an inner class, so instances belong to a DBUtils instance.
     */
    public class UserBead {
        //用户id
        private String userId = "";
        //注册类型
        private String type = "account";
        //是否注册成功
        private boolean isSuccess = false;
        //是否上传
        private boolean hasUpload = false;

        public UserBead(){
        }

        public boolean isHasUpload() {
            return hasUpload;
        }

        public void setUserId(String userId){
            this.userId = userId;
        }

        public void setType(String type){
            this.type = type;
        }

        public void setSuccess(boolean success){
            isSuccess = success;
        }

        public void setHasUpload(boolean hasUpload){
            this.hasUpload = hasUpload;
        }

        public String getUserId(){
            return userId;
        }

        public String getType(){
            return type;
        }

        public boolean isSuccess(){
            return isSuccess;
        }

        @Override
        public String toString() {
            return "UserBead{" +
                    "userId='" + userId + '\'' +
                    ", type='" + type + '\'' +
                    ", isSuccess=" + isSuccess +
                    ", hasUpload=" + hasUpload +
                    '}';
        }
    }
}
