/*
 * Singleton that obtains, caches and stores a device GUID for one app id, and reports device
 * details to a GUID server. Every public entry point calls init first, and init fixes the app id,
 * running mode, domain and logging. In POSITIVE mode the getGuid methods first use the in-memory
 * GUID. Failing that, they load it from three local stores (system settings, shared preferences
 * and an external file), and failing that, they start a background apply. In PASSIVE mode the host
 * registers a GUID, which is saved to the same stores, and reports are limited to one per day by a
 * timestamp in shared preferences. Request and response bodies pass through XorBase64Codec, and a
 * response must carry code 0.
 */
package com.tencent.oma.push.guid;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import com.tencent.oma.flowlog.WifiSender;
import com.tencent.oma.log.LevelFilter;
import com.tencent.oma.log.LogLevel;
import com.tencent.oma.log.Logger;
import com.tencent.oma.log.NetworkLogFormatter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * GUID SDK 主API
 */
public class GuidClient {
    // default log domain
    private static final String defaultLogDomain = "log.report.example";
    // current using domain
    private static String logDomain = defaultLogDomain;

    // guid 版本号
    public final static String SDK_VERSION = "1.0";
    // log tag
    public final static String LOG_TAG = "push_guid";
    // 本地数据文件夹名
    private static final String idsDirName = ".ids";

    /**
     * Set only by the first successful init; buildDeviceInfo and saveReportTime read it, so both
     * need init to have run.
     */
    private Context appContext;
    /**
     * Comes from init's argument or from the app key read by reflection. It names both the
     * settings key guid_<appId> and the external data file, so each app id has its own stored
     * GUID.
     */
    private String appId = null;
    /**
     * One preferences file holds both the encoded GUID and the last report time.
     */
    private static final String prefsFileName = "__push.guid.file.name__";
    private static final String guidPrefKey = "push_guid";
    private static final String reportTimePrefKey = "push_report_time";
    private static final String osType = "1"; // android
    /**
     * Host for the apply and report URLs, replaced from GuidConfig during init; later GuidConfig
     * changes do not reach this instance.
     */
    private volatile String guidDomain = "test.guid.example";

    /**
     * Set only at the end of init, so an init that throws leaves it false and the next call starts
     * over.
     */
    private volatile boolean initialized = false;
    /**
     * Cached GUID; only a 32-character value counts as present, so null or any other length leads
     * to reloading or applying.
     */
    private volatile String guid = null;
    /**
     * Set true before a background apply thread starts; while it is true, applyGuidAsync starts no
     * second thread. Package-private, so other classes in the package can read and change it.
     */
    volatile boolean applyRunning = false;
    /**
     * Set true before a report thread starts; while it is true, doReport rejects new reports with
     * onError(-1).
     */
    volatile boolean reportRunning = false;

    // running mode
    private Mode runningMode = Mode.PASSIVE;
    // 上次上报时间
    private long lastReportTime = -1L;
    /**
     * 86400 seconds; shouldReport skips a report while no more than this has passed since the last
     * one.
     */
    private static final long reportIntervalSeconds = 24 * 3600; // 上报间隔时间（秒）
    /**
     * Only the length is checked: a GUID with exactly 32 characters is accepted and a mid needs
     * exactly 40; the characters themselves are not examined.
     */
    private static final long md5Length = 32;  // md5字符串的长度
    private static final long sha1Length = 40; // sha1字符串的长度

    /** 使用WDK的appkey还是应用自己的appid */
    public volatile static boolean useAppKey = false;

    /**
     * 使用appkey,仅在集成WDK时调用
     */
    public static void useAppKey() {
        // Must be called before the first init without an appid; otherwise init(context, null)
        // throws "appid can't be null".
        useAppKey = true;
    }

    /**
     *  判断是否采用了appkey
     *
     * @return 是否是 appkey
     */
    public static boolean isAppKeyInUse() {
        return useAppKey;
    }

    /**
     * 单例客户端，客户端最好使用全局实例
     *
     * @return 全局单例的实例
     */
    public static GuidClient getInstance() {
        return GuidClientHolder.INSTANCE;
    }

    
    /**
     * Guid申请URL
     *
     * @return url
     */
    private String buildApplyUrl() {
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append("https://").append(guidDomain).append("/guid/fe/apply");
        return strBuilder.toString();
    }
    
    /**
     * Guid上报URL
     *
     * @return url
     */
    private String buildReportUrl() {
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append("https://").append(guidDomain).append("/guid/fe/report");
        return strBuilder.toString();
    }
    

    /**
     * 设定domain
     *
     * @param domain url
     */
    public static synchronized void setLogReportDomain(String domain) {
        // Affects URLs built after the call; startLogReporter reads logDomain directly when it
        // creates its sender.
        logDomain = domain;
    }

