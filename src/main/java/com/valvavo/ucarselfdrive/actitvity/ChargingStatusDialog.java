/*
 * Shows the charging state in a centered dialog that outside touches cannot close. It picks one of
 * several layouts, first from the flags passed to the constructor and otherwise from
 * ChargeManager's current state. Each constructor sets its fields and then calls setupViews, which
 * fills the battery and time texts, runs refreshStatus to choose texts and visibilities, and runs
 * bindListeners to attach the handlers. While the dialog is visible, a data-update listener
 * registered in onStart re-runs refreshStatus. The end-charge button either calls
 * ChargeManager.endCharge and dismisses on a passing response, or, after an abnormal end, opens
 * CaptureActivity once camera permission is present.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.bean.BaseResponse;
import com.android.applibrary.bean.UnablePullChargerGanInfo;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.permission.PermissionCallback;
import com.android.applibrary.permission.NetworkChecker;
import com.android.applibrary.ui.view.CenterDialog;
import com.android.applibrary.utils.CommonUtils;
import com.valvavo.ucarselfdrive.bean.ChargingInfo;
import com.valvavo.ucarselfdrive.bean.Order;
import com.valvavo.ucarselfdrive.bean.response.EndChargeReponse;
import com.valvavo.ucarselfdrive.manager.ChargeManager;
import com.valvavo.ucarselfdrive.manager.OrderManager;
import com.wlzl.eqi.R;
import com.zbar.lib.CaptureActivity;

/**
 * 停止充电dialog
 */
public class ChargingStatusDialog extends CenterDialog {
    private TextView cannotUnplugView;
    private TextView statusView;
    private TextView stateDescriptionView;
    private TextView endChargeView;
    private TextView electricLeftView; // 剩余电量
    private TextView fullTimeLeftView; // 充满剩余时间
    private TextView okView;
    private View splitLineView;
    private ImageButton zoomInButton;
    /**
     * Set only by the first constructor, so in the other two cases it stays null and the
     * electric-change callback ignores updates.
     */
    private ChargingInfo chargingInfo; // 充电相关数据

    /**
     * Checked first in refreshStatus, so it overrides every other state. It is set by the second
     * constructor, and endCharge also sets it for the length of its request.
     */
    private boolean endingCharge = false;
    private boolean requestingCharge = false;

    /**
     * Shown only in the requestingCharge branch of refreshStatus.
     */
    private String customDescription = "";
    /**
     * Created in bindListeners, which every constructor reaches through setupViews, so it is
     * non-null by the time onStart registers it.
     */
    private ChargeManager.OnChargeDataUpdate dataUpdateListener;

    /**
     * @param chargingInfo 充电相关数据
     */
    public ChargingStatusDialog(Context context, ChargingInfo chargingInfo) {
        super(context, R.style.custom_dialog, R.style.NavigatePopupDialog);
        this.chargingInfo = chargingInfo;
        setCanceledOnTouchOutside(false);
        setupViews();
    }

    public ChargingStatusDialog(Context context, boolean endingCharge) {
        super(context, R.style.custom_dialog, R.style.NavigatePopupDialog);
        setCanceledOnTouchOutside(false);
        this.endingCharge = endingCharge;
        setupViews();
    }

    public ChargingStatusDialog(Context context, boolean requestingCharge, String customDescription) {
        super(context, R.style.custom_dialog, R.style.NavigatePopupDialog);
        setCanceledOnTouchOutside(false);
        this.requestingCharge = requestingCharge;
        this.customDescription = customDescription;
        setupViews();
    }

    /**
     * Runs in a fixed order: inflate and set content, find the views, fill the texts, then
     * refreshStatus and bindListeners, which both need the views already found.
     */
    private void setupViews() {
        View contentView = View.inflate(context, R.layout.charger_status_info_layout, null);
        setContentView(contentView);

        statusView = (TextView) contentView.findViewById(R.id.tv_charging_status);

        splitLineView = contentView.findViewById(R.id.view_spit_line);
        okView = (TextView) contentView.findViewById(R.id.tv_ok);
        cannotUnplugView = (TextView) contentView.findViewById(R.id.tv_can_not_uninset_gan);
        stateDescriptionView = (TextView) contentView.findViewById(R.id.tv_charge_state_description);

        // Looking these up on the dialog instead of contentView works because setContentView has
        // already attached the layout.
        endChargeView = (TextView) findViewById(R.id.tv_end_charge);
        electricLeftView = (TextView) findViewById(R.id.tv_charge_electirc_left);
        fullTimeLeftView = (TextView) findViewById(R.id.tv_charge_full_left_time);

        String electricLefttext = "";
        String timeLeftText = "";
        // Text source priority is the passed ChargingInfo for both values, then the current
        // order's battery percentage with an empty time, and if neither exists, both texts stay
        // empty.
        if (null != chargingInfo) {
            electricLefttext = chargingInfo.getChargeLeftElectric();
            timeLeftText = chargingInfo.getChargeFullTimeLeft();
        } else if (null != OrderManager.getInstance().getCurrentOrder()) {
            electricLefttext = OrderManager.getInstance().getCurrentOrder().getBatteryPercentage();
            timeLeftText = "";
        }
        electricLeftView.setText(electricLefttext);
        fullTimeLeftView.setText(timeLeftText);

        zoomInButton = (ImageButton) findViewById(R.id.ib_charge_dialog_zoom_in);

        if (endingCharge) {
            Order order = OrderManager.getInstance().getCurrentOrder();
            if (null != order) {
                electricLeftView.setText(order.getBatteryPercentage() + "");
            }
        }

        refreshStatus();
        bindListeners();
    }

