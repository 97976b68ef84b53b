/*
 * Data item for the upload message; its field names become JSON keys.
 */
package cn.org.bjca.anysign.android.api.core;

/**
 * 数据对象：Data为Base64编码的内容，Format为其MIME类型
 */
public class DataObj {
    public int Cid;
    public String Data;
    public String Format;
    public boolean nessesary;
}