    /**
     * 日志上报URL
     *
     * @return url
     */
    private static String buildLogReportUrl() {
        StringBuilder strBuilder = new StringBuilder();
        // Plain HTTP, unlike the GUID apply and report URLs.
        strBuilder.append("http://").append(logDomain).append("/log/report");
        return strBuilder.toString();
    }

    /**
     * 流量日志上报URL
     *
     * @return url
     */
    private static String buildFlowReportUrl() {
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append("http://").append(logDomain).append("/flow/report");
        return strBuilder.toString();
    }

    /**
     * 根据appid生成guid数据文件的相对路径
     * @param appId app id
     * @return 数据文件的相对路径
     */
    private static String idDataPath(String appId) {
        final StringBuilder segments = new StringBuilder();
        // For appId 123 this yields .ids/.123.data, which is passed to the DeviceUtils
        // external-file helpers.
        segments.append(idsDirName).append("/").append(".").append(appId).append(".data");
        return segments.toString();
    }

    /**
     * 根据appid生成plog日志文件的相对路径
     * @param appId app id
     * @return plog日志文件的相对路径
     */
    private static String idPlogPath(String appId) {
        final StringBuilder segments = new StringBuilder();
        segments.append(idsDirName).append("/").append(".").append(appId).append(".logs");

        // For appId 123 the full result is .ids/.123.logs/plog.
        segments.append("/plog");
        return segments.toString();
    }


    /**
     * 根据appid生成日志目录的相对路径
     * @param appId app id
     * @return 日志目录的相对路径
     */
    private static String idLogDir(String appId) {
        final StringBuilder segments = new StringBuilder();
        segments.append(idsDirName).append("/").append(".").append(appId).append(".logs");
        return segments.toString();
    }

    /**
     * 获取日志文件存放目录
     *
     * @param context 上下文
     * @return plog文件存放地址
     */
    private static String getPlogDir(Context context) {
        // Unlike the per-app-id paths, this directory sits under the app's internal files dir and
        // is shared by all app ids; it is created here if absent.
        final String logDirValue = context.getFilesDir().getAbsolutePath() + File.separator + ".plogs";
        final File logDir = new File(logDirValue);
        if (!logDir.exists()) {
            logDir.mkdirs();
        }
        return logDirValue;
    }

    /**
     * 根据appid生成flog日志文件的相对路径
     * @param appId app id
     * @return flog日志文件的相对路径
     */
    private static String idFlogPath(String appId) {
        final StringBuilder segments = new StringBuilder();
        segments.append(idsDirName).append("/").append(".").append(appId).append(".flogs");
        // The ${n} text is appended literally; for appId 123 the result is
        // .ids/.123.flogs/.plog${n}.
        segments.append("/.plog${n}");
        return segments.toString();
    }


    /**
     * 返回是否为sha1 guid
     *
     * @param guid guid
     * @return 是否为sha1 guid
     */
    private static boolean isGuidSha1(String guid) {
        // A 40-character mid passes; null, an empty string or 39 characters fail.
        return !DeviceUtils.isNullOrEmpty(guid) && guid.length() == sha1Length;
    }


    /**
     * 返回是否为md5 guid
     *
     * @param guid guid
     * @return 是否为md5 guid
     */
    private static boolean isGuidMd5(String guid) {
        return !DeviceUtils.isNullOrEmpty(guid) && guid.length() == md5Length;
    }

    /**
     * 初始化方法，所有调用必须先调用此方法
     *
     * @param context 安卓上下文
     * @param appid 接入方appid
     * @throws GuidSdkException
     */
    public synchronized void init(Context context, String appid) throws GuidSdkException {
        // Only the first successful call does work; later calls return at once, even if they pass
        // a different context or appid.
        if (!initialized) {
            this.appContext = context;
            // Mode is read once, so GuidConfig.setRunningMode must be called before the first init
            // to take effect.
            this.runningMode = GuidConfig.getRunningMode();
            Logger.info("Running in " + this.runningMode.toString() + " mode");

            // 未传入appid时使用WDK的appkey
            if (appid != null) {
                this.appId = appid;
                Logger.info("appid is " + appid);
            } else if (useAppKey) {
                // The class is looked up by name at run time, so the build needs no dependency on
                // it. A null key, or any failure in the lookup or call, ends init with a
                // GuidSdkException.
                try {
                    Class<?> configClass = Class.forName("com.tencent.stat.StatConfig");
                    Method getAppkeyMethod = configClass.getMethod("getAppKey", Context.class);
                    String appkey = (String) getAppkeyMethod.invoke(configClass, context);
                    if (appkey == null) {
                        Logger.error("Get appkey from wdk failed");
                        throw new GuidSdkException("Get appkey from wdk failed");
                    } else {
                        Logger.info("Get appkey " + appkey + " from wdk");
                        this.appId = appkey;
                    }
                } catch (Exception ex) {
                    Logger.error("Get appkey error from wdk when using reflection " + ex.toString(), ex);
                    throw new GuidSdkException("get appkey error" + ex.toString(), ex.getCause());
                }
            } else {
                throw new GuidSdkException("appid can't be null");
            }

            //读取domain
            this.refreshGuidDomain();

            //配置log模块
            this.configureLog(context);

            // Reached only after the app id has been resolved and the domain and logging have been
            // set.
            initialized = true;
            Logger.info("guid initialized");
        }
    }

