/*
 * Produces fixed-size placeholder bitmaps from drawable resources in the home module's package
 * context. createScaledBitmap only delegates to the private builder, which returns null instead of
 * throwing when decoding or allocation fails.
 */
package com.tencent.readsdk.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.tencent.readsdk.system.SdkContext;

public class BitmapUtil {
    public static Bitmap createScaledBitmap(int resId, int width, int height) {
        return createPlaceholderBitmap(resId, width, height);
    }

    // Draws the resource centered, scaled down to fit, on a light gray background.
    private static Bitmap createPlaceholderBitmap(int resId, int width, int height) {
        try {
            // A null source is tolerated, and the result is then just the gray fill.
            Bitmap source = BitmapUtils.decodeResourceArgb8888(SdkContext.getInstance().getHomeModule().getPackageContext().getResources(), resId);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            float scale = 1.0f;
            int top = 0;
            int left = 0;
            if (source != null) {
                // Scaling only ever shrinks: a resource no larger than the target in both
                // dimensions keeps scale 1 and is centered at its natural size.
                if (source.getWidth() > width || source.getHeight() > height) {
                    float scaleX = ((float) bitmap.getWidth()) / ((float) source.getWidth());
                    float scaleY = ((float) bitmap.getHeight()) / ((float) source.getHeight());
                    // The smaller ratio is taken so both dimensions fit while the aspect ratio is
                    // kept.
                    if (scaleX < scaleY) {
                        scale = scaleX;
                    } else {
                        scale = scaleY;
                    }
                }
                // For example, a 200x100 resource in 100x100 gives ratios 0.5 and 1.0, so scale is
                // 0.5. It draws at 100x50 with offsets x 0 and y 25.
                int scaledWidth = (int) (((float) source.getWidth()) * scale);
                left = (bitmap.getWidth() - scaledWidth) / 2;
                top = (bitmap.getHeight() - ((int) (((float) source.getHeight()) * scale))) / 2;
            }
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            canvas.drawColor(Color.parseColor("#ffE6E6E6"));
            Matrix matrix = new Matrix();
            // Scale is applied before the translation, so left and top are in output pixels.
            matrix.setScale(scale, scale);
            matrix.postTranslate(left, top);
            if (source != null) {
                canvas.drawBitmap(source, matrix, paint);
                // The source is recycled once its pixels are drawn into bitmap, the only bitmap
                // returned.
                if (source != null && !source.isRecycled()) {
                    source.recycle();
                }
            }
            return bitmap;
        } catch (OutOfMemoryError e) {
            return null;
        } catch (Exception e2) {
            return null;
        }
    }
}