    /**
     * Branches are tested in order and the first match wins. For example, a dialog built with
     * endingCharge true shows the "charge ended" layout even if ChargeManager still reports
     * charging. If no branch matches, the views keep their earlier texts and visibilities.
     */
    private void refreshStatus() {
        if (endingCharge) {
            statusView.setText("结束充电");
            cannotUnplugView.setVisibility(View.VISIBLE);
            stateDescriptionView.setText("【结束成功】充电已结束，拔下充电枪后车辆才能打火");

            okView.setVisibility(View.VISIBLE);
            okView.setText(R.string.yes_i_know_str);

            splitLineView.setVisibility(View.GONE);
            endChargeView.setVisibility(View.GONE);
            cannotUnplugView.setVisibility(View.VISIBLE);
        } else if (requestingCharge) {
            statusView.setText("剩余电量");
            stateDescriptionView.setText("" + customDescription);

            okView.setVisibility(View.VISIBLE);
            okView.setText(R.string.yes_i_know_str);

            splitLineView.setVisibility(View.GONE);
            endChargeView.setVisibility(View.GONE);
            cannotUnplugView.setVisibility(View.GONE);
        } else if (ChargeManager.getInstance().isCharging()) {
            statusView.setText("充电中...");
            stateDescriptionView.setText("请勿直接拔充电枪， 先点击「停止充电」按钮结束充电");
            okView.setText("继续充电");

            okView.setVisibility(View.VISIBLE);
            splitLineView.setVisibility(View.VISIBLE);
            endChargeView.setVisibility(View.VISIBLE);
            cannotUnplugView.setVisibility(View.GONE);
        } else if (ChargeManager.getInstance().isAbnormalEnd()) { // 异常结束状态，显示未拔枪相关
            statusView.setText("异常结束");
            stateDescriptionView.setText("请求超时，充电已结束，如果不能拔枪，请尝试在充电桩上手动结束充电");

            okView.setVisibility(View.VISIBLE);
            okView.setText(R.string.yes_i_know_str);

            splitLineView.setVisibility(View.GONE);
            endChargeView.setVisibility(View.GONE);
            cannotUnplugView.setVisibility(View.VISIBLE);

            endChargeView.setText("继续充电");
        } else if (ChargeManager.getInstance().isChargeRequesting()) { // 充电请求中
            statusView.setText("充电请求中...");
            stateDescriptionView.setText("充电请求中，请耐心等待");

            okView.setVisibility(View.VISIBLE);
            okView.setText(R.string.yes_i_know_str);

            splitLineView.setVisibility(View.GONE);
            endChargeView.setVisibility(View.GONE);
            cannotUnplugView.setVisibility(View.GONE);
        }
    }

