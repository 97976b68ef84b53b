/*
 * Runs a step-by-step document photo upload. The imageType field holds the current step, and
 * initViews picks the first one. The take-photo area opens a chooser for camera or gallery. A
 * camera shot arrives through the UsePhotoTakeListener registered in ListenerHub, and a gallery
 * pick arrives in onActivityResult with the step as its request code; both go to
 * handleCapturedImage, which rotates, crops, previews and uploads the image. The server response
 * and the user's answer in InsureCertDialog decide, through advanceCertStep, whether imageType
 * moves to the next step or the ListenerHub step-completed listener is told that step 2 is done.
 */
package com.valvavo.ucarselfdrive.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseFragment;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.permission.PermissionCallback;
import com.android.applibrary.permission.NetworkChecker;
import com.android.applibrary.ui.view.SimpleAnimationListener;
import com.android.applibrary.ui.view.iosdialogstyle.ActionSheetDialog;
import com.android.applibrary.ui.view.iosdialogstyle.IosAlertDialog;
import com.android.applibrary.utils.ActivityUtils;
import com.android.applibrary.utils.CommonUtils;
import com.android.applibrary.utils.DensityUtils;
import com.android.applibrary.utils.ImageUtils;
import com.android.volley.VolleyError;
import com.valvavo.ucarselfdrive.actitvity.CertNumberInputDialog;
import com.valvavo.ucarselfdrive.actitvity.InsureCertDialog;
import com.valvavo.ucarselfdrive.actitvity.TakeCertPhotoActivity;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.UploadCertNumberRequest;
import com.valvavo.ucarselfdrive.bean.request.UploadOrderImageRequest;
import com.valvavo.ucarselfdrive.bean.response.UploadCertImageResponse;
import com.valvavo.ucarselfdrive.bean.response.UploadCertNumberResponse;
import com.valvavo.ucarselfdrive.manager.UsePhotoTakeListener;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.ListenerHub;
import com.valvavo.ucarselfdrive.manager.UserSessionManager;
import com.valvavo.ucarselfdrive.utils.ApiUrls;
import com.wlzl.eqi.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

public class CertUploadAndAuthenticationFragment extends BaseFragment {
    private TextView takePhotoText;
    private RelativeLayout takePhotoLayout;
    private ImageView certImage;

    private LinearLayout uploadProgress;

    /**
     * Multipart payload for uploadImage under the single key "img", so each new upload replaces
     * the previous bytes. It is cleared whenever the step advances.
     */
    private HashMap<String, byte[]> imageBytesMap = new HashMap<String, byte[]>();


    /**
     * Holds the last processed bitmap (rotated and cropped, not the rounded preview) under "img".
     * The code only writes and clears it.
     */
    private HashMap<String, Bitmap> imageBitmapMap = new HashMap<String, Bitmap>();

    private LinearLayout certLayout;


    private TextView descriptionText;

    /**
     * 当前认证的步骤由此控制
     */
    private int imageType = 1;
    /**
     * Set to true when an upload starts, and back to false on success, network error or
     * compression failure.
     */
    private boolean uploading = false;

    private TextView stepLabel;

    private ActionSheetDialog actionSheetDialog;
    /**
     * True when the user only has to supplement the driver card back side. In that case finishing
     * step 5 reports completion instead of moving on to step 2.
     */
    private boolean needBackSide = false;

    @Override
    public View createView() {
        return View.inflate(getActivity(), R.layout.fragment_cert_upload_and_authentication_layout, null);
    }

