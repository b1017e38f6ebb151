/*
 * A single SQLiteOpenHelper for the "Psdk" database, which holds two tables: user, with login
 * records keyed by an autoincrement _id, and payInfo, with a transaction id plus a payment result
 * string. onCreate builds both tables. The user-table methods take a raw selection and arguments
 * from the caller, while the pay methods match rows on transId. query turns each row into a
 * HashMap of strings keyed by column name, newest row first. Every call opens the database through
 * getReadableDatabase or getWritableDatabase instead of holding a handle.
 */
package com.android.sdk.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class DbHelper extends SQLiteOpenHelper {

    /**
     * The column names are public static so DbTools and other callers can build ContentValues and
     * selections with exactly these keys.
     */
    public static String DB_NAME = "Psdk";
    public static  String COL_USER_ID = "userId";
    public static String COL_USERNAME ="userName";
    public static  String COL_USER_TYPE ="userType";
    public static  String COL_DEVICE_ID = "deviceId";
    public static  String COL_TOKEN = "accessToken";
    public static  String COL_ID = "_id";
    public static  String COL_SOURCE = "source";
    public static  String COL_MOBILE = "mobile";
    private String TB_NAME = "user";

    // 各渠道的登入方式
    public static  String COL_THIRD_LOGIN = "thirdLogin";

    private  String TABLE_PAY = "payInfo";
    private  String COL_TRANS_ID = "transId";
    private  String COL_PAY_RESULT = "payResult";

    /**
     * This value goes to SQLiteOpenHelper; raising it is what makes an existing database run
     * onUpgrade.
     */
    private static int VERSION = 1;

    /**
     * The constructor is private, so getInstance is the only way to create the helper.
     */
    private DbHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    public static DbHelper data = null;

    /**
     * Double-checked locking on the DB_NAME string. The context from the first call is kept for
     * the life of the singleton, and contexts passed in later calls are ignored.
     */
    public static DbHelper getInstance(Context context) {
        if (data == null) {
            synchronized (DB_NAME) {
                if (data == null) {
                    data = new DbHelper(context);
                }
            }
        }
        return data;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Token, username, userId and userType are NOT NULL. An insert that lacks any of them is
        // rejected, and SQLiteDatabase.insert reports this by returning -1 rather than throwing.
        db.execSQL("create table "+TB_NAME+"("+COL_ID+" integer primary key autoincrement,"
                + COL_TOKEN +" varchar(200) NOT NULL,"+ COL_USERNAME +" varchar(200) NOT NULL,"
                + COL_USER_ID +" varchar(100) NOT NULL,"+ COL_USER_TYPE +" varchar(100) NOT NULL,"
                + COL_DEVICE_ID +" varchar(200)," + COL_SOURCE + " varchar(100),"+COL_THIRD_LOGIN+" varchar(100), "
                +COL_MOBILE + " varchar(30) )");


        // Each pay row stores a transaction id and its result text; queryDataFromPay later returns
        // that text under a different key.
        db.execSQL("create table "+TABLE_PAY+"("+COL_ID+" integer primary key autoincrement,"
                + COL_TRANS_ID +" varchar(200) NOT NULL,"+ COL_PAY_RESULT +" varchar(200000) NOT NULL )");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // This runs only when the stored version is below VERSION and adds the mobile column to
        // the user table.
        if(oldVersion < newVersion){

            String tempSql = "alter  table " + TB_NAME +"  add  COLUMN  " + COL_MOBILE + "  varchar(200);";
            db.execSQL(tempSql );
        }
    }


    public void insert(ContentValues v){
        SQLiteDatabase db = getWritableDatabase();
        // The returned row id is discarded, so a failed insert goes unnoticed by callers.
        db.insert(TB_NAME,null,v);
    }


    public ArrayList<HashMap<String, String>> query(String selection, String[] selectionArgs){
        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        SQLiteDatabase db = getReadableDatabase();
        // select * from TB
        Cursor cursor = db.query(TB_NAME, null, selection, selectionArgs, null, null, COL_ID + " DESC");
        if(cursor != null){
            while(cursor.moveToNext()){
                HashMap<String, String> map = new HashMap<>();
                String username = cursor.getString(cursor.getColumnIndex(COL_USERNAME));
                String token = cursor.getString(cursor.getColumnIndex(COL_TOKEN));
                String userType = cursor.getString(cursor.getColumnIndex(COL_USER_TYPE));
                String deviceId = cursor.getString(cursor.getColumnIndex(COL_DEVICE_ID));
                String source = cursor.getString(cursor.getColumnIndex(COL_SOURCE));
                String thirdLogin = cursor.getString(cursor.getColumnIndex(COL_THIRD_LOGIN));
                String mobile = cursor.getString(cursor.getColumnIndex(COL_MOBILE));
                // _id is read as an int and stored as a string, so every value in the map is a
                // String.
                int id = cursor.getInt(cursor.getColumnIndex(COL_ID));
                map.put(COL_USERNAME, username);
                map.put(COL_TOKEN, token);
                map.put(COL_USER_TYPE, userType);
                map.put(COL_ID, String.valueOf(id));
                map.put(COL_DEVICE_ID, deviceId);
                map.put(COL_SOURCE, source);
                map.put(COL_THIRD_LOGIN, thirdLogin);
                map.put(COL_MOBILE, mobile);
                list.add(map);
            }
            cursor.close();
        }
        return list;
    }

    /**
     * A null selection deletes every user row.
     */
    public void delete(String selection, String[] selectionArgs){
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TB_NAME, selection, selectionArgs);
    }

    public int updateUserInfo(String selection, String[] selectionArgs, ContentValues v) {
        SQLiteDatabase db = getWritableDatabase();
        // Returns the number of rows changed; 0 means the selection matched nothing.
        return db.update(TB_NAME, v, selection, selectionArgs);
    }


    public void insertToPay(String transId,String payResult){
        SQLiteDatabase db = getWritableDatabase();
        ContentValues v = new ContentValues();
        v.put(COL_TRANS_ID,transId);
        v.put(COL_PAY_RESULT,payResult);
        db.insert(TABLE_PAY,null,v);
    }


    /**
     * Returns every pending pay row, with no ordering applied.
     */
    public ArrayList<HashMap<String, String>> queryDataFromPay(){
        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery("select * from "+TABLE_PAY,null);
        if(c != null){
            while(c.moveToNext()){
                String transId = c.getString(c.getColumnIndex(COL_TRANS_ID));
                String payResult = c.getString(c.getColumnIndex(COL_PAY_RESULT));
                HashMap<String, String> map = new HashMap<>();
                // The result is stored under "signedData", not under the column name, so callers
                // must read it with that key.
                map.put("transId",transId);
                map.put("signedData",payResult);
                list.add(map);
            }
            c.close();
        }
        return list;
    }

    public void delFromPay(String transId) {
        SQLiteDatabase db = getWritableDatabase();
        // Removes every row with this transId, including duplicates inserted earlier.
        db.delete(TABLE_PAY, COL_TRANS_ID + "=?", new String[]{transId});
    }

    /**
     * 清空所有 表中的数据
     */
    public void delAllFromPay() {
        SQLiteDatabase db = getWritableDatabase();
        // A null where clause removes every row in payInfo.
        db.delete(TABLE_PAY, null, null);
    }
}
