/*
 * Acts as a process-wide singleton that measures the display, sorts it into one of three
 * screen-size classes, and converts between dp, pixels and points from the measured density. It
 * also decodes button and background images out of zip archives in the app assets. Those images
 * are scaled from 160 dpi to the device density only in the largest class, and are kept in a
 * soft-reference cache keyed by entry name. getInstance(Context) must run before the no-argument
 * getInstance, which re-measures only when restoreContext has marked the metrics stale. The status
 * bar height is filled in later by a posted StatusBarMeasurer; until then a system dimension is
 * used.
 */
package cn.org.bjca.anysign.config;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class BJCAAnySignConfigManager {
	private static final int BASE_DENSITY = 160;
	private static final float POINT_SCALE = 0.45f;
	private static final String RED_BUTTON_PRESSED_IMAGE = "red_btn_p.png";
	private static final String RED_BUTTON_NORMAL_IMAGE = "red_btn_n.png";
	private static final String PEN_BUTTON_PRESSED_IMAGE = "pen_btn_p.png";
	private static final String PEN_BUTTON_NORMAL_IMAGE = "pen_btn_n.png";
	private static final String MARK_PEN_BUTTON_PRESSED_IMAGE = "markPen_btn_p.png";
	private static final String MARK_PEN_BUTTON_NORMAL_IMAGE = "markPen_btn_n.png";
	private static final String CLEAR_BUTTON_IMAGE = "clear_btn.png";
	private static final String BLUE_BUTTON_PRESSED_IMAGE = "blue_btn_p.png";
	private static final String BLUE_BUTTON_NORMAL_IMAGE = "blue_btn_n.png";
	private static final String DELETE_SQUARE_BUTTON_IMAGE = "delete_btn_square.png";
	private static final String DELETE_BUTTON_IMAGE = "delete_btn.png";
	private static final String SAVE_IMAGE = "supersign_save.png";
	private static final String CANCEL_IMAGE = "supersign_cancel.png";
	private static final String VERTICAL_CORNER_IMAGE = "supersign_cor_vertical.png";
	private static final String HORIZON_CORNER_IMAGE = "supersign_cor_horizon.png";
	private static final String ROUND_PEN_CAP_IMAGE = "aa_round_pen_cap.png";
	private static final String BUBBLE_IMAGE = "bubble.png";
	private static final String BACKGROUND_IMAGE = "supersign_background.png";
	private static final String SIGN_BACKGROUND_IMAGE = "supersign_signbackground.png";
	private static final String PEN_IMAGE = "supersign_pen.png";
	private static final String ACROSS_MI_BACKGROUND_IMAGE = "supersign_across_mi_bj.png";
	public static final int SCREEN_SIZE_5_5_INCH = 0;
	public static final int SCREEN_SIZE_7_INCH = 1;
	public static final int SCREEN_SIZE_10_INCH = 2;
	private static BJCAAnySignConfigManager instance;

	/**
	 * Set by restoreContext so that the next getInstance() or checkNeedReConfig() re-measures the
	 * display; cleared at the end of initDisplayMetrics.
	 */
	private boolean needReconfig = false;
	/**
	 * Holds one of the SCREEN_SIZE_* constants; values above SCREEN_SIZE_7_INCH switch on density
	 * scaling in decoding and in getFitPxSize and getFlexablePxSize.
	 */
	private int screenSize = BJCAAnySignConfigManager.SCREEN_SIZE_10_INCH;
	private Context context;
	private Context backupContext;
	private int screenWidthPixels, screenHeightPixels;
	private int deviceDensity = 0;
	/**
	 * Set to densityDpi / 160, so 320 dpi gives 2.0; densityRatio is its square root, about 1.414
	 * for the same device.
	 */
	private float dpToPixelRatio = 1.0f;
	private String lastAssetName, lastKey;
	/**
	 * Soft references let the garbage collector reclaim the buffer bitmap and cached drawables
	 * under memory pressure, so each getter must cope with a vanished entry by reloading or
	 * returning null.
	 */
	private SoftReference<Bitmap> bitmapBuffer;
	private SoftReference<Bitmap> spareBitmapBuffer;
	private HashMap<String, SoftReference<Drawable>> drawableCache;
	/**
	 * Decode options that scale images authored at 160 dpi to the device density; they are rebuilt
	 * whenever the density changes.
	 */
	private BitmapFactory.Options options;
	private double densityRatio = 1.0;
	/**
	 * -1 means not measured yet; StatusBarMeasurer writes the real value after layout, and
	 * getAppUsableAreaHeight falls back to getSystemBarHeight until then. It is package-private so
	 * the measurer can set it.
	 */
	int statusBarHeight = -1;
	private Object hintSerial;

	private static final int toInt(final float v) {
		return (int) v;
	}

	/**
	 * Returns the cached nine-patch while its soft reference still holds it; otherwise reads the
	 * entry from the signature-core archive, decodes it and caches it. A missing entry returns
	 * null and is not cached, so the next call retries; an I/O failure prints the trace and
	 * returns null.
	 */
	private Drawable loadNinePatchDrawable(String key) {
		Drawable d = null;
		try {
			SoftReference<Drawable> ref = drawableCache.get(key);
			if (ref != null) {
				d = ref.get();
				if (d != null)
					return d;
			}
			byte[] buffer = readAssetEntry("BJCAAnySignSignatureCore.data", key);
			if (buffer != null) {
				ByteArrayInputStream in = new ByteArrayInputStream(buffer);
				if (context != null) {
					// Only the 10-inch class passes the density options, so only there is the
					// image scaled from 160 dpi to the device density; smaller classes get it at
					// its stored pixel size.
					if (screenSize > BJCAAnySignConfigManager.SCREEN_SIZE_7_INCH) {
						d = NinePatchDrawable.createFromResourceStream(
								context.getResources(), null, in, null, options);
					} else {
						d = NinePatchDrawable.createFromResourceStream(
								context.getResources(), null, in, null, null);
					}
				} else {
					d = NinePatchDrawable.createFromStream(in, null);
				}
				drawableCache.put(key, new SoftReference<Drawable>(d));
			}
		} catch (IOException e) {
			e.printStackTrace();
			d = null;
		}
		return d;
	}

	private void initDisplayMetrics() {
		DisplayMetrics m = new DisplayMetrics();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(m);
		screenWidthPixels = m.widthPixels;
		screenHeightPixels = m.heightPixels;
		// Physical size in inches is pixels divided by dots per inch on each axis; 1080x1920 at
		// 400 dpi is 2.7 by 4.8 inches, a diagonal of about 5.5, which is under 6 and selects
		// SCREEN_SIZE_5_5_INCH.
		double width = screenWidthPixels / m.xdpi;
		double height = screenHeightPixels / m.ydpi;
		double diag = Math.sqrt(Math.pow(width, 2) + Math.pow(height, 2));
		// Two specific device models are forced into the 7-inch class whatever their measured
		// diagonal.
		if ("GIONEE GN5007".equals(Build.MODEL) || "GIONEE GN5007L".equals(Build.MODEL)) {
			screenSize = SCREEN_SIZE_7_INCH;
		} else if (diag > 7.5) {
			screenSize = SCREEN_SIZE_10_INCH;
		} else if (diag < 6) {
			screenSize = SCREEN_SIZE_5_5_INCH;
		} else {
			screenSize = SCREEN_SIZE_7_INCH;
		}

		deviceDensity = m.densityDpi;
		dpToPixelRatio = deviceDensity / (float) BASE_DENSITY;
		densityRatio = Math.pow(dpToPixelRatio, .5);

		options = new BitmapFactory.Options();
		// With inDensity 160 and target deviceDensity, BitmapFactory scales decoded bitmaps; at
		// 320 dpi a 100-pixel-wide image decodes 200 pixels wide.
		options.inDensity = BASE_DENSITY;
		options.inScreenDensity = deviceDensity;
		options.inTargetDensity = deviceDensity;

		// Only an Activity has a window to measure; the measurer is posted to the content view so
		// it runs on the UI thread once the view is attached, when the visible frame reflects the
		// status bar.
		if (context instanceof Activity) {
			Window window = ((Activity) context).getWindow();
			View contentView = window.findViewById(Window.ID_ANDROID_CONTENT);
			contentView.post(new StatusBarMeasurer(this, window)); 
		}
		needReconfig = false;
	}

	/**
	 * Recomputes the density ratios and decode options for the given density without touching
	 * screen size or pixel dimensions; drawables already cached keep their old scaling.
	 */
	private void applyDensity(int density) {
		deviceDensity = density;
		dpToPixelRatio = deviceDensity / (float) BASE_DENSITY;
		densityRatio = Math.pow(dpToPixelRatio, .5);
		options = new BitmapFactory.Options();
		options.inDensity = BASE_DENSITY;
		options.inScreenDensity = deviceDensity;
		options.inTargetDensity = deviceDensity;
	}

	// Reads a single entry out of a zip archive stored in the assets.
	private byte[] readAssetEntry(String name, String key) throws IOException {
		// Walks the entries in order until a name equals key, then copies its bytes in 1 KB
		// chunks; returns null when no entry matches. The asset is reopened on each call, so every
		// cache miss reads the archive again from the start.
		AssetManager manager = context.getAssets();
		InputStream is = manager.open(name);
		ZipInputStream zis = new ZipInputStream(is);
		ZipEntry ze;
		byte[] buffer = new byte[1024];
		int count;
		byte[] data = null;
		while ((ze = zis.getNextEntry()) != null) {
			if (ze.getName().equals(key)) {
				ByteArrayOutputStream o = new ByteArrayOutputStream();
				while ((count = zis.read(buffer, 0, buffer.length)) != -1) {
					o.write(buffer, 0, count);
				}
				o.flush();
				data = o.toByteArray();
				zis.close();
				break;
			}
		}
		zis.close();
		return data;
	}

	/**
	 * Follows the same cache-then-archive flow as loadNinePatchDrawable but decodes a plain
	 * bitmap, scaled by options in the 10-inch class and at stored size otherwise.
	 */
	private Drawable loadBitmapDrawable(final String key) {
		Drawable d = null;
		try {
			SoftReference<Drawable> ref = drawableCache.get(key);
			if (ref != null) {
				d = ref.get();
				if (d != null)
					return d;
			}
			byte[] data = readAssetEntry("BJCAAnySignSignatureCore.data", key);
			if (data != null) {
				if (context != null) {
					if (screenSize > SCREEN_SIZE_7_INCH) {
						BitmapFactory.Options o = options;
						Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0,
								data.length, o);
						d = new BitmapDrawable(context.getResources(), bitmap);
					} else {
						Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0,
								data.length, null);
						d = new BitmapDrawable(context.getResources(), bitmap);
					}
				} else {
					if (screenSize > SCREEN_SIZE_7_INCH) {
						Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0,
								data.length, options);
						d = new BitmapDrawable(bitmap);
					} else {
						Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0,
								data.length, null);
						d = new BitmapDrawable(bitmap);
					}
				}
				drawableCache.put(key, new SoftReference<Drawable>(d));
			}
		} catch (IOException e) {
			e.printStackTrace();
			d = null;
		}

		return d;
	}

	/**
	 * Clearing the cache after re-measuring forces every image to be decoded again with the new
	 * density options.
	 */
	private void reinitialize() {
		initDisplayMetrics();
		drawableCache = new HashMap<String, SoftReference<Drawable>>();
	}

	private void setScreenSize(int screenSize) {
		this.screenSize = screenSize;
	};

	/**
	 * Matches loadBitmapDrawable except that it reads from the XSSP archive; both share
	 * drawableCache, so a key names one drawable across both archives.
	 */
	private Drawable loadXsspDrawable(final String key) {
		Drawable d = null;
		try {
			SoftReference<Drawable> ref = drawableCache.get(key);
			if (ref != null) {
				d = ref.get();
				if (d != null)
					return d;
			}
			byte[] data = readAssetEntry("XSSP.data", key);

			if (data != null) {
				if (context != null) {
					if (screenSize > SCREEN_SIZE_7_INCH) {
						BitmapFactory.Options o = options;
						Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0,
								data.length, o);
						d = new BitmapDrawable(context.getResources(), bitmap);
					} else {
						Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0,
								data.length, null);
						d = new BitmapDrawable(context.getResources(), bitmap);
					}
				} else {
					if (screenSize > SCREEN_SIZE_7_INCH) {
						Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0,
								data.length, options);
						d = new BitmapDrawable(bitmap);
					} else {
						Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0,
								data.length, null);
						d = new BitmapDrawable(bitmap);
					}
				}
				drawableCache.put(key, new SoftReference<Drawable>(d));
			}
		} catch (IOException e) {
			e.printStackTrace();
			d = null;
		}

		return d;
	}

	/**
	 * Returns the cached StateListDrawable for key, or creates and caches an empty one for the
	 * caller to fill with states; because of the cast, key must only ever be used for state lists.
	 */
	private StateListDrawable getStateListDrawable(String key) {
		SoftReference<Drawable> ref;
		StateListDrawable d = null;
		ref = drawableCache.get(key);
		if (ref != null) {
			d = (StateListDrawable) ref.get();
			if (d != null)
				return d;
		}
		d = new StateListDrawable();
		drawableCache.put(key, new SoftReference<Drawable>(d));
		return d;
	}

	/**
	 * Requires getInstance(Context) to have created the instance; re-measures only when
	 * restoreContext has marked the metrics stale.
	 */
	public static BJCAAnySignConfigManager getInstance() {
		if (instance.needReconfig) {
			instance.initDisplayMetrics();
		}
		return instance;
	}

	/**
	 * Double-checked locking creates the singleton once. After that, each call swaps in the given
	 * context's application context and re-measures the display while keeping the drawable cache;
	 * a null context keeps the current one.
	 */
	public static BJCAAnySignConfigManager getInstance(Context context) {
		if (instance == null) {
			synchronized (BJCAAnySignConfigManager.class) {
				if (instance == null) {
					instance = new BJCAAnySignConfigManager(context);
				}
			}
		}
		if (context != null) {
			instance.context = context.getApplicationContext();
		}
		instance.initDisplayMetrics();
		return instance;
	}

	private BJCAAnySignConfigManager(Context context) {
		this.context = context.getApplicationContext();
		initDisplayMetrics();
		drawableCache = new HashMap<String, SoftReference<Drawable>>();
	}

	public void checkNeedReConfig() {
		if (needReconfig) {
			initDisplayMetrics();
		}
	}

	/**
	 * Empties the drawable cache and recycles the buffer bitmap's pixel memory; the buffer
	 * reference is dropped only when its bitmap was still reachable.
	 */
	public void clearBuffer() {
		if (this.drawableCache != null) {
			this.drawableCache.clear();
		}
		if (this.bitmapBuffer != null) {
			Bitmap b = this.bitmapBuffer.get();
			if (b != null) {
				b.recycle();
				bitmapBuffer = null;
			}
		}
	}

	public float dipToPixel(float dip) {
		return dip * dpToPixelRatio;
	}

	/**
	 * Rounds to nearest: at ratio 0.75 (120 dpi), 10 dp gives (int)(7.5 + 0.5) = 8, where the
	 * float overload returns 7.5.
	 */
	public int dipToPixel(int dip) {
		return (int) (0.5f + dip * dpToPixelRatio);
	}

	public Drawable getAARoundPenCap() {
		return loadBitmapDrawable(ROUND_PEN_CAP_IMAGE);
	}

	/**
	 * 取App能够使用的高度，减去通知栏高度。
	 */
	public int getAppUsableAreaHeight() {
		return screenHeightPixels - (statusBarHeight < 0 ? getSystemBarHeight() : statusBarHeight);
	}

	public int getAppUsableAreaHeightFullScreen() {
		return screenHeightPixels;
	}

	public Bitmap getBitmapBuffer() {
		if (this.bitmapBuffer != null)
			return this.bitmapBuffer.get();
		else
			return null;
	}

	public Drawable getBubble() {
		return loadNinePatchDrawable(BUBBLE_IMAGE);
	}

	public int getDeviceDensity() {
		return deviceDensity;
	}

	public float getDpToPixalRatio() {
		return dpToPixelRatio;
	}

	/**
	 * Only the 10-inch class converts the value from dp to pixels; smaller classes treat it as
	 * already in pixels.
	 */
	public float getFitPxSize(float oldSize) {
		return screenSize > SCREEN_SIZE_7_INCH ? dipToPixel(oldSize) : oldSize;
	}

	public int getFitPxSize(int oldSize) {
		return screenSize > SCREEN_SIZE_7_INCH ? dipToPixel(oldSize) : oldSize;
	}

	/**
	 * In the smaller classes, densities 160 through 239 return the size unchanged. At 120 dpi, 10
	 * becomes 8 through dipToPixel; at 320 dpi, 10 becomes (int)(1.414 × 10) = 14 through the
	 * square-root ratio, so high densities grow more gently than a full dp conversion.
	 */
	public int getFlexablePxSize(int oldSize) {
		int size = oldSize;
		final int d = this.deviceDensity;
		if (this.screenSize > SCREEN_SIZE_7_INCH) {
			size = this.dipToPixel(oldSize);
		} else {
			// densities from BASE_DENSITY up to 1.5x keep the size unchanged
			if (BASE_DENSITY > d || d >= BASE_DENSITY * 3 / 2) {
				// Here d is either below 160 or at least 240; low densities shrink by the full
				// ratio, high ones grow by its square root.
				if (d <= BASE_DENSITY) {
					size = this.dipToPixel(oldSize);
				} else {
					size = (int) (densityRatio * oldSize);
				}
			}
		}
		return size;
	}

	public Object getHintSerial() {
		return hintSerial;
	}

	public Drawable getRowBlueBtnN() {
		return loadBitmapDrawable(BLUE_BUTTON_NORMAL_IMAGE);
	}

	public Drawable getRowBlueBtnP() {
		return loadBitmapDrawable(BLUE_BUTTON_PRESSED_IMAGE);
	}

	public Drawable getRowClearBtn() {
		return loadBitmapDrawable(CLEAR_BUTTON_IMAGE);
	}

	public Drawable getRowMarkpenBtnN() {
		return loadBitmapDrawable(MARK_PEN_BUTTON_NORMAL_IMAGE);
	}

	public Drawable getRowMarkpenBtnP() {
		return loadBitmapDrawable(MARK_PEN_BUTTON_PRESSED_IMAGE);
	}

	public Drawable getRowPenBtnN() {
		return loadBitmapDrawable(PEN_BUTTON_NORMAL_IMAGE);
	}

	public Drawable getRowPenBtnP() {
		return loadBitmapDrawable(PEN_BUTTON_PRESSED_IMAGE);
	}

	public Drawable getRowRedBtnN() {
		return loadBitmapDrawable(RED_BUTTON_NORMAL_IMAGE);
	}

	public Drawable getRowRedBtnP() {
		return loadBitmapDrawable(RED_BUTTON_PRESSED_IMAGE);
	}

	public int getScreenHeightPixals() {
		return screenHeightPixels;
	}

	public int getScreenSize() {
		return screenSize;
	}

	public int getScreenWidthPixals() {
		return screenWidthPixels;
	}

	public int getStatusBarHeight() {
			return statusBarHeight;
	}

	public Drawable getSuperCancel() {
		return loadBitmapDrawable(CANCEL_IMAGE);
	}

	public Drawable getSuperSave() {
		return loadBitmapDrawable(SAVE_IMAGE);
	}

	public Drawable getSuperSignAcrossMiBackground() {
		return loadBitmapDrawable(ACROSS_MI_BACKGROUND_IMAGE);
	}

	public Drawable getSuperSignBackground() {
		return loadBitmapDrawable(BACKGROUND_IMAGE);
	}

	public Drawable getSuperSignCorHorizon() {
		return loadBitmapDrawable(HORIZON_CORNER_IMAGE);
	}

	public Drawable getSuperSignCorVertical() {
		return loadBitmapDrawable(VERTICAL_CORNER_IMAGE);
	}

	public Drawable getSuperSignDeleteSigned() {
		return loadBitmapDrawable(DELETE_BUTTON_IMAGE);
	}

	public Drawable getSuperSignDeleteSquareSigned() {
		return loadBitmapDrawable(DELETE_SQUARE_BUTTON_IMAGE);
	}

	public Drawable getSuperSignPen() {
		return loadBitmapDrawable(PEN_IMAGE);
	}

	public Drawable getSuperSignSignBackground() {
		return loadBitmapDrawable(SIGN_BACKGROUND_IMAGE);
	}

	/**
	 * Looks up the platform's status_bar_height dimension; when the context is null or the
	 * resource is absent it falls back to 48 dp, which is 96 pixels at 320 dpi.
	 */
	public int getSystemBarHeight() {
		if (context != null) {
			try {
				Resources r = context.getResources();
				int resourceId = r.getIdentifier("status_bar_height", "dimen",
						"android");
				if (resourceId > 0) {
					return r.getDimensionPixelSize(resourceId);
				}
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			}
		}
		return dipToPixel(48);
	}

	public boolean isBelow7InchDevice() {
		return screenSize <= SCREEN_SIZE_7_INCH;
	}

	/**
	 * Compares the total pixel count with 1920 × 1080 = 2,073,600, so either orientation
	 * qualifies, while 1600 × 1200 = 1,920,000 does not.
	 */
	public boolean isFHDScreenRes() {
		return screenWidthPixels * screenHeightPixels >= 1920 * 1080;
	}

	/**
	 * True for 20 through 39 and 200 through 399 inclusive; 40 and 199 give false.
	 */
	public boolean isSignDataType(int type) {
		return (type >= 20 && type <= 39) || (type >= 200 && type <= 399);
	}

	/**
	 * Adding 1 before truncation pushes results upward: 100 pixels at ratio 2.0 gives (int)(50 +
	 * 1) = 51.
	 */
	public int pixelToDp(int pixel) {
		return (int) (pixel / dpToPixelRatio + 1f);
	}

	/**
	 * 100 pixels at ratio 2.0 is 50 dp; times 0.45 gives 22.5, and adding 1 then truncating gives
	 * 23.
	 */
	public int pixelToPt(int pixel) {
		return (int) (pixel / dpToPixelRatio * POINT_SCALE + 1f);
	}

	/**
	 * Afterwards the manager holds no context, so setContext or getInstance(Context) must run
	 * before images are loaded or the display is measured again.
	 */
	public void recycle() {
		clearBuffer();
		context = null;
		backupContext = null;
	}

	/**
	 * Brings back the context stored by saveContext and marks the metrics stale; the re-measure
	 * happens on the next getInstance() or checkNeedReConfig().
	 */
	public void restoreContext() {
		context = backupContext;
		needReconfig = true;
	}

	public void saveContext() {
		backupContext = context;
	}

	/**
	 * The previous reference is cleared but its bitmap is not recycled; the new bitmap stays
	 * reclaimable by the collector.
	 */
	public void setBitmapBuffer(Bitmap b) {
		if (this.bitmapBuffer != null) {
			this.bitmapBuffer.clear();
		}
		this.bitmapBuffer = new SoftReference<Bitmap>(b);
	}

	/**
	 * The argument must be non-null, since getApplicationContext is called on it directly, unlike
	 * in getInstance(Context).
	 */
	public void setContext(Context context) {
		this.context = context.getApplicationContext();

		initDisplayMetrics();
	}

	public void setHintSerial(Object hintSerial) {
		this.hintSerial = hintSerial;
	}

}