    @Override
    public void initViews(View contentView) {
        stepLabel = (TextView) contentView.findViewById(R.id.tv_current_auth_step_lable);
        takePhotoText = (TextView) contentView.findViewById(R.id.tv_take_photo);
        takePhotoLayout = (RelativeLayout) contentView.findViewById(R.id.rl_take_photo);
        certImage = (ImageView) contentView.findViewById(R.id.iv_cert);
        certLayout = (LinearLayout) contentView.findViewById(R.id.rl_cert);
        descriptionText = (TextView) contentView.findViewById(R.id.tv_cert_description);
        uploadProgress = (LinearLayout) contentView.findViewById(R.id.pb_user_cert_upload);
        // A user who only has to supplement the driver card back side starts at step 5 instead of
        // the default 1.
        if (UserSessionManager.getInstance().getUserInfo().shouldSupplementDriverCardBackSide()) {
            needBackSide = true;
            imageType = 5;
        }
        // Shows the sample image and step label for the current imageType. There is one branch for
        // each of the five upload steps.
        if (imageType == 1) {
            setCertImageResource(R.drawable.driver_card_simple_image, certImage);
            stepLabel.setText(getResources().getString(R.string.cert_auth_driver_card_str));
        }
        if (imageType == 2) {
            setCertImageResource(R.drawable.id_car_simple, certImage);
            stepLabel.setText(getResources().getString(R.string.cert_auth_id_card_front_str));
        }
        if (imageType == 3) {
            setCertImageResource(R.drawable.id_car_back_icon_simple, certImage);
            stepLabel.setText(getResources().getString(R.string.cert_auth_id_card_back_str));

        }
        if (imageType == 4) {
            setCertImageResource(R.drawable.hander_ic_card_simple, certImage);
            stepLabel.setText(getResources().getString(R.string.cert_auth_hander_id_card_str));
        }
        if (imageType == 5) {
            setCertImageResource(R.drawable.drive_car_back_icon_simple, certImage);
            stepLabel.setText(getResources().getString(R.string.drive_back_sure_str));
        }
    }


