/*
 * Drives channel refresh end to end against a local ContentServer. ChannelControllerWrapper
 * refreshes the daily_timeline channel through the request layer, and the tests check the parsed
 * items, two overlapping requests for one channel, the error codes for a failing or stopped
 * server, the upload of a non-JSON reply as an error log, a wrapper with no channel, and how
 * MessageFilterBroadcastReceiver maps actions to message codes. setUp points the API base URL and
 * the error-log upload URL at the server and builds a timeline controller; reply collects what a
 * listener received, and the waits poll it while idling the main looper.
 */
package com.tencent.readsdk.rss.channels.controller;

import static com.tencent.readsdk.utils.LogUtilsTest.useStorageRoot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.tencent.readsdk.command.HttpDataRequest;
import com.tencent.readsdk.command.RequestListener;
import com.tencent.readsdk.http.network.HttpCode;
import com.tencent.readsdk.model.pojo.Item;
import com.tencent.readsdk.model.pojo.RssItemsByRefresh;
import com.tencent.readsdk.parser.ApiUrls;
import com.tencent.readsdk.rss.RssRequestManager;
import com.tencent.readsdk.rss.channels.ChannelInterfaceType;
import com.tencent.readsdk.rss.channels.channel.Channel;
import com.tencent.readsdk.rss.channels.receivers.MessageFilterBroadcastReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.GZIPInputStream;

