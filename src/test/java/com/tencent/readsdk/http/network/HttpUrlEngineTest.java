/*
 * Exercises the HTTP engines in this package and the picture upload body under Robolectric. The
 * first test sends a GET through the no-redirect engine to the local ContentServer and expects the
 * redirect target back as the reply text. The second makes the active network a mobile one with
 * "cmwap" as extra info and checks the URL the GET engine builds, without sending it. The third
 * checks the boundary framing of a PostPicRequest body. The first two call useStorageRoot before
 * building requests.
 */
package com.tencent.readsdk.http.network;

import static com.tencent.readsdk.utils.LogUtilsTest.useStorageRoot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.readsdk.command.HttpDataRequest;
import com.tencent.readsdk.command.PostPicRequest;
import com.tencent.readsdk.model.pojo.HttpResponse2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class HttpUrlEngineTest {

    @Test
    public void redirectIsAnsweredWithItsLocation() throws Exception {
        useStorageRoot();
        ContentServer server = ContentServer.start(0);
        try {
            HttpDataRequest cmd = new HttpDataRequest();
            cmd.setUrl(server.getBaseUrl() + "go/DT0001");
            // The no-redirect engine reports STATUS_OK and puts the redirect target in the text,
            // so "go/DT0001" must come back as "article/DT0001" on the same base URL.
            HttpResponse2 reply = new HttpUrlNoRedirectGetEngine(cmd).execute();
            assertEquals(HttpCode.STATUS_OK, reply.getCode());
            assertEquals(server.getBaseUrl() + "article/DT0001", reply.getText());
        } finally {
            // Stopping in finally releases the server even when an assertion fails.
            server.stop();
        }
    }

    @Test
    public void httpsUrlKeepsItsSchemeAndPathOnAProxyNetwork() {
        useStorageRoot();
        // The network is of mobile type, connected and available; the "cmwap" extra info set next
        // is what this network adds to a plain mobile one.
        NetworkInfo wap = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(wap).setExtraInfo("cmwap");
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wap);
        HttpDataRequest cmd = new HttpDataRequest();
        cmd.setUrl("https://news.standin.test/getRCMListOpen");
        // Only built here: the proxy address is not called.
        assertEquals("https://10.0.0.172:80/getRCMListOpen", new HttpUrlGetEngine(cmd).buildOnlineUrl());
    }

    @Test
    public void multipartBodyIsDelimitedByTheBoundaryTheEngineDeclares() {
        // The boundary HttpUrlPostMutipleEngine puts in the Content-Type header.
        String delimiter = "--" + "----xsampleappandroiduploadx------";
        // The body bytes are decoded with the default charset, which is enough because the framing
        // compared here is ASCII.
        String body = new String(new PostPicRequest().buildBody());
        assertTrue(body.startsWith(delimiter + "\r\nContent-Disposition: form-data; name=\"pic\""));
        // The body must close with CRLF, the delimiter, "--" and CRLF, which is the closing form
        // of a multipart delimiter.
        assertTrue(body.endsWith("\r\n" + delimiter + "--\r\n"));
    }
}
