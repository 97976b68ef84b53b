/*
 * Downloads the user's settings and emergency contact from the server, stores them locally, and
 * later serves the contact back from preferences. fetchSettingsData saves the service phone to
 * preferences. It then turns each named place that has both an address and a GPS string into a
 * PoiInfo, writes it into the history POI table through the matching save method, and finally
 * notifies the caller. Each of the three save methods overwrites the rows of one fixed type code:
 * 3 for home, 2 for common, 4 for company. init must run before getInstance returns a usable
 * object, and every fetch needs the session user to be set.
 */
package com.valvavo.ucarselfdrive.manager;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.android.applibrary.database.LocalDatabase;
import com.android.applibrary.database.DatabaseSchema;
import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.bean.PoiInfo;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.utils.PreferenceUtils;
import com.android.applibrary.utils.SharedPreferencesUtils;
import com.valvavo.ucarselfdrive.bean.EmergencyContactInfo;
import com.valvavo.ucarselfdrive.bean.SettingsDatas;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.response.EmergencyContactInfoResponse;
import com.valvavo.ucarselfdrive.bean.response.SettingsDataResponse;
import com.valvavo.ucarselfdrive.utils.ApiUrls;

public class SettingsDataHelp {

    private static SettingsDataHelp instance;

    /**
     * Null until init has run.
     */
    public static SettingsDataHelp getInstance() {
        return instance;
    }

    public static synchronized void init(Context context){
        if(instance==null){
            instance = new SettingsDataHelp(context);
        }
    }

    /**
     * Used both for preference storage and for opening the local database.
     */
    private Context context;

    private SettingsDataHelp(Context context) {
        this.context = context;
    }

    /**
     * Only a success response with non-null data is acted on; any other response changes nothing
     * and the listener is not called.
     */
    public void fetchSettingsData(final OnSettingsDataUpdateListener onSettingsDataUpdateListener) {
        UserInfo info = UserSessionManager.getInstance().getUserInfo();
        BaseRequestParams param = new BaseRequestParams();
        param.setUserId(info.getUserId());
        param.setPhone(info.getPhone());
        NetworkManager.getInstance().sendRequest(param, ApiUrls.SETTINGS_DATA_URL, SettingsDataResponse.class, new ResultCallBack<SettingsDataResponse>() {
            @Override
            public void onDataReturn(SettingsDataResponse result) {
                if (NetworkManager.getInstance().isResponseSuccess(result)) {
                    if (result.getData() != null) {
                        SettingsDatas data = result.getData();
                        // 保存data
                        String servicePhone = result.getData().getSeverPhone();
                        PreferenceUtils.putString(context, "service_phone", servicePhone);

                        String homeAddress = data.getHomeAddress();
                        String commAddress = data.getCommonAddress();
                        String companyAddress = data.getCompanyAddress();

                        String homeAddressGps = data.getHomeAddressGps();
                        // Each GPS string is split only when it is non-null; the arrays are read
                        // only after the emptiness checks below.
                        String[] homeAddressGpsArr = homeAddressGps == null ? null : homeAddressGps.split(",");
                        String companyAddressGps = data.getCompanyAddressGps();
                        String[] companyAddressGpsArr = companyAddressGps == null ? null : companyAddressGps.split(",");
                        String commonAddressGps = data.getCommonAddressGps();
                        String[] commonAddressGpsArr = commonAddressGps == null ? null : commonAddressGps.split(",");
                        // The address and its GPS string must both be non-empty. The GPS string
                        // must then hold at least two comma-separated numbers, since index 1 is
                        // read and each part is parsed as a double. For "116.4,39.9" the split
                        // gives ["116.4","39.9"], and 39.9 is passed before 116.4.
                        if (!TextUtils.isEmpty(homeAddress) && !TextUtils.isEmpty(homeAddressGps)) {
                            PoiInfo poiInfo = new PoiInfo("1", 3, homeAddress, homeAddress, Double.parseDouble(homeAddressGpsArr[1]), Double.parseDouble(homeAddressGpsArr[0]), 0);
                            saveHomeAddress(poiInfo);
                        }
                        if (!TextUtils.isEmpty(commAddress) && !TextUtils.isEmpty(commonAddressGps)) {
                            // The common and company places pass their own address, as the home
                            // place does.
                            PoiInfo poiInfo = new PoiInfo("2", 2, commAddress, commAddress, Double.parseDouble(commonAddressGpsArr[1]), Double.parseDouble(commonAddressGpsArr[0]), 0);
                            saveCommonAddress(poiInfo);
                        }

                        if (!TextUtils.isEmpty(companyAddress) && !TextUtils.isEmpty(companyAddressGps)) {
                            PoiInfo poiInfo = new PoiInfo("3", 4, companyAddress, companyAddress, Double.parseDouble(companyAddressGpsArr[1]), Double.parseDouble(companyAddressGpsArr[0]), 0);;
                            saveCompanyAddress(poiInfo);
                        }

                        // data was already checked above, so only a null listener skips the
                        // callback, which runs after the database writes.
                        if (onSettingsDataUpdateListener != null && data != null) {
                            onSettingsDataUpdateListener.onSettingsDataUpated(data);
                        }
                    }
                }
            }
        });
    }