    /**
     * 设置日志等级
     *
     * @param logLevel 日志等级
     */
    private void setLogLevel(String logLevel) {
        synchronized (GuidClient.class) {
            // Stores the server-chosen level in the static field that configureLog reads, then
            // reapplies the whole log setup with it.
            this.logLevel = logLevel;
            this.configureLog(this.appContext);
        }
    }

    /**
     * 解释日志等级
     *
     * @param levelStr 日志等级
     * @return 返回LogLevel
     */
    private static LogLevel parseLogLevel(String levelStr) {
        // Matching is case-sensitive: TRACE maps to VERBOSE, while FATAL and any unknown text map
        // to ASSERT. Callers pass only non-empty strings.
        if (levelStr.equals("TRACE")) {
            return LogLevel.VERBOSE;
        } else if (levelStr.equals("DEBUG")) {
            return LogLevel.DEBUG;
        } else if (levelStr.equals("INFO")) {
            return LogLevel.INFO;
        } else if (levelStr.equals("WARN")) {
            return LogLevel.WARN;
        } else if (levelStr.equals("ERROR")) {
            return LogLevel.ERROR;
        } else if (levelStr.equals("FATAL")) {
            return LogLevel.ASSERT;
        } else{
            return LogLevel.ASSERT;
        }
    }

    /**
     * Empty until a report response carries loglevel; while it is empty, configureLog filters at
     * DEBUG.
     */
    static volatile private String logLevel = "";

    /**
     * 配置log
     * @param context context
     */
    public void configureLog(Context context) {
        // 根据后台回复信息来设置日志等级
        if (GuidConfig.isDebugEnable()) {
            // Debug mode logs to both console and file. The other branch turns console output off
            // and also caps the log file size from GuidConfig.
            Logger.enable();
            Logger.setDefaultTag(GuidClient.LOG_TAG);
            Logger.setConsoleEnabled(true);
            Logger.enableFile();
            Logger.setLogDir(GuidClient.getPlogDir(context));
            Logger.setFormatter(new NetworkLogFormatter(context));
            // For example, logLevel WARN gives a WARN filter, and an empty value gives DEBUG.
            final LogLevel levelFilter = DeviceUtils.isNullOrEmpty(GuidClient.logLevel)
                    ? LogLevel.DEBUG : GuidClient.parseLogLevel(GuidClient.logLevel);   
            Logger.addFilter(new LevelFilter(levelFilter));
        } else {
            Logger.enable();
            Logger.setDefaultTag(GuidClient.LOG_TAG);
            Logger.setConsoleEnabled(false);
            Logger.enableFile();
            Logger.setLogDir(GuidClient.getPlogDir(context));
            Logger.setFormatter(new NetworkLogFormatter(context));
            final LogLevel levelFilter = DeviceUtils.isNullOrEmpty(GuidClient.logLevel)
                    ? LogLevel.DEBUG : GuidClient.parseLogLevel(GuidClient.logLevel);
            Logger.addFilter(new LevelFilter(levelFilter));


            Logger.setMaxFileSize(GuidConfig.getMaxLogFileSize());
        }

    }

    /**
     * Holds the sender built in startLogReporter.
     */
    private WifiSender logReporter;

    /**
     * 启动日志上报
     *
     *  @param context 上下文
     */
    private void startLogReporter(Context context) {
        final File dir = new File(GuidClient.getPlogDir(context));
        // Uploads files from the internal .plogs directory to the current log domain over HTTP.
        // The app id is sent as an app key or as an app id, depending on useAppKey.
        this.logReporter = new WifiSender(context, dir.getAbsolutePath(),
                "http://" + logDomain + "/log/report");
        if (isAppKeyInUse()) {
            this.logReporter.setAppKey(appId);
        } else {
            this.logReporter.setAppId(appId);
        }
        this.logReporter.setModule("GUIDSDK");
        this.logReporter.setOsType(osType);
        this.logReporter.setSdkVer(SDK_VERSION);
        this.logReporter.startSending();

        Logger.info("Start log reporter");
    }

    /**
     * 刷新域名配置
     *
     */
    private void refreshGuidDomain() {
        // Reads whatever GuidConfig holds at this moment; it is called only from init.
        String currentDomain = GuidConfig.getGuidDomain();
        this.guidDomain = currentDomain;
        Logger.info("Using guid domain name : " + this.guidDomain);
    }

