/*
 * Holds the server endpoints as string constants. One block has relative API paths, each "api/"
 * followed by a camel-case name. The other has web page addresses built by joining the host from
 * the default_host string resource with "web/...". The relative paths are compile-time constants,
 * so callers get them inlined and reading them never initialises the class. Touching a web
 * constant or either method does initialise it, and the fourteen web addresses are then built in
 * order. Each calls getWebBaseUrl and so needs SuperApplication's instance at that moment.
 */
package com.valvavo.ucarselfdrive.utils;

import com.android.applibrary.SuperApplication;
import com.wlzl.eqi.R;

/**
 * 接口地址。接口为相对路径, 由 NetworkManager 加上服务器地址(host);
 * 网页地址为同一服务器上的完整地址。
 */
public class ApiUrls {

    /** 测试环境 */
    public static final boolean IS_TEST_ENV = false;

    /** 预发布环境 */
    public static final boolean IS_PRE_PRODUCTION_ENV = false;

    /**
     * 默认服务器地址, 来自资源 default_host
     */
    public static String getDefaultHost() {
        // Reads the resource anew on every call through the application instance. If that instance
        // is not available yet, the call fails; when this happens inside the class initialiser,
        // the class stays unusable for the rest of the process.
        return SuperApplication.getInstance().getString(R.string.default_host);
    }

    /**
     * 网页的服务器地址
     */
    public static String getWebBaseUrl() {
        // Returns exactly the API host, so the web addresses share it. Any change here reaches the
        // web constants only in a new process, because they are fixed once at class
        // initialisation.
        return getDefaultHost();
    }

    // ---------------------------------------------------------------- 接口

