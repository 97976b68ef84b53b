/*
 * Runs a full-screen AMap turn-by-turn navigation screen over the route held by NaviManager.
 * onCreate styles the status bar, inflates the layout, reads the intent extras and starts
 * navigation, emulated or by GPS, then forwards each lifecycle call to the AMapNaviView. The
 * screen closes after the user confirms exit from the title button or the back key, when the
 * navigation view reports cancel, or when ListenerHub signals a finished order cancellation.
 * onPause stops navigation, and onDestroy unregisters the listener and calls NaviManager.release.
 */
package com.valvavo.ucarselfdrive.navi;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.AMapNaviViewOptions;
import com.android.applibrary.manager.LocationAndMapManager;
import com.android.applibrary.ui.view.iosdialogstyle.IosAlertDialog;
import com.android.applibrary.utils.ActivityUtils;
import com.valvavo.ucarselfdrive.manager.ListenerHub;
import com.valvavo.ucarselfdrive.manager.OrderCancleFinishListener;
import com.wlzl.eqi.R;

/**
 * 导航页面
 */
public class NaviActivity extends Activity
{

	private AMapNaviView mapView;

	/**
	 * Defaults to emulated navigation when the intent carries no extras or lacks the "isemulator"
	 * flag.
	 */
	private boolean isEmulator = true;

	/**
	 * Fixed view settings that applyViewOptions copies into AMapNaviViewOptions; nothing in this
	 * class changes them.
	 */
	private boolean naviNightMode = false;

	private boolean reCalculateForYaw = true;

	private boolean reCalculateForTrafficJam = true;

	private boolean trafficInfoUpdateEnabled = true;

	private boolean cameraInfoUpdateEnabled = true;

	private boolean screenAlwaysBright = true;

	/**
	 * Read from "navi_for_what". A value of 1 selects the walking title; any other value,
	 * including the 0 left when extras are missing, selects the driving title.
	 */
	private int naviType;

	private ImageButton leftButton;

	private TextView titleView;

	private OrderCancleFinishListener cancelListener;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (getResources().getBoolean(R.bool.should_set_status_color))
		{
			// 设置状态栏颜色
			if (Build.VERSION.SDK_INT >= getResources().getInteger(R.integer.window_light_statusBar_sdk_version))
			{
				Window window = getWindow();
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(getResources().getColor(R.color.status_bar_background));
			}
		}

		LocationAndMapManager.getInstance().applyMapStyle(this);
		setContentView(R.layout.activity_navi);

