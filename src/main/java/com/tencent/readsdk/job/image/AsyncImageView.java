/*
 * Provides a RelativeLayout holding an ImageView that loads a bitmap from a URL or a local path in
 * the background, with an optional placeholder, a centered progress bar and a fade-in. setImageUrl
 * and setLocalImageUrl first ask loadFromCache, which returns true only when a load is still
 * needed. loadUrl or loadLocalImage then cancel the previous ImageLoadTask and start a new one,
 * whose result comes back through onLoaded. currentUrl and bitmap track what is shown and are
 * cleared whenever a pending task is cancelled.
 */
package com.tencent.readsdk.job.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

public class AsyncImageView extends RelativeLayout implements BitmapCallback {
    /** If the image is from resource bundle or resource */
    protected boolean resourceImage;
    protected String currentUrl;
    protected ImageLoadTask loadTask;
    /**
     * Read once in the constructor to build fadeAnimation; changing it afterwards does not alter
     * the existing animation.
     */
    protected long fadeDuration = 800L; //ms
    protected AnimationSet fadeAnimation;
    protected boolean loadingEnabled;
    //是否展示图片加载完成的透明渐变动画，默认true为显示，false为不显示
    private boolean showAlphaAnim = true;
    protected ImageView imageView;
    protected Bitmap bitmap;
    protected boolean showLoading;
    protected ProgressBar loadingBar;
    protected boolean circle;

    private boolean scaleBitmap = true;
    private int roundRadius = -1;

