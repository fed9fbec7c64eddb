/*
 * Drives ReadCardImpl through the calls a launcher makes (init, setMaxSize, getCardView, onAdd,
 * onResume, onPause, onRemove) against a local ContentServer, whose base URL replaces the ApiUrls
 * hosts. setUp builds an Activity, sizes the card for three rows and shows its view; tearDown
 * removes the card and stops the server, so each test starts fresh. The helpers look views up by
 * resource name through the card's resource helper, count list requests in the server's request
 * log, and poll while idling the main looper so posted work can reach the views.
 */
package com.tencent.readsdk.module.home.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.activity.WebDetailActivity;
import com.tencent.readsdk.module.home.pull.PinsPullRefreshView;
import com.tencent.readsdk.parser.ApiUrls;
import com.tencent.readsdk.system.NetStatusReceiver;
import com.tencent.readsdk.system.SdkContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.ContentServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The card as the launcher drives it, against the content server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ReadCardImplTest {
    private ContentServer server;
    private Activity launcher;
    private ReadCardImpl card;
    private View view;

    @Before
    public void setUp() throws Exception {
        server = ContentServer.start(0);
        // All three ApiUrls hosts point at the local server, so no request leaves the test;
        // wiseUrl gets a "dns/" path on it.
        ApiUrls.openApiBaseUrl = server.getBaseUrl();
        ApiUrls.openApiHostUrl = server.getBaseUrl();
        ApiUrls.wiseUrl = server.getBaseUrl() + "dns/";
        // setup() takes the Activity through create, start and resume, so it has a window before
        // the card view is set as its content.
        launcher = Robolectric.buildActivity(Activity.class).setup().get();
        card = new ReadCardImpl();
        // init comes before every other card call in all tests here.
        card.init(launcher);
        // Three rows fit: 72 + 3 * 75 = 297 dp.
        card.setMaxSize(launcher.getResources().getDisplayMetrics().widthPixels,
                (int) (300 * launcher.getResources().getDisplayMetrics().density));
        view = card.getCardView(launcher);
        launcher.setContentView(view);
    }

    @After
    public void tearDown() {
        card.onRemove();
        server.stop();
    }

    private View find(String name) {
        // View ids are resolved by resource name through the card's helper, not through R fields.
        return view.findViewById(card.getResourceHelper().getViewId(name));
    }

    private LinearLayout rows() {
        return (LinearLayout) find("news_content");
    }

    private String text(int row, String name) {
        // Finds the named TextView inside the row at index row of news_content and returns its
        // text; it throws if the row lacks that view.
        return ((TextView) rows().getChildAt(row).findViewById(card.getResourceHelper().getViewId(name))).getText().toString();
    }

    /**
     * Only paths ending in getRCMListOpen are counted, so thumbnail fetches don't change the
     * before-and-after comparisons.
     */
    private int listRequests() {
        int n = 0;
        for (String path : server.getRequests()) {
            n += path.endsWith("getRCMListOpen") ? 1 : 0;
        }
        return n;
    }

    private void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 400 passes of 50 ms, about 20 seconds, each idling the main looper; the last
        // assert fails the test if the condition never holds.
        for (int i = 0; i < 400 && !done.call(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.call());
    }

    private void waitForRows() throws Exception {
        // Rows count as loaded once news_content has children and the first one carries a title
        // view, which the image-and-text error state does not.
        waitFor(() -> rows().getChildCount() > 0 && rows().getChildAt(0).findViewById(
                card.getResourceHelper().getViewId("tencent_reading_title")) != null);
    }

    private void goOffline() {
        // A null active network makes the card see no connection at all.
        shadowOf((ConnectivityManager) launcher.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void onlineAddShowsTheRowsThatFitAndStopsTheRefreshIcon() throws Exception {
        card.onAdd();
        card.onResume();
        ImageView refresh = (ImageView) find("tencent_reading_title_refresh");
        // The refresh icon animates while the load runs, and the animation is cleared once rows
        // arrive, as the last assert checks.
        assertNotNull(refresh.getAnimation());
        waitForRows();
        // Waiting for the first row's thumbnail means image loading has finished before the rows
        // are checked.
        waitFor(() -> server.getRequests().contains("/thumb/DT0005.png"));

        // Only three rows show because of the height set in setUp, even though the channel's list
        // has more items.
        assertEquals(3, rows().getChildCount());
        assertEquals("School football final ends in a draw", text(0, "tencent_reading_title"));
        assertEquals("Sports", text(0, "tencent_reading_orignal"));
        assertTrue(text(0, "tencent_reading_time").length() > 0);
        assertEquals("Library extends its weekend hours", text(2, "tencent_reading_title"));
        assertEquals(View.VISIBLE, find("tencent_reading_title_bar_layout").getVisibility());
        assertEquals(View.VISIBLE, find("tencent_reading_btn_more").getVisibility());
        assertNull(refresh.getAnimation());
    }

    @Test
    public void addBeforeGetCardViewShowsTheRows() throws Exception {
        // setUp's card is replaced, so onAdd runs on a fresh card that has no view yet; rows must
        // still appear once getCardView is called.
        card.onRemove();
        card = new ReadCardImpl();
        card.init(launcher);
        card.onAdd();
        view = card.getCardView(launcher);
        waitForRows();
    }

    @Test
    public void wifiWithMobileStillUpCountsAsWifi() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) launcher.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Wifi is registered and made active while mobile keeps its default state, and isWifi must
        // still read true.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        card.onAdd();
        assertTrue(NetStatusReceiver.isWifi());
        // The load that onAdd started ends here: a result still pending when the test ends is
        // dropped with the looper, and the next card's request for the channel would wait on it.
        waitForRows();
    }

    @Test
    public void offlineAddShowsTheNetworkError() throws Exception {
        goOffline();
        card.onAdd();
        assertNetworkError();
    }

    @Test
    public void serverFailureShowsTheNetworkError() throws Exception {
        server.setMode(ContentServer.Mode.FAILING);
        card.onAdd();
        assertNetworkError();
    }

    private void assertNetworkError() throws Exception {
        // The error state is exactly two children: an image first, then a text.
        waitFor(() -> rows().getChildCount() == 2 && rows().getChildAt(1) instanceof TextView);
        ImageView image = (ImageView) rows().getChildAt(0);
        // getCreatedFromResId shows the image was made from the "tencent_reading_net_error"
        // drawable, looked up by name.
        assertEquals(card.getResourceHelper().getDrawableId("tencent_reading_net_error"),
                shadowOf(image.getDrawable()).getCreatedFromResId());
        assertEquals("网络中断，请稍后再试", ((TextView) rows().getChildAt(1)).getText().toString());
    }

    @Test
    public void refreshIconReloadsOnlineAndToastsOffline() throws Exception {
        card.onAdd();
        waitForRows();
        final int before = listRequests();
        ImageView refresh = (ImageView) find("tencent_reading_title_refresh");

        refresh.performClick();
        assertNotNull(refresh.getAnimation());
        // The click must both send a new list request and stop the animation again before the rows
        // are rechecked.
        waitFor(() -> listRequests() > before && refresh.getAnimation() == null);
        waitForRows();
        assertEquals(3, rows().getChildCount());

        goOffline();
        refresh.performClick();
        // Offline, the click shows a toast with this text.
        assertEquals("网络异常，请检查网络", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowAndMoreOpenTheWebPageOrTheReaderApp() throws Exception {
        card.onAdd();
        waitForRows();

        // Row 1 is the second newest item, DT0004; without the reader package installed, the click
        // opens WebDetailActivity with the article URL and title as extras.
        rows().getChildAt(1).performClick();
        Intent row = shadowOf(launcher).getNextStartedActivity();
        assertEquals(WebDetailActivity.class.getName(), row.getComponent().getClassName());
        assertEquals(server.getBaseUrl() + "article/DT0004", row.getStringExtra("news_url"));
        assertEquals("Cold front brings rain on Thursday", row.getStringExtra("news_title"));
        find("tencent_reading_btn_more").performClick();
        Intent more = shadowOf(launcher).getNextStartedActivity();
        assertEquals(WebDetailActivity.class.getName(), more.getComponent().getClassName());
        assertEquals(server.getBaseUrl() + "more/daily_timeline", more.getStringExtra("news_url"));

        // Once a package with the reader's name is installed, both the row and the more button
        // switch to deep links carrying the item id and the channel.
        PackageInfo reader = new PackageInfo();
        reader.packageName = "com.tencent.reading";
        shadowOf(launcher.getPackageManager()).installPackage(reader);
        rows().getChildAt(0).performClick();
        assertEquals("qnreading://article_detail?nm=DT0005&chlid=daily_timeline&type=1&pagetype=tx_jinli",
                shadowOf(launcher).getNextStartedActivity().getDataString());
        find("tencent_reading_btn_more").performClick();
        assertEquals("qnreading://tab_reading?mode=1&chlid=daily_timeline&pagetype=tx_jinli",
                shadowOf(launcher).getNextStartedActivity().getDataString());
    }

    @Test
    public void pullStartsOnlyPastTheTouchSlop() throws Exception {
        card.onAdd();
        waitForRows();
        PinsPullRefreshView list = (PinsPullRefreshView) find("tencent_reading_new_list");
        list.setEnablePull(true);
        List<Integer> rowActions = new ArrayList<>();
        // The listener records each action and returns false (add returns true, negated), so the
        // row never consumes events and the list keeps seeing them.
        rows().getChildAt(0).setOnTouchListener((v, e) -> !rowActions.add(e.getActionMasked()));
        float y = rows().getTop() + 10;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        // A 2-pixel move stays within the slop, so the row still gets a plain MOVE.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, y + 2, 0));
        assertEquals(MotionEvent.ACTION_MOVE, (int) rowActions.get(rowActions.size() - 1));

        // A slow pull still starts once the finger has passed the slop: the row's touch is cancelled.
        for (int step = 4; step <= 40; step += 4) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 10 * step, MotionEvent.ACTION_MOVE, 10, y + step, 0));
        }
        assertEquals(MotionEvent.ACTION_CANCEL, (int) rowActions.get(rowActions.size() - 1));
    }

    @Test
    public void removeThenAddSetsTheCardUpAgain() throws Exception {
        card.onAdd();
        waitForRows();
        // onPause then onRemove clears the SDK's home module; the next onAdd must set it back to
        // this same card.
        card.onPause();
        card.onRemove();
        assertNull(SdkContext.getInstance().getHomeModule());
        final int before = listRequests();

        card.onAdd();
        card.onResume();
        ImageView refresh = (ImageView) find("tencent_reading_title_refresh");
        // After the re-add, onResume starts the refresh animation again, and a new list request
        // must follow.
        assertNotNull(refresh.getAnimation());
        assertSame(card, SdkContext.getInstance().getHomeModule());
        waitFor(() -> listRequests() > before && refresh.getAnimation() == null);
    }
}
