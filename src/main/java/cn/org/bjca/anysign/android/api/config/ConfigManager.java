/*
 * Serves as a process-wide singleton that reads images and configuration values out of zip
 * archives in the app assets and converts sizes between dp, px and pt for the current display.
 * refreshScreenMetrics runs on creation and whenever a context is set, and fills the screen size
 * class, pixel dimensions and density ratios that the size conversions and image decoders read.
 * Images are decoded from archive entries on demand and kept in one name-keyed map of soft
 * references, so a getter returns the cached drawable until memory pressure or clearBuffer drops
 * it. A context must be set before any asset read, and restoreContext defers a metrics refresh
 * until the next getInstance() or checkNeedReConfig call.
 */
package cn.org.bjca.anysign.android.api.config;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.util.StateSet;
import android.view.Window;
import android.view.WindowManager;

import cn.org.bjca.anysign.android.api.exceptions.AnySignLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/*
 * 从assets资源包中加载图片与配置，并提供屏幕尺寸与像素换算
 */
public class ConfigManager {

	/**
	 * Single shared instance, created on the first getInstance(Context) call and returned by both
	 * getInstance overloads.
	 */
	private static ConfigManager sInstance = null;

	// 标准5.5寸和7寸平板判定的屏幕对角线尺寸中间值，应该在6.0到7.5之间
	public static final int SCREEN_SIZE_5_5_INCH = 0;
	public static final int SCREEN_SIZE_7_INCH = 1;
	public static final int SCREEN_SIZE_10_INCH = 2;

	/**
	 * Asset zip archive that readAssetZipEntry searches for the image entries below and for the
	 * config entry.
	 */
	private final String assetsDataFileName = "XSS.data";
	
	/**
	 * Second asset archive, read only through loadPluginBitmapDrawable for the audio, camera and
	 * photo images.
	 */
	private final String pluginDataFileName = "XSSP.data";// 插件资源文件##

	/**
	 * Config entry name used when configName is null; otherwise the name is built from configName.
	 */
	private static final String CONFIG_FILE_SUFFIX = "XSS.config";

	/* 下面一部分为BLOB文件中紧凑排列的各个文件名， */

	private static final String AA_ROUND_PEN_CAP_IMAGE = "aa_round_pen_cap.png";
	private static final String AUDIO_BACKGROUND_IMAGE = "audio_background.png";
	private static final String AUDIO_BTN_PLAY_IMAGE = "audio_btn_play.png";
	private static final String AUDIO_BTN_RECORDING_IMAGE = "audio_btn_recording.png";
	private static final String AUDIO_BTN_SAVE_IMAGE = "audio_btn_save.png";
	private static final String AUDIO_BTN_STOP_PLAY_IMAGE = "audio_btn_stopplay.png";
	private static final String AUDIO_BTN_STOP_RECORDING_IMAGE = "audio_btn_stoprecording.png";
	private static final String BUBBLE_IMAGE = "bubble.png";
	private static final String CAMERA_CLOSE_IMAGE = "camera_close.png";
	private static final String CAMERA_CLOSE_PRESSED_IMAGE = "camera_close_pressed.png";
	/**
	 * Names starting with state_list_ are not archive entries; they only key StateListDrawables
	 * built in code inside drawableCache.
	 */
	private static final String CAMERA_CLOSE_STATE_LIST = "state_list_camera_close";// 插件资源文件##
	private static final String CAMERA_SHOOT_IMAGE = "camera_shoot.png";// 插件资源文件##
	private static final String CAMERA_SHOOT_PRESSED_IMAGE = "camera_shoot_pressed.png";// 插件资源文件##
	private static final String CAMERA_SHOOT_STATE_LIST = "state_list_camera_shoot";// 插件资源文件##
	private static final String CAMERA_SWITCH_IMAGE = "camera_switch.png";// 插件资源文件##
	private static final String CAMERA_SWITCH_PRESSED_IMAGE = "camera_switch_pressed.png";// 插件资源文件##
	private static final String CAMERA_SWITCH_STATE_LIST = "state_list_camera_switch";// 插件资源文件##
	private static final String CANCEL_IMAGE = "cancel.png";
	private static final String CANCEL_PRESSED_IMAGE = "cancel_pressed.png";
	private static final String CLEAR_IMAGE = "clear.png";
	private static final String CLEAR_PRESSED_IMAGE = "clear_pressed.png";
	private static final String DELETE_IMAGE = "delete.png";
	private static final String DELETE_PRESSED_IMAGE = "delete_pressed.png";
	private static final String DOODLE_FRAME_IMAGE = "doodle_frame.png";
	private static final String ERASER_IMAGE = "eraser.png";
	private static final String ERASER_PRESSED_IMAGE = "eraser_pressed.png";
	private static final String GRID_DELETE_IMAGE = "grid_delete.png";
	private static final String GRID_DELETE_PRESSED_IMAGE = "grid_delete_p.png";
	private static final String MULTIPLE_BACKGROUND_IMAGE = "multiple_background.png";
	private static final String MULTIPLE_BACKGROUND_SCROLL_IMAGE = "multiple_background_scroll.png";
	private static final String OK_IMAGE = "ok.png";
	private static final String OK_PRESSED_IMAGE = "ok_pressed.png";
	private static final String PEN_IMAGE = "pen.png";
	private static final String PEN_PRESSED_IMAGE = "pen_pressed.png";
	private static final String PHOTO_BTN_BG_IMAGE = "photo_btn_bg.png";// 插件资源文件##
	private static final String PHOTO_BTN_BG_PRESSED_IMAGE = "photo_btn_bg_pressed.png";// 插件资源文件##
	private static final String PHOTO_BTN_OK_IMAGE = "photo_btn_ok.png";// 插件资源文件##
	private static final String PHOTO_BTN_RESHOOT_IMAGE = "photo_btn_reshoot.png";// 插件资源文件##
	private static final String PREVIEW_BTN_BG_OK_STATE_LIST = "state_list_preview_btn_bg_ok";// 插件资源文件##
	private static final String PREVIEW_BTN_BG_RESHOOT_STATE_LIST = "state_list_preview_btn_bg_reshoot";// 插件资源文件##
	private static final String RECORD_INFORMER_IMAGE = "record_informer.png";
	private static final String SCROLL_DOWN_IMAGE = "scroll_down.png";
	private static final String SCROLL_DOWN_PRESSED_IMAGE = "scroll_down_pressed.png";
	private static final String SCROLL_UP_IMAGE = "scroll_up.png";
	private static final String SCROLL_UP_PRESSED_IMAGE = "scroll_up_pressed.png";
	private static final String SINGLE_BACKGROUND_SMALL_IMAGE = "single_background_small.png";
	private static final String SUPER_SIGN_ACROSS_MI_BACKGROUND_IMAGE = "supersign_across_mi_bj.png";
	private static final String SUPER_SIGN_BACKGROUND_IMAGE = "supersign_background.png";
	private static final String SUPER_SIGN_CANCEL_IMAGE = "supersign_cancel.png";
	private static final String SUPER_SIGN_COR_HORIZON_IMAGE = "supersign_cor_horizon.png";
	private static final String SUPER_SIGN_COR_VERTICAL_IMAGE = "supersign_cor_vertical.png";
	private static final String SUPER_SIGN_DELETE_SIGNED_IMAGE = "supersign_delete_signed.png";
	private static final String SUPER_SIGN_PEN_IMAGE = "supersign_pen.png";
	private static final String SUPER_SIGN_SAVE_IMAGE = "supersign_save.png";
	private static final String SUPER_SIGN_SIGN_BACKGROUND_IMAGE = "supersign_signbackground.png";
	private static final String TEXT_BACKGROUND_IMAGE = "text_bg.png";
	private static final String TWO_SCREEN_BACKGROUND_IMAGE = "two_screen_background.png";
	private static final String TWO_SCREEN_DOODLE_FRAME_IMAGE = "two_screen_doodle_frame.png";
	private static final String TWO_SCREEN_EDIT_BACKGROUND_IMAGE = "two_screen_edit_background.png";
	/* 
	 *         这里两两之间不要空行，方便比对
	 */

