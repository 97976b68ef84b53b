// Stand-in for the zbar library's ZbarManager (native libzbar): decodes a camera luminance frame
// with ZXing core instead (QR codes and the usual barcodes); null when nothing is found.
package com.zbar.lib;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

public class ZbarManager {

    public ZbarManager() {
    }

    /**
     * @param data   the luminance (Y) plane, width x height bytes
     * @param isCrop whether only the (x, y, cropW, cropH) window is scanned
     */
    public String decode(byte[] data, int width, int height, boolean isCrop, int x, int y, int cropW, int cropH) {
        if (data == null || width <= 0 || height <= 0 || data.length < width * height) {
            return null;
        }
        int left = 0;
        int top = 0;
        int w = width;
        int h = height;
        if (isCrop && cropW > 0 && cropH > 0 && x >= 0 && y >= 0 && x + cropW <= width && y + cropH <= height) {
            left = x;
            top = y;
            w = cropW;
            h = cropH;
        }
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, left, top, w, h, false);
        Result result = decode(new BinaryBitmap(new HybridBinarizer(source)));
        return result == null ? null : result.getText();
    }

    static Result decode(BinaryBitmap bitmap) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        MultiFormatReader reader = new MultiFormatReader();
        try {
            return reader.decode(bitmap, hints);
        } catch (ReaderException e) {
            return null;
        } finally {
            reader.reset();
        }
    }
}
