/*
 * Table names, column names and key strings for the app's local database. A static block builds
 * the three CREATE TABLE statements that DatabaseHelper runs. The remaining constants are plain
 * key strings that none of those statements reference.
 */
package com.android.applibrary.database;

public class DatabaseSchema {

    /**
     * Used as the autoincrement primary key in all three tables, and matched by the "_id=?"
     * clauses in LocalDatabase.
     */
    public static final String ID = "_id";

    // 数据库信息
    public static final String DATABASE_NAME = "ucar.db";
    /**
     * DatabaseHelper passes this version to SQLiteOpenHelper; raising it makes SQLiteOpenHelper
     * call onUpgrade for existing databases.
     */
    public static final int DATABASE_VERSION = 1;

    /**
     * Filled once by the static block below. These buffers are public and mutable, so any later
     * append changes the SQL that DatabaseHelper.onCreate runs.
     */
    public static StringBuffer SETTINGS_TABLE_SQL = new StringBuffer();

    public static StringBuffer POI_TABLE_SQL = new StringBuffer();

    public static StringBuffer LAST_LOCATION_TABLE_SQL = new StringBuffer();

    /**
     * Appended after each closing parenthesis, so each statement ends in ";".
     */
    private static final String SEPARATOR = ";";

    /**
     * 设置表信息
     **/
    public static String SETTINGS_TABLE = "settings";

    /**
     * The settings table gives each of these three columns a default of 1.
     */
    public static String SHOW_CAR = "show_car";
    public static String SHOW_CHARGE = "show_charge";
    public static String SHOW_PART = "show_part";

    public static String HISTORY_POI_TABLE = "history_poi";
    public static String POI_ID = "poi_id";
    public static String POI_TYPE = "poi_type";
    public static String POI_TITLE = "poi_title";
    public static String POI_ADDRESS = "poi_address";
    public static String POI_LAT = "poi_lat";
    public static String POI_LON = "poi_lon";
    public static String POI_FAVORITE = "poi_favorite";

    public static String LAST_LOCATION_TABLE = "last_location";
    public static String LAST_CITY = "last_city";
    public static String LAST_ADDRESS = "last_address";
    public static String LAST_DISTRICT = "last_district";
    /**
     * Unlike the other column names, this value is upper case.
     */
    public static String LAST_LOCATION_ACCURACY = "LAST_LOCATION_ACCURACY";
    public static String LAST_LAT = "last_lat";
    public static String LAST_LON = "last_lon";

    static {
        // The table and column names must stay declared above this block, because the block reads
        // them by simple name. The settings statement comes out as "CREATE TABLE settings (_id
        // integer primary key autoincrement,show_car integer DEFAULT 1,show_charge integer DEFAULT
        // 1,show_part integer DEFAULT 1);".
        SETTINGS_TABLE_SQL.append("CREATE TABLE ").append(SETTINGS_TABLE);
        SETTINGS_TABLE_SQL.append(" (").append(ID).append(" integer primary key autoincrement,");
        SETTINGS_TABLE_SQL.append(SHOW_CAR).append(" integer DEFAULT 1,");
        SETTINGS_TABLE_SQL.append(SHOW_CHARGE).append(" integer DEFAULT 1,");
        SETTINGS_TABLE_SQL.append(SHOW_PART).append(" integer DEFAULT 1");
        SETTINGS_TABLE_SQL.append(")").append(SEPARATOR);

        POI_TABLE_SQL.append("CREATE TABLE ").append(HISTORY_POI_TABLE);
        POI_TABLE_SQL.append(" (").append(ID).append(" integer primary key autoincrement,");
        // poi_id is unique, so SQLite rejects a second row with the same poi_id.
        POI_TABLE_SQL.append(POI_ID).append(" varchar unique,");
        POI_TABLE_SQL.append(POI_TYPE).append(" INT,");
        POI_TABLE_SQL.append(POI_TITLE).append(" varchar,");
        POI_TABLE_SQL.append(POI_ADDRESS).append(" varchar,");
        POI_TABLE_SQL.append(POI_LAT).append(" double,");
        POI_TABLE_SQL.append(POI_LON).append(" double,");
        POI_TABLE_SQL.append(POI_FAVORITE).append(" INT");
        POI_TABLE_SQL.append(")").append(SEPARATOR);

        // Columns are appended in the order city, address, district, lat, accuracy, lon, so
        // longitude is last.
        LAST_LOCATION_TABLE_SQL.append("CREATE TABLE ").append(LAST_LOCATION_TABLE);
        LAST_LOCATION_TABLE_SQL.append(" (").append(ID).append(" integer primary key autoincrement,");
        LAST_LOCATION_TABLE_SQL.append(LAST_CITY).append(" varchar,");
        LAST_LOCATION_TABLE_SQL.append(LAST_ADDRESS).append(" varchar,");
        LAST_LOCATION_TABLE_SQL.append(LAST_DISTRICT).append(" varchar,");
        LAST_LOCATION_TABLE_SQL.append(LAST_LAT).append(" DOUBLE,");
        LAST_LOCATION_TABLE_SQL.append(LAST_LOCATION_ACCURACY).append(" DOUBLE,");
        LAST_LOCATION_TABLE_SQL.append(LAST_LON).append(" DOUBLE");
        LAST_LOCATION_TABLE_SQL.append(")").append(SEPARATOR);

    }


