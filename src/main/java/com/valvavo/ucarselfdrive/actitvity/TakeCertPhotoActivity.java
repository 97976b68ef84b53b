/*
 * Full-screen camera screen for photographing a certificate, where the "image_type" intent extra
 * picks the caption, the overlay frame drawn over the preview, the Use button label and the
 * starting camera. Pressing the shutter calls takePhoto; the JPEG callback stores the bitmap and
 * cross-fades the shutter row into a retake/use row. Retake restarts the preview and fades back;
 * Use closes the screen and passes the bitmap, image type and camera id to the use-photo listener
 * held by ListenerHub. Two flags share state across these handlers: isTakingPhoto blocks repeated
 * shutter taps until the swap animation ends, and isPhotoUsed lets Use fire once.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.applibrary.ui.view.SimpleAnimationListener;
import com.android.applibrary.ui.view.camera.CameraSurfaceView;
import com.android.applibrary.ui.view.camera.RectOnCamera;
import com.android.applibrary.utils.ActivityUtils;
import com.android.applibrary.utils.ImageUtils;
import com.android.applibrary.utils.ScreenUtils;
import com.valvavo.ucarselfdrive.manager.ListenerHub;
import com.wlzl.eqi.R;

import java.util.HashMap;

public class TakeCertPhotoActivity extends Activity {
    private CameraSurfaceView cameraView;
    private RectOnCamera rectOnCamera;
    private ImageView takePicButton;
    private ImageView switchCameraButton;
    private ImageView certAreaView;
    private ImageView cancelButton;
    private Button retakeButton;
    private Button useButton;
    private Bitmap capturedBitmap;
    private RelativeLayout functionButtonsLayout;
    private LinearLayout retakeUseLayout;
    private TextView certTypeView;

    private HashMap<String, byte[]> pictureCache = new HashMap<String, byte[]>();
    // 图片类型
    private int imageType = 0;

    /**
     * Camera id as returned by ActivityUtils. It starts at 0, is set in onCreate to the front or
     * back id, is toggled by the switch button and is reported with the photo.
     */
    private int cameraType = 0;

    /**
     * Set on a shutter tap and cleared only when the shutter row's fade-out ends in the JPEG
     * callback.
     */
    private boolean isTakingPhoto = false;
    /**
     * Set by the first Use tap and never reset, so later Use taps do nothing, even after Retake.
     */
    private boolean isPhotoUsed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        imageType = getIntent().getIntExtra("image_type", 0);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_take_cert_photo_layout);

        cameraView = (CameraSurfaceView) findViewById(R.id.cameraSurfaceView);
        // Automatic preview start is turned off; the Retake handler calls startPreview itself to
        // resume after a shot.
        cameraView.setShouldAutoStartPreview(false);

        functionButtonsLayout = (RelativeLayout) findViewById(R.id.rl_take_phone_function_btns);
        retakeUseLayout = (LinearLayout) findViewById(R.id.ll_retake_and_use_photo_layout);
        rectOnCamera = (RectOnCamera) findViewById(R.id.rectOnCamera);

        takePicButton = (ImageView) findViewById(R.id.takePic);
        switchCameraButton = (ImageView) findViewById(R.id.iv_switch_camera);
        certAreaView = (ImageView) findViewById(R.id.iv_cert_limted_area);
        cancelButton = (ImageView) findViewById(R.id.tv_cancle_take_photo);
        useButton = (Button) findViewById(R.id.btn_use_picture);
        retakeButton = (Button) findViewById(R.id.btn_retake_photo);
        certTypeView = (TextView) findViewById(R.id.tv_cert_type);

        // Type 4 is the hand-held ID photo. It uses its own overlay and the "识别" label, starts on
        // the front camera when one exists and is the only type that shows the switch button.
        if (this.imageType == 4) {
            certTypeView.setText("手持身份证认证");
            useButton.setText("识别");
            int hId = R.drawable.take_cert_area_limted_for_self_photo_take;
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), hId);
            // The overlay bitmap is center-cropped to the full screen width and height, matching
            // the full-screen window set above.
            ImageUtils.setCenterCropMatrix(bmp, certAreaView, ScreenUtils.getScreenWidth(this),
                    ScreenUtils.getScreenHeight(this));

            // getFrontCameraId returns -1 when there is no front camera. In that case the view
            // keeps its own default camera and cameraType stays 0.
            if (ActivityUtils.getFrontCameraId()!=-1) {
                cameraView.setCameraType(ActivityUtils.getFrontCameraId());
                cameraType=ActivityUtils.getFrontCameraId();
            }
            switchCameraButton.setVisibility(View.VISIBLE);
        } else {
            // The driving licence front page is the default. Types 2, 3, 5 and 6 override the
            // caption and overlay, and any other value, such as 0 or 1, keeps this default.
            int cId = R.drawable.take_cert_area_limted_for_driver_card_fronter_side;
            certTypeView.setText("驾驶证正页");
            if (this.imageType == 2) {
                certTypeView.setText("身份证人像面");
                cId = R.drawable.take_cert_area_limted_for_id_card_fronter_side;
            } else if (this.imageType == 3) {
                certTypeView.setText("身份证国徽面");
                cId = R.drawable.take_cert_area_limted_for_id_card_back_side;
            } else if (this.imageType == 5) {
                certTypeView.setText("驾驶证副页");
                cId = R.drawable.take_cert_area_limted_for_driver_card_back_side;
            } else if (this.imageType == 6) {
                // Type 6 hides the caption completely and uses a generic background instead of a
                // card frame.
                certTypeView.setVisibility(View.GONE);
                useButton.setText("使用照片");
                cId = R.drawable.take_cert_photo_backgound_for_others;
            }
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), cId);
            ImageUtils.setCenterCropMatrix(bmp, certAreaView, ScreenUtils.getScreenWidth(this),
                    ScreenUtils.getScreenHeight(this));
            // Only the back camera id is recorded here; setCameraType is not called, so the view
            // stays on whatever camera it picks by default.
            cameraType=ActivityUtils.getBackCameraId();
        }

        setListeners();
    }

    private void setListeners() {
        // A tap reported by the focus rectangle starts autofocus on the preview.
        rectOnCamera.setIAutoFocus(new RectOnCamera.IAutoFocus() {

            @Override
            public void autoFocus() {
                cameraView.startAutoFocus();
            }
        });

        takePicButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The guard ignores repeated taps while a capture and its layout swap are in
                // progress.
                if (!isTakingPhoto) {
                    cameraView.takePhoto();
                    isTakingPhoto = true;
                }
            }
        });

        retakeButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The preview is restarted before the cross-fade back to the shutter row, so it is
                // live again when that row returns.
                cameraView.startPreview();

                // 两个布局交换显示
                Animation a1 = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.alpha_out);
                retakeUseLayout.startAnimation(a1);
                a1.setAnimationListener(new SimpleAnimationListener() {

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        super.onAnimationEnd(animation);
                        // The retake/use row is hidden only when its fade-out ends, so the
                        // animation can still be seen.
                        retakeUseLayout.setVisibility(View.GONE);
                    }
                });
                Animation a2 = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.alpha_in);
                // The shutter row is made visible before its fade-in starts; a GONE view would not
                // show the animation.
                functionButtonsLayout.setVisibility(View.VISIBLE);
                functionButtonsLayout.startAnimation(a2);

            }
        });

        cancelButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.activity_stay, R.anim.activity_top_to_bottom);
            }
        });

        useButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isPhotoUsed) {
                    // The screen finishes before the listener is called. The listener receives
                    // capturedBitmap as it was set by the last JPEG callback.
                    finish();
                    overridePendingTransition(R.anim.activity_stay, R.anim.activity_top_to_bottom);
                    if (ListenerHub.getInstance().getUsePhotoTakeListener() != null) {
                        ListenerHub.getInstance().getUsePhotoTakeListener().onUsePhoto(capturedBitmap, imageType,cameraType);
                    }
                }
                isPhotoUsed = true;
            }
        });
        switchCameraButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera toggles between the back and front ids. If cameraType equals neither
                // id, the tap changes nothing.
                if (cameraType==ActivityUtils.getBackCameraId()) {
                    cameraView.setCameraType(ActivityUtils.getFrontCameraId());
                    cameraType=ActivityUtils.getFrontCameraId();
                } else if (cameraType==ActivityUtils.getFrontCameraId()){
                    cameraView.setCameraType(ActivityUtils.getBackCameraId());
                    cameraType=ActivityUtils.getBackCameraId();
                }
            }
        });

        cameraView.setTakePhotoListener(new CameraSurfaceView.TakePhotoListener() {
            @Override
            public void onTakePhotoRawCompelted(Bitmap bitmap) {
            }

            @Override
            public void onTakePhotoJpegCompelted(Bitmap bitmap, int rotation) {
                // The rotation argument is not used here; the bitmap is stored as delivered and
                // handed over unchanged on Use.
                capturedBitmap = bitmap;

                // 两个布局交换显示
                Animation a1 = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.alpha_out);
                functionButtonsLayout.startAnimation(a1);
                a1.setAnimationListener(new SimpleAnimationListener() {

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        super.onAnimationEnd(animation);
                        functionButtonsLayout.setVisibility(View.GONE);
                        // Clearing the guard here, instead of when the shot arrives, keeps the
                        // shutter locked until the row swap has finished.
                        isTakingPhoto = false;
                    }
                });

                Animation a2 = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.alpha_in);
                retakeUseLayout.setVisibility(View.VISIBLE);
                retakeUseLayout.startAnimation(a2);
            }
        });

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

}