    @Override
    public void initData() {
        takePhotoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showImageSourceDialog();
            }
        });

        // 设置拍照 回调
        ListenerHub.getInstance().setUsePhotoTakeListener(new UsePhotoTakeListener() {
            @Override
            public void onUsePhoto(Bitmap bitmap, int imageType, int orientation) {
                // Other screens are told that the image changed before processing starts. The
                // listener may be absent.
                if (ListenerHub.getInstance().getCertAuthImageChangedListener() != null) {
                    ListenerHub.getInstance().getCertAuthImageChangedListener().onCertAuthImageChanged();
                }
                // The imageType here comes from the camera screen, not from the field. second is
                // false, so the camera rotate-and-crop applies to non-handheld steps.
                handleCapturedImage(bitmap, imageType, orientation, false);

            }
        });

        certImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            }
        });
    }

    /**
     * Normalises an image for step imgType, shows a rounded preview and starts its upload. second
     * is true for gallery picks and false for camera shots. It only matters for steps other than
     * 4, where camera shots are rotated 90 degrees and cut to a horizontal band.
     */
    private void handleCapturedImage(Bitmap bitmap, int imgType, int orientation, boolean second) {
        //先对bitmap进行处理压缩处理,成圆角的处理
        //压缩要求一个固定的长宽比,现在对照手持身份证照那个
        Bitmap temBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.hander_ic_card_simple);
        // The default preview size is 330 x 216 dp, converted to pixels. For step 4 it is replaced
        // by the pixel size of the handheld sample drawable decoded above.
        int standerWidth = DensityUtils.dip2px(getActivity(), 330);
        int stanederHeight = DensityUtils.dip2px(getActivity(), 216);

        if (imgType == 4) {// 手持身份证
            // Only the two side orientations reported by ActivityUtils are corrected. Any other
            // orientation value leaves the bitmap unrotated.
            if (orientation == ActivityUtils.getOrientationLeft()) { // 横向，逆时
                bitmap = ImageUtils.rotateBitmap(bitmap, -90);
            } else if (orientation == ActivityUtils.getOrientationRight()) {
                bitmap = ImageUtils.rotateBitmap(bitmap, 90);
            }
            standerWidth = temBitmap.getWidth();
            stanederHeight = temBitmap.getHeight();
        } else {
            // 对于 其他的 身份正反面或 驾驶证 默认横向切顺向切少边框边上的 少上边下边
            if (!second) {
                bitmap = ImageUtils.rotateBitmap(bitmap, 90);
                int x = (int) (0f + DensityUtils.dip2px(getContext(), 0));
                // Keeps the full width and a band that starts 20% down and is height/2.4 tall
                // (about 41.7%), so the band always fits inside the bitmap. For example, a rotated
                // bitmap 1000 px wide and 2000 high gives y = 400 and height = 833, so rows 400 to
                // 1232 are kept.
                int y = (int) (bitmap.getHeight() * 0.2f);
                int width = (int) (bitmap.getWidth() - DensityUtils.dip2px(getContext(), 0));
                int height = (int) (bitmap.getHeight() * 1 / 2.4f);
                bitmap = Bitmap.createBitmap(bitmap, x, y, width, height);
            }
        }


        // Scaling and rounding affect only the preview. The upload below uses the unscaled rotated
        // or cropped bitmap.
        Bitmap roundedBitmap = ImageUtils.scaleBitmap(bitmap, standerWidth, stanederHeight);
        roundedBitmap = ImageUtils.toRoundCorner(roundedBitmap, DensityUtils.dip2px(getActivity(), 12));

        // 设置在控件上
        certImage.setImageBitmap(roundedBitmap);

        // 上传图片临时变量
        imageBitmapMap.put("img", bitmap);
        uploadCertImage(bitmap, imgType);
    }

    /**
     * 上传图片
     */
    private void uploadCertImage(Bitmap bitmap, final int type) {
        // Hides the capture controls and shows progress for the whole request. Every outcome below
        // restores them: data returned, VolleyError, or an IOException while compressing.
        String url = "";
        takePhotoText.setVisibility(View.GONE);
        takePhotoLayout.setVisibility(View.GONE);
        uploadProgress.setVisibility(View.VISIBLE);
        uploading = true;
        // Each step from 1 to 5 has its own ApiUrls upload endpoint. Any other value leaves no
        // endpoint chosen.
        switch (type) {
            case 1: {
                url = ApiUrls.UPLOAD_DRIVER_CARD_IMAGE;
            }
            break;
            case 2: {
                url = ApiUrls.UPLOAD_ID_CARD_FRONT_IMAGE;
            }
            break;
            case 3: {
                url = ApiUrls.UPLOAD_ID_CARD_BACK_IMAGE;
            }
            break;
            case 4: {
                url = ApiUrls.UPLOAD_HANDHELD_ID_CARD_IMAGE;
            }
            break;
            case 5: {
                url = ApiUrls.UPLOAD_DRIVER_CARD_BACK_IMAGE;
            }
            break;
        }

        // The request carries the session user's phone and id plus the token-verification URL. The
        // image itself travels in imageBytesMap.
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        UploadOrderImageRequest uploadCertRequest = new UploadOrderImageRequest();
        uploadCertRequest.setPhone(userInfo.getPhone());
        uploadCertRequest.setUserId(userInfo.getUserId());
        uploadCertRequest.setVerifyTokenUrl(ApiUrls.VERIFY_TOKEN_URL);

        try {
            int suggestSize = 400;

            // Compresses with a suggested size of 400 before sending. An IOException here skips
            // the request entirely and lands in the catch block.
            imageBytesMap.put("img", ImageUtils.compressBitmap(bitmap, suggestSize));
            NetworkManager.getInstance().uploadImage(url, uploadCertRequest,
                    imageBytesMap, UploadCertImageResponse.class, new ResultCallBack<UploadCertImageResponse>() {
                        @Override
                        public void onDataReturn(UploadCertImageResponse response) {
                            uploading = false;
                            uploadProgress.setVisibility(View.GONE);
                            takePhotoText.setVisibility(View.VISIBLE);
                            takePhotoLayout.setVisibility(View.VISIBLE);
                            // On a valid response, steps 1, 2 and 5 always go through
                            // InsureCertDialog, whether or not recognition succeeded. The user's
                            // choice there decides whether advanceCertStep runs.
                            if (NetworkManager.getInstance().checkResponse(response) && (type == 2 || type == 1 || type == 5)) {
                                showInsureCertDialog(response, type);
                            }
                            // Step 3 is settled here without a dialog when recognition succeeds.
                            // If a handheld photo is required it switches to step 4; if not, the
                            // flow completes. A failed recognition shows the dialog instead.
                            if (NetworkManager.getInstance().checkResponse(response) && type == 3) {
                                boolean sucess = response.getData().isSucess();
                                if (sucess && type == 3 && UserDataHelper.getInstance((Context) getActivity())
                                        .shouldUploadHandIdCard()) {
                                    descriptionText.setText(getResources().getString(R.string.cert_photo_notice_str));
                                    imageBytesMap.clear();
                                    imageBitmapMap.clear();
                                    imageType = 4;

                                    // The handheld sample is taller than it is wide, so the
                                    // preview is resized to 174 x 260 dp with a 6 dp top margin
                                    // before the sample is shown.
                                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) certImage.getLayoutParams();
                                    layoutParams.leftMargin = DensityUtils.dip2px(getActivity(), 0);
                                    layoutParams.topMargin = DensityUtils.dip2px(getActivity(), 6);
                                    layoutParams.width = DensityUtils.dip2px(getActivity(), 174);
                                    layoutParams.height = DensityUtils.dip2px(getActivity(), 260);
                                    certImage.setLayoutParams(layoutParams);

                                    certImage.setImageResource(R.drawable.hander_ic_card_simple);
                                    setCertImageResource(R.drawable.hander_ic_card_simple, certImage);
                                    stepLabel.setText(getResources().getString(R.string.cert_auth_hander_id_card_str));
                                    certLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_right_in));
                                }
                                //识别失败时弹框让用户确认
                                if (!sucess) {
                                    showInsureCertDialog(response, type);
                                } else {
                                    if (NetworkManager.getInstance().checkResponse(response) && type == 3
                                            && !UserDataHelper.getInstance((Context) getActivity())
                                            .shouldUploadHandIdCard()) {
                                        if (ListenerHub.getInstance().getUserAuthStepCompletedListener() != null) {
                                            // Reports overall step 2 as done when the ID card back
                                            // is accepted and no handheld photo is needed.
                                            ListenerHub.getInstance().getUserAuthStepCompletedListener().onStepCompleted(2);
                                        }
                                    }
                                }
                            }
                            // Step 4 ends the flow only if the handheld photo is still required
                            // and recognition succeeded. Otherwise imageType stays 4 and the user
                            // can retake.
                            if (NetworkManager.getInstance().checkResponse(response) && type == 4) {
                                if (UserDataHelper.getInstance((Context) getActivity()).shouldUploadHandIdCard() && response.getData().isSucess()) {
                                    if (ListenerHub.getInstance().getUserAuthStepCompletedListener() != null) {
                                        ListenerHub.getInstance().getUserAuthStepCompletedListener().onStepCompleted(2);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(VolleyError t, String message) {
                            super.onError(t, message);
                            uploading = false;
                            uploadProgress.setVisibility(View.GONE);
                            takePhotoText.setVisibility(View.VISIBLE);
                            takePhotoLayout.setVisibility(View.VISIBLE);
                        }
                    });
        } catch (IOException e) {
            e.printStackTrace();
            uploading = false;
            uploadProgress.setVisibility(View.GONE);
            takePhotoText.setVisibility(View.VISIBLE);
            takePhotoLayout.setVisibility(View.VISIBLE);
        }

    }


    /***************************************图片更换*************************************************************/

    protected void showImageSourceDialog() {
        // Offers camera or gallery as the source for the current imageType. The dialog is kept in
        // a field so the item handlers can dismiss it.
        actionSheetDialog = new ActionSheetDialog(
                getActivity()).builder()
                .setCancelable(true).setCanceledOnTouchOutside(true)
                .setTitle(getResources().getString(R.string.please_choose_image_resouce))
                .addSheetItem(getResources().getString(R.string.choose_image_resouce_from_takepic), ActionSheetDialog.SheetItemColor.Black_4444444,
                        new ActionSheetDialog.OnSheetItemClickListener() {

                            @Override
                            public void onClick(int which) {
                                actionSheetDialog.dismiss();
                                final Intent intent = new Intent(getActivity(), TakeCertPhotoActivity.class);
                                // The camera screen receives the current step and reports the
                                // photo through the UsePhotoTakeListener set in initData, not
                                // through an activity result.
                                intent.putExtra("image_type", imageType);
                                // Without camera permission, the camera screen opens only from
                                // onGranted after NetworkChecker's request.
                                if (!NetworkChecker.getInstance().hasCameraPermission(getActivity())) {
                                    NetworkChecker.getInstance().requestCameraPermission(getActivity(), new PermissionCallback() {
                                        @Override
                                        public void onGranted() {
                                            super.onGranted();
                                            startActivity(intent);
                                            getActivity().overridePendingTransition(R.anim.activity_bottom_to_top, R.anim.activity_stay);
                                        }
                                    }, true);
                                } else {
                                    startActivity(intent);
                                    getActivity().overridePendingTransition(R.anim.activity_bottom_to_top, R.anim.activity_stay);
                                }

                            }
                        })
                .addSheetItem(getResources().getString(R.string.choose_image_resouce_from_xiangche), ActionSheetDialog.SheetItemColor.Black_4444444,
                        new ActionSheetDialog.OnSheetItemClickListener() {

                            @Override
                            public void onClick(int which) {
                                actionSheetDialog.dismiss();
                                final Intent intent = new Intent(Intent.ACTION_PICK);
                                intent.setDataAndType(
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                        "image/*");
                                // The step is used as the request code, so onActivityResult knows
                                // which document the picked image belongs to.
                                CertUploadAndAuthenticationFragment.this.startActivityForResult(intent, imageType);

                            }
                        })
                .show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned Intent that carries a Uri is processed. requestCode is the step chosen in
        // showImageSourceDialog.
        if (null != data) {
            try {
                Uri uri = data.getData();
                if (uri != null) {
                    // 通过获取到的Uri绑定数据
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Decodes at a quarter of the width and height, which is one sixteenth of the
                    // pixels, and keeps memory low for large gallery photos.
                    options.inSampleSize = 4;
                    // The rotation is read from the content provider, or from the path for a
                    // file Uri, and applied so the image shows upright.
                    int degree = ImageUtils.getExifRotation(getActivity(), uri);
                    // Opening an unreadable Uri throws FileNotFoundException. It is caught below
                    // and the pick is dropped.
                    AssetFileDescriptor AFDescriptor = getActivity().getContentResolver().openAssetFileDescriptor(uri, "r");
                    Bitmap bitmap = BitmapFactory.decodeFileDescriptor(AFDescriptor.getFileDescriptor(), null, options);
                    bitmap = ImageUtils.rotateBitmap(bitmap, degree);


                    if (ListenerHub.getInstance().getCertAuthImageChangedListener() != null) {
                        ListenerHub.getInstance().getCertAuthImageChangedListener().onCertAuthImageChanged();
                    }
                    // The EXIF rotation is already applied, and second = true skips the camera
                    // rotate-and-crop for non-handheld steps. 200 is passed as the orientation.
                    handleCapturedImage(bitmap, requestCode, 200, true);

                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 显示 验证结果的dialog
     */
    private void showInsureCertDialog(final UploadCertImageResponse response, final int type) {
        // Shows the recognition result for step type and routes the user's three answers. Confirm
        // advances, reject reopens the image chooser for that step, and manual entry switches to
        // CertNumberInputDialog.
        final InsureCertDialog insureCertDialog = new InsureCertDialog(getActivity(), type, response);
        insureCertDialog.setListener(new InsureCertDialog.InSureCertListener() {
            @Override
            public void onSure(int type) {
                // Advancing uses the success flag from this response. advanceCertStep moves on
                // from steps 1 and 2 only when it is true.
                boolean sucess = response.getData().isSucess();
                advanceCertStep(type, sucess);
            }

            @Override
            public void onNoSure(int currentCertType) {
                // Setting imageType first makes the next camera or gallery choice target the
                // rejected step.
                imageType = currentCertType;
                showImageSourceDialog();
            }

            @Override
            public void onInputCertNumber(int currentCertType) {
                // The input dialog is built with the imageType field, not currentCertType. Its
                // completion passes the type on to uploadCertNumber.
                final CertNumberInputDialog certNumberInputDialog = new CertNumberInputDialog(
                        getActivity(), imageType);
                certNumberInputDialog.setListener(new CertNumberInputDialog.InputCertCompleted() {
                    @Override
                    public void onInputCertCompleted(int imageType, String name, String identify) {
                        uploadCertNumber(imageType, name, identify);
                        // On completion the result dialog is dismissed for good. On cancel it is
                        // shown again.
                        if (insureCertDialog != null)
                            insureCertDialog.dismiss();
                    }

                    @Override
                    public void onInputCancle(int currentCertType) {
                        if (insureCertDialog != null)
                            insureCertDialog.show();
                    }

                    @Override
                    public void showDialog(boolean isShow) {
                        if (certNumberInputDialog != null) {
                            if (isShow) {
                                certNumberInputDialog.show();
                            } else {
                                // Closing the input dialog asks for confirmation. Cancel reopens
                                // the input dialog, and confirm brings back the hidden result
                                // dialog.
                                certNumberInputDialog.dismiss();
                                final IosAlertDialog alertDialog = new IosAlertDialog(getActivity()).builder();
                                alertDialog.setCancelable(false);
                                alertDialog.setCanceledOnTouchOutside(false);
                                alertDialog.setTitle(getContext().getResources().getString(R.string.notify_title_str));
                                alertDialog.setMsg(getContext().getResources().getString(R.string.are_you_sure_exit_input_cert_number));
                                alertDialog.setNegativeButton(getContext().getResources().getString(R.string.cancle_str), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        alertDialog.dismiss();
                                        certNumberInputDialog.show();
                                    }
                                });
                                alertDialog.setPositiveButton(getContext().getResources().getString(R.string.sure_str), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        insureCertDialog.show();
                                    }
                                })
                                        .show();
                            }
                        }
                    }
                });

                // hide rather than dismiss keeps the result dialog alive, so the handlers above
                // can show it again.
                insureCertDialog.hide();

                certNumberInputDialog.show();
            }
        });
        insureCertDialog.show();
    }


    /**
     * Moves imageType on after a confirmed result. Step 2 goes to 3 and step 1 goes to 5, each
     * only when sucess is true. Step 5 ignores sucess: it either reports completion or goes on to
     * step 2. No branch here handles steps 3 or 4, so those calls change nothing.
     */
    private void advanceCertStep(int currentCertType, boolean sucess) {
        if (currentCertType == 2 && sucess) {
            descriptionText
                    .setText(getResources().getString(R.string.cert_photo_notice_str));
            // Clearing both maps before switching step drops the previous document's image data.
            imageBytesMap.clear();
            imageBitmapMap.clear();
            imageType = 3;
            setCertImageResource(R.drawable.id_car_back_icon_simple, certImage);

            stepLabel.setText(getResources().getString(R.string.cert_auth_id_card_back_str));
            certLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_right_in));
        }

        if (currentCertType == 1 && sucess) {
            descriptionText
                    .setText(getResources().getString(R.string.cert_photo_notice_str));
            imageBytesMap.clear();
            imageBitmapMap.clear();
            imageType = 5;
            setCertImageResource(R.drawable.drive_car_back_icon_simple, certImage);
            stepLabel.setText(getResources().getString(R.string.drive_back_sure_str));
            certLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_right_in));
        }

        //驾驶证的处理
        if (currentCertType == 5) {
            UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();

            // A back-side-only supplement finishes at step 5 without visiting the ID card steps.
            if (needBackSide) {
                if (ListenerHub.getInstance().getUserAuthStepCompletedListener() != null) {
                    ListenerHub.getInstance().getUserAuthStepCompletedListener().onStepCompleted(2);
                }
            } else {
                // When hasDoRealAuth() is false the flow continues to step 2. The notice text is
                // replaced only after the slide-in animation ends.
                if (!userInfo.getRentalCertificationStatusMap().hasDoRealAuth()) {
                    imageBytesMap.clear();
                    imageBitmapMap.clear();
                    imageType = 2;
                    setCertImageResource(R.drawable.id_car_simple, certImage);
                    stepLabel.setText(getResources().getString(R.string.cert_auth_id_card_front_str));
                    final Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_right_in);
                    certLayout.startAnimation(animation);
                    animation.setAnimationListener(new SimpleAnimationListener() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            super.onAnimationEnd(animation);
                            descriptionText.setText(getResources().getString(
                                    R.string.cert_photo_notice_str));
                        }
                    });
                } else {
                    if (ListenerHub.getInstance().getUserAuthStepCompletedListener() != null) {
                        ListenerHub.getInstance().getUserAuthStepCompletedListener().onStepCompleted(2);
                    }
                }
            }
        }
    }


    /**
     * 设置默认图片
     */
    public void setCertImageResource(int resId, ImageView imageView) {
        //先对bitmap进行处理,成圆角的处理
        Bitmap temBitmap = BitmapFactory.decodeResource(getResources(), resId);
        // Sample images go through the same toRoundCorner call as captured photos, here with a
        // radius of 0 dp converted to pixels. The resource is decoded again on every call.
        temBitmap = ImageUtils.toRoundCorner(temBitmap, DensityUtils.dip2px(getActivity(), 0));
        imageView.setImageBitmap(temBitmap);
    }

    /**
     * 上传证件号码
     */
    private void uploadCertNumber(final int imageType, String name, String identify) {
        // Sends a manually typed number for step imageType, which is sent as its decimal string.
        // The name is included for every step except 5.
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        UploadCertNumberRequest uploadCertNumberRequest = new UploadCertNumberRequest();
        uploadCertNumberRequest.setPhone(userInfo.getPhone());
        uploadCertNumberRequest.setUserId(userInfo.getUserId());
        uploadCertNumberRequest.setType(imageType + "");
        if (imageType != 5) {
            uploadCertNumberRequest.setUserName(name);
        }
        uploadCertNumberRequest.setNum(identify);

        // The loading indicator opened here is closed in onDataReturn.
        showLoading("");
        NetworkManager.getInstance()
                .sendRequest(uploadCertNumberRequest, ApiUrls.UPLOAD_CERT_NUMBER,
                        UploadCertNumberResponse.class,
                        new ResultCallBack<UploadCertNumberResponse>() {

                            @Override
                            public void onDataReturn(UploadCertNumberResponse response) {
                                dismissLoading();
                                // Success advances exactly as a confirmed recognition would. On
                                // failure the server's error_msg is shown only when it is
                                // non-empty; otherwise nothing is shown.
                                if (NetworkManager.getInstance().checkResponse(response) && response.getData() != null) {
                                    if (response.getData().isSucess()) {
                                        advanceCertStep(imageType, true);
                                    } else {
                                        if (!CommonUtils.isEmpty(response.getData().getError_msg())) {
                                            showErrorDialog(response.getData().getError_msg());
                                        }
                                    }
                                }
                            }
                        });
    }

    /**
     * 显示错误信息对话框
     */
    private void showErrorDialog(String msg) {
        final IosAlertDialog alertDialog = new IosAlertDialog(getActivity()).builder();
        alertDialog.setTitle(getString(R.string.notify_title_str));
        alertDialog.setMsg(msg);
        alertDialog.setNegativeButton(getString(R.string.yes_i_know_str),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The single button dismisses the loading state.
                        dismissLoading();
                    }
                }).show();
    }

}
