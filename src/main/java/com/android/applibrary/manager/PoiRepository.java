/*
 * Keeps a local history of points of interest. It reads the history table through the shared
 * LocalDatabase into PoiInfo objects, and it can clear that table. One instance, created on the
 * first getInstance call, owns a cached list. queryPoiList replaces that list, while clearPois
 * empties the same object in place, so a list already handed to a caller is emptied too.
 */
package com.android.applibrary.manager;

import android.content.Context;
import android.database.Cursor;

import com.android.applibrary.database.DatabaseSchema;
import com.android.applibrary.database.LocalDatabase;
import com.android.applibrary.bean.PoiInfo;

import java.util.ArrayList;

/**
 * @title PoiRepository
 * @describe 本地POI数据仓库
 */

public class PoiRepository {

    private static PoiRepository instance;
    private LocalDatabase dbHelper;
    /**
     * Holds the last list built by queryPoiList; it stays null until a query returns at least one
     * row.
     */
    private ArrayList<PoiInfo> poiList;

    private PoiRepository(Context context) {
        dbHelper = LocalDatabase.getInstance(context);
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; only the first
     * caller's context is used.
     */
    public static synchronized PoiRepository getInstance(Context context) {
        if (null == instance) {
            instance = new PoiRepository(context);
        }
        return instance;
    }

    public void clearPois() {

        // Clears the history table first, then empties the cached list object instead of replacing
        // it, so callers holding it see it empty.
        dbHelper.deleteWhere(DatabaseSchema.HISTORY_POI_TABLE, null, null, "and");
        if (poiList != null) {
            if (!poiList.isEmpty()) {
                poiList.clear();
            }
        }
    }

    /**
     * When the query returns no rows, the previous list, possibly null or a cleared list, is
     * returned unchanged. Callers must handle null.
     */
    public ArrayList<PoiInfo> queryPoiList() {

        Cursor cursor = dbHelper.queryOrdered(DatabaseSchema.HISTORY_POI_TABLE, "_id", 0);
        PoiInfo poiInfo;
        if (cursor != null && cursor.getCount() > 0) {
            // Builds a new list on each non-empty result, so this call does not touch lists
            // returned by earlier calls.
            poiList = new ArrayList<>();
            while (cursor.moveToNext()) {
                String uid = cursor.getString(cursor.getColumnIndex(DatabaseSchema.POI_ID));
                int type = cursor.getInt(cursor.getColumnIndex(DatabaseSchema.POI_TYPE));
                String name = cursor.getString(cursor.getColumnIndex(DatabaseSchema.POI_TITLE));
                String address = cursor.getString(cursor.getColumnIndex(DatabaseSchema.POI_ADDRESS));
                double lat = cursor.getDouble(cursor.getColumnIndex(DatabaseSchema.POI_LAT));
                double lon = cursor.getDouble(cursor.getColumnIndex(DatabaseSchema.POI_LON));
                int isFavorite = cursor.getInt(cursor.getColumnIndex(DatabaseSchema.POI_FAVORITE));
                poiInfo = new PoiInfo(uid, type, name, address, lat, lon, isFavorite);
                poiList.add(poiInfo);
            }
        }
        // The cursor is closed on both paths, including an empty result.
        if (cursor != null) {
            cursor.close();
        }
        return poiList;
    }
}
