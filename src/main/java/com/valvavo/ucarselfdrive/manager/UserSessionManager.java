/*
 * Keeps the signed-in user's profile and invoice details in app preferences, and mirrors the
 * profile in one in-memory UserInfo held by a process-wide singleton. initialize must run before
 * getInstance, which otherwise returns null. setUserInfo writes each profile field through
 * saveUserInfo and then reloads everything from preferences, so the cached object matches what is
 * stored, defaults included. clearUserInfo blanks the keys and reloads the same way. Invoice data
 * uses separate DatabaseSchema keys and is read back into a new object on every getInvoiceInfo
 * call, with no cache.
 */
package com.valvavo.ucarselfdrive.manager;

import android.content.Context;
import android.text.TextUtils;

import com.android.applibrary.database.DatabaseSchema;
import com.android.applibrary.utils.CommonUtils;
import com.android.applibrary.utils.PreferenceUtils;
import com.valvavo.ucarselfdrive.bean.InvoiceSendInfo;
import com.valvavo.ucarselfdrive.bean.RentalCertificationStatusMapBean;
import com.valvavo.ucarselfdrive.bean.UserInfo;

public class UserSessionManager
{

	/**
	 * String keys published for other classes; nothing in this class reads or writes them.
	 */
	public static final String CERT_DEPOSIT_TYPE_KEY = "cert_desposit_type_key";

	public static final String CERT_DEPOSIT_INFO = "cert_desposit_info";

	public static final String IS_FROM_USER_INFO_PAGE = "is_from_user_info_page";

	public static final String IS_FROM_PRE_AUTHOR = "is_from_pre_author";

	public static final String IS_BOOKED_CAR_NEED_DEPOSIT = "is_booked_car_need_desposit";

	public static final String BOOK_ORDER_TYPE = "book_order_type";

	public static final String BOOK_ORDER_END_TIME = "book_order_end_time";

	public static final String CAR_TYPE_ID = "carTypeId";

	public static final String CITY_OPERATOR_ID = "cityOperatorId";

	/**
	 * Integer codes published for other classes; this class does not use them itself.
	 */
	public static final int CERT_TYPE_DEFAULT = 0;

	public static final int CERT_TYPE_ONE = 1;

	public static final int CERT_TYPE_TWO = 2;

	public static final int CERT_TYPE_THREE = 3;

	public static final int PREAUTH_MODE_ONE = 1;

	public static final int PREAUTH_MODE_TWO = 2;

	public static final int PREAUTH_MODE_THREE = 3;

	public static final int ORDER_KIND_ONE = 1;

	public static final int ORDER_KIND_TWO = 2;

	public static final int ORDER_KIND_FOUR = 4;

	/**
	 * Null until initialize runs; after that it is created once and kept for the life of the
	 * process.
	 */
	private static UserSessionManager sInstance;

	private UserInfo userInfo;

	/**
	 * Context that every preference read and write goes through; it is the one passed to the first
	 * initialize call and is held as long as the singleton lives.
	 */
	private Context context;

