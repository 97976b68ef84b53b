/*
 * Process-wide wrapper around one writable SQLiteDatabase, created with double-checked locking.
 * Every read and write is synchronized on the instance. The upsert methods update first and insert
 * only when no row matched. Where clauses are built from column-name arrays joined by a
 * caller-supplied operator, with values passed separately as selection arguments.
 */
package com.android.applibrary.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.applibrary.utils.LogUtils;

/**
 * 双重校验锁完成单例。本地数据库操作类本类都可通用
 */
public class LocalDatabase {
    private SQLiteDatabase database;
    private DatabaseHelper databaseHelper;
    /**
     * volatile is needed for double-checked locking, so another thread never sees a partly
     * constructed instance.
     */
    private volatile static LocalDatabase instance;

    private LocalDatabase(Context context) {
        databaseHelper = new DatabaseHelper(context);
        // The database is opened during construction, so the first getInstance call runs
        // DatabaseHelper.onCreate if the file is new.
        database = databaseHelper.getWritableDatabase();
    }

    /**
     * 单例
     */
    public static LocalDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (LocalDatabase.class) {
                if (instance == null) {
                    instance = new LocalDatabase(context);
                }
            }

        }
        return instance;
    }

    /**
     * 获取数据库实体
     */
    public SQLiteDatabase getDatabase() {
        return database;
    }

    /**
     * 表中插入数据
     *
     * @param table         表名
     * @param contentValues 插入的数据
     */
    public void insert(String table, ContentValues contentValues) {
        synchronized (this) {
            // The return value of insert is ignored, so a row rejected by a constraint such as the
            // unique poi_id is dropped silently.
            database.insert(table, "", contentValues);
        }
    }

    /**
     * 根据表名数据排序
     *
     * @param table
     * @param order
     * @param ascORdesc 0为降序,其它为升序
     * @return 查询游标
     */
    public Cursor queryOrdered(String table, String order, int ascORdesc) {
        String orderString = "";
        synchronized (this) {
            // Example: order "poi_lat" with ascORdesc 0 gives "poi_lat desc", and any other value
            // gives "poi_lat asc".
            orderString = order + (ascORdesc == 0 ? " desc" : " asc");
            return database.query(table, new String[]{"*"}, "", new String[]{}, "", "", orderString);
        }
    }

    /**
     * 查询设置信息(有且只有一条)
     *
     * @return 游标指针
     */
    public Cursor querySettings(String table) {
        synchronized (this) {
            // Reads only the row with _id 1, which is the single settings row that upsert
            // maintains.
            return database.query(table, new String[]{"*"}, "_id=?", new String[]{"1"}, "", "", "");
        }
    }

    /**
     * 存在即修改，不存在即插入(针对设置信息修改)
     *
     * @param table         表名
     * @param contentValues 修改的数据
     */
    public void upsert(String table, ContentValues contentValues) {
        synchronized (this) {
            // On an empty, fresh table the update matches nothing, so the values are inserted and
            // autoincrement gives that row _id 1, which later calls then update. The nested insert
            // takes the same lock again, which Java allows because monitors are reentrant.
            int row = database.update(table, contentValues, "_id=?", new String[]{"1"});
            if (row == 0) {
                insert(table, contentValues);
            }
        }
    }


    /**
     * 根据where字段更新数据,不存在即插入
     *
     * @param table,contentValues
     */
    public void updateWhere(String table, String[] where, String[] selection, String AndOr, ContentValues contentValues) {
    	LogUtils.log("settings_", "update");
    	synchronized (this) {
    		// selection must hold one value per entry in where, in the same order, because each
    		// column becomes one "=?" placeholder.
    		String whereString = buildWhereClause(where,AndOr);
    		int row = database.update(table, contentValues, whereString, selection);
			if (row == 0) {
				LogUtils.log("settings_", "insert");
				insert(table, contentValues);
			}
		}
	}

    /**
     * 根据where字段删除数据
     * @param table
     * @param where
     * @param selection
     */
    public void deleteWhere(String table, String[] where, String[] selection, String AndOr) {
        synchronized (this) {
        	String whereString = buildWhereClause(where,AndOr);
        	database.delete(table, whereString, selection);
		}
	}
    
    
    /**创建where语句
     * @param where
     * @param AndOr
     */
    private String buildWhereClause(String[] where,String AndOr){
    	// Example: where {"poi_id","poi_type"} with AndOr "and" gives "poi_id=? and poi_type=?". A
    	// null or empty array gives an empty string.
    	String result = "";
        if(where!=null && where.length>0){
        	for(int i = 0;i<where.length;i++){
        		String w = where[i];
        		// The last column gets no trailing operator, so the clause never ends in a
        		// dangling AND or OR.
        		if(where.length == i+1){
        			result += w + "=?";
        		}else{
        			result += w + "=? "+AndOr+" ";
        		}
        	}
        }
        return result;
    }
    
}
