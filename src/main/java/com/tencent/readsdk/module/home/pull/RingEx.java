/*
 * ImageView that draws a radar bitmap, scaled to a 30 dp square and rotated about its center by
 * the angle last given to setAngle. The constructor loads the bitmap through the SDK's
 * ResourceHelper and sets ringSize, onDraw applies the rotation on each redraw, and setAngle
 * triggers that redraw.
 */
package com.tencent.readsdk.module.home.pull;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.ImageView;

import com.tencent.readsdk.module.home.main.ResourceHelper;
import com.tencent.readsdk.system.SdkContext;
import com.tencent.readsdk.utils.DisplayUtil;

@SuppressLint("ViewConstructor")
public class RingEx extends ImageView {

    private Paint paint;
    private int ringColor;
    private int angle = 0;
    /**
     * Static, so each new RingEx rewrites one value shared by every instance and by any outside
     * reader.
     */
    public static int ringSize;
    private RectF bounds;


    private Bitmap bitmap;
    private Matrix matrix;

    public RingEx(Context context) {
        super(context);
        ringSize = DisplayUtil.dpToPx(getContext(), 30);// 圆弧尺寸
        ringColor = Color.parseColor("#ffb5b5b5");
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DisplayUtil.dpToPx(getContext(), 1));//线宽
        paint.setColor(ringColor);
        bounds = new RectF(0, 0, ringSize, ringSize);
        Resources res = context.getResources();
        ResourceHelper resourceHelper = SdkContext.getInstance().getHomeModule().getResourceHelper();
        bitmap = BitmapFactory.decodeResource(res, resourceHelper.getDrawableId("tencent_reading_cy_radar"));

        // Scaling to a ringSize square puts the rotation pivot used in onDraw at the square's
        // center, for example 45 px for a 90 px bitmap.
        bitmap = Bitmap.createScaledBitmap(bitmap, ringSize, ringSize, true);
        matrix = new Matrix();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // This 1 px shift is made before save, so restore does not undo it and it also applies to
        // the ImageView's own drawing in super.onDraw.
        canvas.translate(0, 1);//偏移1像素
        matrix.setRotate(angle, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        canvas.save();
        canvas.translate(bounds.left, bounds.top);
        canvas.drawBitmap(bitmap, matrix, null);
        canvas.restore();
        super.onDraw(canvas);
    }

    public void setAngle(int angle) {
        this.angle = angle;
        paint.setColor(ringColor);
        super.invalidate();
    }

}
