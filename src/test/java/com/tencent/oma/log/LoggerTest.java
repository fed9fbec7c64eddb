/*
 * Robolectric test of Logger's pipeline. A level filter and a custom filter decide which lines
 * pass, and configureLog sends them to the GuidClient logcat tag and to files under files/.plogs.
 * A 100-byte maximum forces the files to rotate. The static file and filter fields are reset by
 * reflection first, because they persist between tests in one JVM. useWifi is shared with
 * GuidClientTest so that the logged network type reads "wifi".
 */
package com.tencent.oma.log;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.oma.push.guid.GuidClient;
import com.tencent.oma.push.guid.GuidConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    /** A device on Wi-Fi: Robolectric's default network has no type name, which a real one has. */
    public static void useWifi(Context context) {
        // ShadowNetworkInfo leaves the type name null, so mTypeName is set by reflection to the
        // value a real device reports.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
    }

    @Test
    public void writesLinesLetThroughFormattedToLogcatAndRotatingFiles() throws Exception {
        // Logger keeps its file and filters in static fields: start from none.
        for (String name : new String[] {"logFile", "filters"}) {
            Field field = Logger.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        Context context = RuntimeEnvironment.getApplication();
        useWifi(context);
        // The INFO filter is added before configureLog and the custom filter after it. The custom
        // filter returns true for messages containing "secret", and such lines are expected to be
        // absent, so true means the line is dropped.
        Logger.addFilter(new LevelFilter(LogLevel.INFO));
        GuidConfig.setDebugEnable(true);
        GuidClient.getInstance().configureLog(context);
        GuidConfig.setDebugEnable(false);
        Logger.addFilter(new LogFilter() {
            @Override
            public boolean filter(LogLevel level, String tag, String msg) {
                return msg.contains("secret");
            }
        });
        // With a 100-byte limit, the nine ERROR lines overflow log0, which rolls over to log1.
        // Only two files are kept, so the earliest lines, line-0 among them, are lost.
        Logger.setMaxFileSize(100);

        Logger.debug("below-level");
        Logger.info("a secret");
        for (int i = 0; i < 9; i++) {
            Logger.error("line-" + i);
        }

        assertTrue(ShadowLog.getLogsForTag(GuidClient.LOG_TAG).stream().anyMatch(l -> "line-8".equals(l.msg)));
        File dir = new File(context.getFilesDir(), ".plogs");
        String[] names = dir.list();
        Arrays.sort(names);
        // There are exactly two files: the current log0 and a single older log1.
        assertArrayEquals(new String[] {"log0", "log1"}, names);
        String older = read(new File(dir, "log1"));
        String newest = read(new File(dir, "log0"));
        assertTrue(new File(dir, "log1").length() >= 100);
        // Each line reads network|digits|level|||message, for example wifi|…|ERROR|||line-8, and
        // the newest line ends log0.
        assertTrue(newest.matches("(?s).*\nwifi\\|\\d+\\|ERROR\\|\\|\\|line-8\n"));
        String kept = older + newest;
        assertFalse(kept.contains("line-0"));
        assertFalse(kept.contains("below-level") || kept.contains("secret"));
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