	private Context context;
	/**
	 * Starts at the 10-inch class until refreshScreenMetrics runs; compared with
	 * SCREEN_SIZE_7_INCH to choose between stored-size and density-scaled images and sizes.
	 */
	private int screenSize = 2;// 0,5.5寸屏 1，7寸屏 2，10寸屏
	private String configName;// 允许强制的配置。

	/**
	 * Raw densityDpi from the last successful metrics read; 0 before one.
	 */
	private int deviceDensity = 0;
	/**
	 * One map shared by all loaders and state-list getters, keyed by entry or state-list name;
	 * soft references let the VM reclaim drawables, after which they are decoded again on the next
	 * request.
	 */
	private HashMap<String, SoftReference<Drawable>> drawableCache;

	/**
	 * Baseline dpi at which one dp equals one pixel; the ratios and the decode scale are all
	 * relative to it.
	 */
	private final static int BASE_DENSITY = 160;
	/**
	 * Factor applied to the dp value in pixelToPt.
	 */
	private final static float PT_SCALE_FACTOR = 0.45f;
	/**
	 * Pixels per dp, density divided by 160; 320 dpi gives 2.0. Stays 1.0 until metrics are read.
	 */
	private float dpToPixelRatio = 1.0f;
	/**
	 * Square root of dpToPixelRatio, used by getFlexablePxSize for a gentler scale on high-density
	 * small screens; 480 dpi gives ratio 3.0 and scale about 1.732.
	 */
	private double densityScale = 1;
	/**
	 * Options that scale decoded bitmaps from 160 dpi to the device density; rebuilt on each
	 * metrics refresh and passed only for the 10-inch class.
	 */
	private BitmapFactory.Options decodeOptions;

	/**
	 * Keys looked up in the config entry by getSealType and getServerCert.
	 */
	private final static String SEAL_TYPE_KEY = "SEAL_TYPE";
	private final static String SERVER_CERT_KEY = "SERVER_CERT";
	private Object hintSerial;

	
	/**
	 * Status bar height in pixels, -1 until StatusBarHeightUpdater writes it; package-private so
	 * that class can set it directly.
	 */
	int statusBarHeight = -1;

	/**
	 * Keeps the application context rather than the given one, and must store it before
	 * initialize, because refreshScreenMetrics reaches the window service through it.
	 */
	private ConfigManager(Context context) {
		this.context = context.getApplicationContext();
		initialize();
	}

