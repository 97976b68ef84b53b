package com.android.applibrary.bean;

import java.io.Serializable;

/**
 * 启动接口返回的版本更新信息（OnLaunchInfo.check_update）
 */
public class UpdataMessage implements Serializable {
}
