package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

/**
 * 还车信息
 */
public class ReturnCarInfo implements Serializable {
}
