/*
 * Static helpers for checksums, digests and 3DES encryption, plus a lazily created process-wide
 * WSecXInterfaceImpl. The hashing helpers all follow the same Digest call order: a fresh digest
 * object per call, one update over the whole input, then doFinal into a buffer sized to the
 * algorithm's output. That buffer is then encoded as Base64 or hex. Null input makes those helpers
 * return null.
 */
package cn.org.bjca.anysign.android.api.core.digest;

import android.content.Context;
import android.util.Base64;

import cn.org.bjca.anysign.android.api.core.timer.ByteUtil;
import cn.org.bjca.wsecx.WSecXInterfaceImpl;

import java.util.zip.CRC32;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * 
 * @Description 摘要工具类
 *
 */

public class DigestUtil {
	
	private static WSecXInterfaceImpl miInstance = null;
	
	/**
	 * Creation is guarded by the class lock, so only one instance is built; the context from the
	 * first call is kept and later contexts are ignored.
	 */
	public static WSecXInterfaceImpl getWSecXInterface(Context context){
		 synchronized (DigestUtil.class) {
			if(miInstance == null){
				miInstance = new WSecXInterfaceImpl(context);
			}
		}
		return miInstance;
	}
	
	/**
	 * @Description CRC校验
	 * @param bText 摘要的二进制值
	 * @return CRC摘要值（16进制字符串）
	 *
	 */
	public static final String crc32Hex(byte[] bText) {
		CRC32 crc32 = new CRC32();
		crc32.update(bText);
		long lHashCode = crc32.getValue();  
		// The unsigned 32-bit CRC is printed without leading zeros, so the string is 1 to 8
		// uppercase hex digits.
		return Long.toHexString(lHashCode).toUpperCase();
	}
	
	/**
	 * @Description 3DES加密
	 * @param data 原始数据
	 * @param key  3DES加密秘钥
	 * @return 3DES加密后数据
	 *
	 */
	public static byte[] tripleDesEncrypt(byte[] data, byte[] key) {
		byte[] output = null;
		try {
			// DESedeKeySpec reads the first 24 bytes of key; a shorter key throws, and the method
			// returns null as it does for any other failure.
			DESedeKeySpec dks = new DESedeKeySpec(key);  
			SecretKeyFactory factory = SecretKeyFactory.getInstance("DESede");
			SecretKey k = factory.generateSecret(dks);  
			// With ECB and PKCS5 padding the output is the input length rounded up to the next
			// multiple of 8, always adding at least one byte; e.g. 16 bytes encrypt to 24.
			Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");  
			cipher.init(Cipher.ENCRYPT_MODE, k);
			output = cipher.doFinal(data);
		} catch (Exception e) {
			e.printStackTrace();
		}                      
		return output;
	}
	
	/**
	 *  @Description 计算单独的摘要值，BASE64编码 
	 *  @param input 摘要的二进制值
	 *	@return SHA1摘要值（BASE64编码）
	 */
	public static String sha1Base64(byte[] input)
	{
		String result = null;
		
		if(null == input) {			
			return result;
		}	
		
		byte[] encoded = new byte[20];
		Sha1Digest digest = new Sha1Digest();
		digest.update(input, 0, input.length);
		digest.doFinal(encoded, 0);
		// The 20 digest bytes encode without line breaks to 28 Base64 characters.
		result = Base64.encodeToString(encoded,Base64.NO_WRAP);
		
		return result;
	}
	
	/**
	 *  @Description 计算单独的摘要值，16进制编码
	 *  @param input 摘要的二进制值
	 *	@return SHA1摘要值（16进制字符串）
	 */
	public static String sha1Hex(byte[] input){
		String result = null;
		
		if(null == input) {			
			return result;
		}	
		
		byte[] encoded = new byte[20];
		Sha1Digest digest = new Sha1Digest();
		digest.update(input, 0, input.length);
		digest.doFinal(encoded, 0);
		result = ByteUtil.bytesToHex(encoded);
		
		return result;
	}
	
	/**
	 *  @Description 计算单独的摘要值，BASE64编码 
	 *  @param input 摘要的二进制值
	 *	@return SHA256摘要值（BASE64编码）
	 */
	public static String sha256Base64(byte[] input) {
		String result = null;
		
		if(null == input) {			
			return result;
		}		
		
		byte[] encoded = new byte[32];
		Sha256Digest digest = new Sha256Digest();
		digest.update(input, 0, input.length);
		digest.doFinal(encoded, 0);
		// The 32 digest bytes encode to 44 Base64 characters.
		result = Base64.encodeToString(encoded,Base64.NO_WRAP);
		
		return result;
	}
	
	/**
	 *  @Description 计算单独的摘要值，16进制字符串编码
	 *  @param input 摘要的二进制值
	 *	@return SHA256摘要值（16进制字符串）
	 */
	public static String sha256Hex(byte[] input){
		String result = null;
		
		if(null == input) {			
			return result;
		}		
		
		byte[] encoded = new byte[32];
		Sha256Digest digest = new Sha256Digest();
		digest.update(input, 0, input.length);
		digest.doFinal(encoded, 0);
		result = ByteUtil.bytesToHex(encoded);
		
		return result;
	}
	
	/**
	 * input must be non-null because its length is read directly; the 16-byte buffer matches the
	 * MD5 digest size.
	 */
	private static byte[] md5Digest(byte[] input)
	{
		Md5Digest digest = new Md5Digest();
		digest.update(input, 0, input.length);
		byte[] encoded = new byte[16];
		digest.doFinal(encoded, 0);
		return encoded;
	}
	
}
