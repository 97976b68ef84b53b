/*
 * Fuel types with NONE first, so NONE has ordinal zero.
 */
package com.valvavo.ucarselfdrive.bean;

public enum CarTypeEnum {
    NONE, // 未知
    PUREELETRIC, // 纯电
    PETROL, // 燃油
    PLUGINMIX, // 插电混动
    PETROLELECTRICMIX // 油电混动
}
