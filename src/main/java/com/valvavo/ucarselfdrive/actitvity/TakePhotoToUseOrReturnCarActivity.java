/*
 * Runs the photo step before a rental car is used or returned. It shows up to four required photo
 * slots and up to six optional ones, takes each photo through TakePhotoActivity, lets the user
 * preview or delete it, and then tells a listener in ListenerHub that the step is done. initViews
 * picks the mode from the intent extras and the order, and initData wires every click. New photos
 * reach the two shared collections through onActivityResult or through the photo-upload listener,
 * and each change ends in setupNetworkListeners, which redraws all slots. The listeners registered
 * in initData are removed again in onDestroy.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.applibrary.permission.PermissionCallback;
import com.android.applibrary.permission.NetworkChecker;
import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.bean.BaseResponse;
import com.android.applibrary.bean.UpImageBean;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.utils.ActivityUtils;
import com.android.applibrary.utils.ToastUtils;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.j;
import com.valvavo.ucarselfdrive.bean.Car;
import com.valvavo.ucarselfdrive.bean.Order;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.DelPictureParams;
import com.valvavo.ucarselfdrive.bean.request.OrderTakeReturnCarPictureRequest;
import com.valvavo.ucarselfdrive.bean.response.InvoiceTripHistoryResponse;
import com.valvavo.ucarselfdrive.manager.ListenerHub;
import com.valvavo.ucarselfdrive.manager.OnPhotoUpSucessListener;
import com.valvavo.ucarselfdrive.manager.OrderCancleFinishListener;
import com.valvavo.ucarselfdrive.manager.OrderManager;
import com.valvavo.ucarselfdrive.manager.UserSessionManager;
import com.valvavo.ucarselfdrive.utils.ApiUrls;
import com.valvavo.ucarselfdrive.utils.AppConstants;
import com.wlzl.eqi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Slot numbers tie the class together: 1 to 4 for required photos and 11 to 16 for optional ones.
 * The same numbers are used for the "photo" extra sent to TakePhotoActivity, the result code that
 * comes back, the photoType of the upload callback and the position string passed to deletePhoto.
 */
public class TakePhotoToUseOrReturnCarActivity extends BaseActivity {
	private TextView titleText;
	/**
	 * Each required slot has a tappable layout, a thumbnail, a delete icon and a caption.
	 * setupNetworkListeners colours the caption white when a photo is stored for the slot and grey
	 * when none is.
	 */
	private RelativeLayout mustLayout1;
	private ImageView mustImage1;
	private ImageView mustDelete1;
	private TextView mustText1;
	private RelativeLayout mustLayout2;
	private ImageView mustImage2;
	private ImageView mustDelete2;
	private TextView mustText2;
	private RelativeLayout mustLayout3;
	private ImageView mustImage3;
	private ImageView mustDelete3;
	private TextView mustText3;
	private RelativeLayout mustLayout4;
	private ImageView mustImage4;
	private ImageView mustDelete4;
	private TextView mustText4;

	/**
	 * Optional slots have no caption. Which of them are visible, GONE or INVISIBLE depends only on
	 * the size of unmustImageList, as set in setupNetworkListeners.
	 */
	private RelativeLayout unmustLayout1;
	private ImageView unmustImage1;
	private ImageView unmustDelete1;
	private RelativeLayout unmustLayout2;
	private ImageView unmustImage2;
	private ImageView unmustDelete2;
	private RelativeLayout unmustLayout3;
	private ImageView unmustImage3;
	private ImageView unmustDelete3;
	private RelativeLayout unmustLayout4;
	private ImageView unmustImage4;
	private ImageView unmustDelete4;
	private RelativeLayout unmustLayout5;
	private ImageView unmustImage5;
	private ImageView unmustDelete5;
	private RelativeLayout unmustLayout6;
	private ImageView unmustImage6;
	private ImageView unmustDelete6;

	private TextView imageDesText;
	private TextView skipText;
	private TextView uploadText;

	/**
	 * Kept in a field so onDestroy can unregister the same instance that initData added.
	 */
	private OrderCancleFinishListener finishListener;
	/**
	 * Required photos keyed by slot number as a string, "1" to "4". A new photo for a slot
	 * replaces the old entry. Slots "1" and "2" are checked in both modes, while "3" and "4" are
	 * checked only for returns.
	 */
	private HashMap<String, UpImageBean> uploadedImages = new HashMap<String, UpImageBean>();
	/**
	 * Optional photos in the order they arrived. Index i is drawn in optional slot i+1, and
	 * deleting slot 11+i removes index i, so a deletion shifts every later photo one slot to the
	 * left.
	 */
	private List<UpImageBean> unmustImageList = new ArrayList<UpImageBean>();
	private boolean isStartPhoto = true;  //true为用车拍照，false为还车拍照
	/**
	 * Set only from IS_SHORT_ORDER_KEY. When true, every method reads the pending order instead of
	 * the current one, and the start-use paths notify StartUseCarStatusListener instead of
	 * UseCarListener.
	 */
	private boolean isUseCarMode=false;

	@Override
	public int getHeaderLayoutId() {
		return R.layout.base_title;
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_takephoto_use_or_return_car;
	}

