/*
 * Static Android bitmap helpers that crop a bitmap to a circle or rounded rectangle, scale it by
 * target size, factor, density-independent size or byte budget, and convert among Bitmap, Drawable
 * and JPEG bytes. They also lower JPEG quality until the output fits a kilobyte limit, read
 * rotation from EXIF or the media store and rotate by it, render a view, and draw centred text.
 * The methods share no state; some chain, such as scaleBytesToMaxKb decoding, scaling and
 * re-encoding until the bytes fit, and scaleAndRoundCorners scaling and then masking. The methods
 * ending in Recycle, and rotateBitmap, recycle their input, so callers must keep only the returned
 * bitmap.
 */
package com.android.applibrary.utils;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;

@SuppressWarnings("unused")
public class ImageUtils
{
    /**
     * 裁剪为圆形
     */
    public static synchronized Bitmap cropCircle(Bitmap bitmap)
    {
        // Stays null for null input, or when allocating the output throws OutOfMemoryError.
        Bitmap  result = null;

        if (bitmap != null)
        {
            int w           = bitmap.getWidth();
            int h           = bitmap.getHeight();
            int radius      = 0;

            float left      = 0;
            float top       = 0;
            float right     = 0;
            float bottom    = 0;
            float dst_left  = 0;
            float dst_top   = 0;
            float dst_right = 0;
            float dst_bottom= 0;

            // The output is a square whose side is the shorter dimension. Portrait or square input
            // keeps its top w×w region; landscape input keeps a horizontally centred h×h region.
            if (w <= h)
            {
                radius = (int) w / 2;

                left    = 0;
                top     = 0;
                right   = w;
                bottom  = w;

                w           = w;
                h           = w;
                dst_right   = w;
                dst_bottom  = w;
            }
            else
            {
                radius      = (int) h / 2;

                // Integer division before widening to float: a 400×300 bitmap gives left 50,
                // source rect (50,0,350,300), a 300×300 output and radius 150; a 401×300 bitmap
                // also gives left 50.
                left        = (w - h) / 2;
                top         = 0;
                right       = w - left;
                bottom      = h;

                w           = h;
                h           = h;
                dst_right   = h;
                dst_bottom  = h;
            }

            SoftReference<Bitmap>  softReference;
            try
            {
                Bitmap     outBitmap;
                outBitmap    = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                softReference = new SoftReference<>(outBitmap);
            }
            catch (OutOfMemoryError e)
            {
                return result;
            }

            Canvas canvas = new Canvas(softReference.get());

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            Rect src      = new Rect((int) left, (int) top, (int) right, (int) bottom);
            Rect dst      = new Rect((int) dst_left, (int) dst_top, (int) dst_right, (int) dst_bottom);
            RectF rectF   = new RectF(dst);

            paint.setAntiAlias(true);

            // The canvas is cleared to transparent first, then an opaque white round rect is
            // drawn. Its corner radius is half the side, so it is a full circle that acts as a
            // mask.
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(-1);
            paint.setStrokeWidth(4);
            canvas.drawRoundRect(rectF, radius, radius, paint);
            // SRC_IN keeps the drawn bitmap only where the mask is opaque, so the corners stay
            // transparent; drawing the bitmap before the mask would give no circle.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, src, dst, paint);

            result = softReference.get();
        }
        return result;
    }

