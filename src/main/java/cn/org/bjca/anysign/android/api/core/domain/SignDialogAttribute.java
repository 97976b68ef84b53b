/*
 * Mutable settings for one signature or comment dialog, in dip. Antialiasing, an opaque black pen,
 * the Normal comment layout and ten words per line are the defaults; the other numbers stay 0 and
 * the strings stay null until set.
 */
package cn.org.bjca.anysign.android.api.core.domain;

/**
 * 签名/批注框属性，尺寸单位为dip
 */
public class SignDialogAttribute {
    public int Cid;
    public boolean antialias = true;
    public int penColor = 0xff000000;
    public int single_width;
    public int single_height;
    public int single_dialog_width;
    public int single_dialog_height;
    public String title;
    public int titleSpanFromOffset;
    public int titleSpanToOffset;
    /** 批注需书写的文字 */
    public String commitment;
    public boolean isdistinguish;
    /** 滚动批注的行数 */
    public int lines;
    public CommentInputType mass_dlg_type = CommentInputType.Normal;
    public int mass_word_width;
    public int mass_word_height;
    /** 每行字数，用作取模，不能为0 */
    public int mass_words_in_single_line = 10;
}
