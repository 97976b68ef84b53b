package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

/**
 * 计划开始用车时间
 */
public class PlanStartUseTimeBean implements Serializable {
}
