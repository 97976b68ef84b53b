/*
 * Data holder for one comment in the seal signing flow, identified by signIndex and commentIndex;
 * defaults are required, opaque black pen (ARGB 0xff000000) and Scrollable input.
 */
package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.android.api.core.domain.CommentInputType;

/**
 * 签章流程中的批注
 */
public class SealCommentObj {
    public int signIndex;
    public int commentIndex;
    /** 批注图片，Base64编码的PNG */
    public String Content;
    public boolean nessesary = true;
    public int penColor = 0xff000000;
    public int lines;
    public CommentInputType mass_dlg_type = CommentInputType.Scrollable;
}
