/*
 * No-argument callback raised after the user's profile data has been edited.
 */
package com.valvavo.ucarselfdrive.manager;

/**
 * 用户数据修改
 */
public interface UserInfoEditListener {
    void onUserInfoEdited();
}
