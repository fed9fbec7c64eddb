/*
 * Shows the rows of a single news channel inside the home view and opens an item or the full list
 * when tapped. Data arrives by two paths: loadChannel reads the cache through ListDataCallback,
 * and show asks the channel controller to refresh with this object as its RequestListener, so
 * onData or onError answer. Both paths end on the main thread in renderItems or showNetworkError,
 * and each of those calls finishRefresh to end the pull-to-refresh state and the controller's
 * refresh animation. The constructor finds its views inside the controller's home view, so that
 * view must already be inflated.
 */
package com.tencent.readsdk.module.home.main;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.activity.WebDetailActivity;
import com.tencent.readsdk.command.HttpDataRequest;
import com.tencent.readsdk.command.RequestListener;
import com.tencent.readsdk.http.network.HttpCode;
import com.tencent.readsdk.job.image.AsyncImageView;
import com.tencent.readsdk.model.pojo.Item;
import com.tencent.readsdk.model.pojo.RssItemsData;
import com.tencent.readsdk.module.home.pull.PinsPullRefreshView;
import com.tencent.readsdk.report.BossReporter;
import com.tencent.readsdk.rss.channels.ChannelInterfaceType;
import com.tencent.readsdk.rss.channels.channel.Channel;
import com.tencent.readsdk.rss.channels.controller.ChannelControllerWrapper;
import com.tencent.readsdk.utils.BitmapUtil;
import com.tencent.readsdk.utils.DeviceUtils;
import com.tencent.readsdk.utils.DisplayUtil;
import com.tencent.readsdk.utils.ProxyFactory;
import com.tencent.readsdk.utils.StringUtils;

import java.util.List;
import java.util.Properties;

public class NewsList implements RequestListener {

    /**
     * Built once by getPlaceHolderBitmap and shared by every thumbnail row.
     */
    protected Bitmap placeHolderBitmap;

    private Context context;
    private ResourceHelper resourceHelper;

    private RelativeLayout container;
    private View moreButton;

    private PinsPullRefreshView pullRefreshView;
    private LinearLayout newsContainer;

    /**
     * Row sizes in dp: a fixed header and footer plus itemDp per row, converted to pixels only
     * when compared with the host height.
     */
    private int headerDp = 36;
    private int footerDp = 36;
    private int itemDp = 75;
    /**
     * Running total in dp of header, footer and the rows already added; renderItems resets it to
     * 72 before laying out.
     */
    private int contentHeight = headerDp + footerDp;

    /**
     * Cache results go through this callback, while network results come back to this object
     * directly.
     */
    private ItemSelectListener listener = new ListDataCallback(this);

    private ChannelControllerWrapper channelController;

    //数据来源只有一个
    private Channel channel;

    /**
     * Set from the last network response's download page; openMore falls back to a fixed page
     * while it is empty.
     */
    String moreUrl = "";

    HomeController controller;
    public NewsList(Context context, HomeController controller) {
        this.controller = controller;
        this.context = context;
        this.container = controller.getHomeView();
        resourceHelper = controller.getResourceHelper();
        initViews();

        // The one channel uses the timeline interface with a fixed server id, and its controller
        // is created with this class's simple name and the given context.
        channel = new Channel();
        channel.setServerId("daily_timeline");
        channel.setChannelName("快报");
        channel.setInterface(ChannelInterfaceType.TIME_LINE);
        channelController = ChannelControllerWrapper.create(channel,NewsList.class.getSimpleName(), context);
    }

    private void initViews(){

        newsContainer = (LinearLayout)this.container.findViewById(resourceHelper.getViewId("news_content"));

        // 点击查看更多
        moreButton = this.container.findViewById(resourceHelper.getViewId("tencent_reading_btn_more"));
        moreButton.setOnClickListener(new MoreClickListener(this));

        pullRefreshView = (PinsPullRefreshView)this.container.findViewById(resourceHelper.getViewId("tencent_reading_new_list"));
        pullRefreshView.setOnRefreshListener(new RefreshHandler(this));
        // Pull gestures are turned off here, yet finishRefresh still calls refreshComplete on this
        // view.
        pullRefreshView.setEnablePull(false);
    }

    public void loadChannel(){
        channelController.loadCache(listener);
    }

    public void show() {
        BossReporter.getInstance().trackEvent(controller.getHost().getContext(), "boss_readsdk_list_show");
        // A spinner is added only when the container is empty, so a refresh over rendered rows
        // keeps them until new data comes. The container is sized to the host height minus header
        // and footer and centred; renderItems later resets the height to WRAP_CONTENT and the
        // gravity to TOP.
        if (newsContainer.getChildCount() < 1){
            ProgressBar progressBar = new ProgressBar(context);
            // Example: with a host height of 1350 px and 72 dp converting to 216 px, the container
            // gets 1134 px.
            int viewHeight = controller.getHost().getHeight() - DisplayUtil.dpToPx(context, footerDp + headerDp);
            newsContainer.getLayoutParams().height = viewHeight;
            newsContainer.setGravity(Gravity.CENTER);
            newsContainer.addView(progressBar);
        }
        // The result comes back in onData or onError below.
        channelController.refreshData(this);
    }