    private void bindListeners() {
        endChargeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is read again at click time, so the action follows ChargeManager's
                // current state rather than the layout on screen.
                if (ChargeManager.getInstance().isCharging()) {
                    endCharge();
                } else if (ChargeManager.getInstance().isAbnormalEnd()) {
                    ChargeManager.getInstance().setDialogDisabled(false);
                    final Intent mIntent = new Intent(getOwnerActivity(), CaptureActivity.class);
                    // Without camera permission, the scan screen opens only from onGranted; if
                    // permission is refused, nothing is started and the dialog stays as it is.
                    if (!NetworkChecker.getInstance().hasCameraPermission(getOwnerActivity())) {
                        NetworkChecker.getInstance()
                                .requestCameraPermission(getOwnerActivity(),
                                        new PermissionCallback() {

                                            @Override
                                            public void onGranted() {
                                                super.onGranted();
                                                getOwnerActivity().startActivity(mIntent);
                                                getOwnerActivity().overridePendingTransition(R.anim.activity_bottom_to_top, R.anim.activity_stay);
                                            }
                                        }, true);
                    } else {
                        getOwnerActivity().startActivity(mIntent);
                        getOwnerActivity().overridePendingTransition(R.anim.activity_bottom_to_top, R.anim.activity_stay);
                    }
                }
            }
        });

        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        cannotUnplugView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading indicator is shown and hidden through the owner activity, and only
                // when that activity is a BaseActivity.
                ChargeManager.getInstance().requestUnablePullInfo(new ChargeManager.UnablePullChargeGanInfoListener() {
                    @Override
                    public void onStartRequest() {
                        if (null != getOwnerActivity() && getOwnerActivity() instanceof BaseActivity) {
                            ((BaseActivity) getOwnerActivity()).showLoading("");
                        }
                    }

                    @Override
                    public void onEndRequest(UnablePullChargerGanInfo unablePullChargerGanInfo) {
                        if (null != getOwnerActivity() && getOwnerActivity() instanceof BaseActivity) {
                            ((BaseActivity) getOwnerActivity()).dismissLoading();
                        }
                        // WebActivity is opened only when the response carries a non-empty URL;
                        // otherwise the click ends with just the loading indicator hidden.
                        if (null != unablePullChargerGanInfo && !TextUtils.isEmpty(unablePullChargerGanInfo.getUrl())) {
                            Intent mIntent = new Intent(context, WebActivity.class);
                            mIntent.putExtra("TITLE", "无法拔枪");
                            Uri uri = Uri.parse(unablePullChargerGanInfo.getUrl());

                            mIntent.setData(uri);
                            context.startActivity(mIntent);
                        }
                    }
                });
            }
        });

        zoomInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The new value is stored in chargingInfo whenever it is non-empty, but the label is
        // redrawn only while the dialog is visible.
        ChargeManager.getInstance().setElectricChangedListener(new ChargeManager.OnElectricChangedListener() {
            @Override
            public void onElectricChanged(String leftElectric) {
                if (null != chargingInfo && !CommonUtils.isEmptyOrNullString(leftElectric)) {
                    chargingInfo.setChargeLeftElectric(leftElectric);
                    if (isShowing() && null != chargingInfo) {
                        electricLeftView.setText(chargingInfo.getChargeLeftElectric());
                    }
                }
            }
        });

        // Registered with ChargeManager only while the dialog shows (onStart to onStop).
        dataUpdateListener = new ChargeManager.OnChargeDataUpdate() {
            @Override
            public void onChargeDataUpdated() {
                // Updates that arrive while the dialog is hidden are dropped; onStop also
                // unregisters the listener.
                if (isShowing()) {
                    refreshStatus();
                }
            }

            // This transition is deliberately not handled here; the next data update redraws the
            // layout.
            @Override
            public void onChargeFromRequestToSucess() {

            }
        };
    }

    @Override
    protected void onStart() {
        super.onStart();
        ChargeManager.getInstance().addDataUpdateListener(dataUpdateListener);
    }

    @Override
    protected void onStop() {
        // The listener is removed before the dialog stops, so refreshStatus is not called once the
        // dialog is off screen.
        ChargeManager.getInstance().removeDataUpdateListener(dataUpdateListener);
        super.onStop();
    }

    /**
     * Loading is shown through the dialog's context here, not the owner activity, and only when
     * that context is a BaseActivity. While the request is pending, endingCharge is true, so any
     * refresh in that window shows the ending layout.
     */
    private void endCharge() {
        if (null != context && context instanceof BaseActivity) {
            ((BaseActivity) context).showLoading("");
        }
        endingCharge = true;
        ChargeManager.getInstance().endCharge(new ChargeManager.ChargeListener() {
                                                  // A helper inside the anonymous listener, not an
                                                  // override; onDataReturn casts the response to
                                                  // EndChargeReponse and passes it here.
                                                  public void handleEndChargeResponse(EndChargeReponse reponse) {
                                                      endingCharge = false;
                                                      // The dialog closes only when checkResponse accepts
                                                      // the response; the loading indicator is hidden in
                                                      // both cases.
                                                      if (NetworkManager.getInstance().checkResponse(reponse)) {
                                                          dismiss();
                                                      }
                                                      if (null != context && context instanceof BaseActivity) {
                                                          ((BaseActivity) context).dismissLoading();
                                                      }
                                                  }

                                                  @Override
                                                  public void onDataReturn(BaseResponse baseResponse) {
                                                      handleEndChargeResponse((EndChargeReponse) baseResponse);

                                                  }

                                                  @Override
                                                  public void onError(String error) {
                                                      // On error, the flag is cleared and loading is
                                                      // hidden, but the dialog stays open so the user can
                                                      // retry.
                                                      endingCharge = false;
                                                      if (null != context && context instanceof BaseActivity) {
                                                          ((BaseActivity) context).dismissLoading();
                                                      }
                                                  }
                                              }
        );
    }
}
