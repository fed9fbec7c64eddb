/*
 * A RelativeLayout whose content is inflated on demand from a layout named by string.
 */
package com.tencent.readsdk.module.home.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

public class HomeView extends RelativeLayout {


    public HomeView(Context context) {
        super(context);
    }

    public HomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void inflateContent(Context context){
        // The layout id is looked up by name through the ResourceHelper for the given context, and
        // the inflated views become children of this view.
        LayoutInflater.from(context).inflate(ResourceHelper.getInstance(context).getLayoutId("tencent_reading_rss_layout"), this);
    }

}