		// initViews must come first because it assigns mapView and leftButton, which initListeners
		// and mapView.onCreate use.
		initViews();
		initListeners();
		mapView.onCreate(savedInstanceState);
		// 设置显示界面
		applyViewOptions();
		// The GPS prompt is shown only when the location provider is off; initViews has already
		// started navigation either way.
		if (!LocationAndMapManager.getInstance().isProviderEnabled(this))
		{
			// 提示用户打开GPS
			new IosAlertDialog(this).builder()
					.setTitle(getString(R.string.get_gps_faild))
					.setMessage(getString(R.string.gps_setting_str))
					.setPositiveButton(getString(R.string.go_to_setting), new View.OnClickListener()
					{

						@Override
						public void onClick(View v)
						{
							LocationAndMapManager.getInstance().openLocationSettings(NaviActivity.this);
						}

					})
					.setNegativeButton(getString(R.string.cancle_str), new View.OnClickListener()
					{

						@Override
						public void onClick(View v)
						{
						}

					}).show();
		}
	}

	/**
	 * 初始化导航视图
	 */
	public void initViews()
	{

		readIntentExtras(getIntent().getExtras());

		findViewById(R.id.title_under_line).setVisibility(View.GONE);
		mapView = (AMapNaviView) findViewById(R.id.simplenavimap);
		setNaviViewListener();

		// Emulated navigation runs along the calculated route at a set speed of 100; otherwise
		// positions come from GPS.
		if (isEmulator)
		{ // 模拟导航
			NaviManager.getInstance().getAMapNavi().setEmulatorNaviSpeed(100);
			NaviManager.getInstance().getAMapNavi().startNavi(AMapNavi.EmulatorNaviMode);
		}
		else
		{ // 真实导航
			NaviManager.getInstance().getAMapNavi().startNavi(AMapNavi.GPSNaviMode);
		}
		 
		leftButton = (ImageButton) findViewById(R.id.ib_title_left);
		titleView = (TextView) findViewById(R.id.tv_title);
		if (1 == naviType)
		{
			titleView.setText(getString(R.string.walk_navi_str));
		}
		else
		{
			titleView.setText(getString(R.string.driver_navi_str));
		}
	}

	private void setNaviViewListener()
	{
		mapView.setAMapNaviViewListener(new AMapNaviViewListener()
		{

			@Override
			public void onNaviViewLoaded()
			{

			}

			@Override
			public void onNaviTurnClick()
			{

			}

			@Override
			public void onNextRoadClick()
			{

			}

			@Override
			public void onScanViewButtonClick()
			{

			}

			@Override
			public void onLockMap(boolean locked)
			{

			}

			@Override
			public void onNaviCancel()
			{
				// Closing from the navigation view's own cancel skips the exit confirmation.
				finish();
			}

			@Override
			public boolean onNaviBackClick()
			{
				return false;
			}

			@Override
			public void onNaviMapMode(int mode)
			{

			}

			@Override
			public void onNaviSetting()
			{

			}
		});
	}

	private void applyViewOptions()
	{
		if (mapView != null)
		{
			AMapNaviViewOptions options = new AMapNaviViewOptions();
			options.setSettingMenuEnabled(true);
			options.setNaviNight(naviNightMode);
			options.setReCalculateRouteForYaw(reCalculateForYaw);
			options.setReCalculateRouteForTrafficJam(reCalculateForTrafficJam);
			options.setTrafficInfoUpdateEnabled(trafficInfoUpdateEnabled);
			options.setCameraInfoUpdateEnabled(cameraInfoUpdateEnabled);
			options.setScreenAlwaysBright(screenAlwaysBright);
			// This later false call overrides the true set above, so the settings menu stays
			// hidden.
			options.setSettingMenuEnabled(false); // 隐藏设置的按钮

			mapView.setViewOptions(options);
		}
	}

	/* 初始化listener */
	public void initListeners()
	{
		leftButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showExitDialog();
			}
		});
		cancelListener = new OrderCancleFinishListener()
		{
			@Override
			public void onOrderCancleFinished()
			{
				// Does nothing when the activity is already finishing or finished. Otherwise the
				// listener finishes the screen and removes itself from ListenerHub, and onDestroy
				// removes it a second time.
				if (!ActivityUtils.isActivityFinished(NaviActivity.this))
				{
					finish();
					ListenerHub.getInstance().removeOrderCancelFinishListener(this);
				}
			}
		};
		ListenerHub.getInstance().addOrderCancelFinishListener(cancelListener);
	}

	private void readIntentExtras(Bundle bundle)
	{
		if (null != bundle)
		{
			isEmulator = bundle.getBoolean("isemulator", true);
			naviType = bundle.getInt("navi_for_what");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean ret = false;
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
				// Back is caught on key-down to show the confirmation instead of closing at once;
				// other keys and actions fall through to the default handling.
				if (event.getAction() == KeyEvent.ACTION_DOWN)
				{
					showExitDialog();
					ret = true;
				}
				else
				{
					ret = super.onKeyDown(keyCode, event);
				}
				break;
			default:
				ret = super.onKeyDown(keyCode, event);
				break;
		}
		return ret;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	private void showExitDialog()
	{
		new IosAlertDialog(this).builder().setTitle(getString(R.string.notify_title_str)).setMessage("确定退出导航？")
				.setPositiveButton(getString(R.string.sure_str), new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						finish();
					}

				}).setNegativeButton(getString(R.string.cancle_str), new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
					}

				}).show();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Only the view is resumed; navigation that onPause stopped is not restarted here.
		mapView.onResume();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		mapView.onPause();
		// Stops navigation through AMapNavi.getInstance(this) rather than through NaviManager.
		AMapNavi.getInstance(this).stopNavi();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Unregistering here covers exits that never ran the order-cancel callback.
		ListenerHub.getInstance().removeOrderCancelFinishListener(cancelListener);
		mapView.onDestroy();
		// NaviManager.release runs each time this screen is destroyed, after the view itself.
		NaviManager.getInstance().release();
	}

}
