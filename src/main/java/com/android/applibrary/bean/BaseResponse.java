/*
 * Common reply envelope with string status and message and no setters. Subclasses add only their
 * own typed data field on top of it.
 */
package com.android.applibrary.bean;

/**
 * 所有接口返回数据的基类: {"status":"1","message":"","data":...}
 * 子类只声明自己的 data 字段; 是否成功由 NetworkManager 的检查方法判断。
 */
public class BaseResponse {

    private String status;

    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