import standin.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class ChannelRefreshTest {
    private ContentServer server;
    private ChannelControllerWrapper controller;
    /** What the listener got: data or error code. */
    private final Object[] reply = new Object[2];

    @Before
    public void setUp() throws Exception {
        useStorageRoot();
        server = ContentServer.start(0);
        ApiUrls.openApiBaseUrl = server.getBaseUrl();
        ApiUrls.uploadErrorLogUrl = server.getBaseUrl() + "uploadJsonErrorLogAndroid";
        Channel channel = new Channel();
        channel.setServerId("daily_timeline");
        channel.setInterface(ChannelInterfaceType.TIME_LINE);
        // A channel with only a server id and the TIME_LINE interface is enough for the wrapper to
        // build its list request.
        controller = ChannelControllerWrapper.create(channel, "NewsList", RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Refreshes as NewsList.show does and idles the main looper until the listener is called. */
    private void refresh() throws Exception {
        reply[0] = reply[1] = null;
        controller.refreshData(new RequestListener() {
            public void onData(HttpDataRequest request, Object data) { reply[0] = data; }
            public void onError(HttpDataRequest request, HttpCode code, String msg) { reply[1] = code; }
            // Because onComplete also fills reply[1], a completion without data or error ends the
            // wait right away instead of running to the timeout.
            public void onComplete(HttpDataRequest request) { reply[1] = "cancelled"; }
        });
        // Up to 500 passes of idle plus 20 ms, about 10 seconds; a timeout is not asserted here,
        // so the callers' own asserts catch it.
        for (int i = 0; i < 500 && reply[0] == null && reply[1] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void refreshBringsTheChannelsItemsNewestFirst() throws Exception {
        refresh();

        assertNull(reply[1]);
        Item[] items = ((RssItemsByRefresh) reply[0]).getNewslist();
        // Five items, newest first: DT0005 leads and DT0001 ends the list, and the thumbnail URL
        // is built on the server's base URL.
        assertEquals(5, items.length);
        assertEquals("DT0005", items[0].id);
        assertEquals("DT0001", items[4].id);
        assertEquals(server.getBaseUrl() + "thumb/DT0005.png", items[0].getThumbnails_qqnews()[0]);
    }

    @Test
    public void requestMeetingTheChannelsFinishingRequestIsStillAnswered() throws Exception {
        // The second request for the same channel runs on its own thread, started from inside the
        // first listener's onData.
        final Thread second = new Thread(() -> RssRequestManager.getInstance().sendRequest("daily_timeline", new RequestListener() {
            public void onData(HttpDataRequest request, Object data) { reply[0] = data; }
            public void onError(HttpDataRequest request, HttpCode code, String msg) { reply[1] = code; }
            public void onComplete(HttpDataRequest request) { reply[1] = "cancelled"; }
        }, 0));
        // The second request comes in while the first one hands out its reply.
        RssRequestManager.getInstance().sendRequest("daily_timeline", new RequestListener() {
            public void onData(HttpDataRequest request, Object data) {
                second.start();
                // Spinning until the second thread ends or blocks keeps the first listener from
                // returning before the second request is waiting on the channel, so the two
                // overlap.
                while (second.isAlive() && second.getState() != Thread.State.BLOCKED) {
                    Thread.yield();
                }
            }
            public void onError(HttpDataRequest request, HttpCode code, String msg) { }
            public void onComplete(HttpDataRequest request) { }
        }, 0);
        for (int i = 0; i < 500 && reply[0] == null && reply[1] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The second listener must still get data and not be dropped by the first request
        // finishing.
        assertTrue(reply[0] instanceof RssItemsByRefresh);
    }

    @Test
    public void serverFailureReachesOnError() throws Exception {
        server.setMode(ContentServer.Mode.FAILING);
        refresh();
        // FAILING mode gives ERROR_SERVICE_ACCESS, while a stopped server, where no connection is
        // made, gives ERROR_NET_ACCESS.
        assertEquals(HttpCode.ERROR_SERVICE_ACCESS, reply[1]);

        server.stop();
        refresh();
        assertEquals(HttpCode.ERROR_NET_ACCESS, reply[1]);
    }

    @Test
    public void replyThatIsNotJsonIsUploadedAsAnErrorLog() throws Exception {
        server.setMode(ContentServer.Mode.MAINTENANCE);
        refresh();

        // A non-JSON body reaches the listener as ERROR_NET_ACCESS and also causes exactly one
        // upload to uploadErrorLogUrl.
        assertEquals(HttpCode.ERROR_NET_ACCESS, reply[1]);
        List<byte[]> uploads = server.getUploads();
        assertEquals(1, uploads.size());
        // ISO-8859-1 maps each byte to one char and back, so the gzipped part survives the trip
        // through a String.
        String log = new String(uploads.get(0), StandardCharsets.ISO_8859_1);
        assertTrue(log, log.contains("ERRORTYPE->[json]") && log.contains("getRCMListOpen"));
        // The body follows "DATA->[" gzipped, up to the closing "]".
        byte[] zipped = log.substring(log.indexOf("DATA->[") + 7, log.length() - 1).getBytes(StandardCharsets.ISO_8859_1);
        assertTrue(gunzip(zipped).contains("Down for maintenance"));
    }

    @Test
    public void wrapperWithoutAChannelDoesNothing() {
        // With a null channel, loadCache, refreshData with a null listener and release must all
        // return without throwing.
        ChannelControllerWrapper none = ChannelControllerWrapper.create(null, "NewsList", RuntimeEnvironment.getApplication());
        none.loadCache(bucket -> { });
        none.refreshData(null);
        none.release(true);
    }

    @Test
    public void broadcastReachesTheHandlerWithItsActionsCode() {
        List<Integer> whats = new ArrayList<>();
        Context app = RuntimeEnvironment.getApplication();
        app.registerReceiver(new MessageFilterBroadcastReceiver(new Handler(Looper.getMainLooper(), msg -> whats.add(msg.what)),
                Collections.singletonMap("readsdk.REFRESH", 7)), new IntentFilter("readsdk.REFRESH"));
        app.sendBroadcast(new Intent("readsdk.REFRESH"));
        // Idling the main looper runs both the broadcast delivery and the handler message it
        // sends.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(7), whats);
    }

    private static String gunzip(byte[] bytes) throws Exception {
        InputStream in = new GZIPInputStream(new ByteArrayInputStream(bytes));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        // Reads until read stops returning bytes, then decodes the whole buffer as UTF-8.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