    /**
     * Shared with every ImageLoadTask through ImageCacheHolder, so a bitmap downloaded for one
     * view can be shown at once by another view that asks for the same URL.
     */
    private ImageCache<String, Bitmap> memoryCache = ImageCacheHolder.getSharedCache();
    protected boolean memoryCacheEnabled;
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }



    protected boolean saveToDisk = true;
    protected boolean compressed;

    protected Context context;

    protected int reqWidth;
    protected int reqHeight;
    protected int errorResId;
    protected String compressType;

    protected static final String[] compressTypes = new String[]{"default", "middle,middle"};

    /**
     * Indexed by setScaleType: 0 is MATRIX up to 7 for CENTER_INSIDE, e.g. 6 selects CENTER_CROP.
     */
    protected static final ScaleType[] scaleTypes = new ScaleType[]{
            ScaleType.MATRIX,
            ScaleType.FIT_XY,
            ScaleType.FIT_START,
            ScaleType.FIT_CENTER,
            ScaleType.FIT_END,
            ScaleType.CENTER,
            ScaleType.CENTER_CROP,
            ScaleType.CENTER_INSIDE
    };

    public AsyncImageView(Context context) {
        this(context, null);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AsyncImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        fadeAnimation = new AnimationSet(true);
        AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(fadeDuration);
        fadeAnimation.addAnimation(fadeIn);
        imageView = new ImageView(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(imageView, params);
    }

    /**
     * 设置占位图
     *
     * @param bitmap
     */
    public void setPlaceHolderImage(Bitmap bitmap) {
        // Below API 16 this overload does nothing, because setBackground is unavailable there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            imageView.setBackground(new BitmapDrawable(bitmap));
        }
    }

    /**
     * 设置占位图
     *
     * @param resId
     */
    public void setPlaceHolderImage(int resId) {
        Drawable drawable = getResources().getDrawable(resId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            imageView.setBackground(drawable);
        } else {
            imageView.setBackgroundResource(resId);
        }
    }

    public void setOnLoading(boolean enabled) {
        loadingEnabled = enabled;
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The bar is added hidden; showProgress makes it visible only while a load runs, and
        // hideProgress hides it again.
        if (loadingEnabled) {
            LayoutParams loadingParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            loadingBar = new ProgressBar(context);
            loadingParams.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
            loadingBar.setVisibility(View.INVISIBLE);
            addView(loadingBar, loadingParams);
            showLoading = true;
        } else {
            showLoading = false;
        }
    }

    public void setScaleType(int type) {
        // Negative values fall back to FIT_XY; others index scaleTypes, so valid values run from 0
        // to 7.
        if (type >= 0) {
            imageView.setScaleType(scaleTypes[type]);
        }else {
            imageView.setScaleType(ScaleType.FIT_XY);
        }
    }

    public void setCompressType(int compressType) {
        // Any value up to 0 gives "default"; 1 picks the second entry of compressTypes.
        if (compressType <= 0) {
            this.compressType = "default";
        } else {
            this.compressType = compressTypes[compressType];
        }
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    protected void onReset() {

    }

    /**
     * Returns false when the view was served without a new load, and true when the caller should
     * start one. A disabled memory cache always returns true. A null URL clears state and cancels
     * any task. A cache hit shows the cached bitmap. Otherwise, a bitmap still held for the same
     * currentUrl is shown again, which covers the view being rebound after an activity restart.
     */
    public boolean loadFromCache(String url) {
        if (!memoryCacheEnabled) {
            return true;
        }
        onReset();
        hideProgress();
        if (url == null) {
            bitmap = null;
            currentUrl = null;
            cancelLoad();
            return false;
        }
        Bitmap cache = memoryCache.get(url);
        if (cache != null) {
            imageView.setImageBitmap(cache);
            cancelLoad();
            // Assigned after cancelLoad, because cancelLoad clears currentUrl and bitmap whenever a
            // task was pending.
            currentUrl = url;
            bitmap = cache;
            return false;
        } else if (bitmap != null && url.equals(currentUrl)) //for activity restart.
        {
            imageView.setImageBitmap(bitmap);
            return false;
        }
        return true;
    }

    public void setLocalImageUrl(String uriStr) {
        if (loadFromCache(uriStr)) {
            loadLocalImage(uriStr);
        }
    }

    public void loadLocalImage(String uriStr) {
        // Cancelling first detaches the old task's callback, so its late result cannot overwrite
        // this image.
        cancelLoad();
        showProgress();

        // The "local" source type makes the task decode uriStr as a file path, sampled down toward
        // reqWidth and reqHeight.
        loadTask = new ImageLoadTask(this, reqWidth, reqHeight, "local");

        loadTask.setCompressed(false);

        try {
            // currentUrl is set only if execute does not throw.
            loadTask.execute(uriStr);
            currentUrl = uriStr;
        } catch (Exception e) {
        }
    }

    public void setImageUrl(String resUrl) {
        if (loadFromCache(resUrl)) {
            loadUrl(resUrl);
        }
    }

    public void setImage(int resId) {
        if (imageView != null) {
            // Sets the background, unlike setImageRes, which sets the foreground drawable.
            imageView.setBackgroundResource(resId);
        }
    }

    public void setImageRes(int resId) {
        if (imageView != null) {
            resourceImage = true;
            imageView.setImageResource(resId);
        }
    }

    /**
     * Zero leaves the size to ImageLoadTask's defaults of 103 by 88.
     */
    public void setWidthHeight(int width, int height) {
        reqWidth = width;
        reqHeight = height;
    }

    /**
     * Cancels any pending image download.
     */
    public void cancelLoad() {
        if (loadTask != null) {
            // Detaching before cancel means a task that still finishes never calls onLoaded on
            // this view.
            loadTask.detachCallback();
            loadTask.cancel(true);
            loadTask = null;
            currentUrl = null;
            bitmap = null;
        }
    }

    protected void loadUrl(String resUrl) {
        cancelLoad();
        showProgress();

        loadTask = new ImageLoadTask(this, reqWidth, reqHeight);

        loadTask.setCompressed(compressed);
        loadTask.setSaveToDisk(saveToDisk);
        loadTask.setScaleBitmap(scaleBitmap);
        loadTask.setCircle(circle);
        loadTask.setUseMemoryCache(memoryCacheEnabled);
        loadTask.setCompressType(compressType);
        loadTask.setRoundRadius(roundRadius);

        try {
            loadTask.execute(resUrl);
            currentUrl = resUrl;
        } catch (Exception e) {
        }
    }

    protected void showProgress() {
        if (showLoading && loadingBar != null) {
            loadingBar.setVisibility(View.VISIBLE);
        }
    }

    protected void hideProgress() {
        if (showLoading && loadingBar != null) {
            loadingBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Called on the main thread from ImageLoadTask.onPostExecute. A null result or a null
     * currentUrl counts as failure: state is reset and errorResId, if positive, is shown.
     * Otherwise the bitmap is shown and faded in unless showAlphaAnim is false.
     */
    @Override
    public void onLoaded(Bitmap result) {
        hideProgress();

        if (result == null || currentUrl == null) {
            bitmap = null;
            currentUrl = null;
            onReset();
            if (errorResId > 0) {
                imageView.setImageResource(errorResId);
            }
        } else {
            bitmap = result;
            imageView.setImageBitmap(bitmap);
            if (fadeAnimation != null && showAlphaAnim) {
                imageView.startAnimation(fadeAnimation);
            }
        }
    }

    public void setImageResNull() {
        imageView.setImageBitmap(null);
    }

    public void setShowAlphaAnim(boolean show) {
        showAlphaAnim = show;
    }

}