    public static final String ACTIVITY_INDEX = "api/activityIndex";
    /**
     * Constants stay sorted by name in ASCII order, where an underscore sorts after letters
     * (ALIPAY before ALI_, AVAILABLE before A_ORDER). Insert new entries at their sorted spot.
     * Values never begin with a slash.
     */
    public static final String ACTIVITY_STATUS = "api/activityStatus";
    /**
     * The _URL suffix here and elsewhere in this block means nothing: every constant in the block
     * is a relative path like the others.
     */
    public static final String ADVERTISEMENT_URL = "api/advertisement";
    public static final String ALIPAY_AUTH = "api/alipayAuth";
    /**
     * This path and ALI_PRE_AUTH_DETAIL are different endpoints despite the similar names; do not
     * merge them.
     */
    public static final String ALIPAY_PRE_AUTHOR_DETAIL_URL = "api/alipayPreAuthorDetail";
    public static final String ALIPAY_USER_INFO_BY_AUTH_CODE = "api/alipayUserInfoByAuthCode";
    public static final String ALI_PRE_AUTH_DETAIL = "api/aliPreAuthDetail";
    public static final String ALI_PRE_AUTH_RECORD_LIST = "api/aliPreAuthRecordList";
    public static final String ALL_CHARGE_SITES = "api/allChargeSites";
    /**
     * Value and name differ in wording ("apply" then "Order"). Callers depend on the exact string,
     * so renaming the constant must leave the path untouched.
     */
    public static final String APPLY_ORDER_COMPANY_BALANCE_PAY_URL = "api/applyOrderCompanyBalancePay";
    public static final String APPLY_STATUS = "api/applyStatus";
    public static final String APPLY_USE_CAR_ADMIN_APPLY = "api/applyUseCarAdminApply";
    public static final String APPLY_USE_CAR_BOOK_CALENDAR = "api/applyUseCarBookCalendar";
    public static final String APPLY_USE_CAR_HISTORY_LIST = "api/applyUseCarHistoryList";
    public static final String APPLY_USE_CAR_INDEX_URL = "api/applyUseCarIndex";
    public static final String APPLY_USE_CAR_ORDER_CANCEL = "api/applyUseCarOrderCancel";
    public static final String APPLY_USE_CAR_ORDER_DETAIL = "api/applyUseCarOrderDetail";
    public static final String APPLY_USE_CAR_PREBOOK_MSG_URL = "api/applyUseCarPrebookMsg";
    public static final String APPLY_USE_CAR_PREDICT_PRICE_URL = "api/applyUseCarPredictPrice";
    public static final String APPLY_USE_CAR_RAIL_INFO_URL = "api/applyUseCarRailInfo";
    public static final String APP_MAIN_ON_LAUNCH_URL = "api/appMainOnLaunch";
    public static final String AVAILABLE_COUPON_COUNT = "api/availableCouponCount";
    /**
     * Sits after AVAILABLE_COUPON_COUNT because of the ASCII order rule, not by topic.
     */
    public static final String A_ORDER_AUTO_CHARGING_CANCEL = "api/aOrderAutoChargingCancel";
    /**
     * Return-car requests are split across several paths (this one, BC_, BLE_AUTH_ and the plain
     * RETURN_CAR_URL); choose by the path string, not by similar names.
     */
    public static final String B2B_RETURN_CAR_URL = "api/b2bReturnCar";
    public static final String BALANCE_SET_URL = "api/balanceSet";
    public static final String BC_RETURN_CAR_URL = "api/bcReturnCar";
    public static final String BLE_AUTH_RETURN_CAR_URL = "api/bleAuthReturnCar";
    public static final String BLE_AUTH_START_USE_CAR_URL = "api/bleAuthStartUseCar";
    public static final String BLE_RETURN_CAR_NOTICE_URL = "api/bleReturnCarNotice";
    public static final String BLE_START_USE_CAR_NOTICE_URL = "api/bleStartUseCarNotice";
    public static final String BUILD_STATION_URL = "api/buildStation";
    public static final String CALENDAR_PRICE_URL = "api/calendarPrice";
    public static final String CANCEL_ALIPAY_PRE_AUTHOR_URL = "api/cancelAlipayPreAuthor";
    public static final String CANCEL_DEPOSIT = "api/cancelDeposit";
    public static final String CANCEL_DEPOSIT_RETURN = "api/cancelDepositReturn";
    public static final String CAR_DELIVERY_STATUS_URL = "api/carDeliveryStatus";
    /**
     * Only the type numbers 1, 2 and 4 exist here. A type chosen at runtime must map to one of
     * these exact constants, because the number is part of the path, e.g. type 2 gives
     * "api/carListType2".
     */
    public static final String CAR_LIST_TYPE_1 = "api/carListType1";
    public static final String CAR_LIST_TYPE_2 = "api/carListType2";
    public static final String CAR_LIST_TYPE_4 = "api/carListType4";
    public static final String CAR_STATIONS = "api/carStations";
    public static final String CHARGER_SITE_INFO = "api/chargerSiteInfo";
    public static final String CHARGE_DEPOSIT_INFO = "api/chargeDepositInfo";
    public static final String CHARGE_ORDER_URL = "api/chargeOrder";
    public static final String CHARGE_STATUS_URL = "api/chargeStatus";
    public static final String CHARGE_TERMINAL_DETAIL_URL = "api/chargeTerminalDetail";
    public static final String CHECK_CAN_BACK_CAR = "api/checkCanBackCar";
    public static final String CHECK_CAR_IN_AREA = "api/checkCarInArea";
    public static final String CHECK_INVITE_CODE_URL = "api/checkInviteCode";
    public static final String CHECK_OPERATE_RESULT_URL = "api/checkOperateResult";
    public static final String CHECK_PHONE_REGISTERED_URL = "api/checkPhoneRegistered";
    public static final String CHECK_USER_ADDRESS = "api/checkUserAddress";
    public static final String CLOSE_DOOR_URL = "api/closeDoor";
    public static final String COMPANY_ACTIVITIES = "api/companyActivities";
    public static final String CONFIRM_RELET_VALIDATE = "api/confirmReletValidate";
    public static final String COUNT_DOWN = "api/countDown";
    public static final String COUPON_LIST_URL = "api/couponList";
    public static final String DEL_PICTURE_URL = "api/delPicture";
    public static final String DEPOSIT_DETAIL = "api/depositDetail";
    public static final String DEPOSIT_REASON_LIST = "api/depositReasonList";
    public static final String EMERGENCY_CONTACT_MODIFY = "api/emergencyContactModify";
    public static final String EMERGENCY_CONTACT_URL = "api/emergencyContact";
    /**
     * This is a real path, "api/emptyMessage", not an empty value.
     */
    public static final String EMPTY_MESSAGE = "api/emptyMessage";
    public static final String END_CHARGE_URL = "api/endCharge";
    public static final String FEEDBACK_LIST_URL = "api/feedbackList";
    public static final String FIND_CAR_URL = "api/findCar";
    public static final String GET_BALANCE = "api/getBalance";
    /**
     * Both "rerent" and "relet" spellings occur in paths (GET_RERENT_PRICE, RELET_PRICE). They are
     * distinct endpoints, so keep each spelling exactly.
     */
    public static final String GET_RERENT_MSG = "api/getRerentMsg";
    public static final String GET_RERENT_PRICE = "api/getRerentPrice";
    public static final String GET_RETURN_NODES = "api/getReturnNodes";
    public static final String GET_SHORT_RENT_PRICE = "api/getShortRentPrice";
    public static final String GET_SMS_TOKEN_URL = "api/getSmsToken";
    public static final String GET_TEST_DRIVE_ORDER_PRICE_MSG_URL = "api/getTestDriveOrderPriceMsg";
    public static final String HELP_LIST_URL = "api/helpList";
    public static final String ILLEGAL_ACCIDENT_LIST_URL = "api/illegalAccidentList";
    public static final String ILLEGAL_AND_ACCIDENT_STATE_URL = "api/illegalAndAccidentState";
    public static final String ILLEGAL_DRIVE_DETAIL = "api/illegalDriveDetail";
    public static final String ILLEGAL_DRIVE_LIST_URL = "api/illegalDriveList";
    public static final String INIT_OPERATOR = "api/initOperator";
    public static final String INSURE_SIGN_URL = "api/insureSign";
    public static final String INVOICE_ADD_URL = "api/invoiceAdd";
    public static final String INVOICE_DETAIL_FOR_FREE_STR_URL = "api/invoiceDetailForFreeStr";
    public static final String INVOICE_DETAIL_URL = "api/invoiceDetail";
    public static final String INVOICE_HISTORY_URL = "api/invoiceHistory";
    public static final String INVOICE_INFO_URL = "api/invoiceInfo";
    public static final String JD_PAY_PARAMS_URL = "api/jdPayParams";
    public static final String LOGIN_PROTOCOL_LIST_URL = "api/loginProtocolList";
    public static final String LONG_RENT_CALENDAR = "api/longRentCalendar";
    public static final String LONG_RENT_CAR_CHOOSE_LIST = "api/longRentCarChooseList";
    public static final String LONG_RENT_CAR_LIST = "api/longRentCarList";
    public static final String LONG_RENT_CAR_TYPE_DETAIL = "api/longRentCarTypeDetail";
    public static final String LONG_RENT_CITY_INFO = "api/longRentCityInfo";
    public static final String LONG_RENT_HAS_STORE = "api/longRentHasStore";
    public static final String LONG_RENT_HAS_STORE_CAR = "api/longRentHasStoreCar";
    public static final String LONG_RENT_INSTALMENT_TO_PAY = "api/longRentInstalmentToPay";
    public static final String LONG_RENT_ORDER_DETAIL = "api/longRentOrderDetail";
    public static final String LONG_RENT_ORDER_SURE = "api/longRentOrderSure";
    public static final String LONG_RENT_PAGE_DATA = "api/longRentPageData";
    public static final String LONG_RENT_PRICE = "api/longRentPrice";
    public static final String LONG_RENT_RELET_INFO = "api/longRentReletInfo";
    public static final String LONG_RENT_RELET_VALIDATE = "api/longRentReletValidate";
    public static final String LONG_RENT_SUBMIT = "api/longRentSubmit";
    public static final String LONG_RENT_WAIT_PAY_DETAIL = "api/longRentWaitPayDetail";
    public static final String MAX_INVOICE_URL = "api/maxInvoice";
    public static final String MESSAGE_LIST = "api/messageList";
    public static final String MONEY_LIST_URL = "api/moneyList";
    public static final String NEAR_CHARGE_SITES = "api/nearChargeSites";
    /**
     * The nearby-site variants exist only for types 1 and 2, while PART_SITES_TYPE_* also has 4.
     */
    public static final String NEAR_PART_SITES_TYPE_1 = "api/nearPartSitesType1";
    public static final String NEAR_PART_SITES_TYPE_2 = "api/nearPartSitesType2";
    public static final String NOTICE_LIST_URL = "api/noticeList";
    public static final String OPEN_CAR_DOOR_URL = "api/openCarDoor";
    /**
     * ORDER_CANCEL and ORDER_CANCEL_URL are different endpoints. The latter's path is
     * "api/officeOrderCancel", so its name does not match its value.
     */
    public static final String ORDER_CANCEL = "api/orderCancel";
    public static final String ORDER_CANCEL_INFO = "api/orderCancelInfo";
    public static final String ORDER_CANCEL_REASON_URL = "api/orderCancelReason";
    /**
     * Path reads "officeOrderCancel". Go by the value, not the constant name, when choosing
     * between this and ORDER_CANCEL.
     */
    public static final String ORDER_CANCEL_URL = "api/officeOrderCancel";
    public static final String ORDER_DETAIL_URL = "api/orderDetail";
    public static final String ORDER_EXPEND_DETAIL = "api/orderExpendDetail";
    public static final String ORDER_LIST = "api/orderList";
    public static final String ORDER_STATUS_URL = "api/orderStatus";
    public static final String ORDER_TAKE_RETURN_CAR_PICTURE_URL = "api/orderTakeReturnCarPicture";
    public static final String ORDER_TRACK_POINT_URL = "api/orderTrackPoint";
    public static final String ORDER_USE_CAR_INSURENCE_CARD_URL = "api/orderUseCarInsurenceCard";
    public static final String PART_SET_MEET = "api/partSetMeet";
    public static final String PART_SITES_TYPE_1 = "api/partSitesType1";
    public static final String PART_SITES_TYPE_2 = "api/partSitesType2";
    public static final String PART_SITES_TYPE_4 = "api/partSitesType4";
    public static final String PAY_INFO_URL = "api/payInfo";
    public static final String PAY_PARAMS_URL = "api/payParams";
    public static final String PAY_WAY_TYPE_URL = "api/payWayType";
    public static final String PICK_CAR_ADDRESS_AREA = "api/pickCarAddressArea";
    public static final String POLICY_DETAIL_URL = "api/policyDetail";
    public static final String POLICY_LIST_URL = "api/policyList";
    public static final String PRE_AUTH_LIST_URL = "api/preAuthList";
    public static final String PRE_AUTH_SUCC_DETAIL_URL = "api/preAuthSuccDetail";
    /**
     * Relative API path. The web pages below are built separately with "web/" and the host prefix.
     */
    public static final String PROTOCOL_URL = "api/protocol";
    public static final String RAIL_DRAW_DETAILS_URL = "api/railDrawDetails";
    public static final String REDEEM_URL = "api/redeem";
    public static final String REFRESH_FACILITIES = "api/refreshFacilities";
    public static final String REFUND_AUDIT_STATUS = "api/refundAuditStatus";
    public static final String RELET_CALENDAR = "api/reletCalendar";
    public static final String RELET_ORDER_SURE = "api/reletOrderSure";
    public static final String RELET_PRICE = "api/reletPrice";
    public static final String RELET_SUBMIT = "api/reletSubmit";
    public static final String RENT_MONTHS_DISCOUNT = "api/rentMonthsDiscount";
    public static final String RENT_ORDER_ALL_CONTRACT_URL = "api/rentOrderAllContract";
    public static final String RETURN_CAR_URL = "api/returnCar";
    public static final String RETURN_NODE_LIST = "api/returnNodeList";
    public static final String RE_ZHIMA_CERT = "api/reZhimaCert";
    public static final String SAVE_DEPOSIT_REFUND = "api/saveDepositRefund";
    public static final String SELECT_CITY_ACTIVITY = "api/selectCityActivity";
    public static final String SELECT_RETURN_NODE = "api/selectReturnNode";
    public static final String SEND_VERIFICATION_CODE_URL = "api/sendVerificationCode";
    /**
     * Settings are read from SETTINGS_DATA_URL and written through URL_SAVE_SETTINGS; the two
     * names do not share a prefix.
     */
    public static final String SETTINGS_DATA_URL = "api/settingsData";
    /**
     * Relative API path; SHARE_CONFIG_URL further down is a different, full web address.
     */
    public static final String SHARE_CONFIG = "api/shareConfig";
    public static final String SHORT_ORDER_DETAIL_URL = "api/shortOrderDetail";
    public static final String SHORT_RENT_RELET_VALIDATE = "api/shortRentReletValidate";
    public static final String SIGN_CONTRACT_URL = "api/signContract";
    public static final String SIGN_IN_URL = "api/signIn";
    public static final String START_APPLY_CAR_URL = "api/startApplyCar";
    public static final String START_CHARGE_URL = "api/startCharge";
    public static final String STATION_AREAS = "api/stationAreas";
    public static final String STATION_CARS = "api/stationCars";
    public static final String SUBMIT_BOOKING_URL = "api/submitBooking";
    public static final String SUBMIT_FAILURE_REPORT_URL = "api/submitFailureReport";
    public static final String SUBMIT_FEEDBACK_URL = "api/submitFeedback";
    public static final String SUBMIT_JUDGE_URL = "api/submitJudge";
    public static final String SUBMIT_RERENT_ORDER = "api/submitRerentOrder";
    public static final String SUBMIT_SHORT_RENT_ORDER = "api/submitShortRentOrder";
    public static final String SUBMIT_TEST_DRIVE_ORDER_URL = "api/submitTestDriveOrder";
    public static final String TEST_DRIVE_CAR_INFO = "api/testDriveCarInfo";
    public static final String TEST_DRIVE_CAR_PARAMS = "api/testDriveCarParams";
    public static final String TEST_DRIVE_COUPON_URL = "api/testDriveCoupon";
    public static final String TEST_DRIVE_DATA_JUDGE = "api/testDriveDataJudge";
    public static final String TEST_DRIVE_INFO = "api/testDriveInfo";
    public static final String TEST_DRIVE_NODE_LIST = "api/testDriveNodeList";
    public static final String TEST_DRIVE_SEARCH = "api/testDriveSearch";
    public static final String UNABLE_PULL_CHARGE_GAN_URL = "api/unablePullChargeGan";
    public static final String UNCOMPLETED_ORDER = "api/uncompletedOrder";
    public static final String UNCOMPLETED_PRICE_ORDER = "api/uncompletedPriceOrder";
    public static final String UNION_PRE_AUTH_ORDER_NOTICE = "api/unionPreAuthOrderNotice";
    public static final String UNPAY_ORDER_INFO = "api/unpayOrderInfo";
    public static final String UNREAD_MESSAGE_COUNT_URL = "api/unreadMessageCount";
    public static final String UPLOAD_BLUE_LOGS = "api/uploadBlueLogs";
    public static final String UPLOAD_CERT_NUMBER = "api/uploadCertNumber";
    public static final String UPLOAD_DRIVER_CARD_BACK_IMAGE = "api/uploadDriverCardBackImage";
    public static final String UPLOAD_DRIVER_CARD_IMAGE = "api/uploadDriverCardImage";
    public static final String UPLOAD_ERROR_PIC_URL = "api/uploadErrorPic";
    public static final String UPLOAD_HANDHELD_ID_CARD_IMAGE = "api/uploadHandheldIdCardImage";
    public static final String UPLOAD_ID_CARD_BACK_IMAGE = "api/uploadIdCardBackImage";
    public static final String UPLOAD_ID_CARD_FRONT_IMAGE = "api/uploadIdCardFrontImage";
    public static final String UPLOAD_ILLEGAL_HANDLE_IMAGE = "api/uploadIllegalHandleImage";
    public static final String UPLOAD_ORDER_IMAGE = "api/uploadOrderImage";
    public static final String UPLOAD_SHARED_INFO = "api/uploadSharedInfo";
    public static final String UPLOAD_SIGN_DATA_URL = "api/uploadSignData";
    public static final String UPLOAD_UM_TOKEN = "api/uploadUmToken";
    public static final String UPLOAD_USER_ADDRESS = "api/uploadUserAddress";
    /**
     * The URL_ prefix places this constant under U in the sorted list, away from other CHECK_*
     * paths.
     */
    public static final String URL_CHECK_APK_UPDATE = "api/checkApkUpdate";
    public static final String URL_SAVE_SETTINGS = "api/saveSettings";
    public static final String USER_INFO = "api/userInfo";
    public static final String USER_INFO_EDIT_URL = "api/userInfoEdit";
    public static final String USE_CAR_INFO = "api/useCarInfo";
    public static final String USE_CAR_RECORDER_URL = "api/useCarRecorder";
    /**
     * VERIFY_TOKEN maps to "api/verifyWalletToken", while VERIFY_TOKEN_URL maps to
     * "api/verifyToken". The two near-identical names are different endpoints.
     */
    public static final String VERIFY_TOKEN = "api/verifyWalletToken";
    public static final String VERIFY_TOKEN_URL = "api/verifyToken";
    public static final String VIRTUAL_ICON_LIST = "api/virtualIconList";
    public static final String WALLET = "api/wallet";
    public static final String ZHIMA_ACCESS_TOKEN = "api/zhimaAccessToken";
    public static final String ZHIMA_CERT_CREDIT_INFO = "api/zhimaCertCreditInfo";
    public static final String ZHIMA_CREDIT_INFO = "api/zhimaCreditInfo";
    public static final String ZHIMA_SCHEME = "api/zhimaScheme";
    public static final String ZHIMA_SIGN_IN_URL = "api/zhimaSignIn";
    public static final String ZMXY_WARN = "api/zmxyWarn";