    /**
     * 解析appid
     *
     * @param context context
     * @param appid appid
     * @throws GuidSdkException 异常
     */
    private void resolveAppId(Context context, String appid) throws GuidSdkException {
        // Same order as the resolution done in init: an explicit appid first, then the reflected
        // app key when useAppKey is set, otherwise an exception.
        if (appid != null) {
            this.appId = appid;
            Logger.info("appid is " + appid);
        } else if (useAppKey) {
            try {
                Class<?> configClass = Class.forName("com.tencent.stat.StatConfig");
                Method getAppkeyMethod = configClass.getMethod("getAppKey", Context.class);
                String appkey = (String) getAppkeyMethod.invoke(configClass, context);
                if (appkey == null) {
                    Logger.error("Get appkey from wdk failed");
                    throw new GuidSdkException("Get appkey from wdk failed");
                } else {
                    Logger.info("Get appkey " + appkey + " from wdk");
                    this.appId = appkey;
                }
            } catch (Exception ex) {
                Logger.error("Get appkey error from wdk when using reflection " + ex.toString(), ex);
                throw new GuidSdkException("get appkey error" + ex.toString(), ex.getCause());
            }
        } else {
            throw new GuidSdkException("appid can't be null");
        }
    }


    /**
     * 获取应用包信息
     *
     * @param context 上下文
     * @throws GuidSdkException 异常
     * @return 包信息
     */
    private static ApplicationInfo getAppInfo(Context context) throws GuidSdkException {
        ApplicationInfo appInfo = null;
        try {
            // GET_META_DATA asks for the manifest meta-data bundle; a missing package is logged
            // and rethrown as GuidSdkException.
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error(e.toString(), e);
            throw new GuidSdkException(e.toString(), e);
        }

        return appInfo;
    }

    /**
     * 私有构造方法
     */
    GuidClient() {
    }

    /**
     * 返回GUID，本地没有GUID时触发异步申请并返回"0"
     *
     * @param context 上下文
     * @return guid
     * @throws GuidSdkException e
     */
    public String getGuid(Context context) throws GuidSdkException {
        // Passing a null appid works only if an earlier init supplied the app id or useAppKey is
        // set; otherwise this throws.
        init(context, null);
        // POSITIVE mode only; PASSIVE mode throws.
        if (runningMode == Mode.POSITIVE) {
            if (isGuidMd5(this.guid)) {
                return this.guid;
            }

            try {
                // loadGuid also assigns this.guid and may write the chosen value back to the other
                // stores.
                this.guid = this.loadGuid(context);
                final boolean hasGuid = isGuidMd5(this.guid);
                if (!hasGuid) {
                    // Starts the apply without a callback and does not wait for it; if an apply is
                    // already running, nothing new starts and no error is raised.
                    this.applyGuidAsync(context, null);
                }

                if (hasGuid) {
                    return this.guid;
                }
                // "0" means no GUID yet, for example on first launch before the apply finishes, so
                // callers must call again later.
                return "0";
            } catch (NoSuchAlgorithmException e) {
                Logger.error("Get guid error " + e.toString(), e);
                throw new GuidSdkException(e.toString(), e.getCause());
            } catch (UnsupportedEncodingException e) {
                Logger.error(e.toString(), e);
                throw new GuidSdkException(e.toString(), e.getCause());
            }
        } else {
            throw new GuidSdkException("Can't call this method in current running mode");
        }
    }

    /**
     * 返回GUID
     *
     * @param context 上下文
     * @param callback 回调接口
     * @throws GuidSdkException e
     */
    public void getGuid(Context context, GuidCallBack callback) throws GuidSdkException {
        init(context, null);
        if (runningMode == Mode.POSITIVE) {
            try {
                // When a GUID is cached or stored, the callback runs on the caller's thread before
                // this method returns; only the apply path delivers it later.
                if (isGuidMd5(this.guid)) {
                    if (callback != null) {
                        callback.onSuccess(this.guid);
                    }
                    return;
                }

                this.guid = this.loadGuid(context);
                if (isGuidMd5(this.guid)) {
                    if (callback != null) {
                        callback.onSuccess(this.guid);
                    }
                    return;
                }

                // If an apply is already running, this callback gets onError(-1) at once instead
                // of a GUID.
                this.applyGuidAsync(context, callback);
            } catch (NoSuchAlgorithmException e) {
                Logger.error("Get guid error with callback error " + e.toString(), e);
                throw new GuidSdkException(e.toString());
            } catch (UnsupportedEncodingException e) {
                Logger.error(e.toString(), e);
                throw new GuidSdkException(e.toString(), e.getCause());
            }

        } else {
            throw new GuidSdkException("Can't return guid in current running name");
        }
    }

