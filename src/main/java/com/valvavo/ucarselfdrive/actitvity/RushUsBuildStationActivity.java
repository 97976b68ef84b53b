/*
 * Form for submitting a requested station location, sent together with the session user's id and
 * phone. The location is made of an area chosen in a city picker plus a free-text address.
 * initViews finds the views and sets up the title bar, where the right-hand title text acts as the
 * submit action. initData attaches the area picker, submit and back handlers. Submission checks
 * only that an area was chosen, shows a loading view, and closes the screen after a successful
 * response.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.bean.BaseResponse;
import com.android.applibrary.bean.LastLocation;
import com.android.applibrary.bean.PoiInfo;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.manager.LibListenerManager;
import com.android.applibrary.manager.LocationAndMapManager;
import com.android.applibrary.manager.OnPoiSelectListener;
import com.android.applibrary.ui.view.pickerview.view.CityPickDialog;
import com.android.applibrary.utils.CommonUtils;
import com.android.applibrary.utils.ToastUtils;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.BuildStationRequest;
import com.valvavo.ucarselfdrive.manager.UserSessionManager;
import com.valvavo.ucarselfdrive.utils.ApiUrls;
import com.wlzl.eqi.R;

public class RushUsBuildStationActivity extends BaseActivity
{
	public TextView chooseAreaView;
	public EditText addressEdit;
	public TextView submitButton;
	
	private TextView submitTitleView;
	@Override
	public int getHeaderLayoutId()
	{
		return R.layout.base_title;
	}

	@Override
	public int getContentLayoutId()
	{
		return R.layout.activity_rush_us_build_station;
	}

	@Override
	public void initViews()
	{
		TextView titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(R.string.rush_us_build_station_str);
		
		// The right-hand title text is made visible and coloured here because it is the submit
		// control for this screen.
		submitTitleView = (TextView) findViewById(R.id.tv_title_right);
		submitTitleView.setText(R.string.submit_str);
		submitTitleView.setVisibility(View.VISIBLE);
		submitTitleView.setTextColor(getResources().getColor(R.color.theme_color));
				
		chooseAreaView = (TextView) findViewById(R.id.tv_choose_area);
		addressEdit = (EditText) findViewById(R.id.et_build_station_address);
		submitButton = (TextView) findViewById(R.id.tv_submit);
	}

	@Override
	public void initData()
	{
		//给选区加监听
		chooseAreaView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Hides the keyboard and clears focus from the address field before the picker
				// dialog covers the screen.
				CommonUtils.hideSoftInput(RushUsBuildStationActivity.this,addressEdit);
				addressEdit.clearFocus();
				CityPickDialog cityPickDialog = new CityPickDialog(RushUsBuildStationActivity.this);
				cityPickDialog.show();
				
				// Sets the picker's default area to the last known city and district, after the
				// dialog has been shown.
				applyLastLocation(cityPickDialog);	
				
				cityPickDialog.setCityPickListener(new CityPickDialog.CityPickListener()
				{
					
					@Override
					public void onChoose(String address)
					{
						// The chosen address replaces the area text, which is the value
						// initDialogs requires before submitting.
						chooseAreaView.setText(address);
					}

					@Override
					public void onDismiss(Object dialog)
					{
						// Closes the picker when it reports its dismissal.
						cityPickDialog.dismiss();
					}
				});
			}
		});
		submitTitleView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Validates and sends the form; see initDialogs.
				initDialogs();
			}
		});
		
		findViewById(R.id.ib_title_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	private void setupNetworkListeners()
	{
		LibListenerManager.getInstance().setPoiSelectListener(new OnPoiSelectListener()
		{
			@Override
			public void onPoiSelected(PoiInfo poiInfo, int poiChooseType)
			{
				if (!TextUtils.isEmpty(poiInfo.getPoiTitle()) && !TextUtils.isEmpty(poiInfo.getPoiAddress()) && poiChooseType == 3)
				{
					chooseAreaView.setText(poiInfo.getPoiAddress());
				}
			}
		});
		
		
		Intent intent = new Intent(this, SearchAddressActivity.class);
		intent.putExtra("should_Show_Common_Address", false);
		intent.putExtra("poi_choose_type_key", 3);
		startActivity(intent);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	
	}
	
	private void applyLastLocation(CityPickDialog cityPickDialog)
	{
		LastLocation lastLocation = LocationAndMapManager.getInstance().getLastLocation();
		// getLastLocation() must return a non-null value, because its city and district are read
		// directly.
		cityPickDialog.setDefaultArea(lastLocation.getLastCity(), lastLocation.getLastDistrict());
	}

	private void initDialogs()
	{
		//提交建楼信息
		BuildStationRequest request = new BuildStationRequest();
		UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
		String area = chooseAreaView.getText().toString();
		String address = addressEdit.getText().toString();
		// An empty area only shows a toast and sends nothing. The free-text address is not checked
		// and may be empty.
		if (TextUtils.isEmpty(area))
		{
			ToastUtils.showToast(this, "请输选择地址");
		}
		else
		{
			request.setUserId(userInfo.getUserId());
			request.setPhone(userInfo.getPhone());
			// The picked area goes into buildingAddress, and the typed address text goes into
			// enclosure.
			request.setBuildingAddress(area);
			request.setEnclosure(address);
			showLoading("");
			NetworkManager.getInstance().sendRequest(request, ApiUrls.BUILD_STATION_URL, BaseResponse.class,new ResultCallBack<BaseResponse>() {
				@Override
				public void onDataReturn(BaseResponse data) {
					dismissLoading();
					// On a non-success response the loading view is dismissed and the screen stays
					// open with its inputs kept.
					if(NetworkManager.getInstance().isSuccess(data)){
						ToastUtils.showToast(getApplicationContext(), "信息提交成功");
						finish();
					}
				}
			});
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return super.onKeyDown(keyCode, event);
	}

}