    // ---------------------------------------------------------------- 网页

    public static final String ACCOUNTING_RULES_URL = getWebBaseUrl() + "web/accountingRules?operatorId=";
    /**
     * Ends with "plateNum=", so the caller appends the plate value directly; the value goes in as
     * given, with no encoding here.
     */
    public static final String CAR_HELP_URL = getWebBaseUrl() + "web/carHelp?plateNum=";
    /**
     * Ends with "operatorId=". For example, appending 12 gives a query of "operatorId=12" on the
     * driverInsurance page.
     */
    public static final String DRIVER_INSURANCE_INFO_URL = getWebBaseUrl() + "web/driverInsurance?operatorId=";
    /**
     * Ends with "?", so callers append "name=value" pairs joined by "&" with no leading "?" of
     * their own.
     */
    public static final String FILE_URL_PREFIX = getWebBaseUrl() + "web/file?";
    public static final String INVITE_PAGE_URL = getWebBaseUrl() + "web/invite?";
    public static final String PRE_AUTH_EXPLAIN_URL = getWebBaseUrl() + "web/preAuthExplain?operatorId=";
    public static final String REDEEM_RULE_URL = getWebBaseUrl() + "web/redeemRule?operatorId=";
    /**
     * No query part is present. Adding parameters needs a "?" first, unlike the constants ending
     * in "?" or "=".
     */
    public static final String SHARE_CONFIG_URL = getWebBaseUrl() + "web/share";
    public static final String SHARE_ORDER_URL = getWebBaseUrl() + "web/shareOrder";
    /**
     * Like SIGN_PAGE_URL below, it ends with "?" and expects the caller's query pairs after it.
     */
    public static final String SIGNED_DOCUMENT_PAGE_URL = getWebBaseUrl() + "web/signedDocument?";
    public static final String SIGN_PAGE_URL = getWebBaseUrl() + "web/sign?";
    /**
     * Same operatorId pattern as ACCOUNTING_RULES_URL and the other rule pages: append the id
     * value only.
     */
    public static final String UNION_PRE_AUTH_DESC_URL = getWebBaseUrl() + "web/unionPreAuthDesc?operatorId=";
    public static final String URL_BRAND_VIDEO = getWebBaseUrl() + "web/brandVideo?";
    /**
     * All fourteen web addresses are computed in order during class initialisation, each with its
     * own resource read.
     */
    public static final String URL_NO_PASSWORD_PAY = getWebBaseUrl() + "web/noPasswordPay?";
}
