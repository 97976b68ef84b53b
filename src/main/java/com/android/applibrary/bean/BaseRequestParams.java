/*
 * Carries the common fields sent with requests; most are filled by field initialisers when the
 * object is built, from the clock, device helpers and AppConfig. Because getStoredOperatorId reads
 * resources through AppConfig.appContext, an AppConfig must have been constructed first. The sid
 * digest is derived from userId, phone and timestamp, and is computed automatically once both
 * userId and phone are set.
 */
package com.android.applibrary.bean;

import android.text.TextUtils;

import com.android.applibrary.base.AppConfig;
import com.android.applibrary.utils.ActivityUtils;
import com.android.applibrary.utils.CommonUtils;
import com.android.applibrary.utils.DigestEncoder;

import java.io.Serializable;

/**
 * 请求所需要的基本参数
 *
 */
public class BaseRequestParams implements Serializable {
  /**
   * Fixed so that serialised instances stay readable; changing it makes previously serialised data
   * fail to deserialise.
   */
  private static final long serialVersionUID = -7585278632039760632L;
  public String phone;
  /**
   * Captured at construction, in milliseconds, and also fed into the sid digest.
   */
  public String timestamp = String.valueOf(System.currentTimeMillis());
  public String imei = ActivityUtils.getImei();
  public String mobileSystem = "Android";
  public String operatorId = AppConfig.getStoredOperatorId();
  public RequestSettings requestSettings = new RequestSettings();
  public String version = AppConfig.getVersionName();
  public String sysLeval = ActivityUtils.getSystemVersion();
  /**
   * Model and brand joined by "+", so a model X1 and brand B give "X1+B"; p1 repeats this value
   * and p0 repeats sysLeval.
   */
  public String mType = ActivityUtils.getDeviceModel() + "+" + ActivityUtils.getDeviceBrand();
  public String sid;
  public String p0 = ActivityUtils.getSystemVersion();
  public String p1 = ActivityUtils.getDeviceModel() + "+" + ActivityUtils.getDeviceBrand();
  public String p2 = ActivityUtils.getHardwareInfo();
  public String p3 = AppConfig.getDeviceId();

  public String signRandom;
  public String signValue;
  public String userId;

  private String verifyTokenUrl;

  public String getPhone() {
    return phone;
  }

  public void setPhone(String phone) {
    this.phone = phone;
    // Whichever of setPhone and setUserId runs second computes sid, provided sid is still empty;
    // later changes to phone or userId do not update it.
    if (TextUtils.isEmpty(sid) && !TextUtils.isEmpty(userId)) {
      sid = getSid();
    }
  }

  public String getVersion() {
    return version;
  }

  public void setVersion(String version) {
    this.version = version;
  }

  public String getImei() {
    return imei;
  }

  public void setImei(String imei) {
    this.imei = imei;
  }

  public String getUserId() {
    return userId;
  }

  public String getSysLeval() {
    // Writes an empty string back in place of a null or empty value before returning it.
    sysLeval = CommonUtils.isEmptyOrNullString(sysLeval) ? "" : sysLeval;
    return sysLeval;
  }

  public void setSysLeval(String sysLeval) {
    this.sysLeval = sysLeval;
  }

  public String getmType() {
    mType = CommonUtils.isEmptyOrNullString(mType) ? "" : mType;
    return mType;
  }

  public void setmType(String mType) {
    this.mType = mType;
  }

  public void setUserId(String userId) {
    this.userId = userId;
    if (TextUtils.isEmpty(sid) && !TextUtils.isEmpty(phone)) {
      sid = getSid();
    }
  }

  public String getMobileSystem() {
    return mobileSystem;
  }

  public void setMobileSystem(String mobileSystem) {
    this.mobileSystem = mobileSystem;
  }

  public String getTimestamp() {
    return timestamp;
  }

  public void setTimestamp(String timestamp) {
    this.timestamp = timestamp;
  }

  public String getSid() {
    // Recomputed and stored on every call through DigestEncoder with MD5 over userId, phone and
    // timestamp concatenated; a null part becomes the text "null", and userId 7, phone 123 and
    // timestamp 99 digest "712399".
    sid = new DigestEncoder("YOUR_SID_SIGN_KEY", "MD5").encode(userId
            + phone + timestamp);
    return sid;
  }

  public String getSignRandom() {
    return signRandom;
  }

  public void setSignRandom(String signRandom) {
    this.signRandom = signRandom;
  }

  public String getSignValue() {
    return signValue;
  }

  public void setSignValue(String signValue) {
    this.signValue = signValue;
  }

  public String getVerifyTokenUrl() {
    return verifyTokenUrl;
  }

  public void setVerifyTokenUrl(String verifyTokenUrl) {
    this.verifyTokenUrl = verifyTokenUrl;
  }

  public RequestSettings getRequestSettings() {
    return requestSettings;
  }

  public void setRequestSettings(RequestSettings requestSettings) {
    this.requestSettings = requestSettings;
  }
}
