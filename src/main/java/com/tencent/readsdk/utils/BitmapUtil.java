package com.tencent.readsdk.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.tencent.readsdk.system.SdkContext;

public class BitmapUtil {
    /**
     * Returns null on failure. Callers must handle a missing bitmap.
     */
    public static Bitmap createScaledBitmap(int resId, int width, int height) {
        return createPlaceholderBitmap(resId, width, height);
    }

    // Draws the resource centered, scaled down to fit, on a light gray background.
    private static Bitmap createPlaceholderBitmap(int resId, int width, int height) {
        try {
            String str = "#ffE6E6E6";
            // If decoding gives null, the result is a plain gray bitmap of width by height.
            Bitmap decodeResourceArgb8888 = BitmapUtils.decodeResourceArgb8888(SdkContext.getInstance().getHomeModule().getPackageContext().getResources(), resId);
            Bitmap createBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            float f = 1.0f;
            int i = 0;
            int i2 = 0;
            if (decodeResourceArgb8888 != null) {
                // Scales only down, never up. The smaller ratio keeps the aspect ratio and fits
                // both sides.
                if (decodeResourceArgb8888.getWidth() > width || decodeResourceArgb8888.getHeight() > height) {
                    float width2 = ((float) createBitmap.getWidth()) / ((float) decodeResourceArgb8888.getWidth());
                    float height2 = ((float) createBitmap.getHeight()) / ((float) decodeResourceArgb8888.getHeight());
                    if (width2 < height2) {
                        f = width2;
                    } else {
                        f = height2;
                    }
                }
                // For example, a 200x100 resource in 100x100 gives ratios 0.5 and 1.0, so f is
                // 0.5. It draws at 100x50 with offsets x 0 and y 25.
                int width3 = (int) (((float) decodeResourceArgb8888.getWidth()) * f);
                i2 = (createBitmap.getWidth() - width3) / 2;
                i = (createBitmap.getHeight() - ((int) (((float) decodeResourceArgb8888.getHeight()) * f))) / 2;
            }
            Canvas canvas = new Canvas(createBitmap);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            canvas.drawColor(Color.parseColor(str));
            Matrix matrix = new Matrix();
            matrix.setScale(f, f);
            // Scale first, then translate, so the offsets are in output pixels.
            matrix.postTranslate((float) i2, (float) i);
            if (decodeResourceArgb8888 != null) {
                canvas.drawBitmap(decodeResourceArgb8888, matrix, paint);
                // The decoded resource is recycled once drawn. Only the new bitmap outlives this
                // call.
                if (decodeResourceArgb8888 != null && !decodeResourceArgb8888.isRecycled()) {
                    decodeResourceArgb8888.recycle();
                }
            }
            return createBitmap;
        } catch (OutOfMemoryError e) {
            return null;
        } catch (Exception e2) {
            return null;
        }
    }
}
