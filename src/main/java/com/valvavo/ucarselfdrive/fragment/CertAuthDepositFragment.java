/*
 * Shows the deposit options screen: paying a cash deposit, Zhima credit certification, union
 * pre-authorization and Alipay pre-authorization. initViews reads the launch arguments and the
 * cached operator, user and credit data to decide which sections show. It then asks UserDataHelper
 * for deposit charge info, which updateDepositInfo renders. initData wires the click handlers,
 * which start payments, open web dialogs or request an Alipay credit URL. Shared state is the
 * deposit string, which updateDepositInfo and refreshBalance write and the charge button reads,
 * plus one webDialog field reused by every web page popup.
 */
package com.valvavo.ucarselfdrive.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.base.BaseFragment;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.ui.view.MyTextView;
import com.android.applibrary.utils.ActivityUtils;
import com.android.applibrary.utils.ColorSpanInfo;
import com.android.applibrary.utils.CommonUtils;
import com.android.applibrary.utils.ToastUtils;
import com.valvavo.ucarselfdrive.actitvity.CustomerNoticeDialog;
import com.valvavo.ucarselfdrive.actitvity.PayOrRechargeDialog;
import com.valvavo.ucarselfdrive.actitvity.WebDialog;
import com.valvavo.ucarselfdrive.bean.AlipayZhimaCreditInfo;
import com.valvavo.ucarselfdrive.bean.BalanceDataBean;
import com.valvavo.ucarselfdrive.bean.ChargeDespositInfo;
import com.valvavo.ucarselfdrive.bean.OperatorInfo;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.response.AlipayZhimSchameResponse;
import com.valvavo.ucarselfdrive.bean.response.AlipayZhimaGetZhimaCreditInfoResponse;
import com.valvavo.ucarselfdrive.bean.response.BalanceResponse;
import com.valvavo.ucarselfdrive.manager.FragmentTagManager;
import com.valvavo.ucarselfdrive.manager.ListenerHub;
import com.valvavo.ucarselfdrive.manager.PayManager;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserSessionManager;
import com.valvavo.ucarselfdrive.utils.ApiUrls;
import com.valvavo.ucarselfdrive.utils.AppConstants;
import com.valvavo.ucarselfdrive.utils.ThrottleManager;
import com.wlzl.eqi.R;

public class CertAuthDepositFragment extends BaseFragment
{
	private TextView chargeDeposit; // 充值保证金
	private TextView zhimaCert;   // 芝麻信誉认证
	private TextView jdXiaobai;  // 京东小白
	private TextView unionFree;
	private TextView depositNeedCharge;
	private MyTextView chargeDepositDescription; // 充值保证金描述
	private TextView freeDepositInfo;  // 免保证金的描述
	private TextView unionPreAuthDescription; // 联合预授权描述
	private TextView unionPreAuth; // 联合预授权
	private TextView unionPreAuthLabel; // 联合预授权【标签】
	private RelativeLayout freeDepositLayout;
	private RelativeLayout unionPreAuthorLayout;
	private RelativeLayout alipayPreAuthorLayout;
	private TextView alipayPreAuthLabel; // 支付宝预授权【标签】
	private TextView alipayPreAuthDescription; // 支付宝预授权描述
	private TextView alipayPreAuth; // 支付宝预授权
	private TextView agreeAlipayPreauthor;
	private TextView alipayPreAuthNoticeForUser;
	private LinearLayout aliPreAuthorLayout;
	private CheckBox agreeAlipayCheckBox;
	/**
	 * Amount string written by updateDepositInfo, then replaced by the account deposit once a
	 * wallet refresh succeeds; the charge button parses it with Double.valueOf.
	 */
	private String deposit;
	/**
	 * When true, the union pre-auth button is shown inside an opened union pre-auth section;
	 * otherwise only its description shows.
	 */
	private boolean isFromPreAuthor = false;
	/**
	 * Gates updateZhimaCredit, so the credit message and the apply-again label only appear when
	 * opened from the user info page.
	 */
	private boolean isFromUserInfoPage = false;
	/**
	 * A non-empty value enables the Alipay pre-auth button, notice and agreement row; initViews
	 * may overwrite the "" default with null.
	 */
	private String bookOrderType = "";
	private String bookOrderEndTime = "";
	/**
	 * Kept as a field so each page-load callback can show the dialog it belongs to; every new
	 * popup replaces the previous reference.
	 */
	private WebDialog webDialog;
	/**
	 * Passed, together with the booking type and end time, to the deposit charge info request.
	 */
	private String carTypeId="";
	private String cityOperatorId="";

