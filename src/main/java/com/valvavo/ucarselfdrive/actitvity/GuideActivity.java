/*
 * Shows the first-run onboarding pages supplied by GuideManager over a full-screen background
 * image scaled to the screen size. The start button appears once the pager reaches its last page
 * and hides again when the user moves back. Tapping it closes the screen with a fade. It then
 * records in both GuideManager and AppConfigManager that the guide has been seen, and notifies any
 * registered guide-finished listener. The back key is swallowed so the guide can only be left
 * through the start button.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.ui.view.CustomeViewPager;
import com.android.applibrary.utils.ImageUtils;
import com.android.applibrary.utils.ScreenUtils;
import com.valvavo.ucarselfdrive.config.AppConfigManager;
import com.valvavo.ucarselfdrive.manager.GuideManager;
import com.wlzl.eqi.R;

/**
 * 用户引导界面
 * 
 */
public class GuideActivity extends BaseActivity {

	private ImageView guideImage; // 引导图
	private RelativeLayout pagerContainer; // 用户viewpager容器
	private CustomeViewPager guidePager; // viewpager，用于加载引导图
	private TextView startButton; // 开始按钮

	@Override
	public int getHeaderLayoutId() {
		// 0,不使用公共title标题
		return 0;
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_guide;
	}

	@Override
	public void initViews() {
		guideImage = (ImageView) findViewById(R.id.iv_guide_image);
		pagerContainer = (RelativeLayout) findViewById(R.id.rl_vp_guide);
		guidePager = (CustomeViewPager) findViewById(R.id.vp_guide);
		startButton = (TextView) findViewById(R.id.ib_start_use_app);
		// 设置充满屏幕，缩放
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				GuideManager.getInstance().getGuideBackground());
		// The decoded background is laid out with a center-crop matrix against the full screen
		// width and height, so it fills the screen without distortion.
		ImageUtils.setCenterCropMatrix(bitmap, guideImage,
				ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this));
	}

	@Override
	public void initData() {
		guidePager.setImages(pagerContainer, GuideManager.getInstance().getGuideImages());
		guidePager.setOnCustomPageChangeListener(new CustomeViewPager.OnCustomPageChangeListener() {

			@Override
			public void onPageSelected(int position, int total) {
			}

			@Override
			public void onPageScrolled(int pagePosition, float positionOffset,
					int curPosition, int pageCount) {
				// pageCount - 1 is the last page's index: with 4 pages, reaching position 3 shows
				// the button. Moving off it with curPosition above 0 hides it again. At
				// curPosition 0 the visibility is left as it is.
				if (pagePosition == (pageCount - 1)) {
					// 到了最后一张引导页
					startButton.setVisibility(View.VISIBLE);
				} else if (curPosition > 0) {
					// 划出最后一张引导页
					startButton.setVisibility(View.GONE);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state, int position) {

			}
		});

		this.startButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finishGuide();
			}
		});
	}

	public void setupNetworkListeners() {

	}

	public void initDialogs() {

	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * 退出引导页
	 */
	private void finishGuide(){
		finish();
		// The transition must be set right after finish so the exit uses a fade instead of the
		// default animation.
		overridePendingTransition(R.anim.activity_stay, R.anim.alpha_out);
		// 设置程序首次启动
		GuideManager.getInstance().setShowGuide(false);
		// Stores the shown state in two places, GuideManager and the persisted app config, so that
		// both reflect the finished guide.
		AppConfigManager.getInstance().setGuideShown(true);
		// 刷新数据
		if(GuideManager.getInstance().getGuideFinishedListener() != null){
			GuideManager.getInstance().getGuideFinishedListener().onGuideFinishedListener();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key's down event is consumed; every other key and event goes to the
		// default handling.
		if (KeyEvent.KEYCODE_BACK == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
			// 引导页屏蔽返回键
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
