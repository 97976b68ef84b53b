/*
 * Runs the certificate-upload and deposit flow inside one fragment container. It picks which step
 * fragment to show from the session user's certification status, the cached deposit info and the
 * launching intent's extras. initViews reads the extras and requests deposit info, then
 * setupNetworkListeners picks the first fragment. initData registers ListenerHub callbacks so that
 * finishing step 2 moves the page on to the deposit or success fragment, and certImageChanged, set
 * by the image-changed callback and cleared at step 2, decides whether leaving the upload step
 * needs confirmation. onNewIntent takes an Alipay Zhima authorization result and trades its code
 * for a token before checking the credit score, while a pre-authorization entry also drives
 * rebooking, cancelling and pre-authorization payment.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.ui.view.iosdialogstyle.IosAlertDialog;
import com.android.applibrary.utils.ActivityUtils;
import com.android.applibrary.utils.CommonUtils;
import com.android.applibrary.utils.LogUtils;
import com.android.applibrary.utils.PreferenceUtils;
import com.valvavo.ucarselfdrive.bean.AliPayZhimaInfo;
import com.valvavo.ucarselfdrive.bean.AlipayZhimaCreditInfo;
import com.valvavo.ucarselfdrive.bean.ChargeDespositInfo;
import com.valvavo.ucarselfdrive.bean.OperatorInfo;
import com.valvavo.ucarselfdrive.bean.Order;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.SubmitBookingRequest;
import com.valvavo.ucarselfdrive.bean.response.AlipayZhimaAccessTokenResponse;
import com.valvavo.ucarselfdrive.bean.response.AlipayZhimaGetZhimaCreditInfoResponse;
import com.valvavo.ucarselfdrive.bean.response.SibmitBookingResponse;
import com.valvavo.ucarselfdrive.fragment.AuthSucessFragment;
import com.valvavo.ucarselfdrive.fragment.CertAuthDepositFragment;
import com.valvavo.ucarselfdrive.fragment.CertUploadAndAuthenticationFragment;
import com.valvavo.ucarselfdrive.manager.BookingCache;
import com.valvavo.ucarselfdrive.manager.FragmentTagManager;
import com.valvavo.ucarselfdrive.manager.ListenerHub;
import com.valvavo.ucarselfdrive.manager.OnCertAuthImageChangedListener;
import com.valvavo.ucarselfdrive.manager.OnPreAuthorOperatorListener;
import com.valvavo.ucarselfdrive.manager.OnUserAuthStepCompletedListener;
import com.valvavo.ucarselfdrive.manager.OrderCancleFinishListener;
import com.valvavo.ucarselfdrive.manager.OrderManager;
import com.valvavo.ucarselfdrive.manager.PayManager;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserSessionManager;
import com.wlzl.eqi.R;

/**
 * 认证、交押金页面
 */
public class AuthenticationActivity extends BaseActivity {
	private RelativeLayout fragmentContainer;
	private ImageView leftButton;
	private TextView titleText;
	//true 证件照片信息被修改过，false 没有修改
	private boolean certImageChanged = false;
	//是否是来源于预授权取车
	private boolean isFromPreAuthor = false;
	//是否来源于用户信息点击
	private boolean isFromUserInfoPage = false;
	private long lastTime = 0;
	/**
	 * Read from the "is_booked_car_need_desposit" extra; when true, setupNetworkListeners shows
	 * the deposit step even if the user has already charged a deposit.
	 */
	private boolean isBookedCarNeedDeposit = false;
	private String bookOrderType = "";//订单类型
	private String bookOrderEndTime = "";//订单预约时间
	private String carTypeId = "";//车型编号
	private String cityOperatorId = "";//城市运营商编号
	
	
	@Override
	public int getHeaderLayoutId() {
		return R.layout.base_title;
	}
	
	@Override
	public int getContentLayoutId() {
		return R.layout.activity_authentication_layout;
	}
	
	@Override
	public void setStatusBarMode(boolean isEnable, int resId) {
		// Ignores the arguments it receives and always enables status bar mode with the F6F6F6
		// color resource.
		super.setStatusBarMode(true, R.color.F6F6F6);
	}

