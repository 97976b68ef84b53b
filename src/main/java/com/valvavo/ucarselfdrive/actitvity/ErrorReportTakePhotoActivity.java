/*
 * Runs a full-screen camera screen that takes one photo, uploads it, and hands it back to the rest
 * of the app. A shutter tap calls takePhoto, and the capture callback compresses the shot into
 * photoBytes, decodes a small preview into photoBitmap and swaps the shutter bar for the
 * use/retake bar. Tapping "use" puts the bytes into picMap and uploads it. On success it posts an
 * ErrorPicBean on EventBus and finishes. isCapturing is shared by the shutter listener, the
 * capture callback and the upload callback to stop a second shot while one is in progress.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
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
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.manager.AnalyticsManager;
import com.android.applibrary.ui.view.SimpleAnimationListener;
import com.android.applibrary.ui.view.WaitDialog;
import com.android.applibrary.ui.view.camera.CameraSurfaceView;
import com.android.applibrary.ui.view.camera.CameraSurfaceView.TakePhotoListener;
import com.android.applibrary.utils.ActivityUtils;
import com.android.applibrary.utils.CommonUtils;
import com.android.applibrary.utils.ImageUtils;
import com.android.applibrary.utils.LogUtils;
import com.android.applibrary.utils.ToastUtils;
import com.android.volley.VolleyError;
import com.valvavo.ucarselfdrive.bean.ErrorPicBean;
import com.valvavo.ucarselfdrive.bean.request.UploadOrderImageRequest;
import com.valvavo.ucarselfdrive.bean.response.UpErrorPicResponse;
import com.valvavo.ucarselfdrive.utils.ApiUrls;
import com.wlzl.eqi.R;

import org.greenrobot.eventbus.EventBus;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;

public class ErrorReportTakePhotoActivity extends Activity {
	
	private WaitDialog loadingDialog;
	
	/**
	 * Maps the upload field name ("pic1".."pic4") to compressed JPEG bytes, and the whole map is
	 * passed to uploadFiles; putting the same name again replaces the earlier bytes, and the map
	 * is emptied only after a successful upload or in onDestroy.
	 */
	private LinkedHashMap<String, byte[]> picMap = new LinkedHashMap<String, byte[]>();
	
	private CameraSurfaceView cameraSurfaceView;
	private ImageView takePicButton;
	
	private TextView retakeView;
	
	private TextView cancelTakePhotoView, useTakePhotoView;
	
	private RelativeLayout cancelCompleteButtons;
	private LinearLayout usePhotoLayout;
	
	private ImageView switchCameraButton;
	
	/**
	 * photoBitmap, photoBytes and photoName are written by the capture callback and read by the
	 * "use" click, so they stay null until a capture succeeds and savePicAndUpload then returns
	 * without uploading.
	 */
	private Bitmap photoBitmap;
	
	private byte[] photoBytes;
	
	private String photoName;
	
	/**点击了拍照按钮*/
	private boolean isCapturing = false;

	/**拍照的张数索引*/
	private int photoIndex;
	
	/**摄像头类型*/
	private int cameraType = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_error_report_take_photo);
		
		loadingDialog = new WaitDialog(this);
		cameraSurfaceView = (CameraSurfaceView) findViewById(R.id.cameraSurfaceView);
		cameraSurfaceView.setShouldAutoStartPreview(false);
		cancelCompleteButtons = (RelativeLayout)findViewById(R.id.rl_take_phone_cancle_complete_btns);
		usePhotoLayout = (LinearLayout)findViewById(R.id.ll_use_photo);
		takePicButton = (ImageView)findViewById(R.id.takePic);
		retakeView = (TextView)findViewById(R.id.tv_retake_photo);
		cancelTakePhotoView = (TextView)findViewById(R.id.tv_cancle_take_photo);
		useTakePhotoView = (TextView)findViewById(R.id.tv_use_take_photo);
		switchCameraButton = (ImageView)findViewById(R.id.iv_switch_camera);
		
		// The caller passes the number of photos already taken, so this is the 1-based slot being
		// filled: an extra of 2 gives photoIndex 3 and the name "pic3", and a missing extra gives
		// 1.
		photoIndex = getIntent().getIntExtra("currentPhotoIndex", 0) + 1;
		// Starts on the back camera, so the first switchCamera call moves to the front one.
		cameraType = ActivityUtils.getBackCameraType();
		
		bindListeners();
	}
	
	private void bindListeners() {
		takePicButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				/**避免连续点击重复拍照*/
				if (!isCapturing) {
					cameraSurfaceView.takePhoto();
					isCapturing = true;
				}
			}
		});
		
		useTakePhotoView.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				if(!ActivityUtils.isActivityFinishing(ErrorReportTakePhotoActivity.this)){
				  //保存图片并上传
				  savePicAndUpload(photoBitmap, photoBytes, photoName);
				}
			}
			
		});
		
		retakeView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				/**让摄像头重新预览*/
				cameraSurfaceView.startPreview();
				
				Animation outAnimation = AnimationUtils.loadAnimation(getApplication(), R.anim.alpha_out);
				final Animation inAnimation = AnimationUtils.loadAnimation(getApplication(), R.anim.alpha_in);
				
				outAnimation.setAnimationListener(new SimpleAnimationListener() {

					@Override
					public void onAnimationEnd(Animation animation) {
						usePhotoLayout.setVisibility(View.GONE);
						cancelCompleteButtons.setVisibility(View.VISIBLE);
						cancelCompleteButtons.setAnimation(inAnimation);
					}
					
				});
				
				usePhotoLayout.startAnimation(outAnimation);
			}
			
		});
		
		cancelTakePhotoView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.activity_stay,
						R.anim.activity_top_to_bottom);
			}
		});

		cameraSurfaceView.setTakePhotoListener(new TakePhotoListener() {

			@Override
			public void onTakePhotoJpegCompelted(Bitmap bitmap, int cameraId) {
				Bitmap displayBitmap;
				try {
					/**将拍摄的图片转化到指定大小*/
					byte[] imageBytes = ImageUtils.compressBitmapToSize(bitmap,
							400, new int[] { cameraId });
					
					ErrorReportTakePhotoActivity.this.photoBytes = imageBytes;
					
					/**以压缩后的byte数据为源，按采样率重新解码为bitmap，以节约内存*/
					Options options = new Options();
					// Decodes at 1/8 of the width and height, so a 2400x3200 image becomes a
					// 300x400 preview; only photoBytes keeps the full compressed image.
					options.inSampleSize = 8;
					InputStream inputStream = new ByteArrayInputStream(
							imageBytes);

					SoftReference<Bitmap> softReferenceBitmap = new SoftReference<Bitmap>(
							BitmapFactory.decodeStream(inputStream, null,
									options));
					displayBitmap = softReferenceBitmap.get();

					/** 创建之后原始的bitmap应该释放内存 */
					if (bitmap != null && !bitmap.isRecycled()) {
						bitmap.recycle();
						System.gc();
					}

					if (inputStream != null) {
						try {
							inputStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					// A failed decode restarts the preview and re-enables the shutter, so the user
					// can simply shoot again.
					if (displayBitmap == null) {
						cameraSurfaceView.startPreview();
						isCapturing = false;
						return;
					}

				} catch (IOException e) {
					e.printStackTrace();
					return;
				} catch (OutOfMemoryError e) {
					/** 创建之后原始的bitmap应该释放内存 */
					if (bitmap != null && !bitmap.isRecycled()) {
						bitmap.recycle();
						System.gc();
					}
					ToastUtils.show(ErrorReportTakePhotoActivity.this, getResources()
							.getString(R.string.error_for_take_photo_please_re_take));
					cameraSurfaceView.startPreview();
					isCapturing = false;
					return;
				}
				
				// Any photoIndex outside 1–4 keeps the default name "pic1".
				String photoName = "pic1";
				
				switch (photoIndex) {
					case 1:
						photoName = "pic1";
						break;
					case 2:
						photoName = "pic2";
						break;
					case 3:
						photoName = "pic3";
						break;
					case 4:
						photoName = "pic4";
						break;
				}
				
				// Both fields are set before the animation starts, so a "use" tap during the fade
				// already sees this capture.
				ErrorReportTakePhotoActivity.this.photoBitmap = displayBitmap;
				ErrorReportTakePhotoActivity.this.photoName = photoName;
					
				
				Animation outAnimation = AnimationUtils.loadAnimation(getApplication(), R.anim.alpha_out);
				final Animation inAnimation = AnimationUtils.loadAnimation(getApplication(), R.anim.alpha_in);
				
				outAnimation.setAnimationListener(new SimpleAnimationListener() {

					@Override
					public void onAnimationEnd(Animation animation) {
						cancelCompleteButtons.setVisibility(View.GONE);
						usePhotoLayout.setVisibility(View.VISIBLE);
						usePhotoLayout.setAnimation(inAnimation);
						
						// isCapturing is cleared only after the bars have swapped, so the shutter
						// cannot fire again during the fade.
						isCapturing = false;
					}
					
				});
				
				cancelCompleteButtons.startAnimation(outAnimation);

			}

			@Override
			public void onTakePhotoRawCompelted(Bitmap bitmap) {
			}
		});
		
		switchCameraButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					switchCamera();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	private void savePicAndUpload(Bitmap bitmap, byte[] bitmapData, String picName){
		// Returns without a message when there is no capture yet or its data is empty.
		if(null == bitmap || CommonUtils.isEmptyOrNullString(picName) || bitmapData == null || bitmapData.length == 0){
			return;
		}
		
		// The entry stays in picMap if the upload fails, so tapping "use" again resends the same
		// photo.
		picMap.put(picName, bitmapData);
		
		uploadImage(bitmap);
	}
	
	/**
	 * 上传图片给服务器
	 */
	private void uploadImage(final Bitmap bitmap) {
		loadingDialog.show();
		LogUtils.debug("image_size", "size = " + picMap.size());

		UploadOrderImageRequest request = new UploadOrderImageRequest();
		RequestSettings settings =new RequestSettings();
		
		/**设置上传图片超时的时间为30秒*/
		settings.setTimeOutMs(30 * 1000);
		
		request.setRequestSettings(settings);
		
		NetworkManager.getInstance().uploadFiles(ApiUrls.UPLOAD_ERROR_PIC_URL,
				request, picMap, UpErrorPicResponse.class,
				new ResultCallBack<UpErrorPicResponse>() {

					@Override
					public void onDataReturn(UpErrorPicResponse response) {
						loadingDialog.dismiss();
						AnalyticsManager.getInstance().trackEvent("0000400");

						// On success the map is emptied, and the subsampled preview bitmap is
						// posted together with the server's image path, so receivers never get the
						// full-size image.
						if (NetworkManager.getInstance().isSuccess(response)) {
							picMap.clear();
							isCapturing = false;
							
							ErrorPicBean errorPicBean = new ErrorPicBean();
							errorPicBean.setBitmap(bitmap);
							errorPicBean.setPicUrl(response.getData().getImgPath());
							
							EventBus.getDefault().post(errorPicBean);
							
							finish();
						} else {
							// On a failed result the screen stays open with the photo kept, so the
							// user can retry.
							ToastUtils.show(ErrorReportTakePhotoActivity.this, "图片上传失败，请重新上传！");
						}
					}

					@Override
					public void onError(VolleyError error,
							String errorMsg) {
						super.onError(error, errorMsg);
						// The dialog is dismissed only while the activity is still alive.
						if (!ActivityUtils
								.isActivityFinishing(ErrorReportTakePhotoActivity.this)) {
							loadingDialog.dismiss();
						}

					}
				});
	}

	/**
	 * 切换摄像头
	 */
	private void switchCamera() throws IOException {
		/**首先获取当前正在拍摄的摄像头ID*/
		if (cameraType == ActivityUtils.getBackCameraType()) {
			// Toggles between the back and front camera values; if cameraType matches neither,
			// nothing changes.
			cameraSurfaceView.setCameraType(ActivityUtils.getFrontCameraType());
			cameraType = ActivityUtils.getFrontCameraType();
		} else if (cameraType == ActivityUtils.getFrontCameraType()) {
			cameraSurfaceView.setCameraType(ActivityUtils.getBackCameraType());
			cameraType = ActivityUtils.getBackCameraType();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
		// Key code 4 is the back key, which closes the screen with the slide-down transition.
		if (keyCode==4&&event.getAction()==KeyEvent.ACTION_DOWN) {
			finish();
			overridePendingTransition(R.anim.activity_stay,
					R.anim.activity_top_to_bottom);
		}
		// Returning true consumes every key-down event, not only the back key.
		return true;
	}
	
	@Override
	protected void onDestroy() {
		// Drops any photo bytes that were never uploaded.
		if (picMap != null && !picMap.isEmpty()) {
			picMap.clear();
		}
		
		photoBitmap = null;
		
		super.onDestroy();
	}
	
}