    /**
     * The id is copied only when the given info's type is 0; the stored type is always 3, whatever
     * type the info carries.
     */
    public void saveHomeAddress(PoiInfo info) {
        ContentValues values = new ContentValues();
        if (info.getPoiType() == 0) {
            values.put(DatabaseSchema.POI_ID, info.getPoiId());
        }
        values.put(DatabaseSchema.POI_TYPE, 3);
        values.put(DatabaseSchema.POI_TITLE, info.getPoiTitle());
        values.put(DatabaseSchema.POI_ADDRESS, info.getPoiAddress());
        values.put(DatabaseSchema.POI_LAT, info.getPoiLat());
        values.put(DatabaseSchema.POI_LON, info.getPoiLon());
        values.put(DatabaseSchema.POI_FAVORITE,0);

        // Updates the rows of the history table whose type column equals 3; with a single
        // condition, the "or" joiner has no effect.
        LocalDatabase.getInstance(context).updateWhere(DatabaseSchema.HISTORY_POI_TABLE, new String [] {DatabaseSchema.POI_TYPE}, new String [] {String.valueOf(3)}, "or", values);
    }

    /**
     * Same scheme as saveHomeAddress, with type code 4.
     */
    public void saveCompanyAddress(PoiInfo info) {
        ContentValues values = new ContentValues();
        if (info.getPoiType() == 0) {
            values.put(DatabaseSchema.POI_ID, info.getPoiId());
        }
        values.put(DatabaseSchema.POI_TYPE, 4);
        values.put(DatabaseSchema.POI_TITLE, info.getPoiTitle());
        values.put(DatabaseSchema.POI_ADDRESS, info.getPoiAddress());
        values.put(DatabaseSchema.POI_LAT, info.getPoiLat());
        values.put(DatabaseSchema.POI_LON, info.getPoiLon());
        values.put(DatabaseSchema.POI_FAVORITE,0);

        LocalDatabase.getInstance(context).updateWhere(DatabaseSchema.HISTORY_POI_TABLE, new String [] {DatabaseSchema.POI_TYPE}, new String [] {String.valueOf(4)}, "or", values);
    }

    /**
     * Same scheme as saveHomeAddress, with type code 2.
     */
    public void saveCommonAddress(PoiInfo info) {
        ContentValues values = new ContentValues();
        if (info.getPoiType() == 0) {
            values.put(DatabaseSchema.POI_ID, info.getPoiId());
        }
        values.put(DatabaseSchema.POI_TYPE, 2);
        values.put(DatabaseSchema.POI_TITLE, info.getPoiTitle());
        values.put(DatabaseSchema.POI_ADDRESS, info.getPoiAddress());
        values.put(DatabaseSchema.POI_LAT, info.getPoiLat());
        values.put(DatabaseSchema.POI_LON, info.getPoiLon());
        values.put(DatabaseSchema.POI_FAVORITE,0);

        LocalDatabase.getInstance(context).updateWhere(DatabaseSchema.HISTORY_POI_TABLE, new String [] {DatabaseSchema.POI_TYPE}, new String [] {String.valueOf(2)}, "or", values);
    }


    /**
     * Receives the settings data after the places have been written.
     */
    public interface OnSettingsDataUpdateListener {
        public void onSettingsDataUpated(SettingsDatas settingsData);
    }

    /**
     * Nothing is returned or called back; a success response with data overwrites the three
     * contact preferences, and anything else leaves them unchanged.
     */
    public void fetchEmergencyContacts() {
        UserInfo info = UserSessionManager.getInstance().getUserInfo();
        BaseRequestParams param = new BaseRequestParams();
        param.setUserId(info.getUserId());
        param.setPhone(info.getPhone());
        NetworkManager.getInstance().sendRequest(param, ApiUrls.EMERGENCY_CONTACT_URL, EmergencyContactInfoResponse.class, new ResultCallBack<EmergencyContactInfoResponse>() {

            @Override
            public void onDataReturn(EmergencyContactInfoResponse result) {
                if (NetworkManager.getInstance().isResponseSuccess(result)) {
                    if (result.getData() != null) {
                        SharedPreferencesUtils.putString(context, "emegency_persion_name", result.getData().getUrgentPeople());
                        SharedPreferencesUtils.putString(context, "emegency_persion_relationship", result.getData().getUrgentRelation());
                        SharedPreferencesUtils.putString(context, "emegency_persion_phone_number", result.getData().getUrgentPhone());
                    }
                }
            }
        });
    }

    /**
     * Reads the values stored by fetchEmergencyContacts, so before any successful fetch each field
     * is an empty string.
     */
    public EmergencyContactInfo getEmergencyContact() {
        EmergencyContactInfo data = new EmergencyContactInfo();
        data.setUrgentPeople(SharedPreferencesUtils.getString(context, "emegency_persion_name", ""));
        data.setUrgentRelation(SharedPreferencesUtils.getString(context, "emegency_persion_relationship", ""));
        data.setUrgentPhone(SharedPreferencesUtils.getString(context, "emegency_persion_phone_number", ""));
        return data;
    }

}