    /**
     * 同步申请GUID
     *
     * @param context text
     * @return guid
     * @throws IOException io exception
     * @throws NetworkException network exception
     * @throws ServerException service exception
     */
    String requestGuid(Context context) throws IOException, NetworkException,
            ServerException {
        // A cached GUID is returned without touching the network.
        if (isGuidMd5(this.guid)) {
            return this.guid;
        }

        // Checked before any I/O, so an offline device fails fast with NetworkException.
        if (!DeviceUtils.isNetworkConnected(context)) {
            throw new NetworkException("network isn't available");
        }

        try {
            // The device-info JSON is encoded with XorBase64Codec before posting, and the reply is
            // decoded the same way before parseResponse demands code 0.
            final String urlValue = buildApplyUrl();

            // Build message
            final JSONObject deviceInfo = this.buildDeviceInfo();
            Logger.debug("guid apply request:" + deviceInfo.toString());

            // Post request
            String bodyData = HttpClient.post(urlValue, XorBase64Codec.xorBase64Encode(deviceInfo.toString()));

            // Parse result
            final JSONObject result = parseResponse(XorBase64Codec.xorBase64Decode(bodyData));
            // getString throws JSONException when guid is absent, and the catch below turns that
            // into an IOException.
            this.guid = result.getString("guid");

            // this.guid still holds the rejected value, so the next cache check fails it again and
            // loading or applying repeats.
            if (!isGuidMd5(this.guid)) {
                throw new ServerException(0, "guid format err");
            }

            // save guid
            saveGuid(context);

            // Reached only after saveGuid has written all three stores; its boolean result is not
            // used here.
            return this.guid;
        } catch (JSONException e) {
            throw new IOException("json parse err", e);
        } catch (NoSuchAlgorithmException e) {
            throw new IOException("md5 algorithm is not available " + e.toString(), e);
        } catch (RuntimeException e) {
            // Runtime failures are logged and become an empty string instead of an exception, so
            // callers must treat "" as no GUID.
            Logger.info("throwable:" + e.toString());
            return "";
        }
    }

    /**
     * 异步申请GUID
     *
     * @param context context
     * @param callback callback
     * @throws GuidSdkException exception
     */
    public synchronized void applyGuidAsync(Context context, GuidCallBack callback)
            throws GuidSdkException {
        // Runs under the instance lock, so checking and setting applyRunning cannot interleave
        // with another caller.
        init(context, null);
        if (runningMode == Mode.POSITIVE) {
            if (applyRunning) {
                if (callback != null) {
                    callback.onError(-1, "guid apply is running");
                }
                return;
            }

            applyRunning = true;

            // The task receives this client, the context and the callback; applyRunning is not
            // cleared in this method.
            Thread applyThread = new Thread(new ApplyGuidTask(this, context, callback));
            applyThread.start();
        } else {
            throw new GuidSdkException("Can't call this method in current running name");
        }
    }

    /**
     * 被动模式下，主业务应用主动注册一个guid，SDK会自动查询这个guid是否存在， 如不存在，则进行上报，并更新本地guid
     *
     * @param context context
     * @param guid guid
     * @param mid mid
     * @throws GuidSdkException exception
     */
    public synchronized void registerGuid(Context context, String guid, String mid) throws GuidSdkException {
        init(context, null);
        if (this.runningMode == Mode.PASSIVE) {
            // 如果格式错误
            if (!isGuidMd5(guid)) {
                // Only a 32-character GUID is accepted.
                throw new GuidSdkException("guid format error");
            }

            try {
                String localGuid = this.loadGuid(context);
                // When the stored GUID already equals the given one, nothing is saved or reported,
                // so repeating registration costs only a load.
                if (isGuidMd5(localGuid) && localGuid.equals(guid)) {
                    return;
                }

                this.guid = guid;
                // saveGuid encodes this.guid, so the field must be assigned first.
                this.saveGuid(context);

                // A changed GUID is reported at once, bypassing the daily interval, but only with
                // a 40-character mid. A report already running still blocks it.
                if (isGuidSha1(mid)) {
                    // 立即上报
                    this.doReport(context, mid, null, null, true);
                }
            } catch (NoSuchAlgorithmException e) {
                Logger.error(e.toString(), e);
                throw new GuidSdkException(e.toString(), e);
            } catch (UnsupportedEncodingException e) {
                Logger.error(e.toString(), e);
                throw new GuidSdkException(e.toString(), e);
            }
        } else {
            // PASSIVE mode only; unlike the other mode checks, this throws an unchecked exception.
            throw new RuntimeException("can't call this method in current running mode");
        }
    }


    /**
     * 异步上报方法
     *
     * @param context context
     * @param mid mid
     * @param extInfo extInfo
     * @param callBack callBack
     */
    public synchronized void reportAsync(Context context, String mid, Map<String, String> extInfo,
                                         GuidReportCallBack callBack) {
        try {
            // Init failure is passed to the callback as onError(-1) instead of being thrown.
            init(context, null);
        } catch (GuidSdkException e) {
            Logger.error(" init error in report async");
            if (callBack != null) {
                callBack.onError(-1, "don't initialize guid service or appkey is null");
            }
            return;
        }

        // Not forced, so the mid check and the daily interval in shouldReport apply. When either
        // blocks, the callback is never called.
        doReport(context, mid, extInfo, callBack, false);
    }


