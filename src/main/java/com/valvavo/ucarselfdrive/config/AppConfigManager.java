/*
 * Keeps app-wide settings in one shared instance created by init(Context). The charge-display flag
 * is stored in the local database settings table and the launch flags in preferences; both are
 * loaded when the instance is built and reloaded after each write. The remaining boolean flags
 * live only in memory and return to their defaults each time the process starts. getInstance
 * returns null until init has run.
 */
package com.valvavo.ucarselfdrive.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.android.applibrary.database.DatabaseSchema;
import com.android.applibrary.database.LocalDatabase;
import com.android.applibrary.utils.PreferenceUtils;

public class AppConfigManager {

    /**
     * Kept for the instance's whole lifetime and used for every database and preference access.
     */
    private Context context;
    private ChargeDisplaySetting chargeSetting;
    private AppLaunchState launchState;
    private static AppConfigManager instance;
    private boolean hasCityInfo = false;
    private boolean privacyAccepted = false;
    /**
     * Starts as true, unlike the other in-memory flags.
     */
    private boolean chargeNotified = true;
    private boolean needUpdate = false;
    private boolean autoLogin = false;
    private boolean mainPageShown = false;
    private boolean guideShown = false;
    private boolean tutorialShown = false;

    /**
     * Both holder objects must exist before loading, because the load methods write into them.
     */
    private AppConfigManager(Context context) {
        this.context = context;
        chargeSetting = new ChargeDisplaySetting();
        launchState = new AppLaunchState();
        loadChargeSetting();
        loadLaunchState();
    }

    /**
     * Only the first call creates the instance; the context passed to any later call is ignored.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new AppConfigManager(context);
        }
    }

    /**
     * Returns null if init has not been called yet.
     */
    public static synchronized AppConfigManager getInstance() {
        return instance;
    }

    /**
     * Refreshes the existing launchState object in place, so a reference obtained earlier from
     * getLaunchState sees the new values.
     */
    private void loadLaunchState() {
        boolean launched = PreferenceUtils.getBoolean(context, AppLaunchState.LAUNCHED_KEY);
        boolean firstLaunGuideFinished = PreferenceUtils.getBoolean(context, AppLaunchState.FIRST_LAUNCH_GUIDE_FINISHED_KEY);
        launchState.setLaunched(launched);
        launchState.setFirstLaunchGuideFinished(firstLaunGuideFinished);
    }

    /**
     * When a settings row exists, a SHOW_CHARGE value of 1 means true and any other value false.
     * When no row exists, the current setting (true by default) is written out instead. The cursor
     * is closed in either case.
     */
    private void loadChargeSetting() {
        boolean showCharge = true;
        Cursor cursor = LocalDatabase.getInstance(context).querySettings(DatabaseSchema.SETTINGS_TABLE);
        if (cursor != null && cursor.moveToFirst()) {
            showCharge = (cursor.getInt(cursor.getColumnIndex(DatabaseSchema.SHOW_CHARGE))) != 1 ? false : true;
            chargeSetting.setShowCharge(showCharge);
        } else {
            saveChargeSetting();
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Persists only SHOW_CHARGE, as 1 or 0.
     */
    private void saveChargeSetting() {
        ContentValues cv = new ContentValues();
        cv.put(DatabaseSchema.SHOW_CHARGE, chargeSetting.isShowCharge() ? 1 : 0);
        LocalDatabase.getInstance(context).upsert(DatabaseSchema.SETTINGS_TABLE, cv);
    }

    /**
     * Writes SHOW_CAR=1, SHOW_CHARGE=0 and SHOW_PART=1, then reloads, so afterwards
     * getChargeSetting().isShowCharge() is false.
     */
    public void resetChargeSettings() {
        ContentValues cv = new ContentValues();
        cv.put(DatabaseSchema.SHOW_CAR, 1);
        cv.put(DatabaseSchema.SHOW_CHARGE, 0);
        cv.put(DatabaseSchema.SHOW_PART, 1);
        LocalDatabase.getInstance(context).upsert(DatabaseSchema.SETTINGS_TABLE, cv);
        loadChargeSetting();
    }

    /**
     * Returns the live object; changes made through setShowCharge reach the database only after
     * setChargeSetting or a reset.
     */
    public ChargeDisplaySetting getChargeSetting() {
        return chargeSetting;
    }

    /**
     * Replaces the held object and saves its flag right away.
     */
    public void setChargeSetting(ChargeDisplaySetting chargeSetting) {
        this.chargeSetting = chargeSetting;
        saveChargeSetting();
    }

    public AppLaunchState getLaunchState() {
        return launchState;
    }

    /**
     * Only the argument's launched flag is saved; its guide flag is not read, and the argument
     * object is not kept. The held launchState is reloaded from preferences instead.
     */
    public void setLaunchState(AppLaunchState launchState) {
        PreferenceUtils.putBoolean(context, AppLaunchState.LAUNCHED_KEY, launchState.isLaunched());
        loadLaunchState();
    }

    /**
     * Saves the flag and then reloads both launch flags into the held launchState.
     */
    public void setFirstLaunchGuideFinished(boolean firstLaunchGuideFinished) {
        PreferenceUtils.putBoolean(context, AppLaunchState.FIRST_LAUNCH_GUIDE_FINISHED_KEY, firstLaunchGuideFinished);
        loadLaunchState();
    }


    public boolean isChargeNotified() {
        return chargeNotified;
    }

    public void setChargeNotified(boolean chargeNotified) {
        this.chargeNotified = chargeNotified;
    }

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

    public boolean isMainPageShown() {
        return mainPageShown;
    }

    public boolean isGuideShown() {
        return guideShown;
    }

    public boolean hasCityInfoFlag() {
        return hasCityInfo;
    }

    public boolean isTutorialShown() {
        return tutorialShown;
    }

    public void setHasCityInfo(boolean hasCityInfo) {
        this.hasCityInfo = hasCityInfo;
    }

    public void setGuideShown(boolean guideShown) {
        this.guideShown = guideShown;
    }

    public void setMainPageShown(boolean mainPageShown) {
        this.mainPageShown = mainPageShown;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public void setTutorialShown(boolean tutorialShown) {
        this.tutorialShown = tutorialShown;
    }

    public boolean isPrivacyAccepted() {
        return privacyAccepted;
    }

    public void setPrivacyAccepted(boolean privacyAccepted) {
        this.privacyAccepted = privacyAccepted;
    }
}
