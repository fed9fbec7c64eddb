/*
 * Wraps StatService tracking calls so that most of them first fix the statistics report URL and,
 * once a GUID domain has been set in WDKConfig, carry the device GUID. The URL lives in chooseUrl:
 * an explicit URL or domain sets it, otherwise the first Context-based call picks one from the app
 * key, and the same value is then reapplied to StatConfig on each call. The GUID comes from the
 * GuidClient singleton and is appended as the last string argument or stored as the omaid
 * property; a GUID of "0" or a failed lookup leaves the event unchanged. onResume and onPause also
 * report the mid to GuidClient.
 */
package com.tencent.omg.WDK;

import android.content.Context;

import com.tencent.oma.push.guid.GuidCallBack;
import com.tencent.oma.push.guid.GuidClient;
import com.tencent.oma.push.guid.GuidSdkException;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;

import java.util.Map;
import java.util.Properties;

public class WDKService {

	private static final String VIDEO_URL = "http://stat-video.example:80/mstat/report";
	private static final String VIDEO_TV_URL = "http://stat-tv.example:80/mstat/report";
	private static final String DEFAULT_URL = "http://stat-default.example:80/mstat/report";

	private static final String VIDEO_APHONE_APPKEY = "<VIDEO_APHONE_APPKEY>";
	private static final String VIDEO_IPHONE_APPKEY = "<VIDEO_IPHONE_APPKEY>";
	private static final String VIDEO_TV_APPKEY = "<VIDEO_TV_APPKEY>";

	/**
	 * Null until an explicit URL or domain is set or the first Context-based call picks one; once
	 * non-null it is never chosen again from the app key.
	 */
	private static volatile String chooseUrl = null;

	/**
	 *
	 * @param domain  域名地址
     */
	public static synchronized void setReportDomain(String domain){
		// A null or empty domain throws before anything changes, so the previous URL stays in
		// effect.
		if(domain == null || domain.isEmpty()){
			throw new RuntimeException("domain is empty or null");
		}
		// 上报URL
		String reportUrl  = "http://" + domain + ":80/mstat/report";
		// Routed through setReportUrl so chooseUrl and StatConfig are updated together.
		setReportUrl(reportUrl);
	}

    public static synchronized void setReportUrl(String reportUrl){
        // Rejecting null matters because a null chooseUrl would make the next Context-based call
        // choose a URL from the app key again.
        if(reportUrl == null){
            throw new RuntimeException("report url is null");
        }
        chooseUrl = reportUrl;
        StatConfig.setStatReportUrl(chooseUrl);
        // This limit is applied only on explicit URL changes; the Context-based path does not call
        // it.
        StatConfig.setNumOfMethodsCalledLimit(0,10000L);
    }

	private static synchronized void setReportUrl(Context context) {
		// The app-key choice runs only while no URL is set; synchronized so concurrent first calls
		// cannot pick different URLs. Without an explicit URL, a missing or empty app key throws a
		// RuntimeException out of each tracking method that calls this.
		if(chooseUrl == null){
			String appkey = StatConfig.getAppKey(context);
			if(appkey == null || appkey.isEmpty()){
				throw new RuntimeException("appkey is null");
			}
			// Both video phone app keys share one URL, the TV key gets its own, and any other key
			// falls back to DEFAULT_URL.
			if(appkey.equals(VIDEO_APHONE_APPKEY) ||
					appkey.equals(VIDEO_IPHONE_APPKEY)) {
				chooseUrl = VIDEO_URL;
			} else if(appkey.equals(VIDEO_TV_APPKEY)) {
				chooseUrl = VIDEO_TV_URL;
			} else {
				chooseUrl = DEFAULT_URL;
			}
		}
		// Reapplied on each call, even when already chosen, so StatConfig holds chooseUrl before
		// the StatService call that follows.
		StatConfig.setStatReportUrl(chooseUrl);
	}

	/**
	 * 应用程序启动之时调用
	 */
	public static void onCreate() {
	}

	/**
	 * 开始新的页面访问
	 * 
	 * @param ctx
	 *            Android页面context
	 * @param pageName
	 *            页面名称
	 */
	public static void trackBeginPage(Context ctx, String pageName) {
		// Unlike most methods here, this and trackEndPage do not select the report URL first.
		StatService.trackBeginPage(ctx, pageName);
	}

	/**
	 * 某个页面结束，该方法仅统计时长。
	 * 
	 * @param ctx
	 *            Android页面context
	 * @param pageName
	 *            页面名称
	 */
	public static void trackEndPage(Context ctx, String pageName) {
		StatService.trackEndPage(ctx, pageName);
	}