    /**
     * GUID 上报逻辑
     *
     * @param context 上下文内容
     * @param mid guid 的sha1标识
     * @param extInfo 扩展信息
     * @param callBack 回调接口
     * @param forceReport 是否强制上报
     */
    private synchronized void doReport(Context context, String mid, Map<String, String> extInfo,
                                       GuidReportCallBack callBack, boolean forceReport) {
        // Checked before the interval, so a second caller gets onError(-1) even when its report
        // would have been skipped anyway.
        if (this.reportRunning) {
            if (callBack != null) {
                callBack.onError(-1, "guid report is running");
            }
            return;
        }

        if (!forceReport && !this.shouldReport(context, mid)) {
            return;
        }

        // Set under the same instance lock that reportAsync and registerGuid hold.
        this.reportRunning = true;

        Thread reportThread = new Thread(new ReportGuidTask(this, context, mid, extInfo, callBack));
        reportThread.start();
    }


    /**
     * 上报guid真正逻辑
     *
     * @param context context
     * @param mid mid
     * @param extInfo extInfo
     * @return success
     * @throws NetworkException network error
     * @throws ServerException server error
     * @throws IOException exception
     */
    final boolean sendReport(Context context, String mid, Map<String, String> extInfo)
            throws NetworkException, ServerException, IOException {

        if (!DeviceUtils.isNetworkConnected(context)) {
            throw new NetworkException("network isn't available");
        }

        Logger.info("guid report starting ...");

        JSONObject param;
        try {
            // Read once into a local, so the validity check and the put use the same value even if
            // another thread replaces the field.
            String guid = this.guid;

            param = this.buildDeviceInfo();

            // Android 特有发送信息
            param.put("andver", android.os.Build.VERSION.RELEASE);
            // The server receives these exact keys, for example mode for the model and addsdkver
            // for the SDK level, plus the wlan0 MAC.
            param.put("addsdkver", android.os.Build.VERSION.SDK);
            param.put("mode", android.os.Build.MODEL);
            param.put("brand", android.os.Build.BRAND);
            param.put("manufacturer", android.os.Build.MANUFACTURER);
            param.put("mac", DeviceUtils.getMacAddress("wlan0"));

            // The GUID is added only when it is 32 characters long; mid is always put as given.
            if (isGuidMd5(guid)) {
                param.put("guid", guid);
            }
            param.put("mid", mid);

            if (extInfo != null) {
                // iterate extInfo and add them into param
                for (final Map.Entry<String, String> iter : extInfo.entrySet()) {
                    // Entries with empty values are left out. A key equal to a built-in one, such
                    // as imei, replaces that value in the payload.
                    if (!(iter.getValue()).isEmpty()) {
                        param.put(iter.getKey(), iter.getValue());
                    }
                }
            }

            Logger.debug("guid report msg :" + param.toString());


            // Post request
            String url = buildReportUrl();
            String bodyData = HttpClient.post(url, XorBase64Codec.xorBase64Encode(param.toString()));

            // Parse result
            final JSONObject result = parseResponse(XorBase64Codec.xorBase64Decode(bodyData));

            // A loglevel in the response reconfigures logging before the report time is stored.
            this.applyLogLevel(result);

            // update report time
            this.updateReportTime();

            // Reached only when the server answered code 0, so a failed report leaves the
            // timestamp unchanged and a later call may try again.
            Logger.info("guid report end");
            return true;
        } catch (JSONException e) {
            // Malformed JSON surfaces as IOException; ServerException from parseResponse passes
            // through unchanged.
            throw new IOException("parse json err", e);
        }
    }


    /**
     * 是否需要上报
     *
     * @param context 上下文
     * @param mid guid的sha1标识
     * @return 是否需要上报
     */
    private boolean shouldReport(Context context, String mid) {
        // Without a 40-character mid, no report is ever sent.
        if (!isGuidSha1(mid)) {
            return false;
        }

        // Seconds, the same unit as the stored timestamp and the interval.
        long nowInSeconds = System.currentTimeMillis() / 1000;
        long lastReportTimeStamp = -1;

        // 获取上次上报时间
        if (this.lastReportTime > 0) {
            lastReportTimeStamp = this.lastReportTime;

        } else {
            // On first use in this process the stored time is read and cached; -1 means no report
            // has been recorded.
            SharedPreferences prefs = context.getSharedPreferences(prefsFileName,
                    Context.MODE_PRIVATE);
            this.lastReportTime = prefs.getLong(reportTimePrefKey, -1);
            lastReportTimeStamp = this.lastReportTime;
        }

        // 本次不是第一次上报，且与上次上报时间间隔不超过reportIntervalSeconds，不上报
        if (lastReportTimeStamp > 0 && nowInSeconds - lastReportTimeStamp <= reportIntervalSeconds) {
            // Example: a last report at 1000000 and now at 1086400 gives 86400, which is not above
            // the interval, so no report; at 1086401 it reports. A timestamp of -1 or 0 always
            // allows a report.
            return false;
        }

        return true;
    }