	@Override
	public View createView()
	{
		return View.inflate(getActivity(), R.layout.fragment_cert_auth_deposit_layout, null);
	}

	@Override
	public void initViews(View view)
	{
		// Requires a non-null arguments bundle, since it is dereferenced directly.
		Bundle arguments = getArguments();
		isFromPreAuthor = arguments.getBoolean("is_from_pre_author",false);
		isFromUserInfoPage = arguments.getBoolean("is_from_user_info_page",false);
		// Bundle.getString returns null for a missing key, replacing the "" default.
		bookOrderType = arguments.getString("book_order_type");
		bookOrderEndTime = arguments.getString("book_order_end_time");
		carTypeId=arguments.getString("carTypeId");
		cityOperatorId=arguments.getString("cityOperatorId");
		chargeDeposit = (TextView) view.findViewById(R.id.tv_charge_deposit);
		zhimaCert = (TextView) view.findViewById(R.id.tv_zhima_cert);
		jdXiaobai = (TextView) view.findViewById(R.id.tv_jd_xiaobai);
		unionFree = (TextView) view.findViewById(R.id.tv_union_free);
		freeDepositLayout = (RelativeLayout) view.findViewById(R.id.ll_free_desposit_info);
		depositNeedCharge = (TextView) view.findViewById(R.id.tv_desposit_need_charge);
		chargeDepositDescription = (MyTextView) view.findViewById(R.id.tv_charge_deposit_description);
		freeDepositInfo = (TextView) view.findViewById(R.id.tv_free_desposit_info);
		unionPreAuthDescription = (TextView) view.findViewById(R.id.tv_union_pre_auth_description);
		unionPreAuth = (TextView) view.findViewById(R.id.tv_union_pre_auth);
		unionPreAuthLabel = (TextView) view.findViewById(R.id.tv_union_pre_auth_lable);
		unionPreAuthorLayout = (RelativeLayout) view.findViewById(R.id.ll_union_pre_author_info);
		alipayPreAuthorLayout = (RelativeLayout) view.findViewById(R.id.ll_alipay_pre_author_info);

		alipayPreAuthLabel = (TextView) view.findViewById(R.id.tv_alipay_pre_auth_lable);
		alipayPreAuthDescription = (TextView) view.findViewById(R.id.tv_alipay_pre_auth_description);
		aliPreAuthorLayout = (LinearLayout) view.findViewById(R.id.ll_ali_pre_author_layout);
		agreeAlipayCheckBox = (CheckBox) view.findViewById(R.id.cb_agree_alipay_preauthor);
		agreeAlipayPreauthor = (TextView) view.findViewById(R.id.tv_agree_alipay_preauthor);
		alipayPreAuthNoticeForUser = (TextView) view.findViewById(R.id.tv_alipay_pre_auth_notcie_for_user);
		alipayPreAuth = (TextView) view.findViewById(R.id.tv_alipay_pre_auth);

		// The cached operator info is used without a null check, so it must already be loaded; its
		// three flags toggle the free deposit section and the JD and union entries.
		OperatorInfo operatorInfo = UserDataHelper.getInstance(getActivity()).getOperatorInfo();
		if (operatorInfo.isAllowedFreeDesposit())
		{
			freeDepositLayout.setVisibility(View.VISIBLE);
		} else
		{
			freeDepositLayout.setVisibility(View.GONE);
		}
		
		if (operatorInfo.isShowJDFree())
		{
			jdXiaobai.setVisibility(View.VISIBLE);
		} else
		{
			jdXiaobai.setVisibility(View.GONE);
		}
		
		if (operatorInfo.isShowUnionFree())
		{
			unionFree.setVisibility(View.VISIBLE);
		} else
		{
			unionFree.setVisibility(View.GONE);
		}
		
		UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
		AlipayZhimaCreditInfo zhimaCreditInfo = UserDataHelper.getInstance(getActivity()).getAlipayZhimaCreditInfo();
		int loginType = userInfo.getLoginType();
		// The first branch needs a login type other than 0 and 2, credit info that does not cover
		// the deposit, and a message; the second branch shows the message for types 1 and 3
		// whatever isDeposit says. For example, type 3 with isDeposit true and a message takes the
		// second branch, and type 0 takes neither. Neither branch hides the layout that the
		// operator flag may have shown.
		if(loginType != 0  && loginType != 2 && null != zhimaCreditInfo && !zhimaCreditInfo.isDeposit()&& !CommonUtils.isEmptyOrNullString(zhimaCreditInfo.getMsg()))
		{
			freeDepositLayout.setVisibility(View.VISIBLE);
			freeDepositInfo.setText(zhimaCreditInfo.getMsg());
			
		}else if(loginType == 1 || loginType == 3 ){
			if(null != zhimaCreditInfo && !CommonUtils.isEmptyOrNullString(zhimaCreditInfo.getMsg()))
			{
				freeDepositLayout.setVisibility(View.VISIBLE);
				freeDepositInfo.setText(zhimaCreditInfo.getMsg());
			}
		}
		// Runs here and again at the end of updateDepositInfo, because that method rewrites
		// freeDepositInfo.
		updateZhimaCredit(zhimaCreditInfo);

		loadDepositInfo();
	}

