/*
 * Full-screen camera screen for taking one vehicle photo for the current order and uploading it.
 * The "photo" extra picks the guide image and the photo position, and "isStart" chooses between
 * the start and end code sets. The JPEG callback compresses the shot to bytes for upload and
 * decodes a small preview bitmap from them, then swaps the shutter row for the use/retake row. Use
 * puts the bytes in photoCache and uploads them with user, order and position codes; a successful
 * upload notifies ListenerHub's photo-upload listener and finishes the screen. An order-cancel
 * listener registered in setListeners closes the screen, and it is removed in onDestroy.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.applibrary.bean.RequestSettings;
import com.android.applibrary.bean.UpImageResponse;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.manager.AnalyticsManager;
import com.android.applibrary.ui.view.SimpleAnimationListener;
import com.android.applibrary.ui.view.WaitDialog;
import com.android.applibrary.ui.view.camera.CameraSurfaceView;
import com.android.applibrary.ui.view.camera.RectOnCamera;
import com.android.applibrary.utils.ActivityUtils;
import com.android.applibrary.utils.ImageUtils;
import com.android.applibrary.utils.LogUtils;
import com.android.applibrary.utils.ToastUtils;
import com.android.volley.VolleyError;
import com.valvavo.ucarselfdrive.bean.Order;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.UploadOrderImageRequest;
import com.valvavo.ucarselfdrive.manager.ListenerHub;
import com.valvavo.ucarselfdrive.manager.OrderCancleFinishListener;
import com.valvavo.ucarselfdrive.manager.OrderManager;
import com.valvavo.ucarselfdrive.manager.UserSessionManager;
import com.valvavo.ucarselfdrive.utils.ApiUrls;
import com.wlzl.eqi.R;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;

public class TakePhotoActivity extends Activity {
    private CameraSurfaceView cameraView;
    private RectOnCamera rectOnCamera;
    private ImageView takePicButton;
    private Bitmap capturedBitmap;
    /**
     * Compressed JPEG bytes that are uploaded; capturedBitmap only holds the downsampled preview
     * decoded from them.
     */
    private byte[] capturedBytes;
    private RelativeLayout completeButtonsLayout;
    private LinearLayout usePhotoLayout;
    private TextView cancelView;
    private TextView retakeView;
    private ImageView guideImageView;
    private OrderCancleFinishListener orderCancelListener;
    private WaitDialog loadingDialog;
    private TextView useView;

    // key为名称，byte[]为内容
    private LinkedHashMap<String, byte[]> photoCache = new LinkedHashMap<String, byte[]>();
    /**
     * The default of 1 is always overwritten in onCreate by the extra, which defaults to 0. A
     * missing extra therefore gives guide image 6 and position code "13" or "25".
     */
    private int photoType = 1;

    /**
     * Cleared on every capture failure path, when the row swap ends and on upload success.
     */
    private boolean isTakingPhoto = false;
    private boolean isStart = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_take_photo_layout);
        loadingDialog = new WaitDialog(this);
        cameraView = (CameraSurfaceView) findViewById(R.id.cameraSurfaceView);
        cameraView.setShouldAutoStartPreview(false);

        completeButtonsLayout = (RelativeLayout) findViewById(R.id.rl_take_phone_cancle_complete_btns);
        rectOnCamera = (RectOnCamera) findViewById(R.id.rectOnCamera);

        takePicButton = (ImageView) findViewById(R.id.takePic);
        guideImageView = (ImageView) findViewById(R.id.iv_photo_take_image_des);
        retakeView = (TextView) findViewById(R.id.tv_retake_photo);
        cancelView = (TextView) findViewById(R.id.tv_cancle_take_photo);
        useView = (TextView) findViewById(R.id.tv_use_take_photo);
        usePhotoLayout = (LinearLayout) findViewById(R.id.ll_use_photo);

        photoType = getIntent().getIntExtra("photo", 0);
        isStart = getIntent().getBooleanExtra("isStart", true);

        // Types 1, 2 and 4 map to fixed guide images. Type 3 uses image 3 only when the current
        // order reports isFourPhoto and image 5 otherwise. Any other value, including 0, uses
        // image 6.
        if (photoType == 1) {
            guideImageView.setImageResource(R.drawable.guide_take_photo_use_car_image_1);
        } else if (photoType == 2) {
            guideImageView.setImageResource(R.drawable.guide_take_photo_use_car_image_2);
        } else if (photoType == 3) {
            Order order = OrderManager.getInstance().getCurrentOrder();
            if (order != null && order.isFourPhoto()) {
                guideImageView.setImageResource(R.drawable.guide_take_photo_use_car_image_3);
            } else {
                guideImageView.setImageResource(R.drawable.guide_take_photo_use_car_image_5);
            }
        } else if (photoType == 4) {
            guideImageView.setImageResource(R.drawable.guide_take_photo_use_car_image_4);
        } else {
            guideImageView.setImageResource(R.drawable.guide_take_photo_use_car_image_6);
        }

        setListeners();
    }

    private void setListeners() {
        // When an order cancel completes, the screen finishes and unregisters this listener. The
        // finishing check stops a second finish on a screen that is already closing.
        orderCancelListener = new OrderCancleFinishListener() {

            @Override
            public void onOrderCancleFinished() {
                if (!ActivityUtils.isActivityFinishing(
                        TakePhotoActivity.this)) {
                    finish();
                    ListenerHub.getInstance().removeOrderCancelFinishListener(orderCancelListener);
                }
            }
        };
        // Registered for the life of the screen; onDestroy removes it as well, in case it never
        // fired.
        ListenerHub.getInstance().addOrderCancelFinishListener(orderCancelListener);

        rectOnCamera.setIAutoFocus(new RectOnCamera.IAutoFocus() {

            @Override
            public void autoFocus() {
                cameraView.startAutoFocus();
            }
        });

        takePicButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!isTakingPhoto) {
                    cameraView.takePhoto();
                    isTakingPhoto = true;
                }
            }
        });

        useView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap while the screen is finishing is ignored. cachePhotoAndUpload also returns
                // silently when nothing has been captured yet.
                if (!ActivityUtils.isActivityFinishing(
                        TakePhotoActivity.this)) {
                    cachePhotoAndUpload(capturedBitmap, capturedBytes);
                }
            }
        });

        retakeView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                cameraView.startPreview();

                Animation completeButtonsFadeOutAnimation = AnimationUtils.loadAnimation(
                        getApplication(), R.anim.alpha_out);
                final Animation completeButtonsFadeInAnimation = AnimationUtils.loadAnimation(
                        getApplication(), R.anim.alpha_in);
                // The rows are swapped only when the fade-out ends; the shutter row gets its
                // fade-in animation at the moment it becomes visible.
                completeButtonsFadeOutAnimation.setAnimationListener(new SimpleAnimationListener() {

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        usePhotoLayout.setVisibility(View.GONE);
                        completeButtonsLayout.setVisibility(View.VISIBLE);
                        completeButtonsLayout.setAnimation(completeButtonsFadeInAnimation);
                    }
                });
                usePhotoLayout.startAnimation(completeButtonsFadeOutAnimation);
            }
        });

        cancelView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.activity_stay, R.anim.activity_top_to_bottom);
            }
        });

        cameraView.setTakePhotoListener(new CameraSurfaceView.TakePhotoListener() {

            @Override
            public void onTakePhotoJpegCompelted(Bitmap bitmap, int rotation) {
                Bitmap bm = null;
                try {
                    // The bytes from ImageUtils.compressBitmapToSize, called with target 400 and
                    // the camera's rotation, become the upload payload. This call is what can
                    // throw the IOException caught below.
                    byte[] bytes = ImageUtils.compressBitmapToSize(bitmap, 400, rotation);
                    capturedBytes = bytes;

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // inSampleSize 8 decodes at one eighth of the width and height, so a 3200x2400
                    // image becomes a 400x300 preview bitmap.
                    options.inSampleSize = 8;
                    InputStream input = new ByteArrayInputStream(bytes);
                    SoftReference<Bitmap> softRef = new SoftReference<Bitmap>(BitmapFactory.decodeStream(input, null, options));
                    bm = softRef.get();

                    // The full-size camera bitmap is not used after this point, so it is recycled
                    // once the bytes and the preview have been produced.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                        System.gc();
                    }

                    if (input != null) {
                        try {
                            input.close();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }

                    // A failed decode returns with isTakingPhoto cleared, so the shutter can be
                    // tapped again.
                    if (bm == null) {
                        isTakingPhoto = false;
                        return;
                    }
                } catch (IOException e2) {
                    e2.printStackTrace();
                    isTakingPhoto = false;
                    return;
                } catch (OutOfMemoryError e){
                    isTakingPhoto = false;
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                        System.gc();
                    }
                    ToastUtils.show(
                            TakePhotoActivity.this,
                            getResources().getString(
                                    R.string.error_for_take_photo_please_re_take));

                    return;
                }
                // capturedBitmap is replaced only on this success path, so Use always pairs the
                // newest preview with the bytes stored above.
                capturedBitmap = bm;
                Animation completeBtnsFadeOutAnimation = AnimationUtils.loadAnimation(
                        getApplication(), R.anim.alpha_out);
                final Animation useButtonsFadeInAnimation = AnimationUtils.loadAnimation(
                        getApplication(), R.anim.alpha_in);
                completeBtnsFadeOutAnimation.setAnimationListener(new SimpleAnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        completeButtonsLayout.setVisibility(View.GONE);
                        usePhotoLayout.setVisibility(View.VISIBLE);
                        usePhotoLayout.setAnimation(useButtonsFadeInAnimation);
                        // The guard stays set until the row swap finishes, which blocks a second
                        // shot during the animation.
                        isTakingPhoto = false;
                    }
                });
                completeButtonsLayout.startAnimation(completeBtnsFadeOutAnimation);
            }

            @Override
            public void onTakePhotoRawCompelted(Bitmap bitmap) {
            }
        });

    }

    private void cachePhotoAndUpload(Bitmap bitmap, byte[] bytes) {
        // With no successful capture (null bitmap or empty bytes), Use does nothing.
        if (bitmap == null || bytes == null || bytes.length == 0) {
            return;
        }
        // The key is always "pic1", so each Use replaces the previous entry and the map never
        // holds more than one photo.
        photoCache.put("pic1", bytes);
        uploadOrderImage();
    }

    private void uploadOrderImage() {
        UserSessionManager userSessionManager = UserSessionManager.getInstance();
        UserInfo userInfo = userSessionManager.getUserInfo();
        // If there is no current order, the pending order is used. When both are null, nothing is
        // sent and no dialog or message is shown.
        Order order = OrderManager.getInstance().getCurrentOrder();
        if (order == null) {
            order = OrderManager.getInstance().getPendingOrder();
        }
        if (order != null) {
            loadingDialog.show();
            LogUtils.log("image_size", "size = "+photoCache.size());
            UploadOrderImageRequest reqData = new UploadOrderImageRequest();
            reqData.setUserId(userInfo.getUserId());
            reqData.setPhone(userInfo.getPhone());
            reqData.setOrderId(order.getOrderID());
            reqData.setReduce("10");
            // The position code is a first digit 1 when isStart is true and 2 otherwise, followed
            // by photoType. At start, every type other than 1 and 2 becomes 3; at end, every type
            // other than 1 to 4 becomes 5. For example, isStart=false with photoType=3 gives "23",
            // and isStart=true with photoType=4 gives "13".
            String p2Value = "";
            if (isStart) {
                if (photoType == 1) {
                    p2Value = "11";
                } else if (photoType == 2) {
                    p2Value = "12";
                } else {
                    p2Value = "13";
                }
            } else {
                if (photoType == 1) {
                    p2Value = "21";
                } else if (photoType == 2) {
                    p2Value = "22";
                } else if (photoType == 3) {
                    p2Value = "23";
                } else if (photoType == 4) {
                    p2Value = "24";
                } else {
                    p2Value = "25";
                }
            }
            reqData.setP2(p2Value);
            RequestSettings settings = new RequestSettings();
            // The request timeout is 30000 ms, which is 30 seconds.
            settings.setTimeOutMs(30000);
            reqData.setRequestSettings(settings);
            NetworkManager.getInstance().uploadImages(ApiUrls.UPLOAD_ORDER_IMAGE, reqData, photoCache, UpImageResponse.class, new ResultCallBack<UpImageResponse>() {

                @Override
                public void onError(VolleyError error, String requestUrl) {
                    // On error only the wait dialog is closed. The screen stays open and
                    // photoCache keeps the photo, so tapping Use again resends it.
                    super.onError(error, requestUrl);
                    if (!ActivityUtils.isActivityFinishing(
                            TakePhotoActivity.this)) {
                        loadingDialog.dismiss();
                    }

                }

                @Override
                public void onDataReturn(UpImageResponse result) {
                    loadingDialog.dismiss();
                    AnalyticsManager.getInstance().trackEvent("0000400");
                    // Success needs both a successful server response and a registered use-car
                    // listener. A successful response with no use-car listener still shows the
                    // failure toast and keeps the photo cached.
                    if (NetworkManager.getInstance().isResponseSuccess(result)
                            && ListenerHub.getInstance().getUseCarListener() != null) {
                        isTakingPhoto = false;
                        // The photo-upload listener is optional; it receives photoType, the small
                        // picture URL, the full picture URL and the picture id from the response.
                        if (ListenerHub.getInstance().getPhotoUpSucessListener() != null)
                            ListenerHub.getInstance().getPhotoUpSucessListener()
                                    .onPhotoUpSucess(photoType, result.getData()
                                            .getSmallPicUrl(), result.getData().getPicUrl(), result.getData().getPicId());
                        photoCache.clear();
                        finish();
                    } else {
                        ToastUtils.show(TakePhotoActivity.this,
                                "图片上传失败，请重新上传！");
                    }
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with the same slide-down transition as Cancel. The method returns true for
        // every key, so all key events are consumed here.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            overridePendingTransition(R.anim.activity_stay, R.anim.activity_top_to_bottom);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // The cache is cleared, the preview reference is dropped and the order-cancel listener is
        // unregistered, so the hub keeps no reference to a destroyed screen.
        if (photoCache != null && !photoCache.isEmpty()) {
            photoCache.clear();
        }
        capturedBitmap = null;
        ListenerHub.getInstance().removeOrderCancelFinishListener(orderCancelListener);
        super.onDestroy();
    }
}
