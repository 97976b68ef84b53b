/*
 * Singleton that holds the application context and offers static wrappers for ContentResolver
 * insert, update, delete, query and observer calls. Every static method reads the singleton, so
 * getInstance(context) must run once before any of them, or they throw a NullPointerException.
 * upsert first updates and inserts only when no row matched.
 */
package com.android.applibrary.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

public class ContentResolverHelper {

    private Context appContext;
    private static ContentResolverHelper instance = null;

    private ContentResolverHelper(Context context) {
        // Keeping the application context means the singleton does not hold on to an activity.
        appContext = context.getApplicationContext();
    }

    public static synchronized ContentResolverHelper getInstance(Context context) {
        // Only the context from the first call is used; later calls return the existing instance
        // and ignore their argument.
        if (instance == null) {
            instance = new ContentResolverHelper(context);
        }
        return instance;
    }

    public static Uri insert2(Uri url, ContentValues values) {
        return instance.appContext.getContentResolver().insert(url, values);
    }

    public static int update2(Uri url, ContentValues values, String where, String[] selectionArgs) {
        return instance.appContext.getContentResolver().update(url, values, where, selectionArgs);
    }

    public static int delete2(Uri url, String where, String[] selectionArgs) {
        return instance.appContext.getContentResolver().delete(url, where, selectionArgs);
    }

    public static Cursor query2(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return instance.appContext.getContentResolver().query(
                uri, projection, selection, selectionArgs, sortOrder);
    }

    /**
     * 先执行修改，返回0时再执行插入
     *
     * @param uri
     * @param values
     * @param where
     * @param selectionArgs
     */
    public static synchronized void upsert(Uri uri, ContentValues values, String where, String[] selectionArgs) {
        // Example: if the where clause matches two rows, both are updated and nothing is inserted;
        // if it matches none, values is inserted as a new row. Because the method is static
        // synchronized, two upserts through this method cannot both see 0 and both insert.
        int count = update2(uri, values, where, selectionArgs);
        if (count == 0) {
            insert2(uri, values);
        }
    }

    /**
     * 注册监听
     * @param uri
     * @param notifyForDescendants
     * @param observer
     */
    public static void registerObserver(Uri uri, boolean notifyForDescendants, ContentObserver observer) {
        // An observer registered here keeps receiving changes until it is passed to
        // unregisterObserver.
        instance.appContext.getContentResolver().registerContentObserver(uri, notifyForDescendants, observer);
    }

    /**
     * 注销监听
     * @param observer
     */
    public static void unregisterObserver(ContentObserver observer) {
        instance.appContext.getContentResolver().unregisterContentObserver(observer);
    }

}