    /**
     * None of these key strings appears in the three CREATE TABLE statements built above.
     */
    public static final String USER_NAME = "userName";
    public static final String USER_ID = "user_id";
    public static final String REAL_NAME = "realname";
    public static final String EMAIL = "email";
    public static final String PHONE = "phone";
    /**
     * Unlike its final neighbours, this field is not final, so it can be reassigned at run time.
     */
    public static String INVOICE_HEADER = "invoiceHeader";
    public static final String NICKNAME = "nickname";
    public static final String RF_ID = "rfID";
    public static final String LAST_STATUS = "lastStatus";
    public static final String ID_VERIFY_STATUS = "idverifyStatus";
    public static final String LICENSE_VERIFY_STATUS = "licenseVerifyStatus";
    public static final String HEAD_IMG = "headImg";
    public static final String HEAD_TIME = "headTime";
    public static final String HAND_ID_VERIFY_STATUS = "handIDVerifyStatus";
    public static final String PREAUTH_STATUS = "preauthStatus";
    public static final String CAN_USE_CAR = "canUseCar";
    public static final String SERVICE_PHONE = "service_phone";
    /**
     * 紧急联系人姓名
     */
    public static final String EMERGENCY_PERSON_NAME = "emegency_persion_name";
    /**
     * 紧急联系人关系
     */
    public static final String EMERGENCY_PERSON_RELATIONSHIP = "emegency_persion_relationship";
    /**
     * 紧急联系人电话号码
     */
    public static final String EMERGENCY_PERSON_PHONE_NUMBER = "emegency_persion_phone_number";
    public static final String HAS_BAND_PHONE_NUMBER = "has_band_phonenumber";

    /**
     * 是否做了实名认证
     */
    public static final String HAS_DO_REAL_AUTH = "has_do_real_auth";

    /**
     * 注册用户类型
     */
    public static final String USER_TYPE = "user_type";
    /**
     * 是否交了授权押金（有车卡）
     */
    public static final String HAS_CHARGE_DEPOSIT = "has_charge_desposit";

    public static final String IS_NEW_REGIST_USER = "is_new_regist_user";

    /**
     * 有长租订单
     */
    public static final String USER_HAS_LONG_RENT_ORDER_KEY = "user_has_long_rent_order_key";

    /**
     * 是否上传过驾驶证
     */
    public static final String HAS_UPLOAD_CERT ="has_upload_cert";

    // 车卡预授权字段
    public final static String PREAUTH_SWITCH = "preauthSwitch";
    public final static String ALIPAY_PREAUTH_STATUS = "alipayPreauthStatus";
    public final static String ALIPAY_PREAUTH_SWITCH = "alipayPreauthSwith";

    /**
     * This block of invoice and receiver keys is not final and can be reassigned at run time.
     */
    public static String INVOICE_TYPE = "invoiceType";
    public static String RECEIVER = "receiver";
    public static String RECEIVER_PHONE = "receiverPhone";
    public static String ADDRESS = "address";
    public static String DETAILED_ADDRESS = "detailedAddress";
    public static String MAILBOX = "mailbox";
    public static String INVOICE_COMPANY = "invoicecompany";
    public static String INVOICE_TAX_RECOGNITION = "invoicetaxrecognition";
    public static String INVOICE_COMPANY_PHONE = "invoicecompanyphone";
    public static String INVOICE_COMPANY_ADDRESS = "invoicecompanyaddress";
    public static String INVOICE_DEPOSIT_BANK = "invoicedepoistbank";
    public static String INVOICE_ACCOUNT = "invoiceacount";
    public static String TAX_RECOGNITION_NORMAL = "taxRecognitionNomal";
    public static String INVOICE_TYPE_NEW = "invoiceTypeNew";

    /**
     * 自定义字段  classify
     */
    public static String CLASSIFY = "classify";

}