    /**
     * 更新log level
     *
     * @param result result
     */
    private void applyLogLevel(final JSONObject result) {
        // optString gives "" for a missing key, and then the log level stays as it is.
        final String levelString = result.optString("loglevel", "");
        if (!levelString.isEmpty()) {
            this.setLogLevel(levelString);
        }
    }

    /**
     * 构建发送设备信息
     *
     * @return JSON对象
     * @throws JSONException 异常
     */
    private JSONObject buildDeviceInfo() throws JSONException {
        String imei = "";
        String imsi = "";
        try {
            // Reading these ids can fail without the phone-state permission; any Throwable leaves
            // both as empty strings.
            TelephonyManager telephonyManager = (TelephonyManager) appContext
                    .getSystemService(Context.TELEPHONY_SERVICE);
            imei = telephonyManager.getDeviceId();
            imsi = telephonyManager.getSubscriberId();
        } catch (Throwable e) {
            // 防止没有申请读取手机状态的权限
        }

        JSONObject param = new JSONObject();
        param.put("imei", imei);
        param.put("imsi", imsi);
        param.put("appid", appId);
        param.put("ostype", osType);
        // Tells the server whether appid holds an app key ("1") or an app id ("0").
        param.put("isappkey", GuidClient.isAppKeyInUse() ? "1" : "0");
        
        return param;
    }


    /**
     * 构建guid申请请求JSON
     *
     * @param  guid guid
     * @return JSON对象
     * @throws JSONException 异常情况
     */
    @SuppressWarnings("unused")
    private JSONObject buildRequestJson(String guid) throws JSONException {
        // Same fields as the sendReport payload, without mid and extInfo.
        final JSONObject data = buildDeviceInfo();
        // Android 特有发送信息
        data.put("andver", Build.VERSION.RELEASE);
        data.put("addsdkver", Build.VERSION.SDK);
        data.put("mode", Build.MODEL);
        data.put("brand", Build.BRAND);
        data.put("manufacturer", Build.MANUFACTURER);
        data.put("mac", DeviceUtils.getMacAddress("wlan0"));
        if (isGuidMd5(guid)) {
            data.put("guid", guid);
        }
        return data;
    }

    /**
     * 添加设备信息
     *
     * @param data object
     * @return object
     * @throws JSONException exception
     */
    private static JSONObject addDeviceInfo(JSONObject data) throws JSONException {
        // Android 特有发送信息
        data.put("andver", Build.VERSION.RELEASE);
        data.put("addsdkver", Build.VERSION.SDK);
        data.put("mode", Build.MODEL);
        data.put("brand", Build.BRAND);
        data.put("manufacturer", Build.MANUFACTURER);
        data.put("mac", DeviceUtils.getMacAddress("wlan0"));
        // Returns the same object it was given, now with the Android fields added.
        return data;
    }


    /**
     * 解析响应结果
     *
     * @param response 请求响应
     * @return 解析后json
     * @throws JSONException json异常
     * @throws ServerException 服务异常
     */
    private static JSONObject parseResponse(String response) throws JSONException, ServerException {
        // {code:0, ...} is returned unchanged; {code:3, msg:"x"} throws ServerException(3, "x"); a
        // missing code, or a missing msg on failure, throws JSONException.
        final JSONObject result = new JSONObject(response);
        final int code = result.getInt("code");
        if (code != 0) {
            final String reason = result.getString("msg");
            throw new ServerException(code, reason);
        }
        return result;
    }

    /**
     * 保存GUID，把GUID保存至三个地方：系统设置里，共享区SharedPreferences, 外部存储指定文件
     * @param context context
     * @return 是否保存成功
     * @throws NoSuchAlgorithmException algorithm exception
     * @throws UnsupportedEncodingException encoding exception
     */
    private boolean saveGuid(Context context) throws NoSuchAlgorithmException,
            UnsupportedEncodingException {
        // Encoded once and written to settings, preferences and the external file in that order.
        // Only the external write decides the return value.
        String crypt = GuidEncoder.encode(this.guid);
        this.storeGuidInSettings(context, crypt);
        this.storeGuidInPrefs(context, crypt);

        return this.storeGuidInExternal(crypt);
    }

