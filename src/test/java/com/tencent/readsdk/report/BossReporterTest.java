/*
 * Checks that BossReporter events reach StatService with the properties the reporter adds, and
 * what initWdk leaves in StatConfig. useTestContext and reported are static because
 * OmgIdManagerTest reuses them: the first prepares the context, the logger and an empty log, and
 * the second searches the StatService log for one event's line.
 */
package com.tencent.readsdk.report;

import android.content.Context;

import com.tencent.oma.log.Logger;
import com.tencent.oma.log.LoggerTest;
import com.tencent.oma.log.NetworkLogFormatter;
import com.tencent.readsdk.utils.LogUtilsTest;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatReportStrategy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BossReporterTest {
    private Context context;

    /** Gives the SDK the test's context and storage root, as the card does. */
    static Context useTestContext() {
        LogUtilsTest.useStorageRoot();
        Context context = RuntimeEnvironment.getApplication();
        // The GUID client's logger, which reporting goes through, may still hold an earlier
        // test's context, whose network Robolectric leaves without a type name.
        LoggerTest.useWifi(context);
        // The formatter is rebuilt with this context, so log lines describe this test's network.
        Logger.setFormatter(new NetworkLogFormatter(context));
        // Clearing the log means reported sees only lines written by the current test.
        ShadowLog.clear();
        return context;
    }

    /** The line the analytics stand-in logged for the event, or null. */
    static String reported(String eventId, String part) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StatService")) {
            // A line matches when it starts with "trackCustomKVEvent", the event id and a space,
            // so an id that is a prefix of another id never matches; a part of "" matches any line
            // for the event, and the first match wins.
            if (item.msg.startsWith("trackCustomKVEvent " + eventId + " ") && item.msg.contains(part)) {
                return item.msg;
            }
        }
        return null;
    }

    @Before
    public void setUp() {
        context = useTestContext();
    }

    @Test
    public void trackEventReachesStatServiceWithTheAddedProperties() {
        // omgId is set directly, so the omgid property the reporter adds has a known value.
        OmgIdManager.getInstance().omgId = "omg-1";
        BossReporter.getInstance().trackEvent(context, "boss_readsdk_list_show");
        Properties properties = new Properties();
        properties.setProperty("item_id", "42");
        BossReporter.getInstance().trackEvent(context, "boss_readsdk_item_click", properties);

        String show = reported("boss_readsdk_list_show", "");
        assertNotNull(show);
        assertTrue(show, show.contains("omgid=omg-1") && show.contains("page_id=Application")
                && show.contains("os_ver=Android ") && show.contains("is_auto=1"));
        String click = reported("boss_readsdk_item_click", "item_id=42");
        assertNotNull(click);
        // The caller's item_id sits beside the added omgid and a channel_id key, whatever its
        // value.
        assertTrue(click, click.contains("omgid=omg-1") && click.contains("channel_id="));
    }

    @Test
    public void initWdkSettingsAreWhatStatConfigHolds() {
        BossReporter.getInstance().initWdk(context);

        // The app key initWdk sets is the one StatConfig gives back.
        assertEquals("YOUR_WDK_APP_KEY", StatConfig.getAppKey(context));
        // the batch count is not the store count (10000), which initWdk sets later
        assertEquals(10, StatConfig.getMaxBatchReportCount());
        assertEquals(StatReportStrategy.BATCH, StatConfig.getStatSendStrategy());
    }
}