	@Override
	public void initViews() {
		isFromPreAuthor = getIntent().getBooleanExtra("is_from_pre_author", false);
		isFromUserInfoPage = getIntent().getBooleanExtra("is_from_user_info_page", false);
		isBookedCarNeedDeposit = getIntent().getBooleanExtra("is_booked_car_need_desposit", false);
		// getStringExtra returns null when the extra is absent, replacing the "" default; the
		// "800".equals test below and the fragment bundles accept that null.
		bookOrderType = getIntent().getStringExtra("book_order_type");
		bookOrderEndTime = getIntent().getStringExtra("book_order_end_time");
		// The hasExtra guards keep the "" defaults when these extras are missing, so carTypeId and
		// cityOperatorId are never null.
		if (getIntent().hasExtra("carTypeId")) {
			carTypeId = getIntent().getStringExtra("carTypeId");
		}
		if (getIntent().hasExtra("cityOperatorId")) {
			cityOperatorId = getIntent().getStringExtra("cityOperatorId");
		}
		if (isFromPreAuthor) {
			setupPreAuthor();//设置预授权流程监听
		}
		fragmentContainer = (RelativeLayout) findViewById(R.id.rl_fragment_contain);
		leftButton = (ImageView) findViewById(R.id.ib_title_left);
		titleText = (TextView) findViewById(R.id.tv_title);
		
		//获取操作商押金信息
		if ("800".equals(bookOrderType)) {
			UserDataHelper.getInstance(getApplicationContext()).getDespositChargeInfo(null, cityOperatorId, new String[]{"800", "", carTypeId});
		} else {
			UserDataHelper.getInstance(getApplicationContext()).getDespositChargeInfo(null, "", new String[]{});
		}
		// Runs after titleText is looked up, since the fragment choice calls setTitleState, which
		// uses it.
		setupNetworkListeners();
	}
	
