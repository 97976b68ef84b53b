/*
 * Carries one signature box's settings and, after signing, its result. The bitmap and custom view
 * are transient, so Java serialization skips them. a() turns the bitmap into the Base64 PNG string
 * kept in Image, which lets the image survive serialization.
 */
package cn.org.bjca.anysign.core;

import android.graphics.Bitmap;
import android.util.Base64;

import cn.org.bjca.anysign.core.UI.Interface.BJCAAnySignISingleInputApi;
import cn.org.bjca.anysign.core.domain.BJCAAnySignSignInputType;

import java.io.ByteArrayOutputStream;

/**
 * 签名对象：签名框属性、签名结果（图片、轨迹）
 */
public class BJCAAnySignSignatureObj {
	/** 签名图片，Base64编码的PNG */
	public String Image;
	public boolean antialias = true;
	public int penColor = 0xff000000;
	public int penSize;
	/** 签名图片的宽高，dip */
	public int single_width = 100;
	public int single_height = 100;
	/** 签名框的宽高，dip */
	public int single_dialog_width = 600;
	public int single_dialog_height = 500;
	public String title;
	public int titleSpanFromOffset;
	public int titleSpanToOffset;
	public int titleColor = 0xff000000;
	public int titleSize;
	/** 逐字签时需写的文字 */
	public String signName = "";
	public BJCAAnySignSignInputType sign_dlg_type = BJCAAnySignSignInputType.Normal;
	public boolean isShowDeleteBtn;
	public boolean isShowBgText;
	/** 是否进行手写识别 */
	public boolean isdistinguish;
	/** 是否记录签名轨迹 */
	public boolean enableSignatureRecording = true;
	/** 签名轨迹，每行"x,y,w,t" */
	public String pointStrackString;
	/**
	 * Set by the signing flow; a() reads it.
	 */
	public transient Bitmap signature;
	/** 自定义签名框，为空时使用默认签名框 */
	public transient BJCAAnySignISingleInputApi customSignature;

	/**
	 * 签名图片编码为Base64 PNG，存入Image
	 */
	public void a() {
		// Without a bitmap, Image keeps its previous value.
		if (signature == null) {
			return;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect; NO_WRAP keeps the string on one
		// line.
		signature.compress(Bitmap.CompressFormat.PNG, 100, out);
		Image = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}
}
