/*
 * Robolectric tests of how GuidClient finds a stored GUID. The GUID is kept encoded by GuidEncoder
 * in three stores: a Settings.System entry named guid_ plus the app key, a shared-preferences
 * file, and a file under .ids on external storage. Any one store is enough, and a GUID that is
 * found is written back to the other stores. With nothing stored, getGuid answers "0" and a
 * request made with a callback reports error -1. setUp mounts external storage, sets Wi-Fi and
 * sets the app key before each test.
 */
package com.tencent.oma.push.guid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.provider.Settings;

import com.tencent.oma.log.LoggerTest;
import com.tencent.stat.StatConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class GuidClientTest {
    /**
     * 32 hex characters, the form the GUID takes in every store after decoding.
     */
    private static final String GUID = "0123456789abcdef0123456789abcdef";
    private static final String APP_KEY = "testappkey";

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        LoggerTest.useWifi(context);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        GuidConfig.setRunningMode(Mode.POSITIVE);
        // Every store name used below contains APP_KEY.
        GuidClient.useAppKey();
        StatConfig.setAppKey(APP_KEY);
    }

    @Test
    public void answersGuidStoredInSettingsPrefsOrExternalFile() throws Exception {
        String crypt = GuidEncoder.encode(GUID);
        Settings.System.putString(context.getContentResolver(), "guid_" + APP_KEY, crypt);
        assertEquals(GUID, new GuidClient().getGuid(context));

        // With Settings cleared and the external file deleted, preferences are the only store
        // left.
        Settings.System.putString(context.getContentResolver(), "guid_" + APP_KEY, null);
        context.getSharedPreferences("__push.guid.file.name__", Context.MODE_PRIVATE).edit()
                .putString("push_guid", crypt).commit();
        File external = new File(Environment.getExternalStorageDirectory(), ".ids/." + APP_KEY + ".data");
        external.delete();
        assertEquals(GUID, new GuidClient().getGuid(context));

        // Now only the external file holds the GUID, written as one line ending in a newline.
        Settings.System.putString(context.getContentResolver(), "guid_" + APP_KEY, null);
        context.getSharedPreferences("__push.guid.file.name__", Context.MODE_PRIVATE).edit().clear().commit();
        try (FileWriter writer = new FileWriter(external)) {
            writer.write(crypt + "\n");
        }
        assertEquals(GUID, new GuidClient().getGuid(context));
        // the GUID found is copied back to the other stores
        assertEquals(crypt, Settings.System.getString(context.getContentResolver(), "guid_" + APP_KEY));
    }

    @Test
    public void guidFoundReplacesAnOlderOneInTheExternalFile() throws Exception {
        File external = new File(Environment.getExternalStorageDirectory(), ".ids/." + APP_KEY + ".data");
        external.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(external)) {
            writer.write(GuidEncoder.encode("fedcba9876543210fedcba9876543210") + "\n");
        }
        String crypt = GuidEncoder.encode(GUID);
        Settings.System.putString(context.getContentResolver(), "guid_" + APP_KEY, crypt);
        // The Settings value wins over the older GUID in the file, and the file's content is then
        // replaced by it.
        assertEquals(GUID, new GuidClient().getGuid(context));
        assertEquals(crypt, DeviceUtils.readTextFile(external));
    }

    @Test
    public void withoutStoredGuidAnswersZeroAndRequestFails() throws Exception {
        // With no stores, getGuid answers "0" at once and starts a background apply, tracked by
        // applyRunning. The loop waits for it up to 100 × 50 ms = 5 s.
        GuidClient client = new GuidClient();
        assertEquals("0", client.getGuid(context));
        for (int i = 0; i < 100 && client.applyRunning; i++) {
            Thread.sleep(50);
        }
        assertFalse(client.applyRunning);

        final CountDownLatch done = new CountDownLatch(1);
        final AtomicInteger errorCode = new AtomicInteger();
        // The callback form reports failure with code -1, and nothing is written to Settings.
        client.getGuid(context, new GuidCallBack() {
            public void onSuccess(String guid) {
                done.countDown();
            }

            public void onError(int code, String mesg) {
                errorCode.set(code);
                done.countDown();
            }
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(-1, errorCode.get());
        assertNull(Settings.System.getString(context.getContentResolver(), "guid_" + APP_KEY));
    }
}