    /**
     * 存储GUID到共享区SharedPreferences
     * @param context context
     * @param sGuid guid
     */
    private static void storeGuidInPrefs(Context context, String sGuid) {
        Logger.debug("store guid in share preference");
        SharedPreferences prefSetting = context.getSharedPreferences(prefsFileName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefSetting.edit();
        editor.putString(guidPrefKey, sGuid);
        // commit writes synchronously, so the value is persisted when this returns.
        editor.commit();
    }

    /**
     * 存储GUID到外部文件
     * @param sGuid guid
     * @return 是否保存外部成功
     */
    private boolean storeGuidInExternal(String sGuid) {
        Logger.debug("store guid in external storage");
        // Per app id, for example .ids/.123.data.
        return DeviceUtils.writeLineToExternalFile(idDataPath(this.appId), sGuid);
    }

    /**
     * 把GUID保存到系统设置
     * @param context context
     * @param sGuid guid
     * @return  是否保存成功
     */
    private boolean storeGuidInSettings(Context context, String sGuid) {
        Logger.debug("store guid in settings.system");
        return Settings.System.putString(context.getContentResolver(), this.settingsKey(), sGuid);
    }

    /**
     * Settings.System键
     * @return 键
     */
    private String settingsKey() {
        // For appId 123 this gives guid_123, so each app id has its own system setting.
        StringBuilder sb = new StringBuilder();
        sb.append("guid_").append(this.appId);
        return sb.toString();
    }

    /**
     * 读取本地保存的guid
     *
     * @param context context
     * @return guid
     * @throws NoSuchAlgorithmException exception
     * @throws UnsupportedEncodingException exception
     */
    private String loadGuid(Context context) throws NoSuchAlgorithmException,
            UnsupportedEncodingException {
        // Each of the three stores is read and decoded on its own; a missing one stays null or
        // empty, and resolveGuid chooses among them.
        String settingsGuid = Settings.System.getString(context.getContentResolver(),
                this.settingsKey());
        if (settingsGuid != null) {
            settingsGuid = GuidEncoder.decode(settingsGuid);
        }

        String prefsGuid = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE)
                .getString(guidPrefKey, "");
        if (!prefsGuid.isEmpty()) {
            prefsGuid = GuidEncoder.decode(prefsGuid);
        }

        String externalGuid = DeviceUtils
                .readTextFile(DeviceUtils.getExternalStorageFile(idDataPath(this.appId)));
        if (externalGuid != null) {
            externalGuid = GuidEncoder.decode(externalGuid);
        }

        // resolveGuid returns null when no store holds a valid GUID, and this.guid becomes null in
        // that case.
        this.guid = resolveGuid(context, settingsGuid, prefsGuid, externalGuid);
        return this.guid;
    }

    /**
     * 仲裁从多个地方读取到的guid的正确值
     * @param context 上下文
     * @param settingsGuid 从设置中读取到的guid
     * @param prefsGuid 从共享区读取到的guid
     * @param externalGuid 从外部文件读取到的guid
     * @return 正确的guid
     */
    private String resolveGuid(Context context, String settingsGuid, String prefsGuid,
                               String externalGuid) {
        String guid;
        // 一次验证，确定出一个guid
        if (isGuidMd5(settingsGuid)) {
            guid = settingsGuid;
        } else if (isGuidMd5(prefsGuid)) {
            guid = prefsGuid;
        } else {
            if (isGuidMd5(externalGuid)) {
                guid = externalGuid;
            } else {
                // No store is valid, so nothing is written back.
                return null;
            }
        }

        // 二次验证，将guid同步至三个地方
        try {
            String crypt = GuidEncoder.encode(guid);
            // Any store that is missing, invalid or different is overwritten. For example, if
            // settings holds A and preferences holds B, A wins and preferences is rewritten with
            // A.
            if (!isGuidMd5(settingsGuid) || !guid.equals(settingsGuid)) {
                this.storeGuidInSettings(context, crypt);
            }
            if (!isGuidMd5(prefsGuid) || !guid.equals(prefsGuid)) {
                storeGuidInPrefs(context, crypt);
            }
            if (!isGuidMd5(externalGuid) || !guid.equals(externalGuid)) {
                this.storeGuidInExternal(crypt);
            }
        } catch (NoSuchAlgorithmException e) {
            // Write-back failures are only logged; the chosen GUID is still returned.
            Logger.error("store guid in external storage failed " + e.toString(), e);
        } catch (UnsupportedEncodingException e) {
            Logger.error(e.toString(), e.getCause());
        }

        return guid;
    }

    /**
     * 获取上次上报时间
     * @param context 上下文
     * @return 上次上报时间，单位秒
     */
    private static long readReportTime(Context context) {
        // Returns -1 when no report time has been stored.
        return context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).getLong(
                reportTimePrefKey, -1);
    }

    /**
     * 把上报时间更新到共享区，同时更新本进程内lastReportTime的值
     */
    private void updateReportTime() {
        // Seconds since the epoch, the unit shouldReport compares against, kept in memory and in
        // preferences.
        this.lastReportTime = System.currentTimeMillis() / 1000;
        saveReportTime(this.lastReportTime);
    }

    /**
     * 把上报时间保到共享区
     * @param reportTime 上报时间
     */
    private void saveReportTime(long reportTime) {
        // Uses appContext, so init must have run first.
        SharedPreferences prefSetting = appContext.getSharedPreferences(prefsFileName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefSetting.edit();
        editor.putLong(reportTimePrefKey, reportTime);
        editor.commit();
    }
}
