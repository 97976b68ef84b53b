/*
 * Settings for one signature dialog, in dip. Antialiasing, an opaque black pen, empty commitment
 * text and ten characters per line are the defaults; the other sizes stay 0 until set.
 */
package cn.org.bjca.anysign.core.domain;

/**
 * 签名框属性，尺寸单位为dip
 */
public class BJCAAnySignSignDialogAttribute {
	public boolean antialias = true;
	public int penColor = 0xff000000;
	public int penSize;
	public int single_width;
	public int single_height;
	public int single_dialog_width;
	public int single_dialog_height;
	public String title;
	public int titleSpanFromOffset;
	public int titleSpanToOffset;
	public String commitment = "";
	public int mass_word_width;
	public int mass_word_height;
	/** 逐字签每行字数，用作取模，不能为0 */
	public int mass_words_in_single_line = 10;
}
