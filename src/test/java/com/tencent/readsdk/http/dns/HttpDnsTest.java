/*
 * End-to-end test of HTTP DNS against a local ContentServer. With OptimizeGate enabled, a lookup
 * of an unknown host misses and queues a batched dnsQuery to the server's dns/ path. The returned
 * IP is then cached for the current network. A later request built for that host reaches the
 * server through the IP. tearDown turns the gate off and stops the server, so the static flag does
 * not carry into other tests.
 */
package com.tencent.readsdk.http.dns;

import static com.tencent.readsdk.utils.LogUtilsTest.useStorageRoot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.readsdk.command.HttpDataRequest;
import com.tencent.readsdk.command.RequestListener;
import com.tencent.readsdk.http.network.HttpCode;
import com.tencent.readsdk.http.policy.OptimizeGate;
import com.tencent.readsdk.parser.ApiUrls;
import com.tencent.readsdk.task.TaskExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;
import java.util.concurrent.Callable;

import standin.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class HttpDnsTest {
    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        useStorageRoot();
        // Port 0 lets the system pick a free port, which the base URL then includes.
        server = ContentServer.start(0);
        // DNS queries and error-log uploads both go to the local server.
        ApiUrls.wiseUrl = server.getBaseUrl() + "dns/";
        ApiUrls.uploadErrorLogUrl = server.getBaseUrl() + "uploadJsonErrorLogAndroid";
        OptimizeGate.enabled = true;
    }

    @After
    public void tearDown() {
        OptimizeGate.enabled = false;
        server.stop();
    }

    /** Idles the main looper, where replies are delivered, until done or 10 s have passed. */
    static void await(Callable<Boolean> done) throws Exception {
        // 500 rounds of 20 ms give the 10 s limit. Each round runs the queued main-looper tasks
        // before checking again.
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void requestToATableNameGoesToTheIpThatDnsQueryGave() throws Exception {
        final String host = "news.standin.test";
        ApiUrls.openApiBaseUrl = "http://" + host + ":" + URI.create(server.getBaseUrl()).getPort() + "/";
        // A first lookup misses, as a first request does, and queues the batched dnsQuery.
        assertEquals(host, HttpOptimizer.getInstance().getBestIp(host).getIp());
        await(() -> HttpOptimizer.getInstance().resolveIp(host) != null);
        // Kept in the cache of the current network.
        assertEquals("127.0.0.1", HttpOptimizer.getInstance().resolveIp(host).getIp());

        final Object[] reply = new Object[2];
        HttpDataRequest cmd = ApiUrls.getInstance().buildRcmCommand("daily_timeline", 0);
        TaskExecutor.sendRequest(cmd, new RequestListener() {
            public void onData(HttpDataRequest request, Object data) { reply[0] = data; }
            public void onError(HttpDataRequest request, HttpCode code, String msg) { reply[1] = code; }
            // Completion without data is recorded as an outcome too, so the wait below ends.
            public void onComplete(HttpDataRequest request) { reply[1] = "cancelled"; }
        });
        await(() -> reply[0] != null || reply[1] != null);

        // The name resolves nowhere else, so the reply came through the IP.
        assertNull(reply[1]);
        assertNotNull(reply[0]);
        // The command's URL still names the host; only the connection went to the IP.
        assertTrue(cmd.getUrl().startsWith(ApiUrls.openApiBaseUrl));
        // The daily_timeline recommendation command is served on the getRCMListOpen path.
        assertTrue(server.getRequests().contains("/getRCMListOpen"));
    }
}
