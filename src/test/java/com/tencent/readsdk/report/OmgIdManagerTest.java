/*
 * Runs OmgIdManager against a local OmgIdServer. initOmgId asks for the omg id and the biz id, and
 * the tests check where both are stored, that a later list request carries them, that a second
 * start on the same day reads storage instead of asking again, and that an error reply reaches the
 * error report. setUp fixes the zone and clock, grants WRITE_SETTINGS, clears the ID SDK's
 * singletons and re-creates OMGIDSdk with this test's context before taking the manager; tearDown
 * stops the server and restores the zone. The last three tests build request packets or parse a
 * stored item directly, with no server.
 */
package com.tencent.readsdk.report;

import android.Manifest;
import android.content.Context;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.tencent.omgid.OMGIDSdk;
import com.tencent.omgid.ServiceRunnable;
import com.tencent.omgid.bean.KV;
import com.tencent.omgid.bean.OmgIdEntity;
import com.tencent.omgid.http.RequestPacket;
import com.tencent.omgid.store.SettingSystem;
import com.tencent.omgid.store.UnifiedStorage;
import com.tencent.omgid.utils.OmgHelper;
import com.tencent.readsdk.command.HttpDataRequest;
import com.tencent.readsdk.parser.ApiUrls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.TimeZone;
import java.util.concurrent.Callable;

import standin.OmgIdServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OmgIdManagerTest {
    /**
     * The app id the server must know; a server started without it answers with an error.
     */
    private static final String APP_ID = "YOUR_OMGID_APP_ID";
    private Context context;
    private TimeZone zone;
    private OmgIdServer server;
    private OmgIdManager manager;

    @Before
    public void setUp() {
        context = BossReporterTest.useTestContext();
        // The SDK compares the day of its last request (real clock) with today on Robolectric's
        // clock, which starts in 1970, both in the default zone: both on today, in UTC.
        zone = TimeZone.getDefault();
        // The default zone changes to UTC for the test and is restored in tearDown, so other tests
        // keep their own zone.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // Robolectric's clock moves to real time, so both day comparisons fall on the same day.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // The host app lets the SDK keep the ids in Settings.System as well, beside the manifest's.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .requestedPermissions = new String[] {Manifest.permission.WRITE_SETTINGS,
                Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE};
        // The SDK's singletons may hold the context of an earlier test.
        ReflectionHelpers.setStaticField(OMGIDSdk.class, "_instance", null);
        ReflectionHelpers.setStaticField(UnifiedStorage.class, "mInstance", null);
        // Re-created only after the singletons are cleared, so it holds this test's context.
        OMGIDSdk.getInstance(context, APP_ID, "", "", "", "");
        manager = OmgIdManager.getInstance();
        // With both ids cleared, the getters reflect only what this test obtains or reads from
        // storage.
        manager.omgId = null;
        manager.omgBizId = null;
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
        TimeZone.setDefault(zone);
    }

    private void startWithServer(String... appIds) throws Exception {
        server = OmgIdServer.start(0, appIds);
        // The SDK's host URL must point at the server before initOmgId, because initOmgId starts
        // the request.
        ServiceRunnable.MSG_HOST_URL = server.url();
        manager.initOmgId();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 200 passes of 50 ms, about 10 seconds, with no looper idling, so completion here
        // must not depend on main-thread work.
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
        }
        assertTrue("timed out", done.call());
    }

    @Test
    public void obtainsIdsStoresThemAndTheNextRequestCarriesThem() throws Exception {
        startWithServer(APP_ID);
        // The biz id appearing is taken as the sign that the request finished.
        waitFor(() -> !manager.getOmgBizId().isEmpty());

        String omgId = manager.getOmgId();
        String bizId = manager.getOmgBizId();
        // isMidValid checks each id's form, type 0 for the omg id and 1 for the biz id, and the
        // two ids must differ.
        assertTrue(OmgHelper.isMidValid(omgId, 0, false) && OmgHelper.isMidValid(bizId, 1, false));
        assertNotEquals(omgId, bizId);
        // Settings.System holds each id under the same type numbers.
        SettingSystem settings = new SettingSystem(context);
        assertEquals(omgId, settings.readMidEntity(0).getId());
        assertEquals(bizId, settings.readMidEntity(1).getId());
        String stored = "";
        // Every preference value is decoded and joined, so the check doesn't depend on which key
        // holds which id.
        for (Object value : PreferenceManager.getDefaultSharedPreferences(context).getAll().values()) {
            stored += OmgHelper.decode(String.valueOf(value));
        }
        assertTrue(stored.contains(omgId) && stored.contains(bizId));

        HttpDataRequest request = ApiUrls.getInstance().buildRcmCommand("news", 0);
        request.doRequest();
        // The ids are checked in the URL after doRequest, not before.
        assertTrue(request.getUrl(), request.getUrl().contains("omgid=" + omgId)
                && request.getUrl().contains("omgbizid=" + bizId));
    }

    @Test
    public void secondStartOnTheSameDayAnswersFromStorage() throws Exception {
        startWithServer(APP_ID);
        waitFor(() -> !manager.getOmgBizId().isEmpty());
        String omgId = manager.getOmgId();
        // The server's request count is saved and omgId cleared, so the restart has to get the id
        // from somewhere.
        int asked = server.requestCount();
        manager.omgId = null;

        manager.initOmgId();
        // A fixed sleep instead of waitFor, because the check is that nothing new happens: the id
        // comes back and the server count does not grow.
        Thread.sleep(300);

        assertEquals(omgId, manager.getOmgId());
        assertEquals(asked, server.requestCount());
    }

    @Test
    public void errorReplyReachesTheErrorReportInsteadOfIds() throws Exception {
        startWithServer(); // the app id is not registered: the server answers an error

        waitFor(() -> BossReporterTest.reported("boss_omgid_error", "err_code=803") != null);
        // Both error codes come back as separate error events, and both ids read as "" rather than
        // null.
        assertNotNull(BossReporterTest.reported("boss_omgid_error", "err_code=812"));
        assertEquals("", manager.getOmgId());
        assertEquals("", manager.getOmgBizId());
    }

    @Test
    public void requestBodyCarriesTheUserPairs() {
        OMGIDSdk.getInstance(context, APP_ID, "", "", "", "").setUserKV(new KV("city", "sz"));
        // The pair set on the SDK shows up in the packet's "kv" field in this brace form.
        assertEquals("{city:sz}", new RequestPacket(context, true).toJSONObject(0, 0).optString("kv"));
    }

    @Test
    public void requestBodyCarriesTheNetwork() {
        // "conn" matches the wifi network that useTestContext set up.
        assertEquals("WIFI", new RequestPacket(context, true).toJSONObject(0, 0).optString("conn"));
    }

    @Test
    public void storedItemWithoutIdReadsAsNone() {
        // A stored item with ra, tm and type but no id parses to null.
        assertNull(OmgIdEntity.OmgIdItem.parse("{\"ra\":1,\"tm\":2,\"type\":0}"));
    }
}
