package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

/**
 * 预约的站点信息
 */
public class BookedRailInfo implements Serializable {
}
