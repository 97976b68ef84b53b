/*
 * One entry of the city list, holding only a public name that deserialization fills directly.
 */
package com.android.applibrary.bean;

import java.io.Serializable;

/**
 * 城市列表中的一项
 */
public class City implements Serializable {

    public String name;
}
