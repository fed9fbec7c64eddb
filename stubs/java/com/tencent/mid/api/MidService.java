/*
 * Stand-in for the id SDK's MidService (the SDK is not served by any registry): the device's mid is
 * 40 hex characters made once from a secure random source, then kept in the app's preferences and
 * handed back on every later call.
 */
package com.tencent.mid.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;

public class MidService {
    private static final String PREFS = "mid_service";
    private static final String KEY_MID = "mid";

    public static synchronized String getMid(Context context) {
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String mid = prefs.getString(KEY_MID, null);
        if (mid == null) {
            byte[] bytes = new byte[20];
            new SecureRandom().nextBytes(bytes);
            StringBuilder sb = new StringBuilder(40);
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            mid = sb.toString();
            prefs.edit().putString(KEY_MID, mid).commit();
        }
        return mid;
    }
}