	/**
	 * 应用程序切前台时调用
	 */
	public static void onResume(Context context) {
		setReportUrl(context);
		StatService.onResume(context);
		// The GUID report runs only after setGuidDomain; a GUID of "0" counts as unassigned and
		// skips it, and a GuidSdkException from the lookup is swallowed so resume tracking still
		// completes.
		if (WDKConfig.isGuidInUse()) {
			try {
				String guid = getGuid(context);
				if (!guid.equals("0")) {
					GuidClient client = GuidClient.getInstance();
					GuidClient.useAppKey();
					client.reportAsync(context,
							StatConfig.getMid(context), null, null);
				}
			} catch (GuidSdkException e) {
			}
		}
	}

	/**
	 * 应用程序切后台时调用
	 */
	public static void onPause(Context context) {
		setReportUrl(context);
		StatService.onPause(context);
		// Unlike onResume, no GUID is fetched or checked here; the mid is reported whenever a GUID
		// domain is set.
		if (WDKConfig.isGuidInUse()) {
			GuidClient client = GuidClient.getInstance();
			GuidClient.useAppKey();
			client.reportAsync(context,
					StatConfig.getMid(context), null, null);
		}
	}

	private static String[] insertGuid(Context context, String[] args) {
		if(!WDKConfig.isGuidInUse()){
			return args;
		}
		setReportUrl(context);
		String guid = null;
		GuidClient client = GuidClient.getInstance();
		try {
			guid = client.getGuid(context);
		} catch (GuidSdkException e) {
			guid = null;
		}
		// A missing or "0" GUID returns args unchanged, possibly null.
		if (guid == null || guid.equals("0")) {
			return args;
		} else {
			// With a GUID but no args, a fresh empty array is returned, so the GUID is not added
			// and null args become an empty array.
			if ((args == null) || (args.length <= 0)) {
				return new String[0];
			} else {
				// Copies into an array one element longer and puts the GUID last; for args
				// {"a","b"} and GUID "g" the result is {"a","b","g"}, and the caller's array is
				// not modified.
				String[] argsNew = new String[args.length + 1];
				System.arraycopy(args, 0, argsNew, 0, args.length);
				argsNew[argsNew.length - 1] = guid;
				return argsNew;
			}
		}
	}

	private static void insertGuid(Context context,Properties properties) {
		if(!WDKConfig.isGuidInUse()){
			return;
		}
		setReportUrl(context);
		String guid = null;
		GuidClient client = GuidClient.getInstance();
		try {
			guid = client.getGuid(context);
		} catch (GuidSdkException e) {
			guid = null;
		}
		if (guid == null || guid.equals("0") || properties == null) {
			return;
		} else {
			// Modifies the caller's Properties in place, so omaid remains in it after the tracking
			// call, and any existing omaid entry is overwritten.
			properties.put("omaid", guid);
		}
	}

	/**
	 * 自定义key-value形式的event事件
	 * 
	 * @param ctx
	 *            Android页面context
	 * @param event_id
	 *            自定义事件event id
	 * @param properties
	 *            key-value形式参数
	 */
	public static void trackCustomEvent(Context ctx, String event_id,
			Properties properties) {
		setReportUrl(ctx);
		// The GUID is inserted before StatService receives the properties, so it is part of the
		// reported event.
		insertGuid(ctx, properties);
		StatService.trackCustomKVEvent(ctx, event_id, properties);
	}

	/**
	 * 自定义事件
	 * 
	 * @param ctx
	 *            Android页面context
	 * @param event_id
	 *            自定义事件event id
	 * @param args
	 *            自定义参数
	 */
	public static void trackCustomEvent(Context ctx, String event_id,
			String... args) {
		setReportUrl(ctx);
		StatService.trackCustomEvent(ctx, event_id, insertGuid(ctx, args));
	}

	/**
	 * 自定义时长事件
	 * 
	 * @param ctx
	 *            Android页面context
	 * @param event_id
	 *            自定义事件event id
	 * @param args
	 *            自定义参数
	 */
	public static void trackCustomBeginEvent(Context ctx, String event_id,
			String... args) {
		setReportUrl(ctx);
		StatService.trackCustomBeginEvent(ctx, event_id, insertGuid(ctx, args));
	}

	/**
	 * 自定义时长事件结束
	 * 
	 * @param ctx
	 *            Android页面context
	 * @param event_id
	 *            自定义事件event id
	 * @param args
	 *            自定义参数，需要和trackCustomBeginEvent使用相同的方法
	 */
	public static void trackCustomEndEvent(Context ctx, String event_id,
			String... args) {
		setReportUrl(ctx);
		// The GUID is appended here just as in trackCustomBeginEvent, so begin and end arguments
		// match only when both lookups return the same GUID.
		StatService.trackCustomEndEvent(ctx, event_id, insertGuid(ctx, args));
	}