	/**
	 * Reads the whole config entry from the main archive on every call and returns the value for
	 * key, or null when the entry or key is absent or reading fails; IOExceptions are printed, not
	 * thrown.
	 */
	private String readConfigProperty(String key) {
		String value = null;

		byte[] buffer = null;
		ConfigProperties prop = null;
		String config = "";

		// With no configName the default entry is read; with configName "a" the entry looked up is
		// "a.config".
		if (configName == null) {
			config = CONFIG_FILE_SUFFIX;
		} else {
			config = configName + ".config";
		}

		try {
			buffer = this.readAssetZipEntry(assetsDataFileName, config);
			if (buffer != null) {
				prop = new ConfigProperties();
				prop.load(new ByteArrayInputStream(buffer));
				String tmpValue = prop.getProperty(key);
				if (tmpValue != null) {
					value = tmpValue;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return value;
	}

	/**
	 * Recomputes pixel size, size class and density from the default display, then for an Activity
	 * context queues a status bar measurement. Any exception is logged by its message and leaves
	 * needReConfig unchanged, so a pending refresh is tried again on the next check.
	 */
	private void refreshScreenMetrics() {

		try {
			DisplayMetrics dm = new DisplayMetrics();
			WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			windowManager.getDefaultDisplay().getMetrics(dm);
			screenWidthPixels = dm.widthPixels;
			screenHeightPixels = dm.heightPixels;

			// Width and height in inches, pixels divided by dpi per axis, squared for the
			// diagonal: 1080 x 1920 px at 400 dpi gives 2.7 and 4.8 in, a diagonal of about 5.51
			// in, which falls in the 5.5-inch class.
			double x = Math.pow(dm.widthPixels / dm.xdpi, 2.0);// 平方
			double y = Math.pow(dm.heightPixels / dm.ydpi, 2.0);// 平方
			double screenDefine = Math.sqrt(x + y);// 开方
			// Above 7.5 in is the 10-inch class, below 6.0 in the 5.5-inch class, and 6.0 to 7.5
			// inclusive the 7-inch class.
			if (screenDefine > 7.5) {
				setScreenSizeType(SCREEN_SIZE_10_INCH);
			} else if (screenDefine < 6.0) {
				setScreenSizeType(SCREEN_SIZE_5_5_INCH);
			} else {
				setScreenSizeType(SCREEN_SIZE_7_INCH);
			}
			// Density is set after the size class; the loaders read both to decide how to decode.
			setDeviceDensity(dm.densityDpi);
			Activity tempActivity;
			Window tempWindow;
			// Posting to the content view makes the runnable execute after layout, when the
			// visible display frame accounts for the status bar; a non-Activity context leaves
			// statusBarHeight as it was.
			if (context instanceof Activity) {
				tempActivity = (Activity) context;
				tempWindow = tempActivity.getWindow();
				tempWindow.findViewById(Window.ID_ANDROID_CONTENT).post(new StatusBarHeightUpdater(this,tempWindow));			
			}

			// Reached only when every step above succeeded, so the flag clears only on a full
			// refresh.
			needReConfig = false;
		} catch (Exception e) {
			String msg = e.getMessage();
			if (msg != null) {
				AnySignLogger.w_full( msg);
			}
		}
	}

	/**
	 * Derives both scale factors and the decode options from one density value; 240 dpi gives
	 * ratio 1.5, scale about 1.225, and decoding from 160 to 240 dpi.
	 */
	private void setDeviceDensity(int density) {
		deviceDensity = density;
		dpToPixelRatio = (float) density / (float) BASE_DENSITY;
		densityScale = Math.pow(dpToPixelRatio, 0.5);
		
		// inDensity 160 with the target set to the device density makes BitmapFactory scale
		// decoded bitmaps by dpToPixelRatio.
		BitmapFactory.Options options= new 	BitmapFactory.Options();
		options.inDensity=BASE_DENSITY;
		options.inScreenDensity=density;
        options.inTargetDensity=density;
        decodeOptions = options;
	}

	/**
	 * Opens the named asset archive and scans its entries in order until a name equals entryName
	 * exactly, then copies that entry's bytes in 1 KB chunks; returns null when no entry matches.
	 * Exceptions from opening or reading propagate to the caller.
	 */
	private byte[] readAssetZipEntry(String zipName, String entryName)
			throws IOException {
		byte[] buffer = null;
		byte[] temp;
		int length;
		InputStream input;
		ZipInputStream zipIn;
		ZipEntry zipEntry;
		ByteArrayOutputStream output;

		input = context.getAssets().open(zipName);
		zipIn = new ZipInputStream(input);
		temp = new byte[1024];

		while ((zipEntry = zipIn.getNextEntry()) != null) {
			if (zipEntry.getName().equals(entryName)) {
				output = new ByteArrayOutputStream();

				// ZipInputStream.read returns -1 at the end of the current entry, so only the
				// matched entry's bytes are copied.
				while ((length = zipIn.read(temp, 0, temp.length)) != -1) {
					output.write(temp, 0, length);
				}
				output.flush();
				buffer = output.toByteArray();
				break;
			}
		}
		// Closing the zip stream also closes the asset stream it wraps.
		zipIn.close();

		return buffer;
	}
	
	/**
	 * Returns the cached drawable while its soft reference still holds, otherwise decodes the
	 * entry from the main archive through the nine-patch-aware factory and caches it. A missing
	 * entry or an IOException yields null and leaves the cache untouched.
	 */
	private Drawable	loadNinePatchDrawable(String filePath){
		Drawable	drawable;
		try {
			SoftReference<Drawable> ref	= drawableCache.get(filePath);
			if (ref != null){
				drawable	= ref.get();
				if (drawable != null)
					return drawable;
			}
			
			byte[]	bitmapStream	= readAssetZipEntry(assetsDataFileName, filePath);
			drawable	= null;
			if (bitmapStream != null){
				ByteArrayInputStream	in	= new ByteArrayInputStream(bitmapStream);
				if (context != null) {
					// The 5.5 and 7-inch classes decode with no options; the 10-inch class passes
					// decodeOptions so the image is scaled to device density.
					if (screenSize <= SCREEN_SIZE_7_INCH) {
						drawable = NinePatchDrawable.createFromResourceStream(context.getResources(), null, in, null, null);
					}else{
						drawable = NinePatchDrawable.createFromResourceStream(context.getResources(), null, in, null, decodeOptions);
					}
				} else {
					// Without a context no Resources are available, so the drawable is built from
					// the bare stream.
					drawable = NinePatchDrawable.createFromStream(in, null);
				}
				
				drawableCache.put(filePath, new SoftReference<Drawable>(drawable));
			}
		} catch (IOException e) {
			e.printStackTrace();
			drawable	= null;
		}
		return drawable;
	}

	/**
	 * Metrics are read before the cache map exists; refreshScreenMetrics does not use
	 * drawableCache.
	 */
	private void initialize() {
		refreshScreenMetrics();
		drawableCache = new HashMap<String, SoftReference<Drawable>>();
	}

	private void setScreenSizeType(int screenSize) {
		this.screenSize = screenSize;
	}
	
	/**
	 * Same cache-then-decode path as loadNinePatchDrawable but always yields a BitmapDrawable from
	 * the main archive; null when the entry is missing or reading fails.
	 */
	private Drawable loadBitmapDrawable(String fileName) {
		Drawable drawable;
		try {
			SoftReference<Drawable> ref = drawableCache.get(fileName);
			if (ref != null) {
				drawable = ref.get();
				if (drawable != null) {
					return drawable;
				}
			}

			byte[] bitmapStream = readAssetZipEntry(assetsDataFileName,	fileName);
			drawable = null;
			if (bitmapStream != null) {
				BitmapFactory.Options options= decodeOptions;
				
				if (context != null) {
					// Only the 10-inch class decodes with decodeOptions: at 320 dpi a 100 px wide
					// image comes out 200 px wide, while smaller classes keep the stored size.
					if (screenSize <= SCREEN_SIZE_7_INCH) {
						drawable = new BitmapDrawable(context.getResources(),BitmapFactory.decodeByteArray(bitmapStream, 0, bitmapStream.length, null));
					} else {
						drawable = new BitmapDrawable(context.getResources(),BitmapFactory.decodeByteArray(bitmapStream, 0, bitmapStream.length, options));
					}
				} else {
					if (screenSize <= SCREEN_SIZE_7_INCH) {
						drawable = new BitmapDrawable(BitmapFactory.decodeByteArray(bitmapStream, 0, bitmapStream.length, null));
					} else {
						drawable = new BitmapDrawable(BitmapFactory.decodeByteArray(bitmapStream, 0,bitmapStream.length, options));
					}
				}
				drawableCache.put(fileName, new SoftReference<Drawable>(drawable));
			}
		} catch (IOException e) {
			e.printStackTrace();
			drawable = null;
		}
		return drawable;
	}
	
	//插件资源加载方法##
	private Drawable loadPluginBitmapDrawable(String fileName) {
		// Same as loadBitmapDrawable except the entry is read from the plugin archive; both share
		// drawableCache, so a name present in both archives resolves to whichever loader ran
		// first.
		Drawable drawable;
		try {
			SoftReference<Drawable> ref = drawableCache.get(fileName);
			if (ref != null) {
				drawable = ref.get();
				if (drawable != null) {
					return drawable;
				}
			}

			byte[] bitmapStream = readAssetZipEntry(pluginDataFileName,	fileName);
			drawable = null;
			if (bitmapStream != null) {
				BitmapFactory.Options options= decodeOptions;
				
				if (context != null) {
					if (screenSize <= SCREEN_SIZE_7_INCH) {
						drawable = new BitmapDrawable(context.getResources(),BitmapFactory.decodeByteArray(bitmapStream, 0, bitmapStream.length, null));
					} else {
						drawable = new BitmapDrawable(context.getResources(),BitmapFactory.decodeByteArray(bitmapStream, 0, bitmapStream.length, options));
					}
				} else {
					if (screenSize <= SCREEN_SIZE_7_INCH) {
						drawable = new BitmapDrawable(BitmapFactory.decodeByteArray(bitmapStream, 0, bitmapStream.length, null));
					} else {
						drawable = new BitmapDrawable(BitmapFactory.decodeByteArray(bitmapStream, 0,bitmapStream.length, options));
					}
				}
				drawableCache.put(fileName, new SoftReference<Drawable>(drawable));
			}
		} catch (IOException e) {
			e.printStackTrace();
			drawable = null;
		}
		return drawable;
	}

	// 插件资源，根据名称获取缓存的StateListDrawable，没有则新建##
	private StateListDrawable getOrCreateStateListDrawable(String fileName) {
		// Returns the cached StateListDrawable for this name, or a new empty one cached at once;
		// callers fill it while it is empty. Names passed here must only ever be cached as state
		// lists, since the result is cast.
		SoftReference<Drawable> ref = drawableCache.get(fileName);
		StateListDrawable drawable;
		if (ref != null) {
			drawable = (StateListDrawable) ref.get();
			if (drawable != null) {
				return drawable;
			}
		}

		drawable = new StateListDrawable();
		drawableCache.put(fileName, new SoftReference<Drawable>(drawable));
		return drawable;
	}

	/**
	 * Requires that getInstance(Context) has already created the instance; refreshes metrics only
	 * when restoreContext flagged it.
	 */
	public static ConfigManager getInstance() {
		if (sInstance.needReConfig) {
			sInstance.refreshScreenMetrics();
		}
		return sInstance;
	}

	/**
	 * Creates the instance under a class lock with a second null check, then swaps in the given
	 * context's application context and refreshes metrics on every call, not only the first.
	 */
	public static ConfigManager getInstance(Context context) {
		if (sInstance == null) {
			synchronized (ConfigManager.class) {
				if (sInstance == null) {
					sInstance = new ConfigManager(context);
				}
			}
		}
		// A null context keeps the current one, whose metrics are still refreshed below.
		if (context != null) {
			sInstance.context = context.getApplicationContext();
		}

		sInstance.refreshScreenMetrics();
		return sInstance;
	}
	
	/**
	 * Public hook for the deferred refresh flagged by restoreContext.
	 */
	public	void	checkNeedReConfig(){
		if (needReConfig){
			refreshScreenMetrics();
		}
	}

	/**
	 * Drops every cached drawable and recycles the two cached bitmaps if still reachable; recycled
	 * bitmaps cannot be drawn again, so callers holding them must fetch new ones.
	 */
	public  void clearBuffer() {
		if (drawableCache != null) {
			drawableCache.clear();
		}
		if (bitmapBuffer != null) {
			Bitmap bitmapTemp = bitmapBuffer.get();
			if (bitmapTemp != null) {
				bitmapTemp.recycle();
				bitmapBuffer = null;
			}
		}

		if (recordInformerCache != null) {
			Bitmap bitmapTemp = recordInformerCache.get();
			if (bitmapTemp != null) {
				bitmapTemp.recycle();
				recordInformerCache = null;
			}
		}
	}

	private SoftReference<Bitmap> bitmapBuffer;

	/**
	 * Clearing the old reference hands it to the collector without recycling the bitmap, unlike
	 * clearBuffer.
	 */
	public void setBitmapBuffer(Bitmap bitmap) {
		if (bitmapBuffer != null) {
			bitmapBuffer.clear();
		}
		bitmapBuffer = new SoftReference<Bitmap>(bitmap);
	}

	/**
	 * Null when nothing was set or the collector has reclaimed the bitmap.
	 */
	public Bitmap getBitmapBuffer() {
		if (bitmapBuffer != null) {
			return bitmapBuffer.get();
		} else {
			return null;
		}
	}

	private int screenWidthPixels, screenHeightPixels;

	/**
	 * 转换dip到像素的转换比
	 */
	public float getDpToPixalRatio() {
		return dpToPixelRatio;
	}

	/**
	 * The cast truncates toward zero; callers add 0.5 or 1.0 first to round.
	 */
	private static final int truncateToInt(float number) {
		int numberI = (int) number;
		return numberI;
	}

	/**
	 * dpi(dip)转像素
	 */
	public float dipToPixel(float dpi) {
		// Unrounded product: 10 dp at ratio 1.5 is 15.0 px.
		float result = dpi;
		float ratio = this.dpToPixelRatio;
		result *= ratio;
		return result;
	}

	/**
	 * dpi(dip)转像素
	 */
	public int dipToPixel(int dpi) {

		// Adding 0.5 before truncating rounds to nearest: 10 dp at ratio 1.5 gives 15.0 + 0.5, so
		// 15; 11 dp gives 16.5 + 0.5, so 17.
		float dpiF = (float) dpi;
		dpiF *= this.dpToPixelRatio;
		dpiF += 0.5f;
		int result = truncateToInt(dpiF);

		return result;
	}

	/**
	 * 像素转dpi(dip)
	 */
	public int pixelToDp(int pxi) {

		// Divides by the ratio and adds 1.0 before truncating, so 30 px at ratio 2.0 gives 15 + 1
		// = 16, and 29 px gives 14.5 + 1 = 15.5, truncated to 15.
		float pxiF = (float) pxi;
		pxiF /= this.dpToPixelRatio;
		pxiF += 1.0f;
		int result = truncateToInt(pxiF);

		return result;
	}

	/**
	 * 像素转pt
	 */
	public int pixelToPt(int pxi) {
		// Converts to dp, scales by 0.45, adds 1.0 and truncates: 100 px at ratio 2.0 gives 50,
		// then 22.5, then 23.5, result 23.
		float pxiF = (float) pxi;
		pxiF /= this.dpToPixelRatio;
		pxiF *= PT_SCALE_FACTOR;
		pxiF += 1.0f;
		int result = truncateToInt(pxiF);
		return result;
	}

	/**
	 * 获取系统设备的分辨率（屏幕宽度）
	 */
	public int getScreenWidthPixals() {
		return this.screenWidthPixels;
	}

	/**
	 * 获取系统设备的分辨率（屏幕高度）
	 */
	public int getScreenHeightPixals() {
		return this.screenHeightPixels;
	}
	
	/**
	 * 获取应用可用区域高度 （多系统设备的分辨率（屏幕高度）－状态栏高度）
	 */
	public int getAppUsableAreaHeight() {
		// Uses the platform status bar height while statusBarHeight is still -1.
		int barHeight = statusBarHeight >= 0 ? statusBarHeight : getSystemBarHeight();
		// A 1920 px tall screen with a measured 72 px bar gives 1848.
		return this.screenHeightPixels - barHeight;
	}

	/**
	 * 获取应用全屏区域高度（兼多系统设备的分辨率（屏幕高度））
	 */
	public int getAppUsableAreaHeightFullScreen(){
		return this.screenHeightPixels;
	}
	
	/**
	 * 获取屏幕的尺寸类型
	 */
	public int getScreenSize() {
		return this.screenSize;
	}

	/**
	 * 获取屏幕是否属于5.5寸计7寸计因素
	 */
	public boolean isBelow7InchDevice() {
		// True for the 5.5 and 7-inch classes.
		if (screenSize <= SCREEN_SIZE_7_INCH) {
			return true;
		}
		return false;
	}

	/**
	 * 根据倍率获得值
	 */
	public int getFitPxSize(int originalSize) {
		int size = originalSize;
		// Only the 10-inch class converts through dipToPixel: 20 at ratio 2.0 becomes 40, while
		// smaller classes return 20 unchanged.
		if (this.screenSize > SCREEN_SIZE_7_INCH) {
			size = dipToPixel(originalSize);
		}
		return size;
	}

	/**
	 * 根据倍率获得值
	 */
	public float getFitPxSize(float originalSize) {
		float size = originalSize;
		// Same rule without rounding, through the float dipToPixel.
		if (this.screenSize > SCREEN_SIZE_7_INCH) {
			size = dipToPixel(originalSize);
		}
		return size;
	}

	/**
	 * 清空缓存的资源，并释放当前及保存的上下文
	 */
	public void recycle() {
		// Afterwards the context is null until setContext or getInstance(Context) supplies one,
		// and asset reads need it.
		this.clearBuffer();
		this.context = null;
		this.savedContext = null;
	}

	public int getDeviceDensity() {
		return this.deviceDensity;
	}

	private Context savedContext;
	/**
	 * Set by restoreContext to defer a metrics refresh to getInstance() or checkNeedReConfig;
	 * cleared by a successful refresh.
	 */
	private boolean needReConfig = false;

	/**
	 * Remembers the current context so restoreContext can reinstate it later.
	 */
	public void saveContext() {
		this.savedContext = context;
	}

	/**
	 * Reinstates the saved context without refreshing now; the flag makes the next getInstance()
	 * or checkNeedReConfig call refresh.
	 */
	public void restoreContext() {
		this.context = this.savedContext;
		this.needReConfig = true;
	}

	/**
	 * 设置上下文信息
	 */
	public void setContext(Context context) {
		// Like getInstance(Context), stores the application context and refreshes metrics at once;
		// a null argument throws here.
		this.context = context.getApplicationContext();
		this.refreshScreenMetrics();
	}

	/**
	 * Soft slot for the record informer bitmap, read by getRecordInformer and recycled by
	 * clearBuffer.
	 */
	private SoftReference<Bitmap> recordInformerCache;
	/**
	 * Lazily filled config values; a null read is not cached, so a missing key is read from the
	 * archive again on each call.
	 */
	private String sealTypeCache;
	private String serverCertCache;

	/**
	 * Each simple getter below maps one entry name to a loader; results are cached in
	 * drawableCache, so repeated calls return the same object while it stays reachable.
	 */
	public Drawable getOK() {
		Drawable drawable = this.loadBitmapDrawable(OK_IMAGE);
		return drawable;
	}

	public Drawable getOKP() {
		Drawable drawable = this.loadBitmapDrawable(OK_PRESSED_IMAGE);
		return drawable;
	}

	public Drawable getCancel() {
		Drawable drawable = this.loadBitmapDrawable(CANCEL_IMAGE);
		return drawable;
	}

	public Drawable getCancelP() {
		Drawable drawable = this.loadBitmapDrawable(CANCEL_PRESSED_IMAGE);
		return drawable;
	}

	public Drawable getClear() {
		Drawable drawable = this.loadBitmapDrawable(CLEAR_IMAGE);
		return drawable;
	}

	public Drawable getClearP() {
		Drawable drawable = this.loadBitmapDrawable(CLEAR_PRESSED_IMAGE);
		return drawable;
	}

	public Drawable getPen() {
		Drawable drawable = this.loadBitmapDrawable(PEN_IMAGE);
		return drawable;
	}

	public Drawable getPenP() {
		Drawable drawable = this.loadBitmapDrawable(PEN_PRESSED_IMAGE);
		return drawable;
	}

	public Drawable getEraser() {
		Drawable drawable = this.loadBitmapDrawable(ERASER_IMAGE);
		return drawable;
	}

	public Drawable getEraserP() {
		Drawable drawable = this.loadBitmapDrawable(ERASER_PRESSED_IMAGE);
		return drawable;
	}

	public Drawable getDoodleFrameWork() {
		Drawable drawable = this.loadBitmapDrawable(DOODLE_FRAME_IMAGE);
		return drawable;
	}

	/**
	 * 获取抗锯齿版本的圆形笔抬
	 */
	public Drawable getAARoundPenCap() {
		Drawable drawable = this.loadBitmapDrawable(AA_ROUND_PEN_CAP_IMAGE);
		return drawable;
	}

	public Drawable getTextBackground() {
		Drawable drawable = this.loadBitmapDrawable(TEXT_BACKGROUND_IMAGE);
		return drawable;
	}

	public Drawable getSingleBackground() {
		// Loaded through loadNinePatchDrawable, as are the scroll, bubble and two-screen
		// background images.
		Drawable drawable = this.loadNinePatchDrawable(SINGLE_BACKGROUND_SMALL_IMAGE);
		return drawable;
	}

	public Drawable getMultipleBackground() {
		Drawable drawable = this.loadBitmapDrawable(MULTIPLE_BACKGROUND_IMAGE);
		return drawable;
	}

	public Drawable getMultiBackgroundScroll() {
		Drawable drawable = this.loadNinePatchDrawable(MULTIPLE_BACKGROUND_SCROLL_IMAGE);
		return drawable;
	}

	public Drawable getDelete() {
		Drawable drawable = this.loadBitmapDrawable(DELETE_IMAGE);
		return drawable;
	}

	public Drawable getDeleteP() {
		Drawable drawable = this.loadBitmapDrawable(DELETE_PRESSED_IMAGE);
		return drawable;
	}

	public Drawable getGridDelete() {
		Drawable drawable = this.loadBitmapDrawable(GRID_DELETE_IMAGE);
		return drawable;
	}

	public Drawable getGridDeleteP() {
		Drawable drawable = this.loadBitmapDrawable(GRID_DELETE_PRESSED_IMAGE);
		return drawable;
	}

	public Drawable getScrollUp() {
		Drawable drawable = this.loadNinePatchDrawable(SCROLL_UP_IMAGE);
		return drawable;
	}

	public Drawable getScrollUpPressed() {
		Drawable drawable = this.loadNinePatchDrawable(SCROLL_UP_PRESSED_IMAGE);
		return drawable;
	}

	public Drawable getScrollDown() {
		Drawable drawable = this.loadNinePatchDrawable(SCROLL_DOWN_IMAGE);
		return drawable;
	}

	public Drawable getScrollDownPressed() {
		Drawable drawable = this.loadNinePatchDrawable(SCROLL_DOWN_PRESSED_IMAGE);
		return drawable;
	}

	// 气泡
	public Drawable getBubble() {
		Drawable drawable = this.loadNinePatchDrawable(BUBBLE_IMAGE);
		return drawable;
	}

	// 录音
	public Bitmap getRecordInformer() {
		Bitmap bitmap;
		// Returns the cached bitmap while still reachable; otherwise decodes the entry at its
		// stored size, with no options, whatever the screen class.
		if (recordInformerCache != null) {
			bitmap = recordInformerCache.get();
			if (bitmap != null) {
				return bitmap;
			}
		}

		try {
			byte[] bitmapData = this.readAssetZipEntry(this.assetsDataFileName,
					RECORD_INFORMER_IMAGE);
			bitmap = null;
			// Null when the entry is absent or its bytes do not decode.
			if (bitmapData != null) {
				bitmap = BitmapFactory.decodeByteArray(bitmapData, 0,
						bitmapData.length);

			}
		} catch (IOException e) {
			e.printStackTrace();
			bitmap = null;
		}

		return bitmap;
	}

	public Drawable getAudioBackground() {
		// The audio images come from the plugin archive.
		Drawable drawable = this.loadPluginBitmapDrawable(AUDIO_BACKGROUND_IMAGE);
		return drawable;
	}

	public Drawable getAudioBtnRecording() {
		Drawable drawable = this.loadPluginBitmapDrawable(AUDIO_BTN_RECORDING_IMAGE);
		return drawable;
	}

	public Drawable getAudioBtnStopRecording() {
		Drawable drawable = this.loadPluginBitmapDrawable(AUDIO_BTN_STOP_RECORDING_IMAGE);
		return drawable;
	}

	public Drawable getAudioBtnPlay() {
		Drawable drawable = this.loadPluginBitmapDrawable(AUDIO_BTN_PLAY_IMAGE);
		return drawable;
	}

	public Drawable getAudioBtnStopPlay() {
		Drawable drawable = this.loadPluginBitmapDrawable(AUDIO_BTN_STOP_PLAY_IMAGE);
		return drawable;
	}

	public Drawable getAudioBtnSave() {
		Drawable drawable = this.loadPluginBitmapDrawable(AUDIO_BTN_SAVE_IMAGE);
		return drawable;
	}

	public Drawable getSuperCancel() {
		Drawable drawable = this.loadBitmapDrawable(SUPER_SIGN_CANCEL_IMAGE);
		return drawable;
	}

	public Drawable getSuperSave() {
		Drawable drawable = this.loadBitmapDrawable(SUPER_SIGN_SAVE_IMAGE);
		return drawable;
	}

	public Drawable getSuperSignBackground() {
		Drawable drawable = this.loadBitmapDrawable(SUPER_SIGN_BACKGROUND_IMAGE);
		return drawable;
	}

	public Drawable getSuperSignPen() {
		Drawable drawable = this.loadBitmapDrawable(SUPER_SIGN_PEN_IMAGE);
		return drawable;
	}

	public Drawable getSuperSignAcrossMiBackground() {
		Drawable drawable = this
				.loadBitmapDrawable(SUPER_SIGN_ACROSS_MI_BACKGROUND_IMAGE);
		return drawable;
	}

	public Drawable getSuperSignDeleteSigned() {
		Drawable drawable = this.loadBitmapDrawable(SUPER_SIGN_DELETE_SIGNED_IMAGE);
		return drawable;
	}

	public Drawable getSuperSignSignBackground() {
		Drawable drawable = this.loadBitmapDrawable(SUPER_SIGN_SIGN_BACKGROUND_IMAGE);
		return drawable;
	}

	public Drawable getSuperSignCorHorizon() {
		Drawable drawable = this.loadBitmapDrawable(SUPER_SIGN_COR_HORIZON_IMAGE);
		return drawable;
	}

	public Drawable getSuperSignCorVertical() {
		Drawable drawable = this.loadBitmapDrawable(SUPER_SIGN_COR_VERTICAL_IMAGE);
		return drawable;
	}

	public Drawable getTwoScreenEditBg() {

		Drawable drawable = this.loadNinePatchDrawable(TWO_SCREEN_EDIT_BACKGROUND_IMAGE);

		return drawable;
	}

	public Drawable getTwoScreenMainBg() {

		Drawable drawable = this.loadNinePatchDrawable(TWO_SCREEN_BACKGROUND_IMAGE);

		return drawable;
	}

	public Drawable getTwoScreenDoodleFrame() {

		Drawable drawable = this.loadBitmapDrawable(TWO_SCREEN_DOODLE_FRAME_IMAGE);

		return drawable;
	}

	/**
	 * Stored and returned unchanged.
	 */
	public Object getHintSerial() {
		return hintSerial;
	}

	public void setHintSerial(Object serial) {
		this.hintSerial = serial;
	}

	/**
	 * Builds the state list on first use: not pressed shows the normal image, pressed or focused
	 * shows the pressed image. Order matters because StateListDrawable picks the first state set
	 * that matches.
	 */
	public StateListDrawable getCameraCloseBtn() {
		StateListDrawable stateListDrawable = this
				.getOrCreateStateListDrawable(CAMERA_CLOSE_STATE_LIST);
		Drawable handler = stateListDrawable.getCurrent();
		// A freshly created list has no current drawable, so the states are added only on that
		// first pass.
		if (handler == null) {
			stateListDrawable.addState(new int[] { -android.R.attr.state_pressed },
					this.loadPluginBitmapDrawable(CAMERA_CLOSE_IMAGE));
			stateListDrawable.addState(new int[] { android.R.attr.state_pressed },
					this.loadPluginBitmapDrawable(CAMERA_CLOSE_PRESSED_IMAGE));
			stateListDrawable.addState(new int[] { android.R.attr.state_focused },
					this.loadPluginBitmapDrawable(CAMERA_CLOSE_PRESSED_IMAGE));
		}
		return stateListDrawable;
	}

	public StateListDrawable getCameraShootBtn() {
		StateListDrawable stateListDrawable = this
				.getOrCreateStateListDrawable(CAMERA_SHOOT_STATE_LIST);
		Drawable handler = stateListDrawable.getCurrent();
		if (handler == null) {
			stateListDrawable.addState(new int[] { -android.R.attr.state_pressed },
					this.loadPluginBitmapDrawable(CAMERA_SHOOT_IMAGE));
			stateListDrawable.addState(new int[] { android.R.attr.state_pressed },
					this.loadPluginBitmapDrawable(CAMERA_SHOOT_PRESSED_IMAGE));
			stateListDrawable.addState(new int[] { android.R.attr.state_focused },
					this.loadPluginBitmapDrawable(CAMERA_SHOOT_PRESSED_IMAGE));
			// Unlike the close button, a wildcard entry matching any state follows, showing the
			// normal image.
			stateListDrawable.addState(StateSet.WILD_CARD,
					this.loadPluginBitmapDrawable(CAMERA_SHOOT_IMAGE));
		}
		return stateListDrawable;
	}

	public StateListDrawable getCameraSwitchBtn() {
		StateListDrawable stateListDrawable = this
				.getOrCreateStateListDrawable(CAMERA_SWITCH_STATE_LIST);
		Drawable handler = stateListDrawable.getCurrent();
		if (handler == null) {
			stateListDrawable.addState(new int[] { -android.R.attr.state_pressed },
					this.loadPluginBitmapDrawable(CAMERA_SWITCH_IMAGE));
			stateListDrawable.addState(new int[] { android.R.attr.state_pressed },
					this.loadPluginBitmapDrawable(CAMERA_SWITCH_PRESSED_IMAGE));
			stateListDrawable.addState(new int[] { android.R.attr.state_focused },
					this.loadPluginBitmapDrawable(CAMERA_SWITCH_PRESSED_IMAGE));
			stateListDrawable.addState(StateSet.WILD_CARD,
					this.loadPluginBitmapDrawable(CAMERA_SWITCH_IMAGE));
		}
		return stateListDrawable;
	}

	public Drawable getPicPreviewBtnCalcel() {
		return this.loadPluginBitmapDrawable(PHOTO_BTN_RESHOOT_IMAGE);
	}

	public Drawable getPicPreviewBtnOk() {
		return this.loadPluginBitmapDrawable(PHOTO_BTN_OK_IMAGE);
	}

	public StateListDrawable getPicPreviewBtnOkBg() {
		// Same images as getPicPreviewBtnCalcelBg, but a separate cache name keeps a distinct
		// StateListDrawable for each button.
		StateListDrawable stateListDrawable = this
				.getOrCreateStateListDrawable(PREVIEW_BTN_BG_OK_STATE_LIST);
		Drawable handler = stateListDrawable.getCurrent();
		if (handler == null) {
			stateListDrawable
					.addState(new int[] { -android.R.attr.state_pressed },
							this.loadPluginBitmapDrawable(PHOTO_BTN_BG_IMAGE));
			stateListDrawable.addState(new int[] { android.R.attr.state_pressed },
					this.loadPluginBitmapDrawable(PHOTO_BTN_BG_PRESSED_IMAGE));
			stateListDrawable.addState(new int[] { android.R.attr.state_focused },
					this.loadPluginBitmapDrawable(PHOTO_BTN_BG_PRESSED_IMAGE));
			stateListDrawable.addState(StateSet.WILD_CARD,
					this.loadPluginBitmapDrawable(PHOTO_BTN_BG_IMAGE));
		}
		return stateListDrawable;
	}

	public StateListDrawable getPicPreviewBtnCalcelBg() {
		StateListDrawable stateListDrawable = this
				.getOrCreateStateListDrawable(PREVIEW_BTN_BG_RESHOOT_STATE_LIST);
		Drawable handler = stateListDrawable.getCurrent();
		if (handler == null) {
			stateListDrawable
					.addState(new int[] { -android.R.attr.state_pressed },
							this.loadPluginBitmapDrawable(PHOTO_BTN_BG_IMAGE));
			stateListDrawable.addState(new int[] { android.R.attr.state_pressed },
					this.loadPluginBitmapDrawable(PHOTO_BTN_BG_PRESSED_IMAGE));
			stateListDrawable.addState(new int[] { android.R.attr.state_focused },
					this.loadPluginBitmapDrawable(PHOTO_BTN_BG_PRESSED_IMAGE));
			stateListDrawable.addState(StateSet.WILD_CARD,
					this.loadPluginBitmapDrawable(PHOTO_BTN_BG_IMAGE));
		}
		return stateListDrawable;
	}

	// 服务器证书获取
	public String getServerCert() {
		if (serverCertCache == null) {
			serverCertCache = this.readConfigProperty(SERVER_CERT_KEY);
		}
		return serverCertCache;
	}

	// 印章类型获取
	public String getSealType() {
		if (sealTypeCache == null) {
			sealTypeCache = this.readConfigProperty(SEAL_TYPE_KEY);
		}
		return sealTypeCache;
	}

	/**
	 * -1 until the posted updater has run, so callers may see the sentinel early.
	 */
	public int getStatusBarHeight() {
		return statusBarHeight;
	}

	/**
	 * Looks up the platform dimension status_bar_height; with no context or no such resource it
	 * falls back to 48 dp, 96 px at ratio 2.0.
	 */
	public int getSystemBarHeight() {
		if (context != null) {
			try {
				Resources resources = context.getResources();
				int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
				if (resourceId > 0) {
					return resources.getDimensionPixelSize(resourceId);
				}
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			}
		}
		return dipToPixel(48);
	}

	/**
	 * On the smaller classes, densities 160 to 239 keep the size, 240 and up scale by the
	 * square-root factor (20 at 480 dpi gives 34), and below 160 shrink through dipToPixel (20 at
	 * 120 dpi gives 15); the 10-inch class uses getFitPxSize.
	 */
	public int getFlexablePxSize(int oldSize) {
		int density = this.getDeviceDensity();
		int result;
		if (isBelow7InchDevice()) {
			if (density < BASE_DENSITY || density >= 240) {
				if (density > BASE_DENSITY) {
					result = (int) (densityScale * oldSize);
				} else {
					result = dipToPixel(oldSize);
				}
			} else {
				result = oldSize;
			}
		} else {
			result = getFitPxSize(oldSize);
		}
		return result;
	}

	public boolean isFHDScreenRes() {
		// Compares the pixel count with 1024 * 2025 = 2,073,600: 1080 x 1920 equals it and returns
		// true, 720 x 1280 (921,600) returns false.
		if (screenWidthPixels * screenHeightPixels >= 1024 * 2025) {
			return true;
		}
		return false;
	}

	private final static int SIGN_DATA_TYPE_RANGE_MIN = 20;
	private final static int SIGN_DATA_TYPE_RANGE_MAX = 39;
	private final static int IMAGE_DATA_TYPE_RANGE_MIN = 200;
	private final static int IMAGE_DATA_TYPE_RANGE_MAX = 399;

	/**
	 * Inclusive ranges 20 to 39 and 200 to 399: 39 and 200 are true, 40 and 199 false.
	 */
	public boolean isSignDataType(int dataType) {
		return (dataType >= SIGN_DATA_TYPE_RANGE_MIN && dataType <= SIGN_DATA_TYPE_RANGE_MAX)
				|| (dataType >= IMAGE_DATA_TYPE_RANGE_MIN && dataType <= IMAGE_DATA_TYPE_RANGE_MAX);
	}

	/**
	 * Returns each name from ActivityList.activities that no manifest activity matches exactly, in
	 * list order. On any exception the names collected so far are returned.
	 */
	public ArrayList<String> getUndeclaredActivities() {
		ArrayList<String> unregisteredActivities = new ArrayList<String>();
		PackageInfo packageInfo;
		ActivityInfo[] activityInfos;
		boolean isRegistered;
		String[] knownActivityClasses = ActivityList.activities;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_ACTIVITIES);
			activityInfos = packageInfo.activities;

			for (int i = 0; i < knownActivityClasses.length; ++i) {
				isRegistered = false;
				// A null activity array matches nothing, so every known name is listed.
				if (activityInfos != null) {
					for (ActivityInfo activityInfo : activityInfos) {
						if (activityInfo.name.equals(knownActivityClasses[i])) {
							isRegistered = true;
							break;
						}
					}
				}

				if (!isRegistered) {
					unregisteredActivities.add(knownActivityClasses[i]);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return unregisteredActivities;
	}

	/**
	 * Same check against the manifest's requested permissions, returning each name from
	 * PermissionList.permissions that is not requested.
	 */
	public ArrayList<String> getUnsupportedPermissions() {
		ArrayList<String> unsupportedPermissions = new ArrayList<String>();
		PackageInfo packageInfo;
		String[] requestedPermissions;
		boolean isSupported;
		String[] knownPermissions = PermissionList.permissions;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_PERMISSIONS);
			requestedPermissions = packageInfo.requestedPermissions;

			for (int i = 0; i < knownPermissions.length; ++i) {
				isSupported = false;
				// A null array means nothing was requested, so every known permission is returned.
				if (requestedPermissions != null) {
					for (String permission : requestedPermissions) {
						if (permission.equals(knownPermissions[i])) {
							isSupported = true;
							break;
						}
					}
				}

				if (!isSupported) {
					unsupportedPermissions.add(knownPermissions[i]);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return unsupportedPermissions;
	}
}
