/*
 * Builds the upload payloads from the session stores. Each builder puts fields into a
 * LinkedHashMap so the JSON keys keep insertion order, and encode turns the map into Gson JSON,
 * UTF-8 bytes and unwrapped Base64. It also packs handwriting tracks into TrackInfo and strips
 * characters that need no recognition, which RedrawHandler uses before starting OCR.
 */
package cn.org.bjca.anysign.android.api.core;

import android.content.Context;
import android.util.Base64;

import cn.org.bjca.anysign.android.R3.api.core.AnysignMemcacheR3;
import cn.org.bjca.anysign.android.api.config.ConfigManager;
import cn.org.bjca.anysign.android.api.core.domain.AnySignBuild;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 签名轨迹编码与上传报文的生成。
 * 报文为JSON的Base64编码；对服务端证书的数字信封加密不在此处进行。
 */
public class GenUtil {

    /**
     * 编码后的签名轨迹
     */
    public static class TrackInfo {
        public String SignerName;
        public int Color;
        /** 每行"x,y,w,t" */
        public String Track;
        public String Data;
        public int Width;
        public int Height;
    }

    /**
     * Convenience wrapper that allocates a TrackInfo and fills it through setEncodedTrackInfo.
     */
    public static TrackInfo getEncodedTrackInfo(Signer signer, int color, String track, String data,
                                                int width, int height) {
        TrackInfo info = new TrackInfo();
        setEncodedTrackInfo(signer, info, color, track, data, width, height);
        return info;
    }

    public static void setEncodedTrackInfo(Signer signer, TrackInfo info, int color, String track,
                                           String data, int width, int height) {
        // A null signer leaves SignerName null rather than failing.
        info.SignerName = signer != null ? signer.UName : null;
        info.Color = color;
        info.Track = track;
        info.Data = data;
        info.Width = width;
        info.Height = height;
    }

    /**
     * 去掉不需识别的字符（空白、标点）；返回空串表示不需识别
     */
    public static String format(String text) {
        if (text == null) {
            return "";
        }
        // Removes whitespace, Unicode punctuation and symbols. Example: "，" or " " becomes "", so
        // RedrawHandler skips recognition for that slot, while "签" stays unchanged.
        return text.replaceAll("[\\s\\p{P}\\p{S}]", "");
    }

    /**
     * 签名请求报文：渠道号、原文、数据、签名、批注、单位签章
     */
    public static Object getMSPSUploadDataGram(Context context, ConfigManager configManager,
                                               AnySignMemcache memcache) {
        Map<String, Object> gram = new LinkedHashMap<String, Object>();
        // The channel number is kept in the memcache password field.
        gram.put("Channel", memcache.getPassword());
        gram.put("CertEncAlg", AnySignBuild.Default_Cert_EncAlg);
        gram.put("OriginalContentInfo", memcache.getOriginalContentInfo());
        // Lists are serialized as they stand. Gson skips transient fields such as
        // CommentObj.signature, so comments travel as their Base64 Image.
        gram.put("Datas", memcache.getDatas());
        gram.put("Signatures", memcache.getSignatureObjs());
        gram.put("Comments", memcache.getCommentObjs());
        gram.put("Cachets", memcache.getCachetObjs());
        // The declared type is Object, but the value is the String (or null) from encode, which
        // getBatchUploadDataGram relies on when it casts.
        return encode(gram);
    }

    /**
     * 批量签名请求报文：本会话一条，R3缓存中的每个签名一条
     */
    public static List<String> getBatchUploadDataGram(Context context, AnysignMemcacheR3 cache,
                                                      ConfigManager configManager,
                                                      AnySignMemcache memcache) {
        List<String> grams = new ArrayList<String>();
        // The first entry is always the full session message; with a null cache the list holds
        // only that one.
        grams.add((String) getMSPSUploadDataGram(context, configManager, memcache));
        if (cache != null) {
            for (Object sign : cache.getSignatureObjs()) {
                Map<String, Object> gram = new LinkedHashMap<String, Object>();
                gram.put("Channel", memcache.getPassword());
                gram.put("CertEncAlg", AnySignBuild.Default_Cert_EncAlg);
                // Each extra message carries one signature with the same channel and algorithm,
                // and no original content or data.
                gram.put("Signature", sign);
                grams.add(encode(gram));
            }
        }
        return grams;
    }

    /**
     * 签章签名报文：流水号、签章原文、签名及批注
     */
    public static Object getMSDSUploadDataGram(Context context, ConfigManager configManager,
                                               AnySignSealMemcache memcache) {
        Map<String, Object> gram = new LinkedHashMap<String, Object>();
        gram.put("Serial", memcache.getSerial());
        gram.put("CertEncAlg", AnySignBuild.Default_Cert_EncAlg);
        gram.put("SealOriginal", memcache.getSealOriginal());
        gram.put("Signs", memcache.getSignObjs());
        return encode(gram);
    }

    private static String encode(Map<String, Object> gram) {
        try {
            return Base64.encodeToString(new Gson().toJson(gram).getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }
}
