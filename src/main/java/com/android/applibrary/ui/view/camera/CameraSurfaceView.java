/*
 * A SurfaceView that opens a hardware camera when its surface is created, configures and starts
 * the preview when the surface changes, and releases the camera when the surface is destroyed.
 * onMeasure caches the view's measured size and attaches the holder callback once; setCameraParams
 * uses that cached size to pick picture and preview sizes through getOptimalSize. takePhoto passes
 * the JPEG result to jpegPictureCallback, which re-encodes it to measure its size, stops and
 * optionally restarts the preview, then notifies the TakePhotoListener. The camera field is shared
 * by the surface callbacks and the public methods; startAutoFocus, startPreview and takePhoto use
 * it without a null check, so they need the surface to exist and the camera to be open.
 */
package com.android.applibrary.ui.view.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.android.applibrary.AppResources;
import com.android.applibrary.utils.ActivityUtils;
import com.android.applibrary.utils.ToastUtils;
import com.android.applibrary.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CameraSurfaceView extends SurfaceView {
    public CameraSurfaceView(Context context) {
        this(context, null);
    }

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Kept for the toast and string lookups in the error paths of camera setup and capture.
        this.context = context;
    }


    /**
     * 手机摄像头
     */
    private Camera camera;

    /**
     * surfaceView 宽高
     */
    private int previewWidth;
    /**
     * Together with previewWidth, written only by cacheMeasuredSize, so both are 0 until the first
     * measure pass; surfaceChanged and setCameraType read them.
     */
    private int previewHeight;

    /**
     * 此布局中surfaceView宽高
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Caching happens on every measure, so a later relayout changes the size used the next
        // time parameters are applied.
        cacheMeasuredSize();    //测量完后缓存尺寸
        // The callback is added on the first measure pass only, so each surface event reaches it
        // once.
        if (null == holder) {
            initSurfaceHolder();
        }
    }

    /**
     * surfaceView的SurfaceHolder
     */
    private SurfaceHolder holder;

    /**
     * 初始化SurfaceHolder
     */
    private void initSurfaceHolder() {
        holder = getHolder();
        holder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                LogUtils.log(TAG, "surfaceCreated");
                if (null == camera) {
                    try {
                        // A camera is opened only when none is held; surfaceDestroyed nulls the
                        // field, so a re-created surface opens a fresh camera of the current
                        // cameraType.
                        camera = Camera.open(cameraType); //打开硬件摄像头
                        camera.setPreviewDisplay(holder); //通过surfaceview显示取景画面
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.show(context, context.getResources().getString(AppResources.
                                StringRes.error_for_init_camera_please_retry));

                    }
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                LogUtils.log(TAG, "surfaceChanged");
                // The camera stays null when Camera.open threw in surfaceCreated, and then the
                // preview is never started.
                if (null == camera) {
                    return;
                }
                // The cached measured size is used rather than the width and height passed to this
                // callback.
                setCameraParams(camera, previewWidth, previewHeight);
                camera.startPreview();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                LogUtils.log(TAG, "surfaceDestroyed");
                if (null != camera) {
                    camera.stopPreview();
                    camera.release();
                    // Nulling after release lets surfaceCreated and setCameraType tell that no
                    // camera is held.
                    camera = null;
                }
            }
        });
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    /**
     * 设置相机参数
     *
     * @param camera        相机
     * @param previewWidth  预览宽
     * @param previewHeight 预览高
     */
    private void setCameraParams(Camera camera, int previewWidth, int previewHeight) {
        LogUtils.log(TAG, "setCameraParams  width=" + previewWidth + "  height=" + previewHeight);
        // Parameters are read from and written to the field camera; both callers pass that same
        // field as the argument.
        Camera.Parameters parameters = this.camera.getParameters();
        //图片分辨率
        List<Camera.Size> pictureSizeList = parameters.getSupportedPictureSizes();
        for (Camera.Size cur : pictureSizeList) {
            LogUtils.log(TAG, "pictureSizeList size.width=" + cur.width + " size.height=" + cur.height);
        }
        //预览分辨率
        List<Camera.Size> previewSizeList = parameters.getSupportedPreviewSizes();
        for (Camera.Size cur : previewSizeList) {
            LogUtils.log(TAG, "previewSizeList size.width=" + cur.width + "  size.height=" + cur.height);
        }
        // The ratio is height over width while getOptimalSize measures width over height, matching
        // the 90-degree display rotation. For a 1080x1920 view the target is 1920/1080 ≈ 1.778,
        // which a 1920x1080 size meets exactly.
        Camera.Size picSize = getOptimalSize(pictureSizeList, (float) previewHeight / previewWidth);
        Camera.Size preSize = getOptimalSize(previewSizeList, (float) previewHeight / previewWidth);
        // Null means no supported size is at least 1000 tall; the picture size then stays at the
        // camera's current one, and the preview size is left untouched.
        if (null == picSize) {
            picSize = parameters.getPictureSize();
        }
        LogUtils.log(TAG, "picSize.width=" + picSize.width + "  picSize.height=" + picSize.height);
        if (null != preSize) {
            LogUtils.log(TAG, "preSize.width=" + preSize.width + "  preSize.height=" + preSize.height);
            parameters.setPreviewSize(preSize.width, preSize.height);
        }
        parameters.setPictureSize(picSize.width, picSize.height); // 设置保存的图片尺寸
        parameters.setJpegQuality(100); // 设置照片质量
        // Continuous focus is only set when the device lists it; otherwise the default focus mode
        // stays.
        if (parameters.getSupportedFocusModes().contains(
                Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            // 连续对焦
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        // Cancels any focus operation still running before the new parameters are applied.
        this.camera.cancelAutoFocus();
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
        parameters.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
        // Rotates the preview 90 degrees so a landscape sensor image shows upright in a portrait
        // view.
        this.camera.setDisplayOrientation(90); // 旋转90度
        try {
            parameters.setPictureFormat(256);
            // setJpegQuality writes this same key, so the quality actually sent is 85, not 100.
            parameters.set("jpeg-quality", 85);
            // A device can reject a parameter combination here; the exception is logged and the
            // camera keeps its previous settings.
            this.camera.setParameters(parameters);
        } catch (Exception s) {
            LogUtils.log("CameraSurface",  context.getResources().getString(AppResources.
                    StringRes.error_for_init_camera_please_retry));
        }
    }

    /**
     * 相机类型
     */
    private int cameraType = ActivityUtils.getCameraType();


    /**
     * When a camera is open it is swapped live for the new type; otherwise the value only takes
     * effect at the next surfaceCreated. If opening fails, the field may remain null and the
     * preview stays stopped.
     */
    public void setCameraType(int cameraType) {
        this.cameraType = cameraType;
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
            try {
                camera = Camera.open(cameraType); //打开硬件摄像头
                camera.setPreviewDisplay(holder); //通过surfaceview显示取景画面
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.log("CameraSurface", context.getResources().getString(AppResources.
                        StringRes.error_for_init_camera_please_retry));
                return;
            }
            setCameraParams(camera, previewWidth, previewHeight);
            camera.startPreview();
        }
    }


    /**
     * 获取相机
     *
     * @return
     */
    public Camera getCamera() {
        // Null before the surface is created, after it is destroyed, or after a failed open.
        return camera;
    }

    /**
     * 获取最佳分辨率（高度不小于1000）
     *
     * @param mSupportedPreviewSizes
     * @return
     */
    private Camera.Size getOptimalSize(List<Camera.Size> mSupportedPreviewSizes, float screenRatio) {
        // Sizes under 1000 tall are skipped; each remaining one is keyed by the gap between its
        // width/height ratio and screenRatio. For a target of 1.778, 1920x1080 gives gap 0 and
        // 1440x1080 gives 0.444, so 1920x1080 wins, while 1280x720 is never considered.
        LogUtils.log(TAG, "screenRatio=" + screenRatio);
        List<Float> mDiffList = new ArrayList<Float>();
        Map<Float, Camera.Size> sizeMap = new HashMap<Float, Camera.Size>();
        for (Camera.Size cur : mSupportedPreviewSizes) {
            if (cur.height < 1000) {
                continue;
            }
            float curRatio = (float) cur.width / cur.height;
            LogUtils.log(TAG, "currentRatio =" + curRatio);
            float diff = Math.abs(curRatio - screenRatio);
            mDiffList.add(diff);
            // Sizes with identical gaps overwrite each other in the map, so among ties the last
            // one in the list is kept.
            sizeMap.put(diff, cur);
        }

        Collections.sort(mDiffList);
        for (Float f : mDiffList) {
            LogUtils.log(TAG, "diff =" + f);
        }
        // The smallest gap after sorting selects the size; an empty map, meaning nothing passed
        // the height filter, yields null.
        return sizeMap.isEmpty() || sizeMap.size() <= 0 ? null : sizeMap.get(mDiffList.get(0));

    }

    /**
     * 自动聚焦
     */
    public void startAutoFocus() {

        camera.autoFocus(new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, Camera camera) {

                if (success) {
                    // Canceling after a successful pass ends that focus operation; a failed pass
                    // is left as is.
                    CameraSurfaceView.this.camera.cancelAutoFocus();
                    LogUtils.log(TAG, "onAutoFocus success=" + success);
                }
            }
        });

    }

    /**
     * 开始预览
     */
    public void startPreview() {
        // Needed after a capture when shouldAutoStartPreview is false, since the JPEG callback
        // then leaves the preview stopped.
        camera.startPreview();
    }

    /**
     * 拍照
     */
    public void takePhoto() {
        try {
            // The shutter and raw callbacks do nothing; the usable result arrives in
            // jpegPictureCallback. A takePicture failure is only logged.
            camera.takePicture(new Camera.ShutterCallback() {
                @Override
                public void onShutter() {

                }

            }, rawPictureCallback, jpegPictureCallback);
        } catch (Exception se) {
            LogUtils.log("CameraSurface", context.getResources().getString(AppResources.
                    StringRes.error_for_take_photo_please_re_take));
        }

    }

    /**
     * 上下文
     */
    private Context context;

    /**
     * picture callback
     */
    private Camera.PictureCallback rawPictureCallback = new Camera.PictureCallback() {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
        }
    };
    private Camera.PictureCallback jpegPictureCallback = new Camera.PictureCallback() {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            Bitmap bitmap = null;
            ByteArrayOutputStream baos = null;
            int byteCount = 0;
            try {
                // The camera's JPEG bytes are decoded and then re-encoded at quality 100 only to
                // measure the output size.
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                // Integer division gives whole kilobytes: 250,000 bytes gives 244.
                byteCount = baos.toByteArray().length / 1024;

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    baos.flush();
                    baos.close();
                    // The preview is stopped after every capture and restarted here only when
                    // shouldAutoStartPreview allows it.
                    CameraSurfaceView.this.camera.stopPreview();
                    if (shouldAutoStartPreview) {
                        CameraSurfaceView.this.camera.startPreview();
                    }
                    if (null != takePhotoListener) {
                        // The listener gets the decoded bitmap and the size in KB; if compress
                        // throws, the bitmap is null and the size 0.
                        takePhotoListener.onTakePhotoJpegCompelted(bitmap, byteCount);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    };

    /**
     * 缓存测量尺寸
     */
    private void cacheMeasuredSize() {
        previewWidth = getMeasuredWidth();
        previewHeight = getMeasuredHeight();
    }

    private TakePhotoListener takePhotoListener;

    /**
     * 设置拍摄监听器
     *
     * @param takePhotoListener
     */
    public void setTakePhotoListener(TakePhotoListener takePhotoListener) {
        this.takePhotoListener = takePhotoListener;
    }

    /**
     * 拍照完毕后是否可以自动开启预览
     */
    private boolean shouldAutoStartPreview = true;

    /**
     * 设置拍照完后是否自动继续进行预览 ，如果设置了false 则需要在外围调用 startPreview
     *
     * @param shouldAutoStartPreview
     */
    public void setShouldAutoStartPreview(boolean shouldAutoStartPreview) {
        this.shouldAutoStartPreview = shouldAutoStartPreview;
    }

    /**
     * 拍照监听事件
     */
    public interface TakePhotoListener {
        void onTakePhotoRawCompelted(Bitmap bitmap);

        /**
         * size is the re-encoded JPEG length in kilobytes, rounded down.
         */
        void onTakePhotoJpegCompelted(Bitmap bitmap, int size);
    }

    private final static String TAG = "CameraSurfaceView";
}
