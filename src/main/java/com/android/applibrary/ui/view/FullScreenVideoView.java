/*
 * Replaces VideoView measurement so the view takes the full size its parent offers, not a size
 * based on the video's aspect ratio.
 */
package com.android.applibrary.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class FullScreenVideoView extends VideoView {

	public FullScreenVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	public FullScreenVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FullScreenVideoView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {// 重写VideoView的onMeasure函数
		// getDefaultSize gives the spec size for EXACTLY and AT_MOST, and 0 for UNSPECIFIED.
		int width = getDefaultSize(0, widthMeasureSpec);// 根据传入参数获取默认尺寸
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);// 设置视频窗口大小为默认大小----即全屏
	}

}
