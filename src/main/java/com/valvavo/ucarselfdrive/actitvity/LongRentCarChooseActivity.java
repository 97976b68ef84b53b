/*
 * Shows the cars that can be rented long-term for one time window and lets the user filter them by
 * energy type and open the order screen. The rental parameters come from the launching intent, and
 * the list request is built from them plus the current energyType. The server reply decides which
 * type tabs appear and picks a default tab if none is chosen yet. Tab clicks, pull-to-refresh, hub
 * refresh events and a newly chosen time window all re-run that same request. Tapping a bookable
 * car copies its details into the shared parameters and starts the order screen, waiting for a
 * successful login first when needed.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.ui.view.XListView;
import com.android.applibrary.utils.ActivityUtils;
import com.android.applibrary.utils.DensityUtils;
import com.valvavo.ucarselfdrive.adapter.LongRentCarAdapter;
import com.valvavo.ucarselfdrive.bean.LongRentCarInfo;
import com.valvavo.ucarselfdrive.bean.RentCarTimeInfo;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.LongRentCarChooseListRequest;
import com.valvavo.ucarselfdrive.bean.request.ShortRentDataParams;
import com.valvavo.ucarselfdrive.bean.response.LongRentCarChooseListResponse;
import com.valvavo.ucarselfdrive.manager.ListenerHub;
import com.valvavo.ucarselfdrive.manager.OnLoginSucessListener;
import com.valvavo.ucarselfdrive.manager.OnLongRentCarOperatorListener;
import com.valvavo.ucarselfdrive.manager.OnLongRentTimeSelectListener;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserSessionManager;
import com.valvavo.ucarselfdrive.utils.ApiUrls;
import com.wlzl.eqi.R;

public class LongRentCarChooseActivity extends BaseActivity
{
	private XListView listView;
	private ShortRentDataParams shortParams;
	private LongRentCarAdapter carAdapter;
	/**
	 * Reused each time the calendar opens; every field sent is overwritten from shortParams just
	 * before it is passed on, so it carries no state between openings.
	 */
	private RentCarTimeInfo selectedTimeInfo = new RentCarTimeInfo();
	private LinearLayout typeLayout;
	private TextView chargeView, gasolineView;
	/**
	 * Empty until a tab is chosen, "0" after the charge tab is picked and "1" after the gasoline
	 * tab; sent unchanged as the request's carEnergyType.
	 */
	private String energyType = "";

	@Override
	public int getHeaderLayoutId()
	{
		return R.layout.base_title;
	}

	@Override
	public int getContentLayoutId()
	{
		return R.layout.activity_long_rent_car_choose_layout;
	}

	@Override
	public void initViews()
	{
		listView = (XListView) findViewById(R.id.xl_list_car_choose);
		chargeView = (TextView) findViewById(R.id.tv_charge);
		gasolineView = (TextView) findViewById(R.id.tv_gasoline);
		typeLayout = (LinearLayout) findViewById(R.id.lin_car_type);

		((TextView) findViewById(R.id.tv_title)).setText("选择车型");
		findViewById(R.id.title_under_line).setVisibility(View.GONE);
		// Must be present in the intent under "short_params", because the request built at once
		// below reads its city and times without a null check.
		shortParams = (ShortRentDataParams) getIntent().getSerializableExtra("short_params");
		carAdapter = new LongRentCarAdapter(LongRentCarChooseActivity.this);
		listView.setAdapter(carAdapter);
		listView.setPullRefreshEnable(true);
		// Issues the first car-list request as soon as the views exist.
		initDialogs();
	}

	/**
	 * 处理新能源和燃油车
	 */
	private void setupNetworkListeners()
	{
		if(chargeView.getVisibility() == View.VISIBLE)
		{
			ValueAnimator anim;
			if("0".equals(energyType))
			{
				anim = ValueAnimator.ofInt(DensityUtils.dp2px(this, 14),
					DensityUtils.dp2px(this, 18));
			}
			else
			{
				anim = ValueAnimator.ofInt(DensityUtils.dp2px(this, 18),
					DensityUtils.dp2px(this, 14));
			}
			anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
			{
				@Override
				public void onAnimationUpdate(ValueAnimator animation)
				{
					// The animator was built with ofInt, so the value is an Integer pixel size,
					// applied with COMPLEX_UNIT_PX to match the dp2px conversion.
					int value = (int) animation.getAnimatedValue();
					chargeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, value);
				}
			});
			anim.setInterpolator(new DecelerateInterpolator());
			anim.setDuration(150);
			anim.start();
		}
		if(gasolineView.getVisibility() == View.VISIBLE)
		{
			ValueAnimator anim;
			if("0".equals(energyType))
			{
				anim = ValueAnimator.ofInt(DensityUtils.dp2px(this, 18),
					DensityUtils.dp2px(this, 14));
			}
			else
			{
				anim = ValueAnimator.ofInt(DensityUtils.dp2px(this, 14),
					DensityUtils.dp2px(this, 18));
			}
			anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
			{
				@Override
				public void onAnimationUpdate(ValueAnimator animation)
				{
					int value = (int) animation.getAnimatedValue();
					gasolineView.setTextSize(TypedValue.COMPLEX_UNIT_PX, value);
				}
			});
			anim.setInterpolator(new DecelerateInterpolator());
			anim.setDuration(150);
			anim.start();
		}
	}

	private void initDialogs()
	{
		// Paired with dismissLoading in onDataReturn, which also ends any pull-to-refresh in
		// progress.
		showLoading("");
		final LongRentCarChooseListRequest req = new LongRentCarChooseListRequest();
		req.setCityOperatorId(shortParams.getCityOperatorId());
		req.setBeginTime(shortParams.getBeginTime());
		req.setEndTime(shortParams.getEndTime());
		req.setCarEnergyType(energyType);
		// Phone and user id are attached only for a logged-in session; anonymous requests omit
		// them.
		if(UserSessionManager.getInstance().isLoggedIn())
		{
			UserInfo user = UserSessionManager.getInstance().getUserInfo();
			req.setPhone(user.getPhone());
			req.setUserId(user.getUserId());
		}
		NetworkManager.getInstance().postRequest(req, ApiUrls.LONG_RENT_CAR_CHOOSE_LIST, LongRentCarChooseListResponse.class,
			new ResultCallBack<LongRentCarChooseListResponse>()
			{
				@Override
				public void onDataReturn(final LongRentCarChooseListResponse resultData)
				{
					dismissLoading();
					listView.stopRefresh();
					// A response that fails the check or has no data empties the list instead of
					// keeping old rows.
					if(NetworkManager.getInstance().checkResponse(resultData) && resultData.getData() != null)
					{
						// The type row is only ever made visible here, never hidden; each tab is
						// shown or hidden on its own according to whether the reply has cars of
						// that type.
						if(resultData.getData().hasEnergyCar())
						{
							typeLayout.setVisibility(View.VISIBLE);
							chargeView.setVisibility(View.VISIBLE);
						}
						else
						{
							chargeView.setVisibility(View.GONE);
						}
						if(resultData.getData().hasOilCar())
						{
							typeLayout.setVisibility(View.VISIBLE);
							gasolineView.setVisibility(View.VISIBLE);
						}
						else
						{
							gasolineView.setVisibility(View.GONE);
						}
						// The default is picked only while no type has been chosen: energy cars
						// win, otherwise oil cars. For example, a reply with only oil cars sets
						// "1" and enlarges gasoline to 18dp without animating. If neither exists,
						// energyType stays empty and the next request is still unfiltered.
						if("".equals(energyType))
						{
							if(resultData.getData().hasEnergyCar())
							{
								energyType = "0";
								chargeView.setTextColor(getResources().getColor(R.color.black_theme));
								chargeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp2px(LongRentCarChooseActivity.this, 18));
							}
							else if(resultData.getData().hasOilCar())
							{
								energyType = "1";
								gasolineView.setTextColor(getResources().getColor(R.color.black_theme));
								gasolineView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp2px(LongRentCarChooseActivity.this, 18));
							}
						}
						carAdapter.setItems(resultData.getData().getLongRentCarList());
					}
					else
					{
						carAdapter.setItems(null);
					}
					// Runs after both branches, so an emptied list is redrawn too.
					carAdapter.notifyDataSetChanged();
				}
			});
	}

	@Override
	public void initData()
	{
		// The title's left button closes the screen.
		findViewById(R.id.ib_title_left).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		chargeView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Ignores taps on the tab that is already selected, which avoids a duplicate
				// request and a reversed size animation. energyType is set before the animation
				// and the request because both read it.
				if(!"0".equals(energyType))
				{
					energyType = "0";
					chargeView.setTextColor(getResources().getColor(R.color.black_theme));
					chargeView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
					gasolineView.setTextColor(getResources().getColor(R.color.black_gray_color));
					gasolineView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
					setupNetworkListeners();
					initDialogs();
				}
			}
		});
		gasolineView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(!"1".equals(energyType))
				{
					energyType = "1";
					gasolineView.setTextColor(getResources().getColor(R.color.black_theme));
					gasolineView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
					chargeView.setTextColor(getResources().getColor(R.color.black_gray_color));
					chargeView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
					setupNetworkListeners();
					initDialogs();
				}
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				final LongRentCarInfo carInfo = (LongRentCarInfo) parent.getItemAtPosition(position);
				// When not logged in, the tap is replayed from the login-success callback. carInfo
				// is captured as final so the callback can still use it.
				if(!UserDataHelper.getInstance((Context) LongRentCarChooseActivity.this).checkLogin(LongRentCarChooseActivity.this))
				{
					ListenerHub.getInstance().addLoginSucessListener(new OnLoginSucessListener()
					{
						@Override
						public void onLoginSucess()
						{
							// Bookability and whether the screen is still alive are checked again
							// after login, since the user may have left in the meantime.
							if(carInfo == null || carInfo.isNoCanCanBook() || ActivityUtils.isActivityFinished(LongRentCarChooseActivity.this))
							{
								return;
							}
							Intent intent = new Intent(LongRentCarChooseActivity.this, ShortOrderOfficeActivity.class);
							shortParams.setCarTypeId(carInfo.getCarTypeId());
							shortParams.setLimitKm(carInfo.getDistanceLimted());
							shortParams.setChoseCarName(carInfo.getCarName());
							intent.putExtra("short_params", shortParams);
							startActivity(intent);
						}
					});
					return;
				}
				//可预订时进入下单页
				if(carInfo != null && !carInfo.isNoCanCanBook())
				{
					Intent intent = new Intent(LongRentCarChooseActivity.this, ShortOrderOfficeActivity.class);
					// Changes the same shortParams object this screen keeps using, so the chosen
					// car's type, km limit and name stay there for later actions.
					shortParams.setCarTypeId(carInfo.getCarTypeId());
					shortParams.setLimitKm(carInfo.getDistanceLimted());
					shortParams.setChoseCarName(carInfo.getCarName());
					intent.putExtra("short_params", shortParams);
					startActivity(intent);
				}
			}
		});

		// Callbacks arriving through the hub let other screens open the calendar, close this
		// screen after an order is submitted, or ask for a reload.
		ListenerHub.getInstance().setLongRentCarOperatorListener(new OnLongRentCarOperatorListener()
		{
			@Override
			public void showLongRentCarCalendar(LongRentCarInfo carInfo)
			{
				Intent intent = new Intent(LongRentCarChooseActivity.this, MonthTimeBrowseActivity.class);
				intent.putExtra("carTypeId", carInfo.getCarTypeId());
				intent.putExtra("cityOperatorId", shortParams.getCityOperatorId());
				selectedTimeInfo.setActivityId(shortParams.getChoseActivityId());
				// The first ten characters are taken as the date and the trimmed rest as the time.
				// For a value built below as date + " " + pickTime + ":00", the rest is pickTime +
				// ":00". Strings shorter than ten characters throw
				// StringIndexOutOfBoundsException.
				selectedTimeInfo.setEndDate(shortParams.getEndTime().substring(0, 10));
				selectedTimeInfo.setPickTime(shortParams.getEndTime().substring(10, shortParams.getEndTime().length()).trim());
				selectedTimeInfo.setStartDate(shortParams.getBeginTime().substring(0, 10));
				selectedTimeInfo.setSendCarService(shortParams.getSendCarService());
				selectedTimeInfo.setTakeCarService(shortParams.getTakeCarService());
				intent.putExtra("selectRentCarTimeInfo", selectedTimeInfo);
				startActivity(intent);
			}

			@Override
			public void onOrderSubmited()
			{
				// Skips finish() if this screen has already been closed or destroyed.
				if(ActivityUtils.isActivityFinished(LongRentCarChooseActivity.this))
				{
					return;
				}
				finish();
			}

			@Override
			public void onRefresh()
			{
				// Skips the request if this screen is no longer alive.
				if(ActivityUtils.isActivityFinished(LongRentCarChooseActivity.this))
				{
					return;
				}
				initDialogs();
			}
		});
		ListenerHub.getInstance().addLongRentTimeSelectListener(new OnLongRentTimeSelectListener()
		{
			@Override
			public void onTimeSelected(RentCarTimeInfo info)
			{
				if(ActivityUtils.isActivityFinished(LongRentCarChooseActivity.this))
				{
					return;
				}
				// Both ends of the window use the same pick time with seconds appended, and the
				// list is then reloaded for the new window.
				shortParams.setBeginTime(info.getStartDate() + " " + info.getPickTime() + ":00");
				shortParams.setEndTime(info.getEndDate() + " " + info.getPickTime() + ":00");
				initDialogs();
			}
		});
		// Pull-to-refresh repeats the request with the current filter and window; the refresh
		// indicator is stopped when the reply arrives.
		listView.setXListViewListener(new XListView.IXListViewListener()
		{
			@Override
			public void onRefresh()
			{
				initDialogs();
			}

			@Override
			public void onLoadMore()
			{

			}
		});
	}

}