	/**
	 * 自定义时长key-value形式事件开始
	 * 
	 * @param ctx
	 *            Android页面context
	 * @param event_id
	 *            自定义事件event id
	 * @param properties
	 *            自定义参数，key-value
	 */
	public static void trackCustomBeginKVEvent(Context ctx, String event_id,
			Properties properties) {
		setReportUrl(ctx);
		insertGuid(ctx, properties);
		StatService.trackCustomBeginKVEvent(ctx, event_id, properties);
	}

	/**
	 * 自定义时长key-value形式事件结束
	 * 
	 * @param ctx
	 *            Android页面context
	 * @param event_id
	 *            自定义事件event id
	 * @param properties
	 *            自定义参数，key-value
	 */
	public static void trackCustomEndKVEvent(Context ctx, String event_id,
			Properties properties) {
		setReportUrl(ctx);
		insertGuid(ctx, properties);
		StatService.trackCustomEndKVEvent(ctx, event_id, properties);
	}

	public static void trackAppDebugLog(Context ctx, int level, String fileName,
			String funcName, String logMsg) {
		setReportUrl(ctx);
		// Properties rejects null values, so a null fileName, funcName or logMsg throws
		// NullPointerException; level is stored as decimal text, for example WDKConfig.INFO
		// becomes "2".
		Properties prop = new Properties();
		prop.setProperty("level", Integer.toString(level));
		prop.setProperty("fileName", fileName);
		prop.setProperty("funcName", funcName);
		prop.setProperty("logMsg", logMsg);
		insertGuid(ctx, prop);
		StatService.trackCustomKVEvent(ctx, "appdebug_event", prop);
	}
	/**
	 * 开始新的session。
	 */
	public static void startNewSession(Context ctx) {
		setReportUrl(ctx);
		StatService.startNewSession(ctx);
	}

	/**
	 * 记录程序中错误, 该接口仅记录信息，但不终止应用程序
	 */
	public static void reportError(Context ctx, String errorMsg) {
		setReportUrl(ctx);
		StatService.reportError(ctx, errorMsg);
	}

	/**
	 * 记录程序中的异常, 该接口仅记录信息，但不终止应用程序
	 */
	public static void reportException(Context ctx, Throwable err) {
		setReportUrl(ctx);
		StatService.reportException(ctx, err);
	}

	public static void reportQQ(Context ctx, String QQ) {
		// Sent without selecting the report URL first.
		StatService.reportQQ(ctx, QQ);
	}

	/**
	 * 汇报Mtaappmonitor，系统内置监控接口
	 */
	public static void reportAppMonitorStat(Context ctx,
			WDKAppMonitorStat monitor) {
		setReportUrl(ctx);
		StatService.reportAppMonitorStat(ctx, monitor);
	}

	/**
	 * 提交缓存中的MTA事件
	 * @param maxNumber 本次上报的条目数量
	 */
	public static void commitEvents(Context ctx, int maxNumber) {
		//上报指定数量
		StatService.commitEvents(ctx, maxNumber);
	}

	/**
	 * 测试不同url的访问速度
	 */
	public static void testSpeed(Context ctx, Map<String, Integer> domianMap) {
		setReportUrl(ctx);
		StatService.testSpeed(ctx, domianMap);
	}

	public static void testSpeed(Context ctx) {
		setReportUrl(ctx);
		StatService.testSpeed(ctx);
	}

	public static void initGuidService(Context ctx, String appid)
			throws GuidSdkException {
		// Initializes the GUID client with the app key read from StatConfig, after the same
		// useAppKey call made by the other public GUID methods here.
		String appkey = StatConfig.getAppKey(ctx);
		GuidClient client = GuidClient.getInstance();
		GuidClient.useAppKey();
		client.init(ctx, appkey);
	}

	public static String getGuid(Context context) throws GuidSdkException {
		GuidClient client = GuidClient.getInstance();
		GuidClient.useAppKey();
		// Returns the client's value unfiltered, including "0", which the tracking methods treat
		// as no GUID; lookup failures surface as GuidSdkException.
		return client.getGuid(context);
	}

	public static void getGuid(Context context, GuidCallBack callBack)
			throws GuidSdkException {
		GuidClient client = GuidClient.getInstance();
		GuidClient.useAppKey();
		client.getGuid(context, callBack);
	}

	public static void registerGuid(Context context, String guid)
			throws GuidSdkException {
		GuidClient client = GuidClient.getInstance();
		GuidClient.useAppKey();
		// Registers the given GUID together with the statistics mid taken from StatConfig.
		client.registerGuid(context, guid, StatConfig.getMid(context));
	}
}