	@Override
	public void initViews() {
		titleText = (TextView) findViewById(R.id.tv_title);

		mustLayout1 = (RelativeLayout) findViewById(R.id.rl_must1);
		mustImage1 = (ImageView) findViewById(R.id.iv_must_image1);
		mustDelete1 = (ImageView) findViewById(R.id.iv_must_del1);
		mustText1 = (TextView) findViewById(R.id.tv_must_text1);

		mustLayout2 = (RelativeLayout) findViewById(R.id.rl_must2);
		mustImage2 = (ImageView) findViewById(R.id.iv_must_image2);
		mustDelete2 = (ImageView) findViewById(R.id.iv_must_del2);
		mustText2 = (TextView) findViewById(R.id.tv_must_text2);

		mustLayout3 = (RelativeLayout) findViewById(R.id.rl_must3);
		mustImage3 = (ImageView) findViewById(R.id.iv_must_image3);
		mustDelete3 = (ImageView) findViewById(R.id.iv_must_del3);
		mustText3 = (TextView) findViewById(R.id.tv_must_text3);

		mustLayout4 = (RelativeLayout) findViewById(R.id.rl_must4);
		mustImage4 = (ImageView) findViewById(R.id.iv_must_image4);
		mustDelete4 = (ImageView) findViewById(R.id.iv_must_del4);
		mustText4 = (TextView) findViewById(R.id.tv_must_text4);

		unmustLayout1 = (RelativeLayout) findViewById(R.id.rl_unmust1);
		unmustImage1 = (ImageView) findViewById(R.id.iv_unmust_image1);
		unmustDelete1 = (ImageView) findViewById(R.id.iv_unmust_del1);

		unmustLayout2 = (RelativeLayout) findViewById(R.id.rl_unmust2);
		unmustImage2 = (ImageView) findViewById(R.id.iv_unmust_image2);
		unmustDelete2 = (ImageView) findViewById(R.id.iv_unmust_del2);

		unmustLayout3 = (RelativeLayout) findViewById(R.id.rl_unmust3);
		unmustImage3 = (ImageView) findViewById(R.id.iv_unmust_image3);
		unmustDelete3 = (ImageView) findViewById(R.id.iv_unmust_del3);

		unmustLayout4 = (RelativeLayout) findViewById(R.id.rl_unmust4);
		unmustImage4 = (ImageView) findViewById(R.id.iv_unmust_image4);
		unmustDelete4 = (ImageView) findViewById(R.id.iv_unmust_del4);

		unmustLayout5 = (RelativeLayout) findViewById(R.id.rl_unmust5);
		unmustImage5 = (ImageView) findViewById(R.id.iv_unmust_image5);
		unmustDelete5 = (ImageView) findViewById(R.id.iv_unmust_del5);

		unmustLayout6 = (RelativeLayout) findViewById(R.id.rl_unmust6);
		unmustImage6 = (ImageView) findViewById(R.id.iv_unmust_image6);
		unmustDelete6 = (ImageView) findViewById(R.id.iv_unmust_del6);

		imageDesText = (TextView) findViewById(R.id.tv_image_des);
		skipText = (TextView) findViewById(R.id.tv_skip);
		uploadText = (TextView) findViewById(R.id.tv_upload_imgs);

		// The hasExtra check keeps the default of false when the caller did not pass the flag.
		if(getIntent().hasExtra(AppConstants.IS_SHORT_ORDER_KEY)) {
			isUseCarMode = getIntent().getBooleanExtra(AppConstants.IS_SHORT_ORDER_KEY, false);
		}

		Order order;

		// initDialogs, deletePhoto and the upload button repeat this same pending-or-current
		// choice, so each of them works on the same order.
		if(isUseCarMode){
			order=OrderManager.getInstance().getPendingOrder();
		}else{
			order=OrderManager.getInstance().getCurrentOrder();
		}
		// With no order there is nothing to photograph, so the screen closes. initDialogs below
		// then finds no order either and sends nothing.
		if (order != null) {
			// A photo type of exactly "1" selects start photos. Any other value, including a
			// missing extra (which gives null), selects return photos.
			if ("1".equals(getIntent().getStringExtra(AppConstants.TAKE_PHOTO_TYPE_KEY))) {
				// Short-rent orders never offer a skip for start photos. Other orders offer it
				// unless the order forces start photos.
				if(order.isShortRentOrder()){
					skipText.setVisibility(View.GONE);
				}else{
					if(!order.isTakePhotoUseForce()) {
						skipText.setVisibility(View.VISIBLE);
					}else if(order.isTakePhotoUseForce()){  //强制拍照用车
						skipText.setVisibility(View.GONE);
					}else{
						finish();
					}
				}
				titleText.setText("拍照用车");
				isStartPhoto = true;
				// Start photos use only slots 1 and 2. Slots 3 and 4 are GONE, so the upload
				// button's check of "1" and "2" covers every required start photo.
				mustLayout3.setVisibility(View.GONE);
				mustLayout4.setVisibility(View.GONE);
				uploadText.setText("上传照片取车");
				imageDesText.setText("用车前请仔细检查车辆，如发现车辆有异常损伤，请务必拍照进行自证。");
			} else {
				// The order's return-photo switch decides the skip button: "1" shows it, "2" hides
				// it, and any other value closes the screen.
				if ("1".equals(order.getReturnCarPhotoSwitch())) {
					skipText.setVisibility(View.VISIBLE);
				} else if ("2".equals(order.getReturnCarPhotoSwitch())) {
					skipText.setVisibility(View.GONE);
				} else {
					finish();
				}
				titleText.setText("拍照还车");
				isStartPhoto = false;
				uploadText.setText("上传照片还车");
				imageDesText.setText("还车前请仔细检查车辆，如发现车辆有异常损伤，请务必拍照进行自证。");

				// A four-photo return shows slots 3 and 4 and captions slot 3 as the front
				// interior. Otherwise slot 3 becomes the single interior photo, and slot 4 is
				// INVISIBLE rather than GONE, so it still takes up its space in the layout.
				if(order.isFourPhoto()) {
					mustLayout3.setVisibility(View.VISIBLE);
					mustLayout4.setVisibility(View.VISIBLE);
					mustText3.setText("车内前排");
				}else{
					mustLayout3.setVisibility(View.VISIBLE);
					mustLayout4.setVisibility(View.INVISIBLE);
					mustText3.setText("车内照片");
				}
			}
		} else {
			finish();
		}
		// Shows the loading indicator and posts the picture request for the chosen order. If no
		// order was found, it does nothing.
		initDialogs();
	}

