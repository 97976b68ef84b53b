package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

/**
 * 支付宝用户信息
 */
public class AliPayUserInfo implements Serializable {
}
