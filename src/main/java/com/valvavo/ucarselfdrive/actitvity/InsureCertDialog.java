/*
 * Shows the result of a certificate image upload for a single certificate type: the recognized
 * number and name on success, or an error message on failure. initView reads the
 * UploadCertImageResponse and the type passed to the constructor, then picks the title,
 * description and visible blocks. For types 1 and 5 it also shows a driving-experience notice when
 * the operator info has that limit enabled. Button taps are reported to an optional
 * InSureCertListener together with the same certType, so one listener can handle several
 * certificate types.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.applibrary.ui.view.CenterDialog;
import com.android.applibrary.utils.CommonUtils;
import com.android.applibrary.utils.SpanConfig;
import com.valvavo.ucarselfdrive.bean.response.UploadCertImageResponse;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.wlzl.eqi.R;

public class InsureCertDialog extends CenterDialog {
    private UploadCertImageResponse uploadResponse;
    private TextView titleView;
    private TextView driverExperienceView;
    private TextView certNumberView;
    private TextView certNameView;
    private TextView cancelView;
    private TextView confirmView;
    private TextView sureDescriptionView;
    private TextView errorMessageView;
    private TextView takePhotoNoticeView;
    private View splitLineView;
    private TextView inputCertNumberView;
    private View splitLine2View;
    private LinearLayout certInfoLayout;
    private LinearLayout errorInfoLayout;
    /**
     * Codes handled in initView are 1, 2, 3 and 5; any other value gets no type-specific title or
     * text.
     */
    private int certType;
    private InSureCertListener listener;
    /**
     * Set only when the response carries data: type 5 takes the file number and every other type
     * takes the recognized number. It stays null when there is no data.
     */
    private String certNumber;
    private String userName;

    public InsureCertDialog(Context context, int certType, UploadCertImageResponse response) {
        super(context, R.style.custom_dialog, R.style.NavigatePopupDialog);
        this.certType = certType;
        uploadResponse = response;
        initView();
    }

    private void initView() {
        setContentView(View.inflate(context, R.layout.insure_cert_dialog_layout, null));
        titleView = (TextView) findViewById(R.id.tv_title_cert_type);
        driverExperienceView = (TextView) findViewById(R.id.tv_cert_driver_expericece_limit_description);
        certNumberView = (TextView) findViewById(R.id.tv_cert_number);
        certNameView = (TextView) findViewById(R.id.tv_cert_name);
        cancelView = (TextView) findViewById(R.id.tv_dialog_cancel);
        inputCertNumberView = (TextView) findViewById(R.id.tv_input_cert_number);
        confirmView = (TextView) findViewById(R.id.tv_dialog_confirm);
        splitLineView = findViewById(R.id.view_height_split_line);
        splitLine2View = findViewById(R.id.view_height_split_line2);
        sureDescriptionView = (TextView) findViewById(R.id.tv_cert_sure_description);
        certInfoLayout = (LinearLayout) findViewById(R.id.ll_cert_info);
        errorInfoLayout = (LinearLayout) findViewById(R.id.ll_cert_error_message_info);
        errorMessageView = (TextView) findViewById(R.id.tv_cert_error_message);
        takePhotoNoticeView = (TextView) findViewById(R.id.tv_take_photo_notice);
        // These defaults apply when the response has no data: the dialog is treated as a failure
        // and shows the manual-input entry.
        boolean isSuccess = false;
        boolean showInputBlock = true;
        if (uploadResponse.getData() != null) {
            isSuccess = uploadResponse.getData().isSucess();
            showInputBlock = uploadResponse.getData().shouldHandInput();
            if (certType == 5) {
                //驾证副页显示档案编号
                certNumber = uploadResponse.getData().getFile_no();
                // For type 5 the name row holds this fixed label, and userName stays null.
                certNameView.setText(getContext().getResources().getString(R.string.file_number_str));
            } else {
                certNumber = uploadResponse.getData().getNum();
                userName = uploadResponse.getData().getUserName();
                certNameView.setText(userName);
            }
        }

        //-----添加文字说明----
        if (isSuccess && certType == 2) {
            titleView.setText(getContext().getResources().getString(R.string.insure_id_card_number_title_str));
            sureDescriptionView.setText(getContext().getResources().getString(R.string.insure_id_card_number_description_str));
        }
        if (isSuccess && certType == 1) {
            titleView.setText(getContext().getResources().getString(R.string.insure_driver_number_title_str));
            sureDescriptionView.setText(getContext().getResources().getString(R.string.insure_driver_number_description_str));
            //驾证正页显示文字
            if (UserDataHelper.getInstance(getContext()).getOperatorInfo() != null && UserDataHelper.getInstance(getContext()).getOperatorInfo().isDriverExperienceLimtedOpened()) {
                driverExperienceView.setVisibility(View.VISIBLE);
                // The span range and the color #2B2B2B go to CommonUtils.buildSpannable unchanged.
                // The same block repeats for type 5 and in the failure path.
                SpanConfig config = new SpanConfig(11, 15, Color.parseColor("#2B2B2B"));
                driverExperienceView.setText(CommonUtils.buildSpannable(getContext().getResources().getString(R.string.driver_card_experience_litmed_str), new SpanConfig[]{config}));
            } else {
                driverExperienceView.setVisibility(View.GONE);
            }
        }
        if (isSuccess && certType == 5) {
            titleView.setText(getContext().getResources().getString(R.string.insure_driver_back_title_str));
            sureDescriptionView.setText(getContext().getResources().getString(R.string.insure_driver_back_description_str));
            if (UserDataHelper.getInstance(getContext()).getOperatorInfo() != null && UserDataHelper.getInstance(getContext()).getOperatorInfo().isDriverExperienceLimtedOpened()) {
                driverExperienceView.setVisibility(View.VISIBLE);
                SpanConfig config = new SpanConfig(11, 15, Color.parseColor("#2B2B2B"));
                driverExperienceView.setText(CommonUtils.buildSpannable(getContext().getResources().getString(R.string.driver_card_experience_litmed_str), new SpanConfig[]{config}));
            } else {
                driverExperienceView.setVisibility(View.GONE);
            }
        }
        // Visibility of the manual-input entry follows shouldHandInput on both success and
        // failure, except that the type 3 failure branch hides it again further down.
        if (showInputBlock) {
            splitLine2View.setVisibility(View.VISIBLE);
            inputCertNumberView.setVisibility(View.VISIBLE);
        } else {
            splitLine2View.setVisibility(View.GONE);
            inputCertNumberView.setVisibility(View.GONE);
        }

        // Must run before the failure branch below, which replaces the confirm listener set here.
        initListeners();
        if (isSuccess) {
            errorInfoLayout.setVisibility(View.GONE);
            certInfoLayout.setVisibility(View.VISIBLE);
            // On success only the recognized number is written here; the name row was already
            // filled above.
            certNumberView.setText(certNumber);
        } else {
            errorInfoLayout.setVisibility(View.VISIBLE);
            takePhotoNoticeView.setVisibility(View.GONE);
            certInfoLayout.setVisibility(View.GONE);
            confirmView.setText(R.string.upload_cert_later_str);
            takePhotoNoticeView.setText(getContext().getResources().getString(R.string.cert_photo_notice_for_cert_number_str));
            // On failure, confirm only dismisses and never calls onSure, while cancel still
            // reports onNoSure.
            confirmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            // Failure titles: types 2 and 3 get their own failure strings, while types 1 and 5
            // reuse their success titles.
            if (certType == 2) {
                titleView.setText(getContext().getResources().getString(R.string.insure_id_card_number_title_faild_str));
            }
            // Type 3 never offers manual input on failure, whatever shouldHandInput returned.
            if (certType == 3) {
                titleView.setText(getContext().getResources().getString(R.string.insure_id_card_back_title_faild_str));
                takePhotoNoticeView.setText(getContext().getResources().getString(R.string.cert_photo_notice_str));
                splitLine2View.setVisibility(View.GONE);
                inputCertNumberView.setVisibility(View.GONE);
            }
            if (certType == 1) {
                titleView.setText(getContext().getResources().getString(R.string.insure_driver_number_title_str));
            }

            if (certType == 5) {
                titleView.setText(getContext().getResources().getString(R.string.insure_driver_back_title_str));
            }
            // Example: an empty error_msg and a response with no data both fall back to the
            // generic retry message.
            if (uploadResponse.getData() != null) {
                String message = uploadResponse.getData().getError_msg();
                if (!TextUtils.isEmpty(message)) {
                    errorMessageView.setText(message);
                } else {
                    errorMessageView.setText(getContext().getResources().getString(R.string.upload_faild_please_retry));
                }
            } else {
                errorMessageView.setText(getContext().getResources().getString(R.string.upload_faild_please_retry));
            }
            //识别失败时，驾驶证也显示驾龄限制说明
            if (certType == 1 || certType == 5) {
                if (UserDataHelper.getInstance(getContext()).getOperatorInfo() != null && UserDataHelper.getInstance(getContext()).getOperatorInfo().isDriverExperienceLimtedOpened()) {
                    driverExperienceView.setVisibility(View.VISIBLE);
                    SpanConfig config = new SpanConfig(11, 15, Color.parseColor("#2B2B2B"));
                    driverExperienceView.setText(CommonUtils.buildSpannable(getContext().getResources().getString(R.string.driver_card_experience_litmed_str), new SpanConfig[]{config}));
                } else {
                    driverExperienceView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Cancel and confirm notify the listener first and then dismiss, so the callback runs while
     * the dialog is still showing. The input entry notifies without dismissing, so the dialog
     * stays open. A null listener just skips the callback.
     */
    private void initListeners() {
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNoSure(certType);
                }
                dismiss();
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSure(certType);
                }
                dismiss();
            }
        });
        inputCertNumberView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onInputCertNumber(certType);
                }
            }
        });
    }

    public InSureCertListener getListener() {
        return listener;
    }

    /**
     * The click handlers read this field at tap time, so it can be set after construction as long
     * as that happens before the user taps.
     */
    public void setListener(InSureCertListener listener) {
        this.listener = listener;
    }

    public interface InSureCertListener {
        void onSure(int certType);

        void onNoSure(int certType);

        void onInputCertNumber(int certType);

    }
}
