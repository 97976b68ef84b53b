/*
 * Serializable holder that bundles several values into one object: violation and accident info, a
 * list of activity icon beans, member system settings, an update message and a plain string. Each
 * value is only stored and returned through plain accessors. The one exception is the string
 * getter, which turns a null or empty value into an empty string, so callers of that getter never
 * receive null.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.bean.UpdataMessage;
import com.android.applibrary.utils.CommonUtils;
import com.valvavo.ucarselfdrive.bean.request.SettingsRequest;

import java.io.Serializable;
import java.util.ArrayList;

public class OnLaunchInfo implements Serializable {

    /**
     * 违章与事故信息
     */
    private IllegalAndAccidentInfo getIllegalAndAccident;

    /**
     * 活动图标信息
     */
    private ArrayList<MainActivitysBean> getActivity;
    /**
     * 系统设置
     */
    private SettingsRequest selectSysMemberSetInfo;

    private String updateuserlogin;

    private UpdataMessage check_update;

    public IllegalAndAccidentInfo getGetIllegalAndAccident() {
        return getIllegalAndAccident;
    }

    public void setGetIllegalAndAccident(IllegalAndAccidentInfo getIllegalAndAccident) {
        this.getIllegalAndAccident = getIllegalAndAccident;
    }

    public ArrayList<MainActivitysBean> getGetActivity() {
        return getActivity;
    }

    public void setGetActivity(ArrayList<MainActivitysBean> getActivity) {
        this.getActivity = getActivity;
    }

    public SettingsRequest getSelectSysMemberSetInfo() {
        return selectSysMemberSetInfo;
    }

    public void setSelectSysMemberSetInfo(SettingsRequest selectSysMemberSetInfo) {
        this.selectSysMemberSetInfo = selectSysMemberSetInfo;
    }

    /**
     * The getter normalises the field when it is read. A null or empty value is replaced by "" and
     * saved back into the field, so later reads and any serialised copy also hold "" rather than
     * null.
     */
    public String getUpdateuserlogin() {
        updateuserlogin = CommonUtils.isEmptyOrNullString(updateuserlogin) ? "" : updateuserlogin;
        return updateuserlogin;
    }

    public void setUpdateuserlogin(String updateuserlogin) {
        this.updateuserlogin = updateuserlogin;
    }

    public UpdataMessage getCheck_update() {
        return check_update;
    }

    public void setCheck_update(UpdataMessage check_update) {
        this.check_update = check_update;
    }
}
