/*
 * The original document, as the data item with Cid 0, marked necessary and Base64 encoded.
 * getContentInfo gives its descriptive JSON, which callers can store via
 * AnySignMemcache.setOriginalContentInfo.
 */
package cn.org.bjca.anysign.android.api.core;

import android.util.Base64;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 签名原文
 */
public class OriginalContent extends DataObj {
    public int ContentType;
    public String BusinessId;
    public String TemplateId;

    /**
     * @param contentType 原文类型
     * @param content     原文内容
     * @param businessId  业务流水号
     * @param templateId  模板编号
     */
    public OriginalContent(int contentType, byte[] content, String businessId, String templateId) {
        this.Cid = 0;
        this.ContentType = contentType;
        this.BusinessId = businessId;
        this.TemplateId = templateId;
        this.Data = content == null ? null : Base64.encodeToString(content, Base64.NO_WRAP);
        this.Format = "application/octet-stream";
        this.nessesary = true;
    }

    /**
     * 原文描述（类型、业务流水号、模板编号），JSON
     */
    public String getContentInfo() {
        Map<String, Object> info = new LinkedHashMap<String, Object>();
        info.put("ContentType", ContentType);
        info.put("BusinessId", BusinessId);
        info.put("TemplateId", TemplateId);
        // Gson omits null values by default, so a null BusinessId drops that key. Example output:
        // {"ContentType":1,"BusinessId":"B1","TemplateId":"T1"}.
        return new Gson().toJson(info);
    }
}
