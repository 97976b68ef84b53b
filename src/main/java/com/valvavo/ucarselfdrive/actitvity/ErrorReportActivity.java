/*
 * Collects a vehicle fault report and posts it to the failure-report endpoint. The report holds a
 * plate (a picked province prefix plus a typed number), one or more of six fault-type toggles, up
 * to four photos and an optional description. Photos reach errorPicBeans along two paths. Gallery
 * picks come back through onActivityResult, are decoded, rotated and uploaded here, and are stored
 * only once the upload succeeds; camera shots arrive from ErrorReportTakePhotoActivity as an
 * ErrorPicBean event that already carries its URL. The list's order is the pic1–pic4 order sent on
 * submit, and the activity is registered with EventBus between onCreate and onDestroy.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.bean.RequestSettings;
import com.android.applibrary.help.NetworkErrorHelper;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.manager.AnalyticsManager;
import com.android.applibrary.permission.PermissionCallback;
import com.android.applibrary.permission.NetworkChecker;
import com.android.applibrary.ui.view.WaitDialog;
import com.android.applibrary.ui.view.iosdialogstyle.ActionSheetDialog;
import com.android.applibrary.utils.ActivityUtils;
import com.android.applibrary.utils.CarNumberTransformationMethod;
import com.android.applibrary.utils.DensityUtils;
import com.android.applibrary.utils.ImageUtils;
import com.android.applibrary.utils.ToastUtils;
import com.android.applibrary.utils.CommonUtils;
import com.android.volley.VolleyError;
import com.valvavo.ucarselfdrive.bean.ErrorPicBean;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.SubmitFailureReportParams;
import com.valvavo.ucarselfdrive.bean.request.UploadOrderImageRequest;
import com.valvavo.ucarselfdrive.bean.response.CouponListResponse;
import com.valvavo.ucarselfdrive.bean.response.UpErrorPicResponse;
import com.valvavo.ucarselfdrive.manager.OrderManager;
import com.valvavo.ucarselfdrive.manager.UserSessionManager;
import com.valvavo.ucarselfdrive.utils.ApiUrls;
import com.valvavo.ucarselfdrive.utils.ContainsEmojiEditText;
import com.wlzl.eqi.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Layouts come from the two getters, and initData attaches listeners to views that initViews looks
 * up, so the base class has to call initViews before initData.
 */
public class ErrorReportActivity extends BaseActivity {

	private ImageView ivPhoto1;
	private TextView tvTitle;
	private ImageView ivPhoto2;
	private ImageView ivPhoto3;
	private ImageView ivPhoto4;

	private TextView tvFaultType1;
	private TextView tvFaultType2;
	private TextView tvFaultType3;
	private TextView tvFaultType4;
	private TextView tvFaultType5;
	private TextView tvFaultType6;
	private ImageView ivTakePhoto;
	private ContainsEmojiEditText etMoreDetail;
	private EditText etCarNumber;
	private TextView tvNumber;
	private TextView tvCarCity;
	/**
	 * Created on the first tap of the prefix view and reused on later taps, so its listener is
	 * attached only once.
	 */
	private CityPickForBDialog cityPickDialog;
	private TextView tvSubmit;

	/**
	 * Spinner for photo uploads only; the submit request uses the base class's showLoading and
	 * dismissLoading instead.
	 */
	private WaitDialog loadingDialog2;