	/**
	 * Private so that initialize is the only way to build the instance. The userInfo field is
	 * still null here, so loadUserInfo fills a fresh UserInfo from whatever preferences hold,
	 * which may be a user from an earlier session.
	 */
	private UserSessionManager(Context context)
	{
		this.context = context;
		userInfo = loadUserInfo();
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 */
	public static synchronized void initialize(Context context)
	{
		// Later calls with another context are ignored, because the first instance and its context
		// are kept.
		if (sInstance == null)
		{
			sInstance = new UserSessionManager(context);
		}
	}

	/**
	 * Not synchronized and never creates the instance, so before initialize it returns null.
	 */
	public static UserSessionManager getInstance()
	{
		return sInstance;
	}

	/**
	 * 保存用户信息
	 * 
	 * @param userInfo
	 */
	private void saveUserInfo(UserInfo userInfo)
	{
		// Writes each profile field under its own preference key and ends by reloading, so the
		// cached object reflects the stored values rather than the raw input; a null userInfo
		// fails at the first getter.
		this.userInfo = userInfo;
		// An empty id is not written, so the id already stored stays, and the reload at the end
		// copies that stored id back onto the object. Example: saving an object with id "" while
		// "42" is stored leaves the object with id "42".
		if (!TextUtils.isEmpty(userInfo.getUserId()))
		{
			PreferenceUtils.putString(context, "user_id", userInfo.getUserId());
		}
		PreferenceUtils.putString(context, "phone", userInfo.getPhone());
		PreferenceUtils.putString(context, "userName", userInfo.getUserName());
		PreferenceUtils.putString(context, "headImg", userInfo.getHeadImg());
		PreferenceUtils.putString(context, "headTime", userInfo.getHeadTime());
		PreferenceUtils.putString(context, "email", userInfo.getEmail());
		// Null or empty nicknames and real names are stored as the empty string.
		PreferenceUtils.putString(context, "nickname",
				(CommonUtils.isEmptyOrNullString(userInfo.getNickName()) ? "" : userInfo.getNickName()));
		PreferenceUtils.putString(context, "realname",
				(CommonUtils.isEmptyOrNullString(userInfo.getRealName()) ? "" : userInfo.getRealName()));
		PreferenceUtils.putBoolean(context, "is_new_regist_user", userInfo.isNewRegistUser());

		// Without a certification map the four status keys keep their earlier values, and the
		// reload still builds a map from them.
		if (userInfo.getRentalCertificationStatusMap() != null)
		{
			PreferenceUtils.putString(context, "has_band_phonenumber",
					userInfo.getRentalCertificationStatusMap().getBdsj());
			PreferenceUtils.putString(context, "has_upload_cert",
					userInfo.getRentalCertificationStatusMap().getSmrzycjz());
			PreferenceUtils.putString(context, "has_do_real_auth",
					userInfo.getRentalCertificationStatusMap().getSmrzwcjz());
			PreferenceUtils.putString(context, "has_charge_desposit",
					userInfo.getRentalCertificationStatusMap().getYjcz());
		}

		// "-1" marks a missing rfID. loadUserInfo uses the same "-1" as its default, so an unset
		// key and an empty rfID read back the same way.
		if (!TextUtils.isEmpty(userInfo.getRfID()))
			PreferenceUtils.putString(context, "rfID", userInfo.getRfID());
		else
			PreferenceUtils.putString(context, "rfID", "-1");
		PreferenceUtils.putString(context, "lastStatus", userInfo.getLastStatus());
		PreferenceUtils.putString(context, "idverifyStatus", userInfo.getIdverifyStatus());
		PreferenceUtils.putString(context, "licenseVerifyStatus", userInfo.getLicenseVerifyStatus());
		PreferenceUtils.putString(context, "handIDVerifyStatus", userInfo.getHandIDVerifyStatus());
		PreferenceUtils.putString(context, "canUseCar", userInfo.getCanUseCar());
		PreferenceUtils.putString(context, "user_type", userInfo.getUserType());
		PreferenceUtils.putString(context, "preauthSwitch", userInfo.getPreauthSwitch());
		PreferenceUtils.putString(context, "preauthStatus", userInfo.getPreauthStatus());
		PreferenceUtils.putString(context, "alipayPreauthSwith",
				userInfo.getAlipayPreauthSwith());
		PreferenceUtils.putString(context, "alipayPreauthStatus",
				userInfo.getAlipayPreauthStatus());

		// loadUserInfo reuses this.userInfo, which was just set to the argument, so the caller's
		// own object is overwritten from preferences and its certification map is replaced by a
		// new bean.
		this.userInfo = loadUserInfo();
	}

	/**
	 * 从本地存储读取用户信息
	 */
	private UserInfo loadUserInfo()
	{
		// Fills the cached object in place when one exists, otherwise a new one. Either way every
		// listed field is overwritten from preferences, while fields not read here keep their
		// prior values on a reused object.
		UserInfo info = new UserInfo();
		if (userInfo != null)
			info = userInfo;
		info.setUserId(PreferenceUtils.getString(context, "user_id"));
		info.setPhone(PreferenceUtils.getString(context, "phone"));
		info.setUserName(PreferenceUtils.getString(context, "userName"));
		info.setHeadImg(PreferenceUtils.getString(context, "headImg"));
		info.setNickName(PreferenceUtils.getString(context, "nickname"));
		info.setRealName(PreferenceUtils.getString(context, "realname"));
		info.setHeadTime(PreferenceUtils.getString(context, "headTime"));
		info.setNewRegistUser(PreferenceUtils.getBoolean(context, "is_new_regist_user"));
		// The defaults "-1" for rfID and "1" for user type match the values saveUserInfo and
		// clearUserInfo write.
		info.setRfID(PreferenceUtils.getString(context, "rfID", "-1"));
		info.setLastStatus(PreferenceUtils.getString(context, "lastStatus"));
		info.setIdverifyStatus(PreferenceUtils.getString(context, "idverifyStatus"));
		info.setLicenseVerifyStatus(PreferenceUtils.getString(context, "licenseVerifyStatus"));
		info.setHandIDVerifyStatus(PreferenceUtils.getString(context, "handIDVerifyStatus"));
		info.setCanUseCar(PreferenceUtils.getString(context, "canUseCar"));
		info.setUserType(PreferenceUtils.getString(context, "user_type", "1"));
		info.setPreauthSwitch(PreferenceUtils.getString(context, "preauthSwitch"));
		info.setPreauthStatus(PreferenceUtils.getString(context, "preauthStatus"));
		info.setAlipayPreauthStatus(PreferenceUtils.getString(context, "alipayPreauthStatus"));
		info.setAlipayPreauthSwith(PreferenceUtils.getString(context, "alipayPreauthSwith"));
		info.setEmail(PreferenceUtils.getString(context, "email"));

		// The certification map is always a new bean built from the four status keys, never the
		// map from the previous object.
		RentalCertificationStatusMapBean bean = new RentalCertificationStatusMapBean();
		bean.setBdsj(PreferenceUtils.getString(context, "has_band_phonenumber"));
		bean.setSmrzwcjz(PreferenceUtils.getString(context, "has_do_real_auth"));
		bean.setSmrzycjz(PreferenceUtils.getString(context, "has_upload_cert"));
		bean.setYjcz(PreferenceUtils.getString(context, "has_charge_desposit"));

		info.setRentalCertificationStatusMap(bean);
		return info;
	}

	/**
	 * 是否登录
	 * 
	 * @return
	 */
	public boolean isLoggedIn()
	{
		// Logged in means a cached user with a non-empty id. After clearUserInfo the reloaded id
		// is empty, so this turns false.
		return null != userInfo && !CommonUtils.isNullOrEmpty(userInfo.getUserId());
	}

	/**
	 * 设置userinfo数据
	 * 
	 * @param userInfo
	 */
	public void setUserInfo(UserInfo userInfo)
	{
		// The object passed in becomes the cache and is then refreshed in place from preferences
		// by saveUserInfo.
		this.userInfo = userInfo;
		saveUserInfo(userInfo);
	}

	/**
	 * 返回userinfo数据
	 * 
	 * @return
	 */
	public UserInfo getUserInfo()
	{
		// After construction the cache is null only after setUserInfo(null), which sets the field
		// before saveUserInfo fails on it; this branch then rebuilds the profile from preferences.
		if (null == userInfo)
		{
			userInfo = loadUserInfo();
		}
		return userInfo;
	}

	/***
	 * 清除发票信息
	 */
	private void clearInvoiceInfo()
	{
		// Blanks every invoice key that saveInvoiceInfo writes, plus the profile "email" key,
		// which the invoice save itself never writes.
		PreferenceUtils.putString(context, DatabaseSchema.ADDRESS, ""); // 收票地址
		PreferenceUtils.putString(context, DatabaseSchema.DETAILED_ADDRESS, ""); // 发票地址
		PreferenceUtils.putString(context, DatabaseSchema.RECEIVER, ""); // 收票人
		PreferenceUtils.putString(context, DatabaseSchema.RECEIVER_PHONE, ""); // 收票人电话
		PreferenceUtils.putString(context, DatabaseSchema.INVOICE_HEADER, ""); // 发票抬头
		PreferenceUtils.putString(context, DatabaseSchema.INVOICE_TYPE, ""); // 发票抬头标示
		PreferenceUtils.putString(context, DatabaseSchema.INVOICE_COMPANY, ""); // 单位
		PreferenceUtils.putString(context, DatabaseSchema.INVOICE_TAX_RECOGNITION, "");// 纳税人识别码
		PreferenceUtils.putString(context, DatabaseSchema.INVOICE_COMPANY_PHONE, ""); // 单位电话
		PreferenceUtils.putString(context, DatabaseSchema.INVOICE_COMPANY_ADDRESS, ""); // 企业地址
		PreferenceUtils.putString(context, DatabaseSchema.INVOICE_DEPOSIT_BANK, ""); // 开户银行
		PreferenceUtils.putString(context, DatabaseSchema.INVOICE_ACCOUNT, ""); // 账户
		PreferenceUtils.putString(context, DatabaseSchema.TAX_RECOGNITION_NORMAL, "");
		PreferenceUtils.putString(context, DatabaseSchema.INVOICE_TYPE_NEW, "");
		PreferenceUtils.putString(context, DatabaseSchema.CLASSIFY, "");
		PreferenceUtils.putString(context, DatabaseSchema.MAILBOX, ""); // 电子邮箱
		PreferenceUtils.putString(context, "email", "");
	}

	/**
	 * 保存发票信息
	 * 
	 * @param info
	 */
	public void saveInvoiceInfo(InvoiceSendInfo info)
	{
		// Writes the sixteen invoice fields that getInvoiceInfo reads back under the same keys;
		// the cached UserInfo is not touched.
		PreferenceUtils.putString(context, DatabaseSchema.ADDRESS, info.getAddress()); // 发票地址
		PreferenceUtils.putString(context, DatabaseSchema.DETAILED_ADDRESS, info.getDetailedAddress()); // 详细发票地址
		PreferenceUtils.putString(context, DatabaseSchema.RECEIVER, info.getReceiver()); // 收票人
		PreferenceUtils.putString(context, DatabaseSchema.RECEIVER_PHONE, info.getReceiverPhone()); // 收票人电话
		PreferenceUtils.putString(context, DatabaseSchema.INVOICE_HEADER, info.getInvoiceHeader()); // 发票抬头(个人或单位)
		PreferenceUtils.putString(context, DatabaseSchema.INVOICE_TYPE, info.getInvoiceType()); // 发票抬头标示
		PreferenceUtils.putString(context, DatabaseSchema.CLASSIFY, info.getClassify()); // 开票内容
		PreferenceUtils.putString(context, DatabaseSchema.MAILBOX, info.getMailBox()); // 电子邮箱
		PreferenceUtils.putString(context, DatabaseSchema.INVOICE_COMPANY, info.getCompany()); // 单位
		PreferenceUtils.putString(context, DatabaseSchema.INVOICE_TAX_RECOGNITION, info.getTaxRecognition()); // 纳税人识别码
		PreferenceUtils.putString(context, DatabaseSchema.INVOICE_COMPANY_PHONE, info.getCompanyPhone()); // 单位电话
		PreferenceUtils.putString(context, DatabaseSchema.INVOICE_COMPANY_ADDRESS, info.getCompanyAddress()); // 企业地址
		PreferenceUtils.putString(context, DatabaseSchema.INVOICE_DEPOSIT_BANK, info.getDepoistBank()); // 开户银行
		PreferenceUtils.putString(context, DatabaseSchema.INVOICE_ACCOUNT, info.getAcount()); // 账户
		PreferenceUtils.putString(context, DatabaseSchema.TAX_RECOGNITION_NORMAL, info.getTaxRecognitionNomal()); // 开企业普通发票时的纳税人识别号
		PreferenceUtils.putString(context, DatabaseSchema.INVOICE_TYPE_NEW, info.getInvoiceTypeNew()); // 发票类型
	}

	/**
	 * 返回发票数据
	 * 
	 * @return
	 */
	public InvoiceSendInfo getInvoiceInfo()
	{
		// Builds a new object from preferences on each call, so changes to a returned object are
		// not stored until it is passed to saveInvoiceInfo.
		InvoiceSendInfo info = new InvoiceSendInfo();
		info.setAddress(PreferenceUtils.getString(context, DatabaseSchema.ADDRESS)); // 发票地址
		info.setDetailedAddress(PreferenceUtils.getString(context, DatabaseSchema.DETAILED_ADDRESS));
		info.setReceiver(PreferenceUtils.getString(context, DatabaseSchema.RECEIVER));// 收票人
		info.setReceiverPhone(PreferenceUtils.getString(context, DatabaseSchema.RECEIVER_PHONE)); // 收票人电话
		info.setInvoiceHeader(PreferenceUtils.getString(context, DatabaseSchema.INVOICE_HEADER)); // 发票抬头(个人或单位)
		info.setInvoiceType(PreferenceUtils.getString(context, DatabaseSchema.INVOICE_TYPE)); // 发票抬头标示
		info.setClassify(PreferenceUtils.getString(context, DatabaseSchema.CLASSIFY)); // 开票内容
		info.setMailBox(PreferenceUtils.getString(context, DatabaseSchema.MAILBOX)); // 电子邮箱
		info.setCompany(PreferenceUtils.getString(context, DatabaseSchema.INVOICE_COMPANY)); // 单位
		info.setTaxRecognition(PreferenceUtils.getString(context, DatabaseSchema.INVOICE_TAX_RECOGNITION)); // 纳税人识别码
		info.setCompanyPhone(PreferenceUtils.getString(context, DatabaseSchema.INVOICE_COMPANY_PHONE)); // 单位电话
		info.setCompanyAddress(PreferenceUtils.getString(context, DatabaseSchema.INVOICE_COMPANY_ADDRESS)); // 企业地址
		info.setDepoistBank(PreferenceUtils.getString(context, DatabaseSchema.INVOICE_DEPOSIT_BANK)); // 开户银行
		info.setAcount(PreferenceUtils.getString(context, DatabaseSchema.INVOICE_ACCOUNT)); // 账户
		info.setInvoiceTypeNew(PreferenceUtils.getString(context, DatabaseSchema.INVOICE_TYPE_NEW));
		info.setTaxRecognitionNomal(PreferenceUtils.getString(context, DatabaseSchema.TAX_RECOGNITION_NORMAL));
		return info;
	}

	/**
	 * 清除userinfo数据
	 */
	public void clearUserInfo()
	{
		// Invoice data is blanked first, then the profile keys. The final reload refreshes the
		// cached object from the blanked keys and leaves an empty user id, so isLoggedIn returns
		// false.
		clearInvoiceInfo();
		PreferenceUtils.putString(context, "user_id", "");
		PreferenceUtils.putString(context, "phone", "");
		PreferenceUtils.putString(context, "userName", "");
		PreferenceUtils.putString(context, "nickname", "");
		PreferenceUtils.putString(context, "realname", "");
		PreferenceUtils.putString(context, "headImg", "");
		PreferenceUtils.putString(context, "headTime", "");
		PreferenceUtils.putString(context, "has_band_phonenumber", "");
		PreferenceUtils.putString(context, "has_upload_cert", "");
		PreferenceUtils.putString(context, "has_charge_desposit", "");
		PreferenceUtils.putString(context, "has_do_real_auth", "");
		// Reset to "1", the same default loadUserInfo uses, rather than to an empty string.
		PreferenceUtils.putString(context, "user_type", "1");
		PreferenceUtils.putBoolean(context, "is_new_regist_user", false);
		// Cleared here, although no other method in this class reads or writes this key.
		PreferenceUtils.putString(context, "user_has_long_rent_order_key", "");
		PreferenceUtils.putString(context, "preauthStatus", "");
		PreferenceUtils.putString(context, "preauthSwitch", "");
		PreferenceUtils.putString(context, "alipayPreauthStatus", "");
		PreferenceUtils.putString(context, "alipayPreauthSwith", "");
		PreferenceUtils.putString(context, "email", "");
		userInfo = loadUserInfo();
	}
}