	@Override
	public void initData() {
		findViewById(R.id.ib_title_left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Once it has closed the activity, the cancel listener removes itself. If the activity is
		// already finishing, it does nothing and stays registered until onDestroy removes it.
		finishListener = new OrderCancleFinishListener() {

			@Override
			public void onOrderCancleFinished() {
				if (!ActivityUtils.isActivityFinished(TakePhotoToUseOrReturnCarActivity.this)) {
					finish();
					ListenerHub.getInstance().removeOrderCancelFinishListener(this);
				}
			}
		};
		ListenerHub.getInstance().addOrderCancelFinishListener(finishListener);

		// When a photo is already stored for a required slot, a tap previews it. Otherwise the tap
		// opens TakePhotoActivity with the slot number and the isStart flag. The request code is
		// always 1; the slot number comes back as the result code.
		mustLayout1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (uploadedImages.containsKey("1")) {
					previewPhoto(uploadedImages.get("1").getPicUrl());
				} else {
					final Intent intent = new Intent(TakePhotoToUseOrReturnCarActivity.this, TakePhotoActivity.class);

					intent.putExtra("photo", 1);
					intent.putExtra("isStart", isStartPhoto);
					// If camera permission is missing, it is requested first. Only onGranted is
					// overridden, so if permission is refused nothing is launched.
					if(!NetworkChecker.getInstance().hasCameraPermission(TakePhotoToUseOrReturnCarActivity.this)) {
						NetworkChecker.getInstance().requestCameraPermission(TakePhotoToUseOrReturnCarActivity.this, new PermissionCallback() {
							@Override
							public void onGranted() {
								super.onGranted();
								startActivityForResult(intent, 1);
							}
						}, true);
					}else {
						startActivityForResult(intent, 1);
					}
				}
			}
		});
		mustLayout2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (uploadedImages.containsKey("2")) {
					previewPhoto(uploadedImages.get("2").getPicUrl());
				} else {
					final Intent intent = new Intent(TakePhotoToUseOrReturnCarActivity.this, TakePhotoActivity.class);
					intent.putExtra("photo", 2);
					intent.putExtra("isStart", isStartPhoto);
					if(!NetworkChecker.getInstance().hasCameraPermission(TakePhotoToUseOrReturnCarActivity.this)) {
						NetworkChecker.getInstance().requestCameraPermission(TakePhotoToUseOrReturnCarActivity.this, new PermissionCallback() {
							@Override
							public void onGranted() {
								super.onGranted();
								startActivityForResult(intent, 1);
							}
						}, true);
					}else {
						startActivityForResult(intent, 1);
					}
				}
			}
		});
		mustLayout3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (uploadedImages.containsKey("3")) {
					previewPhoto(uploadedImages.get("3").getPicUrl());
				} else {
					final Intent intent = new Intent(TakePhotoToUseOrReturnCarActivity.this, TakePhotoActivity.class);
					intent.putExtra("photo", 3);
					intent.putExtra("isStart", isStartPhoto);
					if(!NetworkChecker.getInstance().hasCameraPermission(TakePhotoToUseOrReturnCarActivity.this)) {
						NetworkChecker.getInstance().requestCameraPermission(TakePhotoToUseOrReturnCarActivity.this, new PermissionCallback() {
							@Override
							public void onGranted() {
								super.onGranted();
								startActivityForResult(intent, 1);
							}
						}, true);
					}else {
						startActivityForResult(intent, 1);
					}
				}
			}
		});
		mustLayout4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (uploadedImages.containsKey("4")) {
					previewPhoto(uploadedImages.get("4").getPicUrl());
				} else {
					final Intent intent = new Intent(TakePhotoToUseOrReturnCarActivity.this, TakePhotoActivity.class);
					intent.putExtra("photo", 4);
					intent.putExtra("isStart", isStartPhoto);
					if(!NetworkChecker.getInstance().hasCameraPermission(TakePhotoToUseOrReturnCarActivity.this)) {
						NetworkChecker.getInstance().requestCameraPermission(TakePhotoToUseOrReturnCarActivity.this, new PermissionCallback() {
							@Override
							public void onGranted() {
								super.onGranted();
								startActivityForResult(intent, 1);
							}
						}, true);
					}else {
						startActivityForResult(intent, 1);
					}
				}
			}
		});
		// Optional slot N previews list item N-1 when the list has at least N items, and otherwise
		// starts a new capture. For example, with two stored photos slot 3 starts a capture with
		// photo 13, and the result is appended at index 2. The list append, not the number 13,
		// decides where it lands.
		unmustLayout1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (unmustImageList.size() >= 1) {
					previewPhoto(unmustImageList.get(0).getPicUrl());
				} else {
					final Intent intent = new Intent(TakePhotoToUseOrReturnCarActivity.this, TakePhotoActivity.class);
					intent.putExtra("photo", 11);
					intent.putExtra("isStart", isStartPhoto);
					if(!NetworkChecker.getInstance().hasCameraPermission(TakePhotoToUseOrReturnCarActivity.this)) {
						NetworkChecker.getInstance().requestCameraPermission(TakePhotoToUseOrReturnCarActivity.this, new PermissionCallback() {
							@Override
							public void onGranted() {
								super.onGranted();
								startActivityForResult(intent, 1);
							}
						}, true);
					}else {
						startActivityForResult(intent, 1);
					}
				}
			}
		});
		unmustLayout2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (unmustImageList.size() >= 2) {
					previewPhoto(unmustImageList.get(1).getPicUrl());
				} else {
					final Intent intent = new Intent(TakePhotoToUseOrReturnCarActivity.this, TakePhotoActivity.class);
					intent.putExtra("photo", 12);
					intent.putExtra("isStart", isStartPhoto);
					if(!NetworkChecker.getInstance().hasCameraPermission(TakePhotoToUseOrReturnCarActivity.this)) {
						NetworkChecker.getInstance().requestCameraPermission(TakePhotoToUseOrReturnCarActivity.this, new PermissionCallback() {
							@Override
							public void onGranted() {
								super.onGranted();
								startActivityForResult(intent, 1);
							}
						}, true);
					}else {
						startActivityForResult(intent, 1);
					}
				}
			}
		});
		unmustLayout3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (unmustImageList.size() >= 3) {
					previewPhoto(unmustImageList.get(2).getPicUrl());
				} else {
					final Intent intent = new Intent(TakePhotoToUseOrReturnCarActivity.this, TakePhotoActivity.class);
					intent.putExtra("photo", 13);
					intent.putExtra("isStart", isStartPhoto);
					if(!NetworkChecker.getInstance().hasCameraPermission(TakePhotoToUseOrReturnCarActivity.this)) {
						NetworkChecker.getInstance().requestCameraPermission(TakePhotoToUseOrReturnCarActivity.this, new PermissionCallback() {
							@Override
							public void onGranted() {
								super.onGranted();
								startActivityForResult(intent, 1);
							}
						}, true);
					}else {
						startActivityForResult(intent, 1);
					}
				}
			}
		});
		unmustLayout4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (unmustImageList.size() >= 4) {
					previewPhoto(unmustImageList.get(3).getPicUrl());
				} else {
					final Intent intent = new Intent(TakePhotoToUseOrReturnCarActivity.this, TakePhotoActivity.class);
					intent.putExtra("photo", 14);
					intent.putExtra("isStart", isStartPhoto);
					if(!NetworkChecker.getInstance().hasCameraPermission(TakePhotoToUseOrReturnCarActivity.this)) {
						NetworkChecker.getInstance().requestCameraPermission(TakePhotoToUseOrReturnCarActivity.this, new PermissionCallback() {
							@Override
							public void onGranted() {
								super.onGranted();
								startActivityForResult(intent, 1);
							}
						}, true);
					}else {
						startActivityForResult(intent, 1);
					}
				}
			}
		});
		unmustLayout5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (unmustImageList.size() >= 5) {
					previewPhoto(unmustImageList.get(4).getPicUrl());
				} else {
					final Intent intent = new Intent(TakePhotoToUseOrReturnCarActivity.this, TakePhotoActivity.class);
					intent.putExtra("photo", 15);
					intent.putExtra("isStart", isStartPhoto);
					if(!NetworkChecker.getInstance().hasCameraPermission(TakePhotoToUseOrReturnCarActivity.this)) {
						NetworkChecker.getInstance().requestCameraPermission(TakePhotoToUseOrReturnCarActivity.this, new PermissionCallback() {
							@Override
							public void onGranted() {
								super.onGranted();
								startActivityForResult(intent, 1);
							}
						}, true);
					}else {
						startActivityForResult(intent, 1);
					}
				}
			}
		});
		unmustLayout6.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (unmustImageList.size() >= 6) {
					previewPhoto(unmustImageList.get(5).getPicUrl());
				} else {
					final Intent intent = new Intent(TakePhotoToUseOrReturnCarActivity.this, TakePhotoActivity.class);
					intent.putExtra("photo", 16);
					intent.putExtra("isStart", isStartPhoto);
					if(!NetworkChecker.getInstance().hasCameraPermission(TakePhotoToUseOrReturnCarActivity.this)) {
						NetworkChecker.getInstance().requestCameraPermission(TakePhotoToUseOrReturnCarActivity.this, new PermissionCallback() {
							@Override
							public void onGranted() {
								super.onGranted();
								startActivityForResult(intent, 1);
							}
						}, true);
					}else {
						startActivityForResult(intent, 1);
					}
				}
			}
		});

		// Each required delete icon passes its slot key to deletePhoto. Nothing is removed locally
		// until the server call succeeds.
		mustDelete1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				deletePhoto("1");
			}
		});
		mustDelete2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				deletePhoto("2");
			}
		});
		mustDelete3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				deletePhoto("3");
			}
		});
		mustDelete4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				deletePhoto("4");
			}
		});

		// Optional delete icons pass "11" to "16". deletePhoto subtracts 11 from these to get the
		// list index, so "14" deletes index 3.
		unmustDelete1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				deletePhoto("11");
			}
		});
		unmustDelete2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				deletePhoto("12");
			}
		});
		unmustDelete3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				deletePhoto("13");
			}
		});
		unmustDelete4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				deletePhoto("14");
			}
		});
		unmustDelete5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				deletePhoto("15");
			}
		});
		unmustDelete6.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				deletePhoto("16");
			}
		});

		// Finishes the photo step. It needs an order and stored photos in slots "1" and "2"; if
		// either photo is missing it shows the required-photo toast and stays. Return mode also
		// checks slot 3, or slots 3 and 4, before it notifies.
		uploadText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Order order;
				if(isUseCarMode){
					order=OrderManager.getInstance().getPendingOrder();
				}else{
					order=OrderManager.getInstance().getCurrentOrder();
				}
				if (order != null) {
					if (uploadedImages.containsKey("1") && uploadedImages.containsKey("2")) {
						if (isStartPhoto) {
							// A short-order start notifies StartUseCarStatusListener and closes
							// with the slide-down animation. Otherwise the current order is
							// converted to a Car for UseCarListener; if the conversion gives null,
							// the screen stays open and no listener is called.
							if(isUseCarMode){
								ListenerHub.getInstance().getStartUseCarStatusListener().onStartUseCarSucess();
								overridePendingTransition(R.anim.activity_stay, R.anim.activity_top_to_bottom);
								finish();
							}else {
								Car car = OrderManager.getInstance().convertOrderToCar(OrderManager.getInstance().getCurrentOrder());
								if (car != null) {
									finish();
									overridePendingTransition(R.anim.activity_stay, R.anim.activity_top_to_bottom);
									ListenerHub.getInstance().getUseCarListener().onStartUseCar(car);
								}
							}
						}else {
							// A three-photo return needs slot 3. A four-photo return checks slots 3
							// and 4 here, while slots 1 and 2 were already checked above.
							if(!order.isFourPhoto()) {
								if(!uploadedImages.containsKey("3")) {
									ToastUtils.show(TakePhotoToUseOrReturnCarActivity.this, "请完成必传照片拍照");
									return;
								}
							}else{
								if(!uploadedImages.containsKey("3") || !uploadedImages.containsKey("4")) {
									ToastUtils.show(TakePhotoToUseOrReturnCarActivity.this, "请完成必传照片拍照");
									return;
								}
							}
							// The return step closes only when a TakePhotoFinishListener is
							// registered. Without one, the tap has no visible effect.
							if(ListenerHub.getInstance().getTakePhotoFinishListener() != null){
								ListenerHub.getInstance().getTakePhotoFinishListener().onTakePhotoFinishListener();
								finish();
							}
						}
					} else {
						ToastUtils.show(TakePhotoToUseOrReturnCarActivity.this, "请完成必传照片拍照");
					}
				} else {
					finish();
				}
			}
		});

		// Skips the photo step in either mode. If any photo is stored in either collection, a
		// confirmation dialog comes first, and its cancel label offers to upload instead. With no
		// photos, it proceeds at once down the same path the upload button uses.
		skipText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isStartPhoto) {
					if ((unmustImageList != null && unmustImageList.size() > 0) || !uploadedImages.isEmpty()) {
						ShortRentFailedDialog dialog = new ShortRentFailedDialog(TakePhotoToUseOrReturnCarActivity.this, "跳过", "您已上传图片，是否选择跳过并且放弃上传？");
						dialog.setSureListener(new ShortRentFailedDialog.OnSureListener() {

							@Override
							public void onSure() {
								// Before the start-use listener is notified, the picture request
								// is posted again, which also shows the loading indicator.
								initDialogs();
								if(isUseCarMode){
									ListenerHub.getInstance().getStartUseCarStatusListener().onStartUseCarSucess();
									overridePendingTransition(R.anim.activity_stay, R.anim.activity_top_to_bottom);
									finish();
								}else {
									Car car = OrderManager.getInstance().convertOrderToCar(OrderManager.getInstance().getCurrentOrder());
									if (car != null) {
										finish();
										overridePendingTransition(R.anim.activity_stay, R.anim.activity_top_to_bottom);
										ListenerHub.getInstance().getUseCarListener().onStartUseCar(car);
									}
								}
							}
						});
						dialog.setCancelText("上传照片取车");
						dialog.show();
					} else {
						if(isUseCarMode){
							ListenerHub.getInstance().getStartUseCarStatusListener().onStartUseCarSucess();
							overridePendingTransition(R.anim.activity_stay, R.anim.activity_top_to_bottom);
							finish();
						}else {
							Car car = OrderManager.getInstance().convertOrderToCar(OrderManager.getInstance().getCurrentOrder());
							if (car != null) {
								finish();
								overridePendingTransition(R.anim.activity_stay, R.anim.activity_top_to_bottom);
								ListenerHub.getInstance().getUseCarListener().onStartUseCar(car);
							}
						}
					}
				} else {
					// The return-mode skip follows the same pattern as the start-mode skip, but it
					// ends at TakePhotoFinishListener. It also closes only when that listener
					// exists.
					if ((unmustImageList != null && unmustImageList.size() > 0) || !uploadedImages.isEmpty()) {
						ShortRentFailedDialog dialog = new ShortRentFailedDialog(TakePhotoToUseOrReturnCarActivity.this, "跳过", "您已上传图片，是否选择跳过并且放弃上传？");
						dialog.setSureListener(new ShortRentFailedDialog.OnSureListener() {

							@Override
							public void onSure() {
								if(ListenerHub.getInstance().getTakePhotoFinishListener() != null){
									ListenerHub.getInstance().getTakePhotoFinishListener().onTakePhotoFinishListener();
									finish();
								}
							}
						});
						dialog.setCancelText("上传照片还车");
						dialog.show();
					} else {
						if(ListenerHub.getInstance().getTakePhotoFinishListener() != null){
							ListenerHub.getInstance().getTakePhotoFinishListener().onTakePhotoFinishListener();
							finish();
						}
					}
				}
			}
		});

		// Receives upload results and stores them under the same slot rules as onActivityResult.
		// The three values are passed as p4, p3, p1 and go into setP1, setP3 and setP4 by name,
		// not by position. The registration is global and is cleared in onDestroy.
		ListenerHub.getInstance().setPhotoUpSucessListener(new OnPhotoUpSucessListener() {

			@Override
			public void onPhotoUpSucess(int photoType, String p4Value, String p3Value, String p1Value) {
				UpImageBean bean = new UpImageBean();
				bean.setP1(p1Value);
				bean.setP3(p3Value);
				bean.setP4(p4Value);
				// Types 1 to 4 replace the entry for that slot. Types 11 to 16 all append,
				// whatever the number is. Any other type stores nothing, but the slots are still
				// redrawn.
				switch (photoType) {
				case 1:
					uploadedImages.put("1", bean);
					break;
				case 2:
					uploadedImages.put("2", bean);
					break;
				case 3:
					uploadedImages.put("3", bean);
					break;
				case 4:
					uploadedImages.put("4", bean);
					break;
				case 11:
					unmustImageList.add(bean);
					break;
				case 12:
					unmustImageList.add(bean);
					break;
				case 13:
					unmustImageList.add(bean);
					break;
				case 14:
					unmustImageList.add(bean);
					break;
				case 15:
					unmustImageList.add(bean);
					break;
				case 16:
					unmustImageList.add(bean);
					break;

				default:
					break;
				}
				setupNetworkListeners();
			}
		});
	}

	/**
	 * Opens ImagePagerActivity with a one-item list holding the given URL.
	 */
	private void previewPhoto(String picUrl) {
		ArrayList<String> list = new ArrayList<String>();
		list.add(picUrl);
		Intent intent = new Intent(TakePhotoToUseOrReturnCarActivity.this, ImagePagerActivity.class);
		// Only one URL is passed, so the pager opens at index 0.
		intent.putExtra("image_index", 0);
		intent.putStringArrayListExtra("image_urls", list);
		startActivity(intent);
	}

	/**
	 * The position is a slot string, "1" to "4" or "11" to "16". It asks the server to delete that
	 * photo's picture id, and it changes local state only when the response reports success. On
	 * error it shows the server message and keeps the photo.
	 */
	private void deletePhoto(final String position) {
		UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
		Order order;
		if(isUseCarMode){
			order=OrderManager.getInstance().getPendingOrder();
		}else{
			order=OrderManager.getInstance().getCurrentOrder();
		}
		if (order == null) {
			finish();
		} else {
			DelPictureParams params = new DelPictureParams();
			// The request is sent with the session user's phone and id.
			params.setPhone(userInfo.getPhone());
			params.setUserId(userInfo.getUserId());
			// Positions of 11 and above are optional slots. For example, "16" gives list index 5.
			if(Integer.parseInt(position) >= 11){
				params.setImageId(unmustImageList.get(Integer.parseInt(position) - 11).getPicId());
			}else {
				// For a required slot the picture id comes from the stored entry. A tap is only
				// possible while the delete icon is visible, which happens when the entry exists.
				params.setImageId(uploadedImages.get(position).getPicId());
			}
			NetworkManager.getInstance().postRequest(params, ApiUrls.DEL_PICTURE_URL, InvoiceTripHistoryResponse.class, new ResultCallBack<InvoiceTripHistoryResponse>() {

				@Override
				public void onDataReturn(InvoiceTripHistoryResponse data) {
					dismissLoading();
					if (NetworkManager.getInstance().isResponseSuccess(data)) {
						// The index is worked out again from the position when the response
						// arrives, so it points into the list as it is at that moment.
						if(Integer.parseInt(position) >= 11){
							unmustImageList.remove(Integer.parseInt(position) - 11);
						}else {
							if (uploadedImages.containsKey(position)) {
								uploadedImages.remove(position);
							}
						}
						// Redraws the slots so the removed photo's slot turns back into an empty
						// slot.
						setupNetworkListeners();
					}
				}

				@Override
				public void onError(VolleyError error, String message) {
					// The base handling runs first, then the message is shown as a toast.
					super.onError(error, message);
					ToastUtils.show(TakePhotoToUseOrReturnCarActivity.this, message);
				}
			});
		}
	}

	/**
	 * Redraws every slot from uploadedImages and unmustImageList. The camera result, the upload
	 * listener and a successful delete all call it after changing either collection.
	 */
	private void setupNetworkListeners() {
		if (uploadedImages.containsKey("1")) {
			mustDelete1.setVisibility(View.VISIBLE);
			// The tag marks a thumbnail that has already been requested, so later redraws do not
			// load it again. The else branch clears the tag, and the next photo stored for the
			// slot loads again.
			if (mustImage1.getTag() == null) {
				NetworkManager.getInstance().loadImage(uploadedImages.get("1").getSmallPicUrl(), mustImage1, R.drawable.must_upimage_background, R.drawable.must_upimage_background, j.ORIGINAL);
				mustImage1.setTag(R.drawable.must_upimage_background);
				mustText1.setTextColor(getResources().getColor(R.color.white));
			}
		} else {
			mustImage1.setImageResource(R.drawable.must_upimage_background);
			mustImage1.setTag(null);
			mustDelete1.setVisibility(View.GONE);
			mustText1.setTextColor(getResources().getColor(R.color.color_b4b4b4));
		}

		if (uploadedImages.containsKey("2")) {
			mustDelete2.setVisibility(View.VISIBLE);
			if (mustImage2.getTag() == null) {
				NetworkManager.getInstance().loadImage(uploadedImages.get("2").getSmallPicUrl(), mustImage2, R.drawable.must_upimage_background, R.drawable.must_upimage_background, j.ORIGINAL);
				mustImage2.setTag(R.drawable.must_upimage_background);
				mustText2.setTextColor(getResources().getColor(R.color.white));
			}
		} else {
			mustImage2.setImageResource(R.drawable.must_upimage_background);
			mustImage2.setTag(null);
			mustDelete2.setVisibility(View.GONE);
			mustText2.setTextColor(getResources().getColor(R.color.color_b4b4b4));
		}

		if (uploadedImages.containsKey("3")) {
			mustDelete3.setVisibility(View.VISIBLE);
			if (mustImage3.getTag() == null) {
				NetworkManager.getInstance().loadImage(uploadedImages.get("3").getSmallPicUrl(), mustImage3, R.drawable.must_upimage_background, R.drawable.must_upimage_background, j.ORIGINAL);
				mustImage3.setTag(R.drawable.must_upimage_background);
				mustText3.setTextColor(getResources().getColor(R.color.white));
			}
		} else {
			mustImage3.setImageResource(R.drawable.must_upimage_background);
			mustImage3.setTag(null);
			mustDelete3.setVisibility(View.GONE);
			mustText3.setTextColor(getResources().getColor(R.color.color_b4b4b4));
		}

		if (uploadedImages.containsKey("4")) {
			mustDelete4.setVisibility(View.VISIBLE);
			if (mustImage4.getTag() == null) {
				NetworkManager.getInstance().loadImage(uploadedImages.get("4").getSmallPicUrl(), mustImage4, R.drawable.must_upimage_background, R.drawable.must_upimage_background, j.ORIGINAL);
				mustImage4.setTag(R.drawable.must_upimage_background);
				mustText4.setTextColor(getResources().getColor(R.color.white));
			}
		} else {
			mustImage4.setImageResource(R.drawable.must_upimage_background);
			mustImage4.setTag(null);
			mustDelete4.setVisibility(View.GONE);
			mustText4.setTextColor(getResources().getColor(R.color.color_b4b4b4));
		}

		// With n optional photos, slots 1 to n show thumbnails with delete icons and slot n+1 is
		// the empty add slot. When n+1 is odd, the slot after it is INVISIBLE rather than GONE.
		// For example, with n = 2, slot 3 is the add slot, slot 4 is INVISIBLE, and slots 5 and 6
		// are GONE. Sizes above 6 fall to default and change nothing.
		switch (unmustImageList.size()) {
		case 0:
			// With no optional photos, slot 1 is the only add slot and slot 2 only holds its
			// place.
			unmustImage1.setVisibility(View.VISIBLE);
			unmustImage1.setImageResource(R.drawable.unmust_upimage_background);
			unmustDelete1.setVisibility(View.GONE);

			unmustLayout2.setVisibility(View.INVISIBLE);
			unmustLayout3.setVisibility(View.GONE);
			unmustLayout4.setVisibility(View.GONE);
			unmustLayout5.setVisibility(View.GONE);
			unmustLayout6.setVisibility(View.GONE);

			break;
		case 1:
			unmustDelete1.setVisibility(View.VISIBLE);

			unmustLayout2.setVisibility(View.VISIBLE);
			unmustImage2.setImageResource(R.drawable.unmust_upimage_background);
			unmustDelete2.setVisibility(View.GONE);
			unmustLayout3.setVisibility(View.GONE);
			unmustLayout4.setVisibility(View.GONE);
			unmustLayout5.setVisibility(View.GONE);
			unmustLayout6.setVisibility(View.GONE);
			NetworkManager.getInstance().loadImage(unmustImageList.get(0).getSmallPicUrl(), unmustImage1, R.drawable.unmust_upimage_background, R.drawable.unmust_upimage_background, j.ORIGINAL);

			break;
		case 2:
			unmustLayout1.setVisibility(View.VISIBLE);
			unmustLayout2.setVisibility(View.VISIBLE);
			unmustDelete1.setVisibility(View.VISIBLE);
			unmustDelete2.setVisibility(View.VISIBLE);

			unmustLayout3.setVisibility(View.VISIBLE);
			unmustImage3.setImageResource(R.drawable.unmust_upimage_background);
			unmustDelete3.setVisibility(View.GONE);
			unmustLayout4.setVisibility(View.INVISIBLE);
			unmustLayout5.setVisibility(View.GONE);
			unmustLayout6.setVisibility(View.GONE);

			NetworkManager.getInstance().loadImage(unmustImageList.get(0).getSmallPicUrl(), unmustImage1, R.drawable.unmust_upimage_background, R.drawable.unmust_upimage_background, j.ORIGINAL);
			NetworkManager.getInstance().loadImage(unmustImageList.get(1).getSmallPicUrl(), unmustImage2, R.drawable.unmust_upimage_background, R.drawable.unmust_upimage_background, j.ORIGINAL);
			break;
		case 3:
			unmustLayout1.setVisibility(View.VISIBLE);
			unmustLayout2.setVisibility(View.VISIBLE);
			unmustLayout3.setVisibility(View.VISIBLE);
			unmustDelete1.setVisibility(View.VISIBLE);
			unmustDelete2.setVisibility(View.VISIBLE);
			unmustDelete3.setVisibility(View.VISIBLE);

			unmustLayout4.setVisibility(View.VISIBLE);
			unmustImage4.setImageResource(R.drawable.unmust_upimage_background);
			unmustDelete4.setVisibility(View.GONE);
			unmustLayout5.setVisibility(View.GONE);
			unmustLayout6.setVisibility(View.GONE);

			NetworkManager.getInstance().loadImage(unmustImageList.get(0).getSmallPicUrl(), unmustImage1, R.drawable.unmust_upimage_background, R.drawable.unmust_upimage_background, j.ORIGINAL);
			NetworkManager.getInstance().loadImage(unmustImageList.get(1).getSmallPicUrl(), unmustImage2, R.drawable.unmust_upimage_background, R.drawable.unmust_upimage_background, j.ORIGINAL);
			NetworkManager.getInstance().loadImage(unmustImageList.get(2).getSmallPicUrl(), unmustImage3, R.drawable.unmust_upimage_background, R.drawable.unmust_upimage_background, j.ORIGINAL);
			break;
		case 4:
			unmustLayout1.setVisibility(View.VISIBLE);
			unmustLayout2.setVisibility(View.VISIBLE);
			unmustLayout3.setVisibility(View.VISIBLE);
			unmustLayout4.setVisibility(View.VISIBLE);
			unmustDelete1.setVisibility(View.VISIBLE);
			unmustDelete2.setVisibility(View.VISIBLE);
			unmustDelete3.setVisibility(View.VISIBLE);
			unmustDelete4.setVisibility(View.VISIBLE);

			unmustLayout5.setVisibility(View.VISIBLE);
			unmustImage5.setImageResource(R.drawable.unmust_upimage_background);
			unmustDelete5.setVisibility(View.GONE);
			unmustLayout6.setVisibility(View.INVISIBLE);

			NetworkManager.getInstance().loadImage(unmustImageList.get(0).getSmallPicUrl(), unmustImage1, R.drawable.unmust_upimage_background, R.drawable.unmust_upimage_background, j.ORIGINAL);
			NetworkManager.getInstance().loadImage(unmustImageList.get(1).getSmallPicUrl(), unmustImage2, R.drawable.unmust_upimage_background, R.drawable.unmust_upimage_background, j.ORIGINAL);
			NetworkManager.getInstance().loadImage(unmustImageList.get(2).getSmallPicUrl(), unmustImage3, R.drawable.unmust_upimage_background, R.drawable.unmust_upimage_background, j.ORIGINAL);
			NetworkManager.getInstance().loadImage(unmustImageList.get(3).getSmallPicUrl(), unmustImage4, R.drawable.unmust_upimage_background, R.drawable.unmust_upimage_background, j.ORIGINAL);
			break;
		case 5:
			unmustLayout1.setVisibility(View.VISIBLE);
			unmustLayout2.setVisibility(View.VISIBLE);
			unmustLayout3.setVisibility(View.VISIBLE);
			unmustLayout4.setVisibility(View.VISIBLE);
			unmustLayout5.setVisibility(View.VISIBLE);
			unmustDelete1.setVisibility(View.VISIBLE);
			unmustDelete2.setVisibility(View.VISIBLE);
			unmustDelete3.setVisibility(View.VISIBLE);
			unmustDelete4.setVisibility(View.VISIBLE);
			unmustDelete5.setVisibility(View.VISIBLE);

			// With five photos the sixth slot is the last add slot. Once it is filled, case 6
			// shows all six with delete icons and offers no add slot.
			unmustLayout6.setVisibility(View.VISIBLE);
			unmustImage6.setImageResource(R.drawable.unmust_upimage_background);
			unmustDelete6.setVisibility(View.GONE);

			NetworkManager.getInstance().loadImage(unmustImageList.get(0).getSmallPicUrl(), unmustImage1, R.drawable.unmust_upimage_background, R.drawable.unmust_upimage_background, j.ORIGINAL);
			NetworkManager.getInstance().loadImage(unmustImageList.get(1).getSmallPicUrl(), unmustImage2, R.drawable.unmust_upimage_background, R.drawable.unmust_upimage_background, j.ORIGINAL);
			NetworkManager.getInstance().loadImage(unmustImageList.get(2).getSmallPicUrl(), unmustImage3, R.drawable.unmust_upimage_background, R.drawable.unmust_upimage_background, j.ORIGINAL);
			NetworkManager.getInstance().loadImage(unmustImageList.get(3).getSmallPicUrl(), unmustImage4, R.drawable.unmust_upimage_background, R.drawable.unmust_upimage_background, j.ORIGINAL);
			NetworkManager.getInstance().loadImage(unmustImageList.get(4).getSmallPicUrl(), unmustImage5, R.drawable.unmust_upimage_background, R.drawable.unmust_upimage_background, j.ORIGINAL);
			break;
		case 6:
			unmustLayout1.setVisibility(View.VISIBLE);
			unmustLayout2.setVisibility(View.VISIBLE);
			unmustLayout3.setVisibility(View.VISIBLE);
			unmustLayout4.setVisibility(View.VISIBLE);
			unmustLayout5.setVisibility(View.VISIBLE);
			unmustLayout6.setVisibility(View.VISIBLE);
			unmustDelete1.setVisibility(View.VISIBLE);
			unmustDelete2.setVisibility(View.VISIBLE);
			unmustDelete3.setVisibility(View.VISIBLE);
			unmustDelete4.setVisibility(View.VISIBLE);
			unmustDelete5.setVisibility(View.VISIBLE);
			unmustDelete6.setVisibility(View.VISIBLE);

			NetworkManager.getInstance().loadImage(unmustImageList.get(0).getSmallPicUrl(), unmustImage1, R.drawable.unmust_upimage_background, R.drawable.unmust_upimage_background, j.ORIGINAL);
			NetworkManager.getInstance().loadImage(unmustImageList.get(1).getSmallPicUrl(), unmustImage2, R.drawable.unmust_upimage_background, R.drawable.unmust_upimage_background, j.ORIGINAL);
			NetworkManager.getInstance().loadImage(unmustImageList.get(2).getSmallPicUrl(), unmustImage3, R.drawable.unmust_upimage_background, R.drawable.unmust_upimage_background, j.ORIGINAL);
			NetworkManager.getInstance().loadImage(unmustImageList.get(3).getSmallPicUrl(), unmustImage4, R.drawable.unmust_upimage_background, R.drawable.unmust_upimage_background, j.ORIGINAL);
			NetworkManager.getInstance().loadImage(unmustImageList.get(4).getSmallPicUrl(), unmustImage5, R.drawable.unmust_upimage_background, R.drawable.unmust_upimage_background, j.ORIGINAL);
			NetworkManager.getInstance().loadImage(unmustImageList.get(5).getSmallPicUrl(), unmustImage6, R.drawable.unmust_upimage_background, R.drawable.unmust_upimage_background, j.ORIGINAL);
			break;

		default:
			break;
		}

	}

	/**
	 * The result code carries the slot number instead of an OK or cancel code, and the request
	 * code is ignored. A null Intent changes nothing. Missing picurl or picId extras become empty
	 * strings, and image bytes are kept only when they are present.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			String picUrl = data.hasExtra("picurl") ? data.getStringExtra("picurl") : "";
			String picId = data.hasExtra("picId") ? data.getStringExtra("picId") : "";
			UpImageBean bean = new UpImageBean();
			// Here setP1 receives the picture id and setP3 the picture URL. The getters that the
			// preview and delete code use read the bean back.
			bean.setP1(picId);
			bean.setP3(picUrl);
			if(data.hasExtra("image_bytes")) {
				bean.setBytes(data.getByteArrayExtra("image_bytes"));
			}
			// Same storage rules as the upload listener: 1 to 4 replace the entry for that slot,
			// 11 to 16 append to the optional list, and any other code stores nothing.
			switch (resultCode) {
			case 1:
				uploadedImages.put("1", bean);
				break;
			case 2:
				uploadedImages.put("2", bean);
				break;
			case 3:
				uploadedImages.put("3", bean);
				break;
			case 4:
				uploadedImages.put("4", bean);
				break;
			case 11:
				unmustImageList.add(bean);
				break;
			case 12:
				unmustImageList.add(bean);
				break;
			case 13:
				unmustImageList.add(bean);
				break;
			case 14:
				unmustImageList.add(bean);
				break;
			case 15:
				unmustImageList.add(bean);
				break;
			case 16:
				unmustImageList.add(bean);
				break;

			default:
				break;
			}
			setupNetworkListeners();
		}
	}

	/**
	 * Posts the take/return-car picture request for the current mode's order, sending the user id,
	 * phone and order id. It shows the loading indicator and dismisses it on the response, and the
	 * response content is not read. It does nothing when there is no order.
	 */
	private void initDialogs() {
		Order order;
		if(isUseCarMode){
			order=OrderManager.getInstance().getPendingOrder();
		}else{
			order=OrderManager.getInstance().getCurrentOrder();
		}
		if (order != null) {
			// The indicator is dismissed in onDataReturn. No onError override is given here.
			showLoading("");
			UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
			OrderTakeReturnCarPictureRequest request = new OrderTakeReturnCarPictureRequest();
			request.setUserId(userInfo.getUserId());
			request.setPhone(userInfo.getPhone());
			request.setOrderId(order.getOrderID());
			NetworkManager.getInstance().postRequest(request, ApiUrls.ORDER_TAKE_RETURN_CAR_PICTURE_URL, BaseResponse.class, new ResultCallBack<BaseResponse>() {

				@Override
				public void onDataReturn(BaseResponse data) {
					dismissLoading();
				}
			});
		}
	}

	/**
	 * Unregisters the cancel listener and clears the upload listener, so ListenerHub stops calling
	 * back into this activity once it is destroyed.
	 */
	@Override
	protected void onDestroy() {
		ListenerHub.getInstance().removeOrderCancelFinishListener(finishListener);
		ListenerHub.getInstance().setPhotoUpSucessListener(null);
		super.onDestroy();
	}
}
