/*
 * Gathers device, system and app details and writes them into a JSONObject under short keys. The
 * static details live in one lazily built BasicEnv that every Env instance shares. Each Env reads
 * the current network type and connection way when it is constructed. Construct an Env before
 * calling encode, because encode only writes the BasicEnv keys once that shared instance exists.
 * Later Env objects reuse the values captured the first time, so a change to locale, time zone or
 * root state after that point is not seen.
 */
package com.tencent.omgid.bean;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.tencent.omgid.OMGIDSdk;
import com.tencent.omgid.utils.OmgHelper;

import java.io.File;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class Env {
    /**
     * Shared by all Env instances and null until getBasicEnv first succeeds; once set it is never
     * replaced.
     */
    static BasicEnv basicEnv;

    /**
     * Synchronized so that concurrent first calls build only one BasicEnv; it is given the
     * application context, so the cached object keeps no short-lived context.
     */
    static synchronized BasicEnv getBasicEnv(Context ctx) {
        if (null == basicEnv) {
            basicEnv = new BasicEnv(ctx.getApplicationContext());
        }
        return basicEnv;
    }

    /**
     * Treats the device as rooted when an su binary exists at either of two system paths; any
     * exception while checking, such as a security refusal, yields false.
     */
    public static boolean isRoot() {
        boolean res = false;
        try {
            res = new File("/system/bin/su").exists() || new File("/system/xbin/su").exists();
        } catch (Exception e) {
            res = false;
        }
        return res;
    }

    static class BasicEnv {
        public String sv;

        public String os;

        public String ov;

        public String pt;

        public String ptv;

        public String av;

        public String lg;

        public String op;

        public String tz;

        public String ind;

        public String ai;

        public String ssn;

        public String wf;

        int jb;

        public String imei;

        public String pn;

        public String kv;

        public String mac;

        public String cpuInfo;

        public long ramInfo;

        public String romInfo;

        public Context ctx;

        public String qq;

        public String wx;

        public String rs;

        public String imsi;

        public String sens;

        public int pv;

        /**
         * Fills the fields once for the process; sv and ptv become "1.0" through
         * String.valueOf(1.0f), and fields such as qq, wx, pv or sens keep their defaults here.
         */
        private BasicEnv(Context ctx) {
            this.ctx = null;
            this.sv = String.valueOf(1.0f);
            this.os = "2";
            this.pt = android.os.Build.MODEL;
            this.ov = android.os.Build.VERSION.RELEASE;
            this.lg = Locale.getDefault().getLanguage();
            // Every lookup below that uses this.ctx runs after this line, so they all use the
            // application context.
            this.ctx = ctx.getApplicationContext();
            this.romInfo = null;
            this.cpuInfo = null;
            this.jb = 0;
            this.ptv = String.valueOf(1.0f);
            try {
                PackageManager pm = this.ctx.getPackageManager();
                PackageInfo pi = pm.getPackageInfo(this.ctx.getPackageName(), 0);
                // If the package lookup throws, av stays null because the exception is only
                // logged.
                this.av = pi.versionName;

            } catch (PackageManager.NameNotFoundException e) {
                OmgHelper.logWarn("NameNotFoundException", e);
            }

            // Without READ_PHONE_STATE the TelephonyManager is never queried, so op and imsi stay
            // null.
            if (OmgHelper.checkPermission(ctx, "android.permission.READ_PHONE_STATE")) {
                TelephonyManager tm = ((TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE));
                if (tm != null) {
                    this.op = tm.getSimOperator();
                    this.imsi = tm.getSubscriberId();
                }
            }

            this.tz = TimeZone.getDefault().getID();
            // Stored as 1 or 0, and encode writes it as the string "1" or "0".
            this.jb = isRoot() ? 1 : 0;
            this.imei = OmgHelper.getImei(ctx);
            this.romInfo = OmgHelper.getRomMemroy();
            this.ramInfo = OmgHelper.getAvailMemory(this.ctx);
            this.ssn = OmgHelper.getSimNumber(ctx);
            this.ai = OmgHelper.getDeviceID(ctx);
            this.rs = OmgHelper.getPhoneResolution(ctx);
            this.mac = OmgHelper.getMacAddress(this.ctx);
            this.cpuInfo = OmgHelper.getCpuInfo();
        }

        /**
         * The values for mid, qq, wx, ind, pn and kv are fetched on each call rather than taken
         * from cached fields, so they follow the SDK's current state.
         */
        void encode(JSONObject json) throws JSONException {
            OmgHelper.jsonPut(json, "rs", this.rs);
            OmgHelper.jsonPut(json, "av", this.av);
            OmgHelper.jsonPut(json, "ptv", this.ptv);
            OmgHelper.jsonPut(json, "sv", this.sv);
            OmgHelper.jsonPut(json, "os", this.os);
            OmgHelper.jsonPut(json, "ov", this.ov);
            OmgHelper.jsonPut(json, "ai", this.ai);
            OmgHelper.jsonPut(json, "ssn", this.ssn);
            OmgHelper.jsonPut(json, "imei", this.imei);
            OmgHelper.jsonPut(json, "op", this.op);
            OmgHelper.jsonPut(json, "lg", this.lg);
            OmgHelper.jsonPut(json, "pt", this.pt);
            OmgHelper.jsonPut(json, "tz", this.tz);
            OmgHelper.jsonPut(json, "mac", this.mac);

            OmgHelper.jsonPut(json, "mid", OMGIDSdk.getMid());
            OmgHelper.jsonPut(json, "qq", OMGIDSdk.getQQ());
            OmgHelper.jsonPut(json, "wx", OMGIDSdk.getWX());
            OmgHelper.jsonPut(json, "ind", OMGIDSdk.getGuid());
            OmgHelper.jsonPut(json, "jb", String.valueOf(this.jb));
            OmgHelper.jsonPut(json, "pn", OmgHelper.getPhoneNumber(ctx));
            OmgHelper.jsonPut(json, "kv", OmgHelper.getUserProperties());
            OmgHelper.jsonPut(json, "cpu", cpuInfo);
            OmgHelper.jsonPut(json, "ram", String.valueOf(this.ramInfo));
            OmgHelper.jsonPut(json, "rom", romInfo);
            OmgHelper.jsonPut(json, "im", imsi);

        }
    }

    /**
     * Null when no TelephonyManager is available or when the constructor failed before reading it.
     */
    Integer tel_network;

    String conn;

    /**
     * Any Throwable, including a failure to build BasicEnv, is logged and swallowed, which can
     * leave basicEnv or these fields null.
     */
    public Env(Context ctx) {

        try {
            Env.getBasicEnv(ctx);
            TelephonyManager tm = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
            this.tel_network = tm == null ? null : tm.getNetworkType();
            this.conn = OmgHelper.getLinkedWay(ctx);
        } catch (Throwable t) {
            OmgHelper.logWarn("Env", t);
        }
    }

    /**
     * Skips the device keys when basicEnv was never built. With org.json, putting a null
     * tel_network removes that key rather than storing a value. A failure partway leaves the keys
     * already written in json.
     */
    public void encode(JSONObject json) {
        try {
            if (basicEnv != null) {
                basicEnv.encode(json);
            }
            json.put("tel_network", this.tel_network);
            OmgHelper.jsonPut(json, "conn", this.conn);
        } catch (Throwable t) {
            OmgHelper.logWarn("Env encode", t);
        }
    }

}
