/*
 * Selects the comment dialog layout; SignDialogAttribute defaults to Normal.
 */
package cn.org.bjca.anysign.android.api.core.domain;

/**
 * 批注框类型：逐字、滚动、白板
 */
public enum CommentInputType {
    Normal, Scrollable, WhiteBoard
}