	/**
	 * Only acts from the user info page when cached credit info exists and does not cover the
	 * deposit: it shows any non-empty message and relabels the certification button to ask for
	 * another application.
	 */
	private void updateZhimaCredit(AlipayZhimaCreditInfo zhimaCreditInfo)
	{
		if(isFromUserInfoPage)
		{
			if(null != zhimaCreditInfo&& !zhimaCreditInfo.isDeposit())
			{
				if(!CommonUtils.isEmptyOrNullString(zhimaCreditInfo.getMsg())){
					freeDepositLayout.setVisibility(View.VISIBLE);
					freeDepositInfo.setText(zhimaCreditInfo.getMsg());
				}
				zhimaCert.setText(getResources().getString(R.string.use_car_apply_again_str));
			}
		}
	}

	@Override
	public void initData()
	{
		alipayPreAuth.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Guards run in order (agreement checkbox, Alipay installed, click throttle), and
				// each one returns before any payment starts.
				if (!agreeAlipayCheckBox.isChecked())
				{
					ChargeDespositInfo chargeDespositInfo = UserDataHelper.getInstance(getActivity()).getChargeDespositInfo();
					if (chargeDespositInfo != null && chargeDespositInfo.getAlipreProtocol() != null)
					{
						// With no cached protocol, the click is ignored silently.
						new CustomerNoticeDialog(getActivity(), "请先勾选《" + chargeDespositInfo.getAlipreProtocol().getTitle() + "》").show();
					}
					return;
				}
				if (!UserDataHelper.getInstance(getActivity()).isAlipayInstalled(getActivity()))
				{
					UserDataHelper.getInstance(getActivity()).showInstallAlipayDialog(getActivity());
					return;
				}

				// 限制重复点击，10秒内只允许一次
				if (!ThrottleManager.getInstance().allowRequest(v.getId(), 10 * 1000))
				{
					// Integer division drops the fraction, so 2500 ms prints 2 seconds; under 1000
					// ms no toast is shown, but the click is still refused.
					int remainingMillis = ThrottleManager.getInstance().getRemainingMillis(v.getId());
					if ((remainingMillis / 1000) > 0)
					{
						ToastUtils.showToast(getContext(), "点击过于频繁，请于" + remainingMillis / 1000 + "秒后进行重试");
					}
					return;
				}

				ChargeDespositInfo chargeDespositInfo = UserDataHelper.getInstance(getActivity()).getChargeDespositInfo();
				// The order number passed is empty, and the amount is the pre-auth price from the
				// cached charge info.
				PayManager.newInstance(getActivity()).payChargeOrderAlipay(getActivity(), "", chargeDespositInfo.getAlipreAuthorPrice(), new PayManager.OrderPayListener()
				{
					@Override
					public void onOrderStartPay()
					{

					}

					@Override
					public void onPayDataGetSucess()
					{

					}

					@Override
					public void onGetpayOrderSucess()
					{

					}

					@Override
					public void onOrderPaySucess(int type)
					{
						ToastUtils.showToast(getActivity(), "支付宝预授权成功");

						if (ListenerHub.getInstance().getUseCarListener() != null)
						{
							// Tells the registered use-car listener that pre-authorization
							// finished, before the activity may close.
							ListenerHub.getInstance().getUseCarListener().onPreAuthor("1", 1);
						}

						// The activity finishes only when isActivityValid reports true for it.
						if (getActivity() != null && ActivityUtils.isActivityValid(getActivity()))
						{
							getActivity().finish();
						}
					}

					@Override
					public void onOrderPayFaild(String orderNo, String errorMsg)
					{
						// Clears the throttle only on failure, so the user can retry at once; a
						// success keeps the 10-second block.
						ThrottleManager.getInstance().reset(v.getId());
					}
				});

			}
		});

		// The label and the agreement text both open the same protocol page.
		alipayPreAuthLabel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showAlipreProtocol();
			}
		});

		agreeAlipayPreauthor.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showAlipreProtocol();
			}
		});

		unionPreAuth.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Booking through union pre-auth is handled by whichever listener is registered;
				// with none, the click does nothing.
				if (ListenerHub.getInstance().getPreAuthorOperatorListener() != null)
				{
					ListenerHub.getInstance().getPreAuthorOperatorListener().preAuthorBookCar();
				}

			}
		});

		unionPreAuthLabel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				OperatorInfo operatorInfo = UserDataHelper.getInstance(getActivity()).getOperatorInfo();

				if (operatorInfo != null)
				{
					showLoading("");
					// The page URL is the fixed base followed by the operator id.
					String url = ApiUrls.UNION_PRE_AUTH_DESC_URL + operatorInfo.getOperatorId();
					// Loading stays visible until the page reports back; the dialog shows only if
					// the load succeeded, otherwise the loading indicator just closes.
					webDialog = new WebDialog(getActivity(), url, new WebDialog.OnPageLoadListener()
					{
						@Override
						public void onPageLoaded(boolean result)
						{
							dismissLoading();
							if (result)
							{
								webDialog.show();
							}
						}
					});
				}
			}
		});

		chargeDeposit.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// An empty deposit, or one that parses to zero such as "0.00", shows the error
				// toast instead; "500" opens the pay dialog.
				if (!CommonUtils.isEmptyOrNullString(deposit) && Double.valueOf(deposit) != 0)
				{
					UserDataHelper.getInstance(getActivity()).showPayDepositDialog((BaseActivity) getActivity(), deposit, new PayOrRechargeDialog.OrderPayListener()
					{
						@Override
						public void onOrderStartPay()
						{

						}

						@Override
						public void onPayDataGetSucess()
						{

						}

						@Override
						public void onGetpayOrderSucess()
						{

						}

						@Override
						public void onOrderPaySucess(int type)
						{
							//刷新余额
							refreshBalance();
							showLoading("");
							//刷新用户信息
							UserDataHelper.getInstance(getActivity()).refreshUserInfo(new UserDataHelper.OnDataUpDateFinishedListener()
							{
								@Override
								public void onDataUpdateFinished()
								{
									dismissLoading();
									AuthSucessFragment authSucessFragment=new AuthSucessFragment();
									Bundle bundle=new Bundle();
									// Type 1 with empty info tells the success fragment that the
									// deposit was paid.
									bundle.putInt("cert_desposit_type_key", 1);
									bundle.putString("cert_desposit_info","");
									authSucessFragment.setArguments(bundle);
									FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
									transaction.replace(R.id.rl_fragment_contain, authSucessFragment,FragmentTagManager.certAuthSuccessTag);
									// Allowing state loss lets the replace go through even if the
									// callback arrives after the activity saved its state, where
									// commit would throw IllegalStateException.
									transaction.commitAllowingStateLoss();
								}
							}, true);
						}

						@Override
						public void onOrderPayFaild(String orderNo, String errorMsg)
						{

						}
					});
				} else
				{
					ToastUtils.showToastWithDuration(getActivity(), getResources().getString(R.string.dispost_charge_error_str), Toast.LENGTH_SHORT);
				}
			}
		});

		zhimaCert.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showLoading("");
				// Opens Alipay only when the response succeeds and carries a non-empty callback
				// URL; any other result just closes the loading indicator.
				UserDataHelper.getInstance(getActivity()).getAlipayZhimaSchameUrl(AppConstants.PARTS_MODE_INT_2, new UserDataHelper.OnAlipayZhimaSchameUrlGetCompletedListener()
				{
					@Override
					public void onAlipayZhimaSchameUrlGetCompleted(AlipayZhimSchameResponse result)
					{
						dismissLoading();
						if (NetworkManager.getInstance().isResponseSuccess(result) && result.getData() != null
								&& !CommonUtils.isEmptyOrNullString(result.getData().getCallbackUrl()))
						{
							UserDataHelper.getInstance(getActivity()).openAlipayUrl(getActivity(), result.getData().getCallbackUrl());
						}

					}

					@Override
					public void onAlipayZhimaSchameUrlGetFaild()
					{
						dismissLoading();
					}
				});
			}
		});

		jdXiaobai.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

			}
		});

		// Registered on the shared helper, so credit results can arrive after Alipay returns; the
		// downstream completion listener is notified whether or not the response had a message.
		UserDataHelper.getInstance(getActivity()).setDespositAuthListener(new UserDataHelper.OnDespositAuthCompletedListener()
		{
			@Override
			public void onAlipayZhiMaDespositAuthCompleted(AlipayZhimaGetZhimaCreditInfoResponse respone)
			{
				if (respone != null && respone.getData() != null && !CommonUtils.isEmptyOrNullString(respone.getData().getMsg()))
				{
					freeDepositLayout.setVisibility(View.VISIBLE);
					freeDepositInfo.setText(respone.getData().getMsg());
					if(!respone.getData().isDeposit())
					{
						// Same relabel as updateZhimaCredit when the credit result does not cover
						// the deposit.
						zhimaCert.setText(getResources().getString(R.string.use_car_apply_again_str));
					}
				}
				
				if (ListenerHub.getInstance().getCertUploadAndAuthCompletedListener() != null)
				{
					ListenerHub.getInstance().getCertUploadAndAuthCompletedListener().onAlipayZhimaAuthCompleted();
				}
			}
		});
	}

	/**
	 * Does nothing unless the cached protocol has both a title and a URL.
	 */
	private void showAlipreProtocol()
	{
		ChargeDespositInfo chargeDespositInfo = UserDataHelper.getInstance(getActivity()).getChargeDespositInfo();
		if (chargeDespositInfo != null && chargeDespositInfo.getAlipreProtocol() != null && !CommonUtils.isEmptyOrNullString(chargeDespositInfo.getAlipreProtocol().getTitle()) && !CommonUtils.isEmptyOrNullString(chargeDespositInfo.getAlipreProtocol().getUrl()))
		{
			String url = chargeDespositInfo.getAlipreProtocol().getUrl();
			showLoading("");
			webDialog = new WebDialog(getActivity(), url, new WebDialog.OnPageLoadListener()
			{
				@Override
				public void onPageLoaded(boolean result)
				{
					dismissLoading();
					if (result)
					{
						webDialog.show();
					}
				}
			});
		}
	}

	private void loadDepositInfo()
	{
		// The request callback re-renders with the returned info; the cached copy below is
		// rendered right away without waiting for it.
		UserDataHelper.getInstance(getActivity()).getDespositChargeInfo(new UserDataHelper.OnDespositChargeInfoListener()
		{
			@Override
			public void onDespositChargeInfoGetted(ChargeDespositInfo chargeDespositInfo)
			{
				updateDepositInfo(chargeDespositInfo);
			}
		},cityOperatorId,bookOrderType,bookOrderEndTime,carTypeId);

		ChargeDespositInfo chargeDespositInfo = UserDataHelper.getInstance(getActivity()).getChargeDespositInfo();
		if (chargeDespositInfo != null)
		{
			updateDepositInfo(chargeDespositInfo);
		}
	}

	/**
	 * Assumes a non-null argument; both callers check for null or receive it from the helper.
	 */
	private void updateDepositInfo(ChargeDespositInfo chargeDespositInfo)
	{
		deposit = chargeDespositInfo.getDeposit();
		// The header shows the operator deposit, while the deposit field, which the charge button
		// uses, takes getDeposit.
		depositNeedCharge.setText("￥" + chargeDespositInfo.getOperatorDeposit());

		if (chargeDespositInfo.isAlipayPreAuthOpen())
		{
			alipayPreAuthorLayout.setVisibility(View.VISIBLE);
			// Inside an open Alipay section, the button, notice and agreement row need a booking
			// type; without one, only the section text remains.
			if (hasBookOrderType())
			{
				alipayPreAuthNoticeForUser.setVisibility(View.VISIBLE);
				alipayPreAuth.setVisibility(View.VISIBLE);
				aliPreAuthorLayout.setVisibility(View.VISIBLE);
			} else
			{
				alipayPreAuthNoticeForUser.setVisibility(View.GONE);
				alipayPreAuth.setVisibility(View.GONE);
				aliPreAuthorLayout.setVisibility(View.GONE);
			}
		} else
		{
			alipayPreAuthorLayout.setVisibility(View.GONE);
		}

		if (chargeDespositInfo.isPreAuthorOpen())
		{
			unionPreAuthorLayout.setVisibility(View.VISIBLE);
			if (isFromPreAuthor)
			{
				unionPreAuth.setVisibility(View.VISIBLE);
			} else
			{
				unionPreAuth.setVisibility(View.GONE);
			}
		} else
		{
			unionPreAuthorLayout.setVisibility(View.GONE);
		}

		if (!CommonUtils.isEmptyOrNullString(chargeDespositInfo.getAlipreAuthorDesc()))
		{
			alipayPreAuthDescription.setText(chargeDespositInfo.getAlipreAuthorDesc());
		}

		// Runs after the booking-type block and overrides the notice visibility: the notice shows
		// only when pre-auth is unavailable and a message exists, even if a booking type made it
		// visible above.
		if (!chargeDespositInfo.isAlipayPreAuthAviable() && !CommonUtils.isEmptyOrNullString(chargeDespositInfo.getAlipreAuthMsg()))
		{
			alipayPreAuthNoticeForUser.setVisibility(View.VISIBLE);
			alipayPreAuthNoticeForUser.setText(chargeDespositInfo.getAlipreAuthMsg());
		} else
		{
			alipayPreAuthNoticeForUser.setVisibility(View.GONE);
		}

		if (chargeDespositInfo.getAlipreProtocol() != null && !CommonUtils.isEmptyOrNullString(chargeDespositInfo.getAlipreProtocol().getTitle()))
		{
			String dest = getContext().getResources().getString(R.string.ali_pre_author_protocol_str);

			// 高亮范围包含替换"@"后协议标题两侧的书名号
			int clickStartIndex = dest.indexOf("@") - 1;
			int clickEndIndex = clickStartIndex + chargeDespositInfo.getAlipreProtocol().getTitle().length() + 2;

			dest = dest.replace("@", chargeDespositInfo.getAlipreProtocol().getTitle());
			ColorSpanInfo aliPreAuthorSpan = new ColorSpanInfo(clickStartIndex, clickEndIndex, Color.parseColor("#E0B368"));
			CharSequence charSequence = CommonUtils.buildSpannable(dest, new ColorSpanInfo[]{aliPreAuthorSpan});
			agreeAlipayPreauthor.setText(charSequence);
		}

		// A server description wins; otherwise the deposit amount is formatted into the default
		// credit text.
		if (!CommonUtils.isEmptyOrNullString(chargeDespositInfo.getZmxyDscription()))
		{
			freeDepositInfo.setText(chargeDespositInfo.getZmxyDscription());
		} else
		{
			freeDepositInfo.setText(String.format(getResources().getString(R.string.alipay_zhima_cert_info_str), deposit));
		}

		// Reapplies credit state, because the lines above overwrote freeDepositInfo.
		updateZhimaCredit(UserDataHelper.getInstance(getActivity()).getAlipayZhimaCreditInfo());
		if (!CommonUtils.isEmptyOrNullString(chargeDespositInfo.getPreAuthorDesc()))
		{
			unionPreAuthDescription.setText(chargeDespositInfo.getPreAuthorDesc());
		} else
		{
			// Appending "" turns the price into a string for the format argument.
			unionPreAuthDescription.setText(String.format(getResources().getString(R.string.union_pre_author_info_str), chargeDespositInfo.getPreAuthorPrice() + ""));
		}

		// When no explanation arrives, the layout's existing text is left unchanged.
		if (!CommonUtils.isEmptyOrNullString(chargeDespositInfo.getDepositExplain()))
		{
			String dest = chargeDespositInfo.getDepositExplain();
			chargeDepositDescription.setText(dest);
		}
	}

	/**
	 * After a deposit payment, replaces the deposit field and header with the account deposit; a
	 * failed or empty response leaves both unchanged.
	 */
	private void refreshBalance()
	{
		showLoading("");
		UserDataHelper.getInstance(getActivity()).getWallet(new UserDataHelper.OnUserWelletGetCompletedListener()
		{
			@Override
			public void onUserWelletgetCompleted(BalanceResponse result)
			{
				dismissLoading();
				if (NetworkManager.getInstance().isResponseSuccess(result))
				{
					BalanceDataBean data = result.getData();
					if (data != null)
					{
						deposit = data.getAcccountdeposit();
						depositNeedCharge.setText("￥" + deposit);
					}
				}
			}
		});
	}

	private boolean hasBookOrderType()
	{
		// Null and empty both count as having no booking type.
		return !CommonUtils.isEmptyOrNullString(bookOrderType);
	}


}
