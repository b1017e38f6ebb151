/*
 * Caches statistics rows in a single SQLite table in the statistics.db file, reached through one
 * helper shared across the process. Each row holds a JSON array string, a key and a time string.
 * Callers get the helper from getInstance, add rows with insert, read them back through the Cursor
 * from queryAll, and clear the table with delAll. The table is created only when a new database
 * file is first opened.
 */
package com.sdk.data.statistic.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

//统计数据的缓存表
public class DbHelper extends SQLiteOpenHelper{
    /**
     * Set only inside onCreate, so it stays null when the database file already existed; close()
     * closes the helper's database either way.
     */
    private SQLiteDatabase db;
    private final String TBL_NAME="statisticsCache";
    private static final String DB_NAME = "statistics.db";
    public static DbHelper dbHelper;
    private final String CREATE_TBL=" create table "+TBL_NAME+" " +
            "(_id  integer primary key autoincrement," +
            "dataJsonArray  varchar(2000) ,key varchar(2000),time varchar(200) )";
    //如果有数据库升级的需求，这里需要修改版本号
    private DbHelper(Context context) {
        super(context, DB_NAME, null, 1);
    }

    /**
     * Synchronized so that two threads racing on first use build only one helper. The context from
     * the first call is the one kept, and contexts passed later are ignored.
     */
    public static synchronized DbHelper getInstance(Context context){
        if(dbHelper==null)
        {
            dbHelper=new DbHelper(context);
        }
        return dbHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        this.db=db;
        db.execSQL(CREATE_TBL);

    }
    //插入一条数据
    public void insert(String dataJsonArray,String key,String time){
        // getWritableDatabase opens the file on first use, which is when onCreate builds the
        // table.
        SQLiteDatabase db=getWritableDatabase();
        ContentValues values=new ContentValues();
        values.put("dataJsonArray", dataJsonArray);
        values.put("key", key);
        values.put("time", time);
        db.insert(TBL_NAME, "NULL", values);
    }

    //查询全部
    public Cursor queryAll(){
        SQLiteDatabase db=getReadableDatabase();
        // The caller owns the returned Cursor and must close it. No ORDER BY is given, so row
        // order is not fixed.
        return db.rawQuery("select * from "+TBL_NAME, null);
    }

    //数据库升级
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

    }

    //数据库需要关闭
    @Override
    public void close() {
        if(this.db!=null)
        {
            this.db.close();
        }
        super.close();
    }
    //删除所有缓存
    public void delAll(){
        SQLiteDatabase db=getReadableDatabase();
        db.delete(TBL_NAME, null, null);
    }
}