	/**
	 * 调整逻辑流程
	 */
	private void setupNetworkListeners() {
		UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
		AlipayZhimaCreditInfo zhimaCreditInfo = UserDataHelper.getInstance(this).getAlipayZhimaCreditInfo();
		// authStatus stays 1 (certification incomplete) unless hasDoRealAuth and hasUploadCert
		// both hold and no driver card back side needs supplementing; only then it becomes 0.
		boolean authedAllCertImage = userInfo.getRentalCertificationStatusMap().hasDoRealAuth() && userInfo.getRentalCertificationStatusMap().hasUploadCert();
		int authStatus = 1;
		if (!userInfo.shouldSupplementDriverCardBackSide() && authedAllCertImage) {
			authStatus = 0;
		}
		boolean shouldAuthDespoit = !userInfo.getRentalCertificationStatusMap().hasChargeDesposit();
		//预约车辆需要押金时，不管是否交过押金都要重新交押金
		if (!shouldAuthDespoit && isBookedCarNeedDeposit) {
			shouldAuthDespoit = true;
		}
		ChargeDespositInfo despositInfo = UserDataHelper.getInstance(getApplicationContext()).getChargeDespositInfo();
		boolean isDepositZero = false;//是否是零押金
		// Zero deposit is only checked when no deposit step is due, and here it reads
		// getOperatorDeposit, whereas initDialogs and the step listener read getDeposit. A value
		// such as "0.00" parses to 0.0 and counts as zero; a non-numeric string makes
		// Double.valueOf throw NumberFormatException.
		if (!shouldAuthDespoit && despositInfo != null && !CommonUtils.isEmptyOrNullString(despositInfo.getOperatorDeposit())) {
			if (Double.valueOf(despositInfo.getOperatorDeposit()) == 0) {
				isDepositZero = true;
			}
		}
		LogUtils.log("desposit_", "isDispositZero = " + isDepositZero + " shouldAuthDespoit = " + shouldAuthDespoit);
		
		// Branches are tried in order and the first match wins. Entry from the user-info page with
		// Zhima info whose isDeposit() is false goes straight to the deposit fragment, even with
		// incomplete certificates; otherwise incomplete certificates show the upload fragment.
		// After that, a zero deposit or no deposit due shows the success fragment, and a due
		// deposit shows the deposit fragment.
		if (isFromUserInfoPage && zhimaCreditInfo != null && !zhimaCreditInfo.isDeposit()) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			CertAuthDepositFragment fragment = new CertAuthDepositFragment();
			Bundle bundle = new Bundle();
			// This branch passes is_from_user_info_page instead of is_from_pre_author, leaves out
			// carTypeId and cityOperatorId, and does not change the title visibility.
			bundle.putBoolean("is_from_user_info_page", isFromUserInfoPage);
			bundle.putString("book_order_type", bookOrderType);
			bundle.putString("book_order_end_time", bookOrderEndTime);
			fragment.setArguments(bundle);
			transaction.replace(R.id.rl_fragment_contain, fragment, FragmentTagManager.certAuthDepositTag);
			// commitAllowingStateLoss does not throw if the activity state was already saved; the
			// transaction may then be lost when the activity is restored.
			transaction.commitAllowingStateLoss();
		} else if (authStatus != 0) {//证件认证未完成
			CertUploadAndAuthenticationFragment fragment = new CertUploadAndAuthenticationFragment();
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.rl_fragment_contain, fragment, FragmentTagManager.uploadCertImageTag);
			setTitleState(false, "");
			transaction.commitAllowingStateLoss();
		} else if (isDepositZero) {//零押金用户处理,如果是零押金，走这块逻辑
			initDialogs();
		} else if (shouldAuthDespoit) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			CertAuthDepositFragment fragment = new CertAuthDepositFragment();
			Bundle bundle = new Bundle();
			bundle.putBoolean("is_from_pre_author", isFromPreAuthor);
			bundle.putString("book_order_type", bookOrderType);
			bundle.putString("book_order_end_time", bookOrderEndTime);
			// carTypeId is only put when non-empty, so the fragment sees a missing key rather than
			// ""; cityOperatorId is always put, possibly as "".
			if (!CommonUtils.isEmptyOrNullString(carTypeId)) {
				bundle.putString("carTypeId", carTypeId);
			}
			bundle.putString("cityOperatorId", cityOperatorId);
			fragment.setArguments(bundle);
			transaction.replace(R.id.rl_fragment_contain, fragment, FragmentTagManager.certAuthDepositTag);
			setTitleState(true, "");
			transaction.commitAllowingStateLoss();
		} else {
			initDialogs();
		}
	}
	
	/**
	 * Every call site passes "", so only visibility changes and the title text keeps whatever the
	 * layout set.
	 */
	private void setTitleState(boolean isShow, String title) {
		if (isShow) {
			titleText.setVisibility(View.VISIBLE);
		} else {
			titleText.setVisibility(View.GONE);
		}
		
		if (!CommonUtils.isEmptyOrNullString(title)) {
			titleText.setText(title);
		}
	}
	
	/**
	 * 弹出认证成功框
	 */
	private void initDialogs() {
		// Builds the success fragment's arguments: cert_desposit_type_key 2 with the Zhima score
		// as cert_desposit_info, or 1, or no key at all when neither case matches.
		setTitleState(false, "");
		ChargeDespositInfo despositInfo = UserDataHelper.getInstance(getApplicationContext()).getChargeDespositInfo();
		boolean isDepositZero = false;//是否是零押金
		// Unlike setupNetworkListeners, this zero-deposit test reads getDeposit; an empty or
		// missing value counts as non-zero.
		if (despositInfo != null && !CommonUtils.isEmptyOrNullString(despositInfo.getDeposit())) {
			if (Double.valueOf(despositInfo.getDeposit()) == 0) {
				isDepositZero = true;
			}
		}
		UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
		//true 缴纳过押金
		boolean isChargedDespoit = userInfo.getRentalCertificationStatusMap().hasChargeDesposit();
		OperatorInfo operatorInfo = UserDataHelper.getInstance(this).getOperatorInfo();
		AuthSucessFragment fragment = new AuthSucessFragment();
		Bundle bundle = new Bundle();
		//是否满足了免押金条件
		boolean reachRequiredLevel = false;
		String exemptScore = userInfo.getExemptDepositZmxyScore();
		String userScore = userInfo.getZmxyScore();
		// Both scores must be present; for example exempt "600" and user "650" give 650.0 >=
		// 600.0, so reachRequiredLevel is true, while a missing score leaves it false.
		if (!CommonUtils.isEmptyOrNullString(exemptScore) && !CommonUtils.isEmptyOrNullString(userScore)) {
			if (Double.valueOf(userScore) >= Double.valueOf(exemptScore)) {
				reachRequiredLevel = true;
			}
		}
		// Type 2 needs certified way "2", a non-zero deposit, an operator that allows free
		// deposit, a charged deposit and a high enough score; type 1 needs certified way "1" or a
		// zero deposit. Because && short-circuits, operatorInfo is only read when the first two
		// conditions hold.
		if ("2".equals(userInfo.getCertifiedWay()) && (!isDepositZero) && operatorInfo.isAllowedFreeDesposit() && isChargedDespoit && reachRequiredLevel) {
			bundle.putInt("cert_desposit_type_key", 2);
			bundle.putString("cert_desposit_info", String.valueOf(userInfo.getZmxyScore()));
		} else if ("1".equals(userInfo.getCertifiedWay()) || isDepositZero) {
			bundle.putInt("cert_desposit_type_key", 1);
		}
		fragment.setArguments(bundle);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.rl_fragment_contain, fragment, FragmentTagManager.certAuthSuccessTag);
		transaction.commitAllowingStateLoss();
	}

	@Override
	public void initData() {
		// The title back button asks for confirmation only when certificate images changed while
		// the upload fragment is shown; unlike the hardware back key in onKeyDown, it finishes
		// directly from the deposit fragment.
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (certImageChanged && getSupportFragmentManager().findFragmentByTag(FragmentTagManager.uploadCertImageTag) != null) {
					showExitUploadDialog();
				} else {
					finish();
				}
			}
		});
		
		ListenerHub.getInstance().setUserAuthStepCompletedListener(new OnUserAuthStepCompletedListener() {
			@Override
			public void onStepCompleted(int step) {
				// Only step 2 is handled; other step values are ignored. Clearing certImageChanged
				// stops the exit confirmation once the upload is done.
				if (step == 2) {
					certImageChanged = false;
					ChargeDespositInfo despositInfo = UserDataHelper.getInstance(getApplicationContext()).getChargeDespositInfo();
					boolean isDepositZero = false;//是否是零押金
					if (despositInfo != null && !CommonUtils.isEmptyOrNullString(despositInfo.getDeposit())) {
						if (Double.valueOf(despositInfo.getDeposit()) == 0) {
							isDepositZero = true;
						}
					}
					// Unlike setupNetworkListeners, this path does not look at
					// isBookedCarNeedDeposit, so a user who already charged a deposit goes to the
					// success fragment here.
					if (!UserSessionManager.getInstance().getUserInfo().getRentalCertificationStatusMap().hasChargeDesposit() && !isDepositZero) {
						CertAuthDepositFragment fragment = new CertAuthDepositFragment();
					    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
					    Bundle bundle = new Bundle();
					    bundle.putBoolean("is_from_pre_author", isFromPreAuthor);
					    bundle.putString("book_order_type", bookOrderType);
					    bundle.putString("book_order_end_time", bookOrderEndTime);
					    if (!CommonUtils.isEmptyOrNullString(carTypeId)) {
					        bundle.putString("carTypeId", carTypeId);
					    }
					    bundle.putString("cityOperatorId", cityOperatorId);
					    fragment.setArguments(bundle);
					    transaction.replace(R.id.rl_fragment_contain, fragment, FragmentTagManager.certAuthDepositTag);
					    setTitleState(true, "");
					    transaction.commitAllowingStateLoss();
					} else {//证件认证了，并且缴纳押金了
						initDialogs();
					}
					// The upload-completed listener is told after the fragment swap, whichever
					// fragment was chosen.
					if (ListenerHub.getInstance().getCertUploadAndAuthCompletedListener() != null) {
						ListenerHub.getInstance().getCertUploadAndAuthCompletedListener().onCertUploadCompleted();
					}
				}
			}
		});
		ListenerHub.getInstance().setCertAuthImageChangedListener(new OnCertAuthImageChangedListener() {
			@Override
			public void onCertAuthImageChanged() {
				// Any image change marks the page as edited, so back navigation from the upload
				// fragment asks before leaving.
				certImageChanged = true;
			}
		});
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only an intent carrying a data URI is treated as a Zhima authorization result; missing
		// query parameters come back as null from getQueryParameter.
		Uri uri = intent.getData();
		if (uri != null) {
			String appId = uri.getQueryParameter("app_id");
			String authCode = uri.getQueryParameter("auth_code");
			String state = uri.getQueryParameter("state");
			String scope = uri.getQueryParameter("scope");
			final AliPayZhimaInfo zhimaInfo = new AliPayZhimaInfo(appId, authCode, state, scope);
			// The loading indicator is dismissed in both the success and the failure callback.
			showLoading("");
			UserDataHelper.getInstance(this).getAlipayZhimaAccessToken(zhimaInfo, new UserDataHelper.OnAlipayZhimaAccessTokenGetCompletedListener() {
				@Override
				public void onAlipayZhimaAccessTokenGetCompleted(AlipayZhimaAccessTokenResponse response) {
					dismissLoading();
					// The token is only stored, and the credit check only started, when the
					// response succeeds and has data; any other response just ends the loading.
					if (NetworkManager.getInstance().isResponseSuccess(response)) {
						if (response.getData() != null) {
							zhimaInfo.setAccessToken(response.getData().getAccessToken());
						    checkZhimaCredit(zhimaInfo);
						}
					}
				}
				@Override
				public void onAlipayZhimaAccessTokenGetFaild() {
					dismissLoading();
				}
			});
		}
	}
	
	/**
	 * 检查芝麻信用分
	 * @param zhimaInfo 服务器获取认证信息需要的参数
	 */
	public void checkZhimaCredit(AliPayZhimaInfo zhimaInfo) {
		// If the response reports isDeposit(), user info is refreshed first and then the success
		// fragment is shown with type 2 and the returned Zhima score. Otherwise the whole response
		// goes to the deposit auth listener, if one is registered, and a failure only ends the
		// loading.
		showLoading("");
		UserDataHelper.getInstance(this).getZhimaCreditInfo(false, zhimaInfo, new UserDataHelper.OnAlipayZhimaCreditInfoListener() {
			@Override
			public void onAlipayZhimaCreditInfoCheckded(final AlipayZhimaGetZhimaCreditInfoResponse response) {
				dismissLoading();
				if (NetworkManager.getInstance().isResponseSuccess(response)) {
					if (response.getData() != null) {
						if (response.getData().isDeposit()) {
							// A second loading indicator covers the user info refresh, so the
							// success fragment is built only once the refresh reports it has
							// finished.
							showLoading("");
							UserDataHelper.getInstance(getApplicationContext()).refreshUserInfo(new UserDataHelper.OnDataUpDateFinishedListener() {
								@Override
								public void onDataUpdateFinished() {
									dismissLoading();
									AuthSucessFragment fragment = new AuthSucessFragment();
									Bundle bundle = new Bundle();
									bundle.putInt("cert_desposit_type_key", 2);
									bundle.putString("cert_desposit_info", response.getData().getZmScore());//芝麻信用分
									fragment.setArguments(bundle);
									FragmentTransaction transaction  = getSupportFragmentManager().beginTransaction();
									transaction.replace(R.id.rl_fragment_contain, fragment, FragmentTagManager.certAuthSuccessTag);
									transaction.commitAllowingStateLoss();
								}
							}, true);
						} else {
							if (UserDataHelper.getInstance(getApplicationContext()).getDespositAuthListener() != null) {
								UserDataHelper.getInstance(getApplicationContext()).getDespositAuthListener().onAlipayZhiMaDespositAuthCompleted(response);
							}
						}
					}
				}
			}
			
			@Override
			public void onAlipayZhimaCreditInfoGetFaild() {
				dismissLoading();
			}
			@Override
			public void onCertAuthSucess(boolean getedZhiMaResult) {
				
			}
		});
	}
	
