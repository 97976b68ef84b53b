package com.valvavo.ucarselfdrive.manager;

/**
 * 上传头像成功后回调
 */
public interface OnPhotoUpSucessListener {
    void onPhotoUpSucess(int photoType, String smallPicUrl, String picUrl, String picId);
}