    /**
     * Uses the same white-mask and SRC_IN compositing as cropCircle, with a fixed 10-pixel corner
     * radius on a same-size ARGB_8888 copy; the input must be non-null and is left intact.
     */
    public static Bitmap roundCorners(final Bitmap bitmap)
    {
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);

        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), 10, 10, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);

        return output;
    }

    /**
     * Behaves like roundCorners with a caller-supplied radius in pixels, and then recycles the
     * source, so only the returned bitmap may be used afterwards.
     */
    public static Bitmap roundCornersRecycle(final Bitmap bitmap, final int radios)
    {
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);

        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radios, radios, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);

        if (bitmap != null && !bitmap.isRecycled())
        {
            bitmap.recycle();
        }

        return output;
    }

    /**
     * Encodes as JPEG at quality 100, so any transparency is lost; null input gives null.
     */
    public static byte[] bitmapToBytes(Bitmap bitmap)
    {
        byte[]                         result;
        ByteArrayOutputStream baos;

        if (bitmap == null)
        {
            result = null;
        }
        else
        {
            baos = new ByteArrayOutputStream();

            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            // The logged size is whole kilobytes from integer division.
            LogUtils.print("image_size", "size final  = " + baos.toByteArray().length / 1024);
            result = baos.toByteArray();
        }

        return result;
    }

    /**
     * Null or empty input gives null; BitmapFactory itself returns null for data it cannot decode.
     */
    public static Bitmap bytesToBitmap(byte[] bytes)
    {
        Bitmap result;

        if (bytes == null || bytes.length == 0)
        {
            result = null;
        }
        else
        {
            result = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        return result;
    }

    public static Bitmap drawableToBitmap(Drawable drawable)
    {
        Bitmap result;

        if (drawable == null)
        {
            result = null;
        }
        else
        {
            // The cast requires a BitmapDrawable; any other Drawable subclass throws
            // ClassCastException.
            result = ((BitmapDrawable) drawable).getBitmap();
        }

        return result;
    }

    /**
     * 用这个方案后传入的bytes文件已经是压缩位图，不能再作第二次压缩
     *
     * @param bytes
     *            原始位图字节文件
     * @param KB
     *            目标缩减至大小
     * @return 压缩后的目标位图
     */
    public static Bitmap scaleBytesToMaxKb(byte[] bytes, double KB)
    {
        Bitmap result;

        Bitmap compressedBitmap = bytesToBitmap(bytes);

        if (compressedBitmap == null || compressedBitmap.isRecycled())
        {
            result = null;
        }
        else
        {
            // bytes.length / 1024 is integer division before widening, so 2047 bytes counts as 1
            // KB.
            double kbSize = bytes.length / 1024;
            Bitmap tempBitmap = compressedBitmap;
            double ratio;

            // Each pass divides both sides by sqrt(kbSize/KB), so pixel count shrinks by about
            // that ratio; for 400 KB with a 100 KB target, sides are halved. The bitmap is then
            // re-encoded at JPEG quality 100 and measured again until it fits.
            while (kbSize > KB)
            {
                ratio = kbSize / KB;
                tempBitmap = scaleBitmapByRatio(tempBitmap, tempBitmap.getWidth() / Math.sqrt(ratio), tempBitmap.getHeight() / Math.sqrt(ratio));
                bytes = bitmapToBytes(tempBitmap);
                kbSize = bytes.length / 1024;
            }

            result = tempBitmap;
        }

        return result;
    }

    /**
     * nWidth and nheight are target pixel dimensions, turned into scale factors against the
     * current size; null, recycled or non-positive targets give null. Filtering is on.
     */
    public static Bitmap scaleBitmapByRatio(Bitmap bitmap, double nWidth, double nheight)
    {
        Bitmap resultBitmap = null;

        if (bitmap == null || bitmap.isRecycled() || nWidth <= 0 || nheight <= 0)
        {
            return resultBitmap;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scaleWidth = ((float) nWidth) / width;
        float scaleHeight = ((float) nheight) / height;
        Matrix matrix = new Matrix();

        matrix.postScale(scaleWidth, scaleHeight);
        resultBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

        return resultBitmap;
    }

    public static Drawable bitmapToDrawable(Bitmap bitmap)
    {
        Drawable result;

        if (bitmap == null)
        {
            result = null;
        }
        else
        {
            result = new BitmapDrawable(bitmap);
        }

        return result;
    }

    /**
     *
     * @param drawable Drawable
     * @return byte[]
     */
    public static byte[] drawableToBytes(Drawable drawable)
    {
        // A null drawable passes null through, and bitmapToBytes then returns null.
        return bitmapToBytes(drawableToBitmap(drawable));
    }

    /**
     *
     * @param bytes byte[]
     * @return Drawable
     */
    public static Drawable bytesToDrawable(byte[] bytes)
    {
        return bitmapToDrawable(bytesToBitmap(bytes));
    }

    /**
     *
     * @param bitmap
     *            原始位图
     * @param dstWidth
     *            目标长度
     * @param dstHeight
     *            目标高度
     * @return 缩放完后的位图
     */
    public static Bitmap scaleBitmapToSize(Bitmap bitmap, int dstWidth, int dstHeight)
    {
        // Factors come from the target size: 200×100 to 100×100 gives 0.5 and 1.0. The bitmap must
        // be non-null here, because its width is read before scaleBitmapByFactor's null check.
        return scaleBitmapByFactor(bitmap, ((float) dstWidth) / bitmap.getWidth(), ((float) dstHeight) / bitmap.getHeight());
    }

    public static Bitmap scaleBitmapByFactor(Bitmap bitmap, float xFactor, float yFactor)
    {
        Bitmap result;

        if (bitmap == null)
        {
            result = null;
        }
        else
        {
            Matrix matrix = new Matrix();

            matrix.postScale(xFactor, yFactor);
            // Filtering is on, so downscaling smooths pixels rather than sampling the nearest one.
            result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }

        return result;
    }

    public static Bitmap scaleBitmapByDp(Context context, Bitmap bitmap, int dpWidth, int dpHeight)
    {
        // dp values are converted by ScreenUtils.dpToPx and truncated to whole pixels.
        int dstWidth = (int) ScreenUtils.dpToPx(context, dpWidth);
        int dstHeight = (int) ScreenUtils.dpToPx(context, dpHeight);

        return scaleBitmapByFactor(bitmap, ((float) dstWidth) / bitmap.getWidth(), ((float) dstHeight) / bitmap.getHeight());
    }

    /**
     * 缩放后回收原始位图
     *
     * @param bitmap
     *            原始位图
     * @param newWidth
     *            目标长度
     * @param newHeight
     *            目标高度
     * @return 缩放完后的新位图
     */
    public static Bitmap scaleBitmapRecycle(Bitmap bitmap, int newWidth, int newHeight)
    {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();

        matrix.postScale(scaleWidth, scaleHeight);
        // Filtering is off here, unlike scaleBitmapByFactor, so scaling uses nearest-pixel
        // sampling.
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);

        // The source is recycled unless it was returned as the result, so callers must not touch it afterwards.
        if (resizedBitmap != bitmap)
        {
            bitmap.recycle();
        }

        return resizedBitmap;
    }

    public static Bitmap scaleAndRoundCorners(Bitmap bitmap, int newWidth, int newHeight)
    {
        // The source is recycled by the scaling step, and the scaled bitmap then gets 10-pixel
        // round corners.
        return roundCorners(scaleBitmapRecycle(bitmap, newWidth, newHeight));
    }

    /**
     * 添加文字
     *
     * @param src
     *            原始图片
     * @param text
     *            文字
     * @return 添加文字后的图片
     */
    public static Bitmap addTextWatermark(Bitmap src, String text) {
        // A mutable ARGB_8888 copy is needed for Canvas drawing; src itself is unchanged.
        Bitmap newBitmap = src.copy(Bitmap.Config.ARGB_8888, true);
        Canvas cv = new Canvas(newBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);

        // 添加文字
        paint.setColor(Color.RED);
        paint.setTextSize(100);

        // drawText's y is the baseline and the paint keeps the default left alignment, so the text
        // starts at the centre point and sits above the middle line.
        cv.drawText(text, src.getWidth() / 2, src.getHeight() / 2, paint);

        return newBitmap;
    }

    public static Bitmap drawTextOnResource(Context context, int resId, String text, int color)
    {
        Resources res = context.getResources();
        // Text size follows screen density: 18 × a density of 3 gives 54 px.
        float scale = res.getDisplayMetrics().density;
        Bitmap bitmap = BitmapFactory.decodeResource(res, resId);
        // getConfig can return null for some decoded formats, hence the ARGB_8888 fallback.
        Bitmap.Config bitmapConfig = bitmap.getConfig();
        // set default bitmap config if none
        if(bitmapConfig == null) {
            bitmapConfig = Bitmap.Config.ARGB_8888;
        }
        // resource bitmaps are imutable,
        // so we need to convert it to mutable one
        bitmap = bitmap.copy(bitmapConfig, true);

        Canvas canvas = new Canvas(bitmap);
        // new antialised Paint
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        // text color - #3D3D3D
        if (color != 0) {
            paint.setColor(color);
        } else {
            paint.setColor(Color.rgb(61, 61, 61));
        }
        // text size in pixels
        paint.setTextSize((int) (18 * scale));

        // draw text to the Canvas center
        Rect bounds = new Rect();
        // CENTER alignment makes x the horizontal middle of the text; the baseline sits at (height
        // + 4dp) / 2, slightly below the vertical centre.
        paint.setTextAlign(Paint.Align.CENTER);
        paint.getTextBounds(text, 0, text.length(), bounds);

        canvas.drawText(text, bitmap.getWidth() / 2, (bitmap.getHeight() + DensityUtils.dpToPx(context, 4)) / 2, paint);
        return bitmap;
    }

    /**
     * Maps only the three pure-rotation EXIF orientations to degrees; normal, mirrored, transposed
     * or missing orientation, and any IOException, give 0.
     */
    public static int getExifRotation(String imgPath){
        try {
            ExifInterface exifInterface = new ExifInterface(imgPath);
            // 获取图片的旋转信息
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * A content Uri (a gallery pick) is not a file path, so its rotation is read from the media
     * store; any other Uri is read as a file.
     */
    public static int getExifRotation(Context context, Uri uri) {
        if (!"content".equals(uri.getScheme())) {
            return getExifRotation(uri.getPath());
        }
        // The ORIENTATION column is returned as stored, already in degrees. No row, a missing
        // column or any exception gives 0, and the finally block closes the cursor even on an
        // early return.
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.ImageColumns.ORIENTATION}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION);
                if (index >= 0) {
                    return cursor.getInt(index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * alpha is clockwise degrees. createBitmap offsets the rotated image so it fits its new
     * bounds, e.g. 90° turns 100×50 into 50×100.
     */
    public static Bitmap rotateBitmap(Bitmap origin, int alpha) {
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        matrix.postRotate(alpha);
        // 围绕原地进行旋转
        Bitmap newBM = null;
        try {
            newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
        } catch (OutOfMemoryError e) {}
        // On OutOfMemoryError the original is returned unrotated and not recycled; otherwise the
        // original is recycled unless createBitmap handed back the same instance.
        if (newBM == null) {
            newBM = origin;
        }
        if (origin != newBM) {
            origin.recycle();
        }
        return newBM;
    }

    /**
     *
     * @param bmp 原图
     * @param maxKb 最大所需多少kb
     * @param oriSize 原图的kb
     * @return 压缩后的字节
     * @throws IOException
     */
    public static byte[] compressBitmapToSize(Bitmap bmp, int maxKb, int ... oriSize) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int q = 100;

        float kbSize = 0f;
        // A caller-supplied size in KB skips the initial full-quality encode; without it the size
        // is measured at quality 100.
        if (oriSize.length > 0) {
            kbSize = oriSize[0];
        } else {
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            kbSize = baos.toByteArray().length / 1024f;
        }

        LogUtils.print("image_size", "size ori = " + kbSize);

        // The size-to-limit ratio picks a starting quality. At ratio 5 the default branch gives
        // 100 − 30 = 70; 2.5 gives 100 − round(7.5) = 92; 1.5 gives 94; 10.5 gives 100 − 74 = 26.
        // Ratios between 3 and 9, or above 11, use the ×6 rule, and a result at or below 0, such
        // as ratio 20, becomes 25.
        float deta = (kbSize / maxKb);
        if (deta > 1) {
            if (deta <=11 && deta >= 10) {
                q = 100 - Math.round(deta * 7);
            } else if (deta < 10 && deta >= 9) {
                q = 100 - Math.round(deta * 6.5f);
            } else if (deta <= 3 && deta >= 2) {
                q = 100 - Math.round(deta * 3);
            } else if (deta < 2){
                q = 94;
            }  else {
                q = 100 - Math.round(deta * 6);
            }
            if (q <= 0) {
                q = 25;
            }
        } else {
            // When the estimate already fits, the bitmap is encoded at 100 to measure the real
            // size; if that fits, the loop is skipped and these bytes are returned.
            baos.reset();
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            kbSize = baos.toByteArray().length / 1024f;
        }

        // Every pass re-encodes the original bitmap at the current quality. The loop ends once an
        // encoding is at or under maxKb, or falls back to a quality-25 encoding, returned whatever
        // its size, once quality drops to 0 or below.
        while (kbSize > maxKb) {
            baos.reset();
            bmp.compress(Bitmap.CompressFormat.JPEG, q, baos);
            LogUtils.print("image_size", "size comp  = " + baos.toByteArray().length / 1024);
            // temp uses whole kilobytes; quality falls by temp's integer part, plus 6 more when
            // temp is under 2. For a 100 KB limit, a 150 KB result lowers q by 7 and a 300 KB
            // result by 3.
            float temp = (float) (baos.toByteArray().length / 1024) / maxKb;
            q -= (int) temp;
            if (temp < 2) {
                q -= 6;
            }
            if (q <= 0) {
                baos.reset();
                bmp.compress(Bitmap.CompressFormat.JPEG, 25, baos);
                return baos.toByteArray();
            }
            kbSize = baos.toByteArray().length / 1024f;
        }
        return baos.toByteArray();
    }

    public static Bitmap viewToBitmap(View view)
    {
        // The view's layout params are replaced. UNSPECIFIED specs let it take whatever size it
        // wants, and it is laid out at the origin before being drawn. A view measuring zero in
        // either dimension makes createBitmap throw IllegalArgumentException.
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static void setCenterCropMatrix(Bitmap bitmap, ImageView imageView, int width, int height)
    {
        float   scaleWidth   = (float) width / (float) bitmap.getWidth();
        float   scaleHeight  = (float) height / (float) bitmap.getHeight();
        // The larger factor makes the image cover the whole area: 100×50 into 200×200 gives
        // factors 2 and 4. Scale 4 makes it 400×200, and translate_x = (200 − 400) / 2 = −100
        // crops it equally on both sides.
        float   scale        = scaleWidth > scaleHeight ? scaleWidth : scaleHeight;
        float   translate_x  = (width - (bitmap.getWidth() * scale)) / 2f;
        float   translate_y  = (height - (bitmap.getHeight() * scale)) / 2f;
        Matrix  matrix       = new Matrix();

        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        // Translation is posted after scaling, so the offsets are in view pixels.
        matrix.postScale(scale, scale);
        matrix.postTranslate(translate_x, translate_y);
        imageView.setImageMatrix(matrix);
        imageView.setImageBitmap(bitmap);
    }

    public static Bitmap centerCropBitmap(Bitmap source, final int widthSize, final int heightSize)
    {
        Bitmap      result      = Bitmap.createBitmap(widthSize, heightSize, Bitmap.Config.ARGB_8888);
        float       scaleWidth  = widthSize;
        float       scaleHeight = heightSize;
        float       translateX  = 0;
        float       translateY  = 0;
        float       sWidth      = source.getWidth();
        float       sHeight     = source.getHeight();
        Canvas      canvas      = new Canvas(result);
        Matrix      matrix;
        Paint       paint;

        scaleWidth  /= sWidth;
        scaleHeight /= sHeight;

        // The height factor is used only for a portrait target with a landscape or square source.
        // Target 100×200 and source 400×300 give factor 0.667, a 266.7×200 image and translateX
        // −83.3.
        if (widthSize < heightSize && sWidth >= sHeight)
        {
            translateX = (widthSize - sWidth * scaleHeight) / 2f;
        }
        else
        {
            // Every other case fits the width and centres vertically. Source 100×400 into 200×100
            // scales by 2 to 200×800 with translateY −350. Source 400×100 into 200×200 scales to
            // 200×50 with translateY 75, which leaves transparent bands above and below.
            translateY = (heightSize - sHeight * scaleWidth) / 2f;
        }

        matrix = new Matrix();
        matrix.postTranslate(translateX, translateY);

        if (widthSize < heightSize && sWidth >= sHeight)
        {
            // preScale after postTranslate gives the matrix translate × scale, so source points
            // are scaled first and then shifted by the offset computed above.
            matrix.preScale(scaleHeight, scaleHeight);
        }
        else
        {
            matrix.preScale(scaleWidth, scaleWidth);
        }

        paint = new Paint();
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);
        canvas.drawBitmap(source, matrix, paint);

        return result;
    }

    public static Bitmap cropToTopCenter(Bitmap source, final int widthSize, final int heightSize)
    {
        Bitmap      result      = Bitmap.createBitmap(widthSize, heightSize, Bitmap.Config.ARGB_8888);
        float       scale       = widthSize;
        float       sWidth      = source.getWidth();
        float       sHeight     = source.getHeight();
        Canvas      canvas      = new Canvas(result);
        Matrix      matrix;
        Paint       paint;

        // The scale fits the source width exactly to widthSize. The vertical offset centres it: a
        // negative offset crops top and bottom equally, and a positive one leaves transparent
        // bands. For example, 100×300 into 200×200 gives scale 2, a height of 600 and an offset of
        // −200.
        scale /= sWidth;

        matrix = new Matrix();
        matrix.postTranslate(0, (heightSize - sHeight * scale) / 2f);
        matrix.preScale(scale, scale);

        paint = new Paint();
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);
        canvas.drawBitmap(source, matrix, paint);

        return result;
    }

    // 以下为调用方使用的名称，与上面同参数的方法相同

    public static byte[] compressBitmap(Bitmap bmp, int maxKb) throws IOException {
        // No original size is passed, so the bitmap is first encoded at quality 100 to measure it.
        return compressBitmapToSize(bmp, maxKb);
    }

    public static int readPictureDegree(String imgPath) {
        return getExifRotation(imgPath);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int dstWidth, int dstHeight) {
        return scaleBitmapToSize(bitmap, dstWidth, dstHeight);
    }

    public static Bitmap toRoundCorner(Bitmap bitmap, int radius) {
        // Unlike roundCorners, this path recycles the input bitmap.
        return roundCornersRecycle(bitmap, radius);
    }
}