//************************************************预授权取车***************************************************//
	private void setupPreAuthor() {
		// Shows the pre-authorization dialog at once if an order is current, then registers the
		// pre-authorization callbacks on ListenerHub; each callback that finishes the page first
		// checks the activity is still alive.
		if (OrderManager.getInstance().getCurrentOrder() != null) {
			new PreAuthorDialog(AuthenticationActivity.this, OrderManager.getInstance().getCurrentOrder()).show();
		}
		ListenerHub.getInstance().setPreAuthorOperatorListener(new OnPreAuthorOperatorListener() {
			@Override
			public void preAuthorBookCar() {
				// Rebooking resends the cached booking request with the pre-authorization flag
				// set.
				submitBooking();
			}
			@Override
			public void cancleOrder() {
				new OrderCancleInSureDialog(AuthenticationActivity.this, new OrderCancleInSureDialog.OrderCancleSureLister() {
					@Override
					public void cancleOrder(boolean isCancled) {
						// Loading starts here and is only dismissed by the order-cancel-finished
						// listener registered below, which also finishes the page.
						if (isCancled) {
							showLoading("");
							ListenerHub.getInstance().getUseCarListener().onCancleOrder(OrderManager.getInstance().getCurrentOrder());
						}
					}
				}).show();
			}
			@Override
			public void inSureToPreAuthor() {
				final Order order = OrderManager.getInstance().getCurrentOrder();
				if (order != null) {
					// Pays the current order's pre-authorization price by order ID; the captured
					// order is only used to start the payment.
					PayManager.newInstance(AuthenticationActivity.this).payChargeOrderUnion(AuthenticationActivity.this, order.getOrderID(), order.getPreAuhtorPrice(), new PayManager.OrderPayListener() {
						@Override
						public void onOrderStartPay() {
							showLoading("");
						}
						@Override
						public void onPayDataGetSucess() {
						}
						@Override
						public void onOrderPaySucess(int payResultCode) {
							dismissLoading();
							// After payment the current order is read again; if it has been
							// cleared by then, nothing further is requested and the page stays
							// open.
							if (OrderManager.getInstance().getCurrentOrder() != null) {
								showLoading("");
							    OrderManager.getInstance().requestUnionPreAuth(OrderManager.getInstance().getCurrentOrder(), new OrderManager.OnUnionPreAuthOrderNoticeListener() {
								    @Override
								    public void onSucess() {
									    // The notice callback may arrive after the page is gone,
									    // so dismissing and finishing only happen while it is
									    // alive. On success the uncompleted order is requested
									    // again and the pre-auth listener, if any, is told before
									    // finishing.
									    if (!ActivityUtils.isActivityFinished(AuthenticationActivity.this)) {
										    dismissLoading();
										    OrderManager.getInstance().requestUncompletedOrder();
										    if (OrderManager.getInstance().getUnionPreAuthListener() != null) {
										    	OrderManager.getInstance().getUnionPreAuthListener().onSucess();
										    }
										    finish();
									    }
								    }
								    @Override
								    public void onFaild() {
								    	dismissLoading();
								    }
							    });
							}
						}
						@Override
						public void onOrderPayFaild(String errorCode, String faildMsg) {
							dismissLoading();
						}
						@Override
						public void onGetpayOrderSucess() {
						}
					});
				}
			}
			@Override
			public void onDownCountFinish() {
				// The countdown end and pre-authorization success both close the page, but only
				// when it was opened for pre-authorization.
				if (!ActivityUtils.isActivityFinished(AuthenticationActivity.this) && isFromPreAuthor) {
					finish();
				}
			}
			@Override
			public void onPreAuthorSucess() {
				if (!ActivityUtils.isActivityFinished(AuthenticationActivity.this) && isFromPreAuthor) {
					finish();
				}
			}
		});
		ListenerHub.getInstance().addOrderCancelFinishListener(new OrderCancleFinishListener() {
			@Override
			public void onOrderCancleFinished() {
				if (!ActivityUtils.isActivityFinished(AuthenticationActivity.this)) {
				    dismissLoading();
				    finish();
				}
			}
		});
	}
	
	/**
	 * 带预授权标记重新提交预约订单
	 */
	private void submitBooking() {
		// Loading starts before the cache check, and the request is only sent when both a booking
		// ID and a cached request exist.
		showLoading("");
		BookingCache cache = BookingCache.getInstance();
		SubmitBookingRequest request = cache.getRequest();
		String bookingId = cache.getBookingId();
		if (!CommonUtils.isEmptyOrNullString(bookingId) && request != null) {
			request.setPreAuthorFlag("1");
			NetworkManager.getInstance().sendPostRequest(request, bookingId, SibmitBookingResponse.class, new ResultCallBack<SibmitBookingResponse>() {
				@Override
				public void onDataReturn(SibmitBookingResponse t) {
					dismissLoading();
					// A successful response with data tells the use-car listener, makes the
					// returned order current and shows a new pre-authorization dialog for it; any
					// other response only ends the loading.
					if (t.getData() != null && NetworkManager.getInstance().isResponseSuccess(t)) {
						if (ListenerHub.getInstance().getUseCarListener() != null) {
							ListenerHub.getInstance().getUseCarListener().onUnionPreAuthorBookCarSucess();
						}
					    OrderManager.getInstance().setCurrentOrder(t.getData());
					    new PreAuthorDialog(AuthenticationActivity.this, t.getData()).show();
					}
				}
			});
		}
	}
	
	/**
	 * 退出实名认证页面
	 */
	private void showExitUploadDialog() {
		final IosAlertDialog dialog = new IosAlertDialog(this).builder();
		// setCancelable(false) leaves the two buttons as the way to close it: cancel keeps the
		// upload page, confirm finishes the activity.
		dialog.setCancelable(false);
		dialog.setTitle(getResources().getString(R.string.notify_title_str));
		dialog.setMsg(getString(R.string.notice_sure_exit_cert_upload_str));
		dialog.setNegativeButton(getString(R.string.cancle_str), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setPositiveButton(getString(R.string.sure_str), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
			}
		}, new boolean[] {});
		dialog.show();
	}
	
	/**
	 * 退出交押金页面确认框
	 */
	private void showExitDepositDialog() {
		final IosAlertDialog dialog = new IosAlertDialog(this).builder();
		dialog.setCancelable(false);
		dialog.setTitle(getResources().getString(R.string.notify_title_str));
		dialog.setMsg(getString(R.string.notice_sure_exit_desposit_str));
		// Button roles are the reverse of the upload dialog: the negative cancel-deposit button
		// finishes the page, while the positive continue button only dismisses.
		dialog.setNegativeButton(getString(R.string.cancle_desposit_charge_str), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    dialog.dismiss();
			    finish();
			}
		});
		dialog.setPositiveButton(getString(R.string.continue_str), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		}, new boolean[] {});
		dialog.show();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The deposit fragment is checked first, so it always asks before leaving, whereas the
		// upload fragment asks only after images changed. Returning true consumes the back key;
		// every other case falls through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (getSupportFragmentManager().findFragmentByTag(FragmentTagManager.certAuthDepositTag) != null) {
				showExitDepositDialog();
			    return true;
			} else if (certImageChanged && getSupportFragmentManager().findFragmentByTag(FragmentTagManager.uploadCertImageTag) != null) {
				showExitUploadDialog();//退出重新上传认证
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Once the page is destroyed the new-registered-user flag is cleared in preferences and in
		// the session user, so later isNewRegistUser checks read false.
		UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
		if (userInfo.isNewRegistUser()) {
			PreferenceUtils.saveBoolean(this, "is_new_regist_user", false);
			userInfo.setNewRegistUser(false);
			UserSessionManager.getInstance().setUserInfo(userInfo);
		}
	}
}
