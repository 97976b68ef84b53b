/*
 * Serializable charging-station record holding counts, address and coordinates as strings and
 * distance as an int. getId gives a key for the station, preferring stationCode and otherwise
 * building one from name and coordinates. updataChargeInfo merges a newer record into this one
 * field by field without erasing known values.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;

public class ChargeSite implements Serializable {

	private String chargPlatform; // 充电平台
	private String slowNum; // 慢充桩数目
	private String fastNum; // 快充桩数目
	private String stationName; // 站名
	/**
	 * Separate from stationName; getId uses stationName, not this field.
	 */
	private String name; // 站名
	private String address; // 详细地址
	private String latitude; // 充电站纬度
	private String longitude; // 充电站经度
	/**
	 * Primitive int, so an unset distance reads as 0, which updataChargeInfo treats as no value.
	 */
	private int distance; // 充电站距离
	/**
	 * 电站code
	 */
	private String stationCode;

	public String getStationCode() {
		return stationCode;
	}

	public void setStationCode(String stationCode) {
		this.stationCode = stationCode;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getFastNum() {
		return fastNum;
	}

	public void setFastNum(String fastNum) {
		this.fastNum = fastNum;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getStationName() {
		return stationName;
	}

	public void setStationName(String stationName) {
		this.stationName = stationName;
	}

	public String getSlowNum() {
		return slowNum;
	}

	public void setSlowNum(String slowNum) {
		this.slowNum = slowNum;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public String getChargPlatform() {
		return chargPlatform;
	}

	public void setChargPlatform(String chargPlatform) {
		this.chargPlatform = chargPlatform;
	}

	/**
	 * Falls back to plain concatenation when stationCode is empty: stationName "East", latitude
	 * "30.1" and longitude "120.2" give "East30.1120.2", and a null part appears as the text
	 * "null".
	 */
	public String getId() {
		return !CommonUtils.isEmptyOrNullString(stationCode)?stationCode:(getStationName() + getLatitude() + getLongitude());
	}

	/**
	 * 更新数据
	 */
	public void updataChargeInfo(ChargeSite chargeSite) {
		// A null source leaves every field unchanged.
		if(null == chargeSite) {
			return;
		}
		// Each field is overwritten only when the incoming value is non-empty, so a partial update
		// never clears data; copying stationCode can change what getId returns.
		if(!CommonUtils.isEmptyOrNullString(chargeSite.getStationCode()))
			stationCode = chargeSite.getStationCode();
		if(!CommonUtils.isEmptyOrNullString(chargeSite.getAddress()))
			address = chargeSite.getAddress();
		if(!CommonUtils.isEmptyOrNullString(chargeSite.getName()))
			name = chargeSite.getName();
		if(!CommonUtils.isEmptyOrNullString(chargeSite.getChargPlatform()))
			chargPlatform = chargeSite.getChargPlatform();
		if(!CommonUtils.isEmptyOrNullString(chargeSite.getStationName()))
			stationName = chargeSite.getStationName();
		if(!CommonUtils.isEmptyOrNullString(chargeSite.getLongitude()))
			longitude = chargeSite.getLongitude();
		if(!CommonUtils.isEmptyOrNullString(chargeSite.getFastNum()))
			fastNum = chargeSite.getFastNum();
		if(!CommonUtils.isEmptyOrNullString(chargeSite.getLatitude()))
			latitude = chargeSite.getLatitude();
		if(!CommonUtils.isEmptyOrNullString(chargeSite.getSlowNum()))
			slowNum = chargeSite.getSlowNum();
		// Zero counts as missing, so a source distance of 0 never replaces a stored non-zero
		// distance.
		if(0 != chargeSite.getDistance())
			distance = chargeSite.getDistance();
	}
}
