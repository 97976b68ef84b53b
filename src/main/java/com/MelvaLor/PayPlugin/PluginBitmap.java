/*
 * Loads a bundled image resource through a class loader into an immutable ARGB_8888 bitmap, and
 * exposes its size and a cached pixel array with red and blue swapped. A native library is loaded
 * when the class initialises. Load failures are swallowed, leaving bitmap null.
 */
package com.MelvaLor.PayPlugin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class PluginBitmap {

	@SuppressWarnings("unused")
	private int mode = 0;

	Bitmap bitmap = null;
	int[] pixels = null;
	Context context = null;

	public PluginBitmap(Context context, int mode) {
		this.context = context;
		this.mode = mode;

		// 从资源中加载插件图片
		try {
			bitmap = new BitmapDrawable(
					com.unionpay.mobile.android.resource.a_2.class.getClassLoader()
							.getResourceAsStream("res/drawable/mobilepayplugin.bin"))
					.getBitmap().copy(Bitmap.Config.ARGB_8888, false);
		} catch (Exception e) {

		}

	}

	public int[] getArgbPixels() {
		int[] ret;
		// The converted array is cached, so later calls return the same array without reading or
		// swapping again.
		if (pixels != null) {
			ret = pixels;
		} else {
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			int num = bitmap.getRowBytes() * height;

			if (bitmap != null) {
				pixels = new int[num];
				bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
			}

			// 交换红色与蓝色通道
			for (int index = 0; index < num; ++index) {
				// Swaps the low and third bytes while keeping alpha and green, so 0xFF112233
				// becomes 0xFF332211.
				pixels[index] = (pixels[index] >> 0x10) & 0xff | (pixels[index] << 0x10) & 0xff0000
						| (pixels[index]) & 0xff00ff00;
			}

			ret = pixels;
		}
		return ret;
	}

	public int getWidth() {
		int width = 0;
		if (bitmap != null) {
			width = bitmap.getWidth();
		}
		return width;
	}

	public int getHeight() {
		int height = 0;
		if (bitmap != null) {
			height = bitmap.getHeight();
		}
		return height;
	}

	public int getRowBytes() {
		int rowBytes = 0;
		if (bitmap != null) {
			rowBytes = bitmap.getRowBytes();
		}
		return rowBytes;
	}

	static {
		System.loadLibrary("ucpayplugin");
	}

}
