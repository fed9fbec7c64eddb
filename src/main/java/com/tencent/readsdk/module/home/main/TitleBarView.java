/*
 * A FrameLayout that inflates the title bar layout into itself from every constructor and keeps
 * the refresh button found in it.
 */
package com.tencent.readsdk.module.home.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class TitleBarView extends FrameLayout {

    private Context context;

    private ImageView refreshButton;

    public TitleBarView(Context context) {
        super(context);
        initView(context);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TitleBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        this.context = context;
        // Layout and view ids are looked up by name through the ResourceHelper for the
        // constructor's context; findViewById returns null if the inflated layout has no such id.
        LayoutInflater.from(this.context).inflate(ResourceHelper.getInstance(context).getLayoutId("tencent_reading_title_bar"), this);
        refreshButton = (ImageView) findViewById(ResourceHelper.getInstance(context).getViewId("tencent_reading_title_refresh"));
    }

    public ImageView getRefreshButton() {
        return refreshButton;
    }
}
