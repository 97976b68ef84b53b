/*
 * Extends the simple car info view with a booking button. A tap checks login, builds a
 * SubmitBookingRequest from the session user and the car argument, caches it in BookingCache, and
 * posts it. On success the returned Order becomes OrderManager's current order, and every book-car
 * page listener is notified. Errors 911 or 912 open a risk prompt that rebooks with the user's
 * choice. Auth errors start authentication, and any other response is toasted.
 */
package com.valvavo.ucarselfdrive.fragment;

import android.view.View;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.utils.ToastUtils;
import com.android.volley.VolleyError;
import com.valvavo.ucarselfdrive.actitvity.RiskPromptDialog;
import com.valvavo.ucarselfdrive.bean.Car;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.SubmitBookingRequest;
import com.valvavo.ucarselfdrive.bean.response.SibmitBookingResponse;
import com.valvavo.ucarselfdrive.manager.BookingCache;
import com.valvavo.ucarselfdrive.manager.ListenerHub;
import com.valvavo.ucarselfdrive.manager.OnBookCarPageDataNoticeListener;
import com.valvavo.ucarselfdrive.manager.OrderManager;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserSessionManager;
import com.valvavo.ucarselfdrive.utils.ApiUrls;
import com.valvavo.ucarselfdrive.utils.ErrorCodeChecker;
import com.wlzl.eqi.R;

import java.util.ArrayList;

/**
 * 网点车辆详情页：车辆基本信息加预约按钮，预约成功后通知预约页面关闭
 */
public class CarDetailInfoFragment extends CarSimpleInfoFragment {

    /**
     * Read from the "car_info" argument in initViews. bookCar reads its id and rent type, so it
     * must be set before the button is tapped.
     */
    private Car car;

    @Override
    public View createView() {
        return View.inflate(getActivity(), R.layout.managers_fragment_car_detail_info, null);
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        car = (Car) getArguments().getSerializable("car_info");
        view.findViewById(R.id.managers_tv_book_car).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // null means a first booking, so no needBuyRisk flag is sent.
                bookCar(null);
            }
        });
    }

    /**
     * 预约车辆；请求和地址存入 BookingCache，预授权后会带标记重新提交。
     * needBuyRisk 为保险提示后重新预约时用户的选择，首次预约为 null
     */
    private void bookCar(Boolean needBuyRisk) {
        // Stops before building or sending anything when checkLogin returns false.
        if (!UserDataHelper.getInstance(getActivity()).checkLogin(getActivity())) {
            return;
        }
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        SubmitBookingRequest request = new SubmitBookingRequest();
        request.setUserId(userInfo.getUserId());
        request.setPhone(userInfo.getPhone());
        request.setCarId(car.getCarId());
        // The first rent type is sent as text, e.g. 2 becomes "2". The same value goes to
        // startAuthentication on the auth-error path.
        request.setOrderFixedPriceType(String.valueOf(car.getFirstRentType()));
        if (needBuyRisk != null) {
            // Only a retry from RiskPromptDialog supplies a value: true sends "1" and false sends
            // "0". A first booking leaves the field unset.
            request.setNeedBuyRisk(needBuyRisk ? "1" : "0");
        }
        // Cached before the request goes out, so the cache holds this attempt even if the call
        // fails. Each call, including a retry, overwrites it.
        BookingCache.getInstance().setBookingId(ApiUrls.SUBMIT_BOOKING_URL);
        BookingCache.getInstance().setRequest(request);
        BookingCache.getInstance().setCar(car);
        showLoading("");
        NetworkManager.getInstance().sendPostRequest(request, ApiUrls.SUBMIT_BOOKING_URL, SibmitBookingResponse.class,
                new ResultCallBack<SibmitBookingResponse>() {
                    @Override
                    public void onDataReturn(SibmitBookingResponse response) {
                        dismissLoading();
                        // Success needs both a success flag and a non-null Order. A success
                        // response without data falls through to the later branches, ending in the
                        // toast.
                        if (NetworkManager.getInstance().isResponseSuccess(response) && response.getData() != null) {
                            OrderManager.getInstance().setCurrentOrder(response.getData());
                            // Iterates over a copy so a listener that unregisters itself inside
                            // onBookCarSucess does not disturb the loop.
                            for (OnBookCarPageDataNoticeListener listener
                                    : new ArrayList<>(ListenerHub.getInstance().getBookCarPageDataNoticeListeners())) {
                                listener.onBookCarSucess();
                            }
                        } else if (response != null && response.getMessage() != null && getActivity() != null
                                && (response.getMessage().contains(ErrorCodeChecker.ERROR_911)
                                || response.getMessage().contains(ErrorCodeChecker.ERROR_912))) {
                            // 保险服务已关闭或需购买保险：提示后按用户的选择重新预约
                            RiskPromptDialog riskDialog = new RiskPromptDialog(getActivity(), response);
                            // onBookCar re-runs the whole flow, including the login check and the
                            // cache update, with the chosen flag; onKnow does nothing.
                            riskDialog.setListener(new RiskPromptDialog.SelectButtonListener() {
                                @Override
                                public void onBookCar(boolean needBuyRisk) {
                                    bookCar(needBuyRisk);
                                }

                                @Override
                                public void onKnow() {
                                }
                            });
                            riskDialog.show();
                        } else if (response != null && UserDataHelper.getInstance(getActivity()).isAuthErrorCode(response.getMessage())
                                && getActivity() instanceof BaseActivity) {
                            // 未认证或未交押金，先去认证；押金页可选银联预授权后带标记重新预约
                            UserDataHelper.getInstance(getActivity()).startAuthentication((BaseActivity) getActivity(), true, true,
                                    String.valueOf(car.getFirstRentType()), "");
                        } else if (response != null && getActivity() != null) {
                            // Fallback for every other non-null response, shown only while the
                            // fragment still has an activity.
                            ToastUtils.showToast(getActivity(), response.getMessage());
                        }
                    }

                    @Override
                    public void onError(VolleyError error, String msg) {
                        // Beyond the base handling, only the loading indicator is dismissed;
                        // BookingCache keeps the failed attempt.
                        super.onError(error, msg);
                        dismissLoading();
                    }
                });
    }
}
