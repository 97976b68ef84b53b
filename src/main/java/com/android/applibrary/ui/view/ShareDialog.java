/*
 * A bottom share sheet with SINA, WEIXIN, WEIXIN_CIRCLE and QZONE targets and a cancel button.
 * Each target is shown or hidden once, at construction, by its AppConfig switch. A tap dismisses
 * the sheet first and then passes the matching SHARE_MEDIA value to the registered listener. The
 * listener is read when the tap happens, so it can be set at any point before then.
 */
package com.android.applibrary.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.applibrary.AppResources;
import com.android.applibrary.base.AppConfig;
import com.android.applibrary.umengshare.UmengShareManager;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享弹出框
 * 
 */
public class ShareDialog extends BottomDialog {
	private TextView shareWeiboView;
	private TextView shareWeixinView;
	private TextView shareWeixinCircleView;
	private TextView shareQzoneView;
	private TextView cancelView;
	/**
	 * Null until setShareTypeChoosedListener is called. Each click checks for null, so a tap
	 * before that only dismisses the sheet.
	 */
	private UmengShareManager.OnShareTypeChoosedListener shareTypeChoosedListener;

	public ShareDialog(Context context) {
		super(context, AppResources.StyleRes.custom_dialog,
				AppResources.StyleRes.NavigatePopupBottomAnimation);
		// Runs after the BottomDialog constructor, so the inherited context field and window
		// settings are already in place when the layout is inflated.
		initView();
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		// The inherited setContentView installs the view at once, so the findViewById calls below
		// succeed. It later installs the view again at the full display width.
		this.setContentView(View.inflate(context,
				AppResources.Layout.share_dialog, null));
		shareWeiboView = (TextView) findViewById(AppResources.IdRes.tv_share_weibo);
		shareWeixinView = (TextView) findViewById(AppResources.IdRes.tv_share_weixin);
		shareWeixinCircleView = (TextView) findViewById(AppResources.IdRes.tv_share_weixin_friend_circle);
		shareQzoneView = (TextView) findViewById(AppResources.IdRes.tv_share_qq_zoom);
		cancelView = (TextView) findViewById(AppResources.IdRes.tv_share_cancle);

		// Visibility is decided only here, so changing a switch later does not update a dialog
		// that is already built.
		if (AppConfig.isWeixinFriendShareOpen())
			shareWeixinView.setVisibility(View.VISIBLE);
		else
			shareWeixinView.setVisibility(View.GONE);

		if (AppConfig.isWeixinCircleShareOpen())
			shareWeixinCircleView.setVisibility(View.VISIBLE);
		else
			shareWeixinCircleView.setVisibility(View.GONE);

		if (AppConfig.isSinaWeiboShareOpen())
			shareWeiboView.setVisibility(View.VISIBLE);
		else
			shareWeiboView.setVisibility(View.GONE);

		if (AppConfig.isQqZoneShareOpen())
			shareQzoneView.setVisibility(View.VISIBLE);
		else
			shareQzoneView.setVisibility(View.GONE);
		setClickListeners();
	}

	/**
	 * 视图点击监听
	 */
	private void setClickListeners() {

		shareWeiboView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Dismissed before the callback, so the sheet closes even when no listener is set.
				ShareDialog.this.dismiss();
				if (shareTypeChoosedListener != null)
					shareTypeChoosedListener.onShareTypeChoosed(SHARE_MEDIA.SINA);
			}
		});

		shareWeixinView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				ShareDialog.this.dismiss();
				if (shareTypeChoosedListener != null)
					shareTypeChoosedListener.onShareTypeChoosed(SHARE_MEDIA.WEIXIN);

			}
		});

		shareWeixinCircleView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				ShareDialog.this.dismiss();
				if (shareTypeChoosedListener != null)
					shareTypeChoosedListener
							.onShareTypeChoosed(SHARE_MEDIA.WEIXIN_CIRCLE);
			}
		});

		shareQzoneView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				ShareDialog.this.dismiss();
				if (shareTypeChoosedListener != null)
					shareTypeChoosedListener.onShareTypeChoosed(SHARE_MEDIA.QZONE);
			}
		});

		cancelView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				ShareDialog.this.dismiss();
			}
		});
	}

	public void setShareTypeChoosedListener(
			UmengShareManager.OnShareTypeChoosedListener shareTypeChoosedListener) {
		this.shareTypeChoosedListener = shareTypeChoosedListener;
	}
}