    final void showNetworkError(){
        finishRefresh();
        // finishRefresh runs first so a failed refresh stops animating, then rows or a spinner are
        // dropped before the error image and message are added.
        newsContainer.removeAllViews();

        ImageView imageView = new ImageView(context);
        imageView.setImageResource(resourceHelper.getDrawableId("tencent_reading_net_error"));
        int viewHeight = controller.getHost().getHeight() - DisplayUtil.dpToPx(context, footerDp + headerDp);
        newsContainer.getLayoutParams().height = viewHeight;
        newsContainer.setGravity(Gravity.CENTER);
        newsContainer.addView(imageView);

        TextView textView = new TextView(context);
        textView.setTextColor(Color.parseColor("#80ffffff"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setText("网络中断，请稍后再试");
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DisplayUtil.dpToPx(context, 10);
        textView.setLayoutParams(layoutParams);
        newsContainer.addView(textView);
    }

    public void onResume(){
    }

    public void onPause(){
    }

    public void releaseChannel(){
        channelController.release(true);
    }

    @Override
    public void onData(HttpDataRequest command, Object data) {
        // Null data returns before anything is posted, leaving the current views as they are.
        if (data == null){
            return;
        }

        // The cast assumes the request produced RssItemsData; any other type throws
        // ClassCastException on the calling thread.
        final RssItemsData itemsData = (RssItemsData) data;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread, as click handlers do, so moreUrl is only read by
                // openMore after this write has finished.
                renderItems(itemsData.getNewslist());
                moreUrl = itemsData.getDownloadPage();
            }
        });
    }

    @Override
    public void onError(HttpDataRequest command, HttpCode code, String message) {
        // Errors arrive on the request's background thread, like onData: views change on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                showNetworkError();
            }
        });
    }

    @Override
    public void onComplete(HttpDataRequest command) {

    }


    /**
     * 初始化列表页面
     */
    void renderItems(Item[] items) {
        /**
         * 按高度加载
         */
        {
            // Rows are rebuilt from scratch each time: old rows, a spinner or the error view are
            // removed, and the size and gravity set by show or showNetworkError are undone.
            newsContainer.removeAllViews();
            newsContainer.setGravity(Gravity.TOP);
            /**
             * 累计高度
             */
            contentHeight = headerDp + footerDp;
            newsContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

            for (int i = 0; i < items.length; ++i) {

                // Stops at the first row that would push header, footer and rows past the host
                // height. Example with a height equal to 450 dp: totals of 147, 222, 297, 372 and
                // 447 dp fit, 522 does not, so five rows show and later items are skipped.
                if (DisplayUtil.dpToPx(context,contentHeight + itemDp) > controller.getHost().getHeight()){
                    break;
                }

                final Item item = items[i];
                // Inflated with the host's package context and without a parent; addView below
                // attaches each row.
                final ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(controller.getHost().getPackageContext())
                        .inflate(resourceHelper.getLayoutId("tencent_reading_newitem_layout"), null, false);

                // Only the first row hides its divider, and INVISIBLE keeps the divider's space in
                // the layout.
                if (i == 0){
                    View lineView = viewGroup.findViewById(resourceHelper.getViewId("tencent_reading_divide_line"));
                    lineView.setVisibility(View.INVISIBLE);
                }

                TextView textView = (TextView)viewGroup.findViewById(resourceHelper.getViewId("tencent_reading_title"));
                textView.setText(item.title);

                textView = (TextView)viewGroup.findViewById(resourceHelper.getViewId("tencent_reading_orignal"));
                textView.setText(item.getSource());

                textView = (TextView)viewGroup.findViewById(resourceHelper.getViewId("tencent_reading_time"));
                bindTime(item, textView);

                AsyncImageView itemImage =(AsyncImageView) viewGroup.findViewById(resourceHelper.getViewId("tencent_reading_pic"));
                // GONE removes the image from layout, unlike INVISIBLE, so rows without a
                // thumbnail take no room for it.
                if (!bindThumbnail(item, itemImage)){
                    itemImage.setVisibility(View.GONE);
                }

                // The listener receives the full items array and the index i rather than the
                // single item.
                viewGroup.setOnClickListener(ProxyFactory.createTimedProxy(new ItemClickListener(this, items, i), "onClick", null, 1000));
                newsContainer.addView(viewGroup);

                contentHeight += itemDp;
            }
            // Called even when items is empty or no row fits, so the animations stop after every
            // render.
            finishRefresh();
        }
    }

    final void finishRefresh(){
        pullRefreshView.refreshComplete(true);
        controller.stopRefreshAnimation();
    }

    private boolean bindThumbnail(final Item item, AsyncImageView itemImage) {
        // Only the first thumbnail URL is used; a null or empty array gives an empty string, and
        // therefore no image.
        String thumbnail = (item.getThumbnails_qqnews() != null && item.getThumbnails_qqnews().length > 0) ?
                item.getThumbnails_qqnews()[0] : "";

        if (TextUtils.isEmpty(thumbnail)){
            return false;
        }
        itemImage.setPlaceHolderImage(getPlaceHolderBitmap());
        // The view is sized to 90 by 61 dp in pixels, while the shared placeholder is scaled to 95
        // by 65 dp.
        itemImage.setWidthHeight(DisplayUtil.dpToPx(context,90),DisplayUtil.dpToPx(context,61));
        itemImage.setImageUrl(thumbnail);
        return true;
    }


    protected void bindTime(final Item item, TextView pubTime) {
        // A null view does nothing; a null item or empty timestamp hides the time but keeps its
        // space.
        if (pubTime == null) {
            return;
        }

        boolean hasTimestamp = item != null && !StringUtils.isEmpty(item.getTimestamp());

        if (hasTimestamp) {
            try {
                // The timestamp is read as seconds and turned into milliseconds for formatTime, so
                // "60" becomes 60000. A non-numeric string lands in the catch, which hides the
                // view.
                pubTime.setText(StringUtils.formatTime(Long.valueOf(item.getTimestamp()) * 1000L));
                pubTime.setVisibility(View.VISIBLE);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                pubTime.setVisibility(View.INVISIBLE);
            }
        } else {
            pubTime.setVisibility(View.INVISIBLE);
        }
    }

    private Bitmap getPlaceHolderBitmap() {
        // A failed build returns null without caching, so the next row tries again; a success is
        // kept for the life of this list.
        if (placeHolderBitmap == null) {
            try {
                placeHolderBitmap = BitmapUtil.createScaledBitmap(resourceHelper.getDrawableId("tencent_reading_default_big_logo"),
                        DeviceUtils.dpToPx(95), DeviceUtils.dpToPx(65));
            } catch (Exception e) {
                return null;
            }
        }
        return placeHolderBitmap;
    }

    void openArticle(final Item item) {
        Properties properties = new Properties();
        // item.id must be non-null, since Properties, being a Hashtable, rejects null values.
        properties.put("boss_readsdk_item_id", item.id);
        BossReporter.getInstance().trackEvent(context, "boss_readsdk_item_click", properties);

        // When the package named here is installed, the tap also logs a hand-off event and opens
        // the article by deep link with the item id; otherwise the web detail screen opens.
        if (isAppInstalled(context, "com.tencent.reading")) {
            BossReporter.getInstance().trackEvent(context, "boss_readsdk_item_to_kb", properties);
            Uri uri = Uri.parse("qnreading://article_detail?nm=" + item.id + "&chlid=daily_timeline&type=1&pagetype=tx_jinli");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK is needed to start an activity from a context that is not an Activity,
            // which the host context may be.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            openWebDetail(item);
        }
    }

    /**
     * Works like openArticle for the whole list: a deep link into the installed app, or the web
     * detail screen with moreUrl.
     */
    final void openMore() {
        BossReporter.getInstance().trackEvent(this.context, "boss_readsdk_more_click");
        if (isAppInstalled(this.context, "com.tencent.reading")) {
            BossReporter.getInstance().trackEvent(this.context, "boss_readsdk_more_to_kb");
            Uri uri = Uri.parse("qnreading://tab_reading?mode=1&chlid=daily_timeline&pagetype=tx_jinli");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.startActivity(intent);
        } else {
            Intent intent = new Intent(controller.getHost().getPackageContext(), WebDetailActivity.class);
            // moreUrl stays empty until a network response has set it, for example when the list
            // so far came only from the cache.
            if (TextUtils.isEmpty(moreUrl)) {
                moreUrl = "http://news.example/activity/4356.html";
            }
            intent.putExtra("news_url", moreUrl);
            intent.putExtra("news_title", "天天快报-示例兴趣阅读产品");
            // CLEAR_TASK only takes effect together with NEW_TASK, which is added on the next
            // line.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.startActivity(intent);
        }
    }


    /*
     * 跳转直接网页
     */
    private void openWebDetail(Item item) {
        if (item == null) {
            return;
        }

        // Both building and starting this intent use the host's package context, whereas
        // openArticle's deep link starts from this.context.
        Intent intent = new Intent(this.controller.getHost().getPackageContext(), WebDetailActivity.class);
        intent.putExtra("news_url", item.getUrl());
        intent.putExtra("news_title", item.getTitle());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.controller.getHost().getPackageContext().startActivity(intent);
    }

    public boolean isAppInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        // Scans every installed package and compares names exactly; a null list counts as not
        // installed, and packageName must be non-null because equals is called on it.
        List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); ++i) {
                String name = packageInfos.get(i).packageName;
                if (packageName.equals(name)) {
                    return true;
                }
            }
        }

        return false;
    }
}