	/**
	 * Photos in arrival order; index 0 to 3 becomes pic1 to pic4 both in upload part names and in
	 * the submit request, and its size right after an add picks the thumbnail slot.
	 */
	private List<ErrorPicBean> errorPicBeans = new ArrayList<>();
	private ArrayList<String> picUrls = new ArrayList<>();
	/**
	 * Request code that onActivityResult matches for the gallery picker.
	 */
	public static final int REQUEST_PICK_IMAGE = 2;// 相册图片
	/**
	 * Single-character plate prefixes offered by the prefix picker, filled once in onCreate.
	 */
	private ArrayList<String> cityList = new ArrayList<>();
	/**
	 * Reset to empty on each submit, so a previous attempt leaves nothing behind.
	 */
	private String faultTypeText = "";
	/**
	 * Fault-type codes "1" to "6" in the order they were switched on; each toggle checks contains
	 * first, so a code appears at most once.
	 */
	private List<String> selectedFaultTypes = new ArrayList<>();
	private ActionSheetDialog actionSheetDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The guard is needed because EventBus refuses to register the same subscriber twice.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// Splitting on commas gives 31 entries, in this order, which is the order the picker
		// receives.
		String cityString = "京,鲁,琼,云,津,沪,渝,冀,豫,辽,黑,湘,皖,新,苏,浙,赣,鄂,桂,甘,晋,蒙,陕,吉,闽,贵,粤,青,藏,川,宁";
		String[] cities = cityString.split(",");
		for (String city : cities) {
			cityList.add(city);
		}
		loadingDialog2 = new WaitDialog(this);
	}

	@Override
	public int getHeaderLayoutId() {
		return R.layout.base_title;
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_error_report;
	}

	/**
	 * Receives the camera path's result on the main thread, so it can touch views directly. The
	 * bean is stored as is, with no upload here, and shown with rotation flag 1, which turns the
	 * thumbnail 90 degrees.
	 */
	@Subscribe(priority = 20, threadMode = ThreadMode.MAIN) public void getPicBitMap(ErrorPicBean bitMap) {
		Bitmap picBitmap = bitMap.getBitmap();
		errorPicBeans.add(bitMap);
		picUrls.add(bitMap.getPicUrl());
		showPhotoAtIndex(1, picBitmap);
	}

	/**
	 * 将图片显示在imageView
	 */
	private void showPhotoInView(int photoIndex, final ImageView imageView, Bitmap bitmap) {
		// Only photoIndex 1 rotates, by 90 degrees; any other value leaves the bitmap as it is.
		// Scaling to 72 by 68 dp happens first, then 8 dp rounded corners, then the rotation.
		int phonoRotate = 0;
		if (1 == photoIndex) {
			phonoRotate = 90;
		}
		imageView.setVisibility(View.VISIBLE);
		imageView.setImageBitmap(
				ImageUtils.rotateBitmap(ImageUtils.roundCornersRecycle(ImageUtils.scaleBitmapRecycle(bitmap, DensityUtils.dp2px(this, 72),
								DensityUtils.dp2px(this, 68)),
						DensityUtils.dp2px(this, 8)), phonoRotate));
	}

	@Override
	public void initData() {
		// Storage permission must be granted before the source chooser opens; if it is missing,
		// the chooser opens only from the grant callback.
		ivTakePhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!NetworkChecker.getInstance().hasStoragePermission(ErrorReportActivity.this)) {
					NetworkChecker.getInstance().requestStoragePermission(ErrorReportActivity.this, new PermissionCallback() {
						@Override
						public void onGranted() {
							super.onGranted();
							setupNetworkListeners();
						}
					}, true);
				} else {
					setupNetworkListeners();
				}
			}
		});

		findViewById(R.id.ib_title_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		ivPhoto1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		ivPhoto2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		ivPhoto3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		ivPhoto4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		// Checks run in order, plate number and then fault types, and each failure shows a toast
		// and stops before any spinner or request.
		tvSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				SubmitFailureReportParams param = new SubmitFailureReportParams();
				if (CommonUtils.isEmptyOrNullString(etCarNumber.getText().toString().trim())) {
					ToastUtils.show(ErrorReportActivity.this, "请输入车牌号");
				} else {

					// The plate is the picked prefix followed by the upper-cased number, e.g.
					// prefix "京" and typed "a12345" give "京A12345".
					param.setPlate(
							tvCarCity.getText().toString().trim() + etCarNumber.getText().toString().trim().toUpperCase());

					if (selectedFaultTypes.size() == 0) {
						ToastUtils.show(ErrorReportActivity.this, "请选择故障类型");
					} else {
						showLoading("");

						faultTypeText = "";

						// Each code gets a trailing comma: selecting 5 then 2 gives "5,2,", and
						// the substring below cuts the last comma to "5,2". The list is non-empty
						// here, so the text always has a comma to remove.
						for (String s : selectedFaultTypes) {
							faultTypeText += s + ",";
						}

						faultTypeText = faultTypeText.substring(0, faultTypeText.length() - 1);

						param.setFaultType(faultTypeText);

						// Phone and user id are added only for a logged-in user; otherwise the
						// report is sent without them.
						if (UserSessionManager.getInstance().isLoggedIn()) {
							UserInfo u = UserSessionManager.getInstance().getUserInfo();
							param.setPhone(u.getPhone());
							param.setUserId(u.getUserId());
						}


						// Each picture slot is set only when that many photos exist, so with two
						// photos pic3Url and pic4Url stay unset.
						if (1 <= errorPicBeans.size()) {
							param.setPic1Url(errorPicBeans.get(0).getPicUrl());
						}
						if (2 <= errorPicBeans.size()) {
							param.setPic2Url(errorPicBeans.get(1).getPicUrl());
						}
						if (3 <= errorPicBeans.size()) {
							param.setPic3Url(errorPicBeans.get(2).getPicUrl());
						}
						if (4 <= errorPicBeans.size()) {
							param.setPic4Url(errorPicBeans.get(3).getPicUrl());
						}
						// The description is sent only when it is not blank after trimming.
						if (!CommonUtils.isEmptyOrNullString(etMoreDetail.getText().toString().trim())) {
							param.setAdditionalDescription(etMoreDetail.getText().toString().trim());
						}

						// Built-in error handling is switched off for this request; onError below
						// dismisses the spinner and calls NetworkErrorHelper itself before the
						// default callback.
						param.getRequestSettings().setHandleError(false);
						NetworkManager.getInstance().sendRequest(param, ApiUrls.SUBMIT_FAILURE_REPORT_URL, CouponListResponse.class,
								new ResultCallBack<CouponListResponse>() {
									@Override
									public void onDataReturn(CouponListResponse data) {
										dismissLoading();
										ToastUtils.show(ErrorReportActivity.this, data.getMessage());
										// The server message is shown on every response, but the
										// screen closes only when isSuccess accepts it, so a
										// rejected report keeps what the user entered.
										if (NetworkManager.getInstance().isSuccess(data)) {
											finish();
										}
									}

									@Override
									public void onError(VolleyError volleyError, String msg) {
										dismissLoading();
										NetworkErrorHelper.getInstance(ErrorReportActivity.this).handleNetworkError();
										super.onError(volleyError, msg);
									}
								});
					}
				}

			}
		});

		tvCarCity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cityPickDialog == null) {
					cityPickDialog = new CityPickForBDialog(ErrorReportActivity.this, cityList);
					cityPickDialog.setPickListener(new CityPickForBDialog.InvoicePickListener() {

						@Override
						public void onChoose(String value) {
							// The chosen prefix is written straight into the view, and the submit
							// handler reads it back as the plate's first part.
							tvCarCity.setText(value);
						}

						@Override
						public void onDismiss(Object value) {
							cityPickDialog.dismiss();
						}
					});
				}
				cityPickDialog.show();
			}
		});

		etMoreDetail.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Shows the current length against the fixed limit 100 through the
				// input_char_limted_show format string, e.g. 37 typed characters give that format
				// filled with 37 and 100.
				int number = s.length();
				tvNumber.setText(String.format(getResources().getString(R.string.input_char_limted_show),
						number, 100));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});


		etCarNumber.setTransformationMethod(new CarNumberTransformationMethod());
		// Key input is limited to the characters of the car_num_limit string resource, and what is
		// displayed passes through the CarNumberTransformationMethod set just above.
		etCarNumber.setKeyListener(new DigitsKeyListener() {
			@Override
			public int getInputType() {
				return InputType.TYPE_TEXT_VARIATION_PASSWORD;
			}

			@Override
			protected char[] getAcceptedChars() {
				return getResources().getString(R.string.car_num_limit)
						                  .toCharArray();
			}
		});


		// All six fault-type views follow one pattern: a tap toggles the view's code in
		// selectedFaultTypes and swaps the background between the white gray-edged and gray
		// black-edged drawables. The code is a String, so removal goes through
		// List.remove(Object), not by index.
		tvFaultType1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectedFaultTypes.contains("1")) {
					tvFaultType1.setBackgroundResource(R.drawable.white_round_background_gray_side_radius_8);
					selectedFaultTypes.remove("1");
				} else {
					tvFaultType1.setBackgroundResource(R.drawable.gray_round_background_black_side_radius_8);
					selectedFaultTypes.add("1");
				}
			}
		});
		tvFaultType2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectedFaultTypes.contains("2")) {
					tvFaultType2.setBackgroundResource(R.drawable.white_round_background_gray_side_radius_8);
					selectedFaultTypes.remove("2");
				} else {
					tvFaultType2.setBackgroundResource(R.drawable.gray_round_background_black_side_radius_8);
					selectedFaultTypes.add("2");
				}
			}
		});
		tvFaultType3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectedFaultTypes.contains("3")) {
					tvFaultType3.setBackgroundResource(R.drawable.white_round_background_gray_side_radius_8);
					selectedFaultTypes.remove("3");
				} else {
					tvFaultType3.setBackgroundResource(R.drawable.gray_round_background_black_side_radius_8);
					selectedFaultTypes.add("3");
				}
			}
		});
		tvFaultType4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectedFaultTypes.contains("4")) {
					tvFaultType4.setBackgroundResource(R.drawable.white_round_background_gray_side_radius_8);
					selectedFaultTypes.remove("4");
				} else {
					tvFaultType4.setBackgroundResource(R.drawable.gray_round_background_black_side_radius_8);
					selectedFaultTypes.add("4");
				}
			}
		});
		tvFaultType5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectedFaultTypes.contains("5")) {
					tvFaultType5.setBackgroundResource(R.drawable.white_round_background_gray_side_radius_8);
					selectedFaultTypes.remove("5");
				} else {
					tvFaultType5.setBackgroundResource(R.drawable.gray_round_background_black_side_radius_8);
					selectedFaultTypes.add("5");
				}
			}
		});
		tvFaultType6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectedFaultTypes.contains("6")) {
					tvFaultType6.setBackgroundResource(R.drawable.white_round_background_gray_side_radius_8);
					selectedFaultTypes.remove("6");
				} else {
					tvFaultType6.setBackgroundResource(R.drawable.gray_round_background_black_side_radius_8);
					selectedFaultTypes.add("6");
				}
			}
		});

	}

	/**
	 * 弹出选择图片来源（拍照或相册）的对话框
	 */
	protected void setupNetworkListeners() {
		// 初始化拍照Dialog
		actionSheetDialog = new ActionSheetDialog(this).builder().setCancelable(true).setCanceledOnTouchOutside(true).setTitle(
				getResources().getString(R.string.please_choose_image_resouce)).addSheetItem(
				getResources().getString(R.string.choose_image_resouce_from_takepic), ActionSheetDialog.SheetItemColor.Black_4444444,
				new ActionSheetDialog.OnSheetItemClickListener() {
					// Camera choice: the photo activity gets the current photo count as
					// currentPhotoIndex, and camera permission is checked first; if it is missing,
					// the activity starts only from the grant callback. Its photo comes back as an
					// ErrorPicBean event to getPicBitMap, not through onActivityResult.
					@Override
					public void onClick(int which) {
						actionSheetDialog.dismiss();
						final Intent takePhotoIntent = new Intent(ErrorReportActivity.this,
								ErrorReportTakePhotoActivity.class);
						takePhotoIntent.putExtra("currentPhotoIndex", errorPicBeans.size());
						if (!NetworkChecker.getInstance().hasCameraPermission(ErrorReportActivity.this)) {
							NetworkChecker.getInstance().requestCameraPermission(ErrorReportActivity.this, new PermissionCallback() {
								@Override
								public void onGranted() {
									super.onGranted();
									startActivity(takePhotoIntent);
								}
							}, true);
						} else {
							startActivity(takePhotoIntent);
						}
					}
				}).addSheetItem(
				getResources().getString(R.string.choose_image_resouce_from_xiangche),
				ActionSheetDialog.SheetItemColor.Black_4444444, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						// Gallery choice: the pick comes back to onActivityResult under
						// REQUEST_PICK_IMAGE.
						actionSheetDialog.dismiss();
						Intent intent = new Intent(Intent.ACTION_PICK, null);
						intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
						startActivityForResult(intent, REQUEST_PICK_IMAGE);
					}
				}).show();
	}

	@Override
	public void initViews() {
		ivPhoto1 = (ImageView) findViewById(R.id.iv_photo_1);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		ivPhoto2 = (ImageView) findViewById(R.id.iv_photo_2);
		ivPhoto3 = (ImageView) findViewById(R.id.iv_photo_3);
		ivPhoto4 = (ImageView) findViewById(R.id.iv_photo_4);

		tvFaultType1 = (TextView) findViewById(R.id.tv_faultType1);
		tvFaultType2 = (TextView) findViewById(R.id.tv_faultType2);
		tvFaultType3 = (TextView) findViewById(R.id.tv_faultType3);
		tvFaultType4 = (TextView) findViewById(R.id.tv_faultType4);
		tvFaultType5 = (TextView) findViewById(R.id.tv_faultType5);
		tvFaultType6 = (TextView) findViewById(R.id.tv_faultType6);

		ivTakePhoto = (ImageView) findViewById(R.id.iv_take_photo);
		etMoreDetail = (ContainsEmojiEditText) findViewById(R.id.et_more_detail);
		etCarNumber = (EditText) findViewById(R.id.et_car_number);
		tvNumber = (TextView) findViewById(R.id.tv_number);
		tvSubmit = (TextView) findViewById(R.id.tv_submit);
		tvCarCity = (TextView) findViewById(R.id.tv_car_city);
		findViewById(R.id.title_under_line).setVisibility(View.GONE);
		tvTitle.setText("故障上报");


		// 已登录时，用当前订单的车牌自动填充
		if (UserSessionManager.getInstance().isLoggedIn()) {
			// Prefers the current order's plate, then the pending order's; a null order or blank
			// plate falls through to the next, and with neither the fields stay as they are.
			String plateNum = "";
			if (OrderManager.getInstance().getCurrentOrder() != null
					            && !CommonUtils.isEmptyOrNullString(OrderManager.getInstance()
								                                                .getCurrentOrder()
								                                                .getPlateNum())) {
				plateNum = OrderManager.getInstance()
				                       .getCurrentOrder()
				                       .getPlateNum();
			} else if (OrderManager.getInstance().getPendingOrder() != null
					           && !CommonUtils.isEmptyOrNullString(OrderManager.getInstance()
							                                               .getPendingOrder()
							                                               .getPlateNum())) {
				plateNum = OrderManager.getInstance()
				                       .getPendingOrder()
				                       .getPlateNum();
			}
			if (!CommonUtils.isEmptyOrNullString(plateNum)) {
				// Splits e.g. "京A12345" into prefix "京" for the picker view and number "A12345"
				// for the input.
				tvCarCity.setText(plateNum.substring(0, 1));
				etCarNumber.setText(plateNum.substring(1, plateNum.length()));
				etCarNumber.clearFocus();
			}
		}
	}

	/**
	 * 处理从相册返回的图片
	 */
	private void loadPickedImage(Uri uri) {
		// Any exception while opening, decoding or uploading the picked image is printed and the
		// pick is dropped without a message to the user.
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// Decodes at one quarter of the width and height, so a 4000 by 3000 image arrives as
			// about 1000 by 750.
			opts.inSampleSize = 4;
			// The rotation comes from the media store (or the file's EXIF data) and is applied
			// after decoding.
			int phonoRotate = ImageUtils.getExifRotation(this, uri);
			// The rotated bitmap goes to uploadPhoto, which adds it to errorPicBeans only after
			// the server confirms the upload.
			uploadPhoto(ImageUtils.rotateBitmap(BitmapFactory.decodeFileDescriptor(getContentResolver().openAssetFileDescriptor(uri,
					"r").getFileDescriptor(), null, opts), phonoRotate));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 上传故障图片到服务器
	 */
	private void uploadPhoto(Bitmap bitmap) throws IOException {
		LinkedHashMap<String, byte[]> bitmapMaps = new LinkedHashMap<>();
		String picName = "";
		// The part name follows the stored photo count: with two photos stored, the new one is
		// sent as "pic3".
		switch (errorPicBeans.size()) {
			case 0:
				picName = "pic1";
				break;

			case 1:
				picName = "pic2";
				break;

			case 2:
				picName = "pic3";
				break;

			case 3:
				picName = "pic4";
				break;
		}
		// 压缩图片
		final byte[] byteImg = ImageUtils.compressBitmapToSize(bitmap, 400);
		bitmapMaps.put(picName, byteImg);
		uploadPhotoMap(bitmap, bitmapMaps);
	}

	/**
	 * 上传拍摄的照片
	 */
	private void uploadPhotoMap(final Bitmap bitmap, HashMap<String, byte[]> bitmapMaps) {

		// The upload shows loadingDialog2 and waits up to 30 seconds (30 * 1000 ms) through its
		// own request settings.
		loadingDialog2.show();

		UploadOrderImageRequest request = new UploadOrderImageRequest();
		RequestSettings mUploadImageSettings = new RequestSettings();
		mUploadImageSettings.setTimeOutMs(30 * 1000);
		request.setRequestSettings(mUploadImageSettings);

		NetworkManager.getInstance().uploadImages(ApiUrls.UPLOAD_ERROR_PIC_URL, request, bitmapMaps, UpErrorPicResponse.class,
				new ResultCallBack<UpErrorPicResponse>() {
					@Override
					public void onDataReturn(UpErrorPicResponse data) {
						loadingDialog2.dismiss();
						// The analytics event is recorded for every returned response, successful
						// or not.
						AnalyticsManager.getInstance().trackEvent("0000400");

						// A successful upload stores the bean with the server's image path and
						// shows it with rotation flag 0, because the bitmap was already rotated
						// from its EXIF value; a failure only shows a toast.
						if (NetworkManager.getInstance().isSuccess(data)) {
							ErrorPicBean picBean = new ErrorPicBean();
							picBean.setBitmap(bitmap);
							picBean.setPicUrl(data.getData().getImgPath());
							errorPicBeans.add(picBean);
							picUrls.add(data.getData().getImgPath());
							showPhotoAtIndex(0, bitmap);
						} else {
							ToastUtils.show(ErrorReportActivity.this, "图片上传失败，请重新上传！");
						}
					}

					@Override
					public void onError(VolleyError volleyError, String msg) {
						super.onError(volleyError, msg);
						// The dismiss runs only while the activity has not been destroyed.
						if (!ActivityUtils.isActivityDestroyed(ErrorReportActivity.this)) {
							loadingDialog2.dismiss();
						}
					}
				}
		);
	}

	/**
	 * 将图片显示在指定位置
	 */
	private void showPhotoAtIndex(int index, Bitmap bitmap) {
		// The slot comes from the list's size after the caller's add, so the first photo lands in
		// ivPhoto1 and the fourth in ivPhoto4; index is only passed on as the rotation flag. The
		// fourth photo hides the take-photo button, which is the only way to add more.
		switch (errorPicBeans.size()) {
			case 1:
				showPhotoInView(index, ivPhoto1, bitmap);
				break;
			case 2:
				showPhotoInView(index, ivPhoto2, bitmap);
				break;

			case 3:
				showPhotoInView(index, ivPhoto3, bitmap);
				break;

			case 4:
				ivTakePhoto.setVisibility(View.GONE);
				showPhotoInView(index, ivPhoto4, bitmap);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the gallery request is handled, and it loads the image whenever a data Intent is
		// present.
		switch (requestCode) {
			case REQUEST_PICK_IMAGE:
				if (data != null) {
					Uri uri = data.getData();
					loadPickedImage(uri);
				}
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the registration made in onCreate so the destroyed activity no longer receives
		// ErrorPicBean events.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}
}
