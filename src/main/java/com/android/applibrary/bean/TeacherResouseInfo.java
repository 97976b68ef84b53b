/*
 * One guide overlay: the preference key that marks it as seen, the layout to show, and how to
 * place and animate it. Callers set alignment, margins and the two pivots through the setters,
 * then ask for layout params and a scale animation built from those values. Nothing is validated,
 * and unset values default to false, 0 and 0.0f.
 */
package com.android.applibrary.bean;

import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import java.io.Serializable;

/**
 * 新手指导的一页：type 为记录已看过的偏好键，resIdStr 为指导图的布局名；
 * 指导图在 RelativeLayout 中的对齐方式、边距，以及从 pivot 点放大出现的动画
 */
public class TeacherResouseInfo implements Serializable {

    /**
     * Length in milliseconds of the grow-in animation; every guide page uses the same value.
     */
    private static final long ANIMATION_DURATION = 500;

    private String type;
    private String resIdStr;
    private String resButtonBtnIdStr;
    /** 指导图自带文字时显示标准按钮；否则显示按钮布局 resButtonBtnIdStr 生成的图片 */
    public boolean hasText = true;

    private boolean alignLeft;
    private boolean alignTop;
    private boolean alignRight;
    private boolean alignBottom;
    private boolean center;
    private int marginLeft;
    private int marginTop;
    private int marginRight;
    private int marginBottom;
    /**
     * With the default type 0, which is Animation.ABSOLUTE, and value 0, the animation grows from
     * the view's top-left corner.
     */
    private int pivotXType;
    private float pivotXValue;
    private int pivotYType;
    private float pivotYValue;

    public TeacherResouseInfo(String type, String resIdStr) {
        this.type = type;
        this.resIdStr = resIdStr;
    }

    public String getType() {
        return type;
    }

    public String getResIdStr() {
        return resIdStr;
    }

    public String getResButtonBtnIdStr() {
        return resButtonBtnIdStr;
    }

    /**
     * 对齐父布局的左、上、右、下边，或居中
     */
    public void setLayoutAlginInfo(boolean alignLeft, boolean alignTop, boolean alignRight, boolean alignBottom, boolean center) {
        this.alignLeft = alignLeft;
        this.alignTop = alignTop;
        this.alignRight = alignRight;
        this.alignBottom = alignBottom;
        this.center = center;
    }

    public void setLayoutMargeInfo(int left, int top, int right, int bottom) {
        this.marginLeft = left;
        this.marginTop = top;
        this.marginRight = right;
        this.marginBottom = bottom;
    }

    /**
     * @param type  Animation.ABSOLUTE / RELATIVE_TO_SELF / RELATIVE_TO_PARENT
     */
    public void setPivotXInfo(int type, float value) {
        this.pivotXType = type;
        this.pivotXValue = value;
    }

    public void setPivotYInfo(int type, float value) {
        this.pivotYType = type;
        this.pivotYValue = value;
    }

    /**
     * Each true flag adds its own rule, so rules stack: alignLeft plus alignBottom pins the view
     * to the bottom-left corner. Center is added alongside any edge rules rather than replacing
     * them.
     */
    public RelativeLayout.LayoutParams getLayoutParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (alignLeft) {
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }
        if (alignTop) {
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        }
        if (alignRight) {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        if (alignBottom) {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        if (center) {
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        // Margins apply whatever the alignment and go straight to setMargins as pixel values.
        params.setMargins(marginLeft, marginTop, marginRight, marginBottom);
        return params;
    }

    /**
     * 按钮图片：水平居中，靠底部
     */
    public RelativeLayout.LayoutParams getButtonLayoutParams() {
        // Does not read the stored alignment or margin fields, so the button position cannot be
        // changed per page.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        return params;
    }

    public ScaleAnimation getScaleAnimation() {
        // Scales both axes from 0 to full size around the configured pivot. For example,
        // RELATIVE_TO_SELF with 0.5f on both axes grows from the view's centre. Each call builds a
        // new instance, so views never share one animation object.
        ScaleAnimation animation = new ScaleAnimation(0f, 1f, 0f, 1f, pivotXType, pivotXValue, pivotYType, pivotYValue);
        animation.setDuration(ANIMATION_DURATION);
        return animation;
    }
}
