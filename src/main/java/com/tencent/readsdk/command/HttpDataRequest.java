/*
 * Runs one HTTP request end to end and reports its outcome to a RequestListener. doRequest checks
 * connectivity, cancellation and the URL, then calls onPrepare and buildUrl; performRequest picks
 * an engine from the method name in sort, executes it and hands the response to processResponse.
 * processResponse turns the response into a listener callback: onData via dispatchJson, onError
 * via notifyError, or onComplete for a cancelled request. Each callback is posted through
 * HttpManager, to postToMain when async and to postToBackground otherwise. When network logging
 * was on at construction, each outcome is also written to a log with start and end times.
 */
package com.tencent.readsdk.command;

import com.tencent.readsdk.http.network.HttpCode;
import com.tencent.readsdk.http.network.HttpUrlDeleteEngine;
import com.tencent.readsdk.http.network.HttpUrlEngine;
import com.tencent.readsdk.http.network.HttpUrlGetEngine;
import com.tencent.readsdk.http.network.HttpUrlNoRedirectGetEngine;
import com.tencent.readsdk.http.network.HttpUrlPostEngine;
import com.tencent.readsdk.http.network.HttpUrlPostJsonEngine;
import com.tencent.readsdk.http.network.HttpUrlPostMutipleEngine;
import com.tencent.readsdk.http.network.HttpUrlPutEngine;
import com.tencent.readsdk.job.http.HttpManager;
import com.tencent.readsdk.model.pojo.HttpResponse2;
import com.tencent.readsdk.path.LocalPaths;
import com.tencent.readsdk.report.BossReporter;
import com.tencent.readsdk.shareprefrence.ConfigPreferences;
import com.tencent.readsdk.system.NetStatusReceiver;
import com.tencent.readsdk.system.PropertiesSafeWrapper;
import com.tencent.readsdk.system.SdkContext;
import com.tencent.readsdk.module.startup.StartupTracker;
import com.tencent.readsdk.utils.DeviceUtils;
import com.tencent.readsdk.utils.FileUtil;
import com.tencent.readsdk.utils.FileUtils;
import com.tencent.readsdk.utils.LogUtils;
import com.tencent.readsdk.utils.StringUtils;

import java.io.IOException;
import java.io.StringReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Properties;

public class HttpDataRequest extends BaseHttpRequest {
    /**
     * Selects how HttpTagDispatch parses the response text, and the SIMPLE_HTML_CONTENT value also
     * turns on StartupTracker events; it is part of equals and hashCode.
     */
    private HttpTagDispatch.HttpTag   tag;
    private Object                    data;
    /**
     * Shared by all instances and advanced by updateCounter only in debuggable builds, wrapping to
     * 0 at 10000.
     */
    private static int                requestCounter = 1000;
    // 本次请求的UrlEngine
    private HttpUrlEngine             networkTask;
	public HttpTagDispatch.HttpTag getTag() {
		return tag;
	}

	public void setTag(HttpTagDispatch.HttpTag tag) {
		this.tag = tag;
	}


	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	/**
	 * Set by bind; when it is null, processResponse returns without any callback.
	 */
	RequestListener	listener;

    private Date	startTime;
    private Date	endTime;
    private DateFormat	dateFormat;

    /**
     * Read once in the constructor, so a later change to ConfigPreferences does not affect an
     * existing request; startTime and dateFormat exist only when it is true.
     */
    private boolean logEnabled = false;

    public HttpDataRequest() {
		logEnabled =  ConfigPreferences.isNeedWriteLog();
		if (logEnabled) {
			dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			startTime = new Date();
		}
	}

	public void bind(int priority, RequestListener listener) {
		this.priority = priority;
		this.listener = listener;
	}


	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((tag == null) ? 0 : tag.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!super.equals(obj)) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		HttpDataRequest other = (HttpDataRequest) obj;
		if (tag != other.tag) {
			return false;
		}
		return true;
	}

	/**
	 * Only prepares the request and returns its status, and the network call happens later in
	 * performRequest. Connectivity is checked before cancellation, so a cancelled request with no
	 * network reports ERROR_NO_CONNECT.
	 */
	@Override
	public HttpCode doRequest() {
		/**
		 * 第一步，验证网络数据是否通
		 */
        if (!NetStatusReceiver.isNetworkAvailable()) {
            return HttpCode.ERROR_NO_CONNECT;
        } else if (isCancelled()) {
            return HttpCode.USER_CANCELLED;
        }

        HttpCode code = checkUrl();
        if (code == HttpCode.STATUS_OK) {
            // enableNeedAuth always returns true, so onPrepare runs whenever the URL check passes,
            // before buildUrl adds the query.
            if (enableNeedAuth()) {
            	onPrepare();
            }
            buildUrl();
        }

        return code;

	}

	@Override
	public void onFinish() {

	}

	public void performRequest() {

		if (StartupTracker.getInstance().isStarted() && HttpTagDispatch.HttpTag.SIMPLE_HTML_CONTENT == getTag()) {
			StartupTracker.getInstance().recordEvent("News_Detail", "id:" + getUrlParam("id") + " HttpDataRequest onRun start ");
		}

		String sort = getSort();
		HttpResponse2 result = null;
		networkTask = null;
		// sort is matched case-insensitively, so 'get' and 'GET' both choose HttpUrlGetEngine. An
		// unmatched or null sort sends a null result to processResponse, and the listener gets
		// ERROR_NET_ACCESS.
		if ("GET".equalsIgnoreCase(sort)) {
			networkTask = new HttpUrlGetEngine(this);
		} else if ("POST".equalsIgnoreCase(sort)) {
			networkTask = new HttpUrlPostEngine(this);
		} else if ("PUT".equalsIgnoreCase(sort)) {
			networkTask = new HttpUrlPutEngine(this);
		} else if ("DELETE".equalsIgnoreCase(sort)) {
			networkTask = new HttpUrlDeleteEngine(this);
		} else if ("MULTI_POST".equalsIgnoreCase(sort)) {
			networkTask = new HttpUrlPostMutipleEngine(this);
		} else if("GET_NO_REDIRECT".equalsIgnoreCase(sort)) {
			networkTask = new HttpUrlNoRedirectGetEngine(this);
		} else if ("POST_JSON".equalsIgnoreCase(sort)) {
			networkTask = new HttpUrlPostJsonEngine(this);
		} else {
			// method
			// not
			// support
			processResponse(result);
			return;
		}

		// Any exception from execute leaves result null, which processResponse reports as
		// ERROR_NET_ACCESS with the unstable-network message.
		try {
			result = networkTask.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}

		processResponse(result);

		if (StartupTracker.getInstance().isStarted() && HttpTagDispatch.HttpTag.SIMPLE_HTML_CONTENT == getTag()) {
			StartupTracker.getInstance().recordEvent("News_Detail", "id:" + getUrlParam("id") + " HttpDataRequest onRun end ");
		}

	}

	@Override
	protected void onCancel() {
	}

	@Override
	protected boolean handleError(Throwable th) {
		return false;
	}

	/**
	 * The checks run in a fixed order: missing listener, null response, cancellation, then the
	 * response code. A cancelled request whose response is null therefore reports an error instead
	 * of onComplete.
	 */
	protected void processResponse(HttpResponse2 response) {
		if (StartupTracker.getInstance().isStarted() && HttpTagDispatch.HttpTag.SIMPLE_HTML_CONTENT == getTag()) {
			StartupTracker.getInstance().recordEvent("News_Detail", "id:" + getUrlParam("id") + " HttpDataRequest processResult start ");
		}
        StringBuilder sb = null;
        if (logEnabled) {
            endTime = new Date();
            sb = new StringBuilder();
        }

		// Without a listener nothing is delivered and the response is dropped.
		if (isListenerMissing()) {
			 if (logEnabled) {
				 sb.append("ERROR: http response is null");
	             writeNetLog(sb.toString());
	         }
			return;
		}

		if (response == null) {
			notifyError(HttpCode.ERROR_NET_ACCESS, "网络不稳定，请稍后再试");
			if (logEnabled) {
				sb.append("ERROR: processResult result is null");
	            writeNetLog(sb.toString());
	        }
			return;
		}
		if (this.isCancelled()) {
			notifyCanceled();
			if (logEnabled) {
				sb.append("ERROR: process canceled");
	            writeNetLog(sb.toString());
	        }
			return;
		}


		// Success needs both STATUS_OK and a non-null body. Any exception in the block, including
		// dispatchJson's throw on a null parse result, tracks boss_error_json, writes the text to
		// the JSON error log and reports ERROR_NET_ACCESS with the parse-failure message.
		if (response.getCode() == HttpCode.STATUS_OK && response.getBody() != null ) {
			try {
				String json = response.getText().trim();
				updateCounter(json);

				if (StartupTracker.getInstance().isStarted() && HttpTagDispatch.HttpTag.SIMPLE_HTML_CONTENT == getTag()) {
					StartupTracker.getInstance().recordEvent("News_Detail", "id:" + getUrlParam("id") + " HttpDataRequest json start ");
				}

				if (StartupTracker.getInstance().isStarted() && HttpTagDispatch.HttpTag.SIMPLE_HTML_CONTENT == getTag()) {
				    StartupTracker.getInstance().recordEvent("News_Detail", "id:" + getUrlParam("id") + " HttpDataRequest json end ");
				}
				dispatchJson(json);

                 if (logEnabled) {
					sb.append("SUCCESS:   json:" + response.getText());
	                 writeNetLog(sb.toString());
	             }

			} catch (Exception e) {
				BossReporter.getInstance().trackEvent(SdkContext.getInstance().getContext(), "boss_error_json");
				FileUtils.writeJsonErrorLog(getUrl(), response.getText().getBytes());
				LogUtils.log("JsonErr", "[JsonErrStart========================================================]\n"
						+ getUrl() + "\n --get--> \n" +  response.getText() + "\n\n"	+ StringUtils.toSafeString(e.getMessage())
						+ "\n[========================================================JsonErrEnd]");
				notifyError(HttpCode.ERROR_NET_ACCESS, "数据解析失败，请检查当前网络状态");
				if (logEnabled) {
                    sb.append("ERROR: JsonError  json:" + response.getText());
	                 writeNetLog(sb.toString());
	             }
			}
			return;
		}

		String errText = "网络不稳定，请稍后再试";
		// STATUS_OK reaches here only with a null body. The code is rewritten to ERROR_NET_ACCESS
		// and an event carrying the URL is tracked, and because there is no break the case falls
		// through and takes the no-connect message.
		switch (response.getCode()) {
			case STATUS_OK:
				response.setCode( HttpCode.ERROR_NET_ACCESS );

                Properties properties = new PropertiesSafeWrapper();
                properties.put("url", this.getUrl());
                BossReporter.getInstance().trackEvent(SdkContext.getInstance().getContext(), "boss_error_req_success_but_nothing_back", properties);

			case ERROR_NO_CONNECT:
				errText = "无法连接到网络，请稍后再试";
				break;
			case ERROR_NO_REGISTER:
				errText = "用户验证失败，请重新登录";
				break;
			case ERROR_UNKNOWN_HOST:
			case ERROR_NET_TIMEOUT:
				errText = "连接超时，请稍后再试";
				break;
			case ERROR_SERVICE_ACCESS:
				errText = "服务器繁忙，请稍后再试";
				break;
			default:
				break;
		}

		// The listener receives the code now held by response, so a rewritten STATUS_OK arrives as
		// ERROR_NET_ACCESS.
		notifyError(response.getCode(), errText);
		if (logEnabled) {
            sb.append("ERROR: resultCode:" + response.getCode() + " ErrorMessage:" + errText);
             writeNetLog(sb.toString());
         }
	}

	protected boolean isListenerMissing() {
		return listener == null;
	}

	/**
	 * A null dispatch result is thrown so that processResponse treats it as a parse failure. data
	 * is set to the result inside the posted runnable, just before onData, unless the sender
	 * already set it (HttpOptimizer's DnsRequest).
	 */
	protected void dispatchJson(String json) throws Exception {
		Object rs = HttpTagDispatch.dispatch(this, json);
		if (rs != null) {
			Runnable r = new Runnable() {

				@Override
				public void run() {
					if (data == null) {
						data = rs;
					}
					if (listener != null) {
						listener.onData(HttpDataRequest.this, rs);
					}
				}
			};
			// All three notify methods make the same choice: async requests post through
			// postToMain and all others through postToBackground.
			if (isAsync()) {
				HttpManager.getInstance().postToMain(r);
			} else {
				HttpManager.getInstance().postToBackground(r);
			}
		} else {
			throw new Exception(" after json parse get null, but this didn't indicate parse err");
		}
	}

	protected void notifyError(final HttpCode code, final String msg) {

		try {
          // Exceptions from the DNS cache update are swallowed, so the error callback is still
          // posted.
          if (networkTask != null) {
            networkTask.updateDnsCache();
          }
        } catch (Exception e) {
          e.printStackTrace();
        }

		Runnable r = new Runnable() {

			@Override
			public void run() {
				if (listener != null) {
					listener.onError(HttpDataRequest.this, code, msg);
				}
			}
		};
		if (isAsync()) {
			HttpManager.getInstance().postToMain(r);
		} else {
			HttpManager.getInstance().postToBackground(r);
		}
	}

	protected void notifyCanceled() {
		Runnable r = new Runnable() {

			@Override
			public void run() {
				if (listener != null) {
					listener.onComplete(HttpDataRequest.this);
				}
			}
		};
		if (isAsync()) {
			HttpManager.getInstance().postToMain(r);
		} else {
			HttpManager.getInstance().postToBackground(r);
		}
	}

	// 增加打印的计数
	private void updateCounter(String json) {
		// Counting happens only in debuggable builds; for example, 9999 plus one reaches 10000 and
		// wraps to 0.
		if (!DeviceUtils.isDebuggable()) {
			return;
		}
		requestCounter = requestCounter + 1;
		if (requestCounter >= 10000) {
			requestCounter = 0;
		}
	}

    /**
     * Requires endTime, which processResponse sets before each call here, and startTime, which is
     * the construction time.
     */
    private void writeNetLog(String result){
        if (!logEnabled) {
			return;
		}
        String start = dateFormat.format(startTime);
        String end = dateFormat.format(endTime);

        StringBuilder sb = new StringBuilder();
        sb.append(start+"       访问：");
        Map<String, String> params = getUrlParams();
        if (params != null && params.size() > 0) {
            StringBuilder sbParams = new StringBuilder("");
            // Parameters are rebuilt onto originalUrl with each pair prefixed by '&', and then the
            // first '&' becomes '?'. For example, {a=v} gives originalUrl + '?a=' followed by the
            // formatted v. A value that formatForLog rejects is logged as empty.
            for (Object key : params.keySet()) {
                String value = params.get(key);
                String encodeValue = "";
                try {
                   encodeValue = StringUtils.formatForLog(value);
                } catch (Exception ex) {
                }
                sbParams.append("&" + key + "=" + encodeValue);
            }
            sb.append(originalUrl + sbParams.toString().replaceFirst("&", "?"));
        } else {
            sb.append(originalUrl);
        }

        sb.append("\r\n");
        try{
            sb.append(end+"       结果："+parseValue(result).replace("\\/","/"));
        }catch (Exception e) {
       }

        sb.append("\r\n");
        sb.append("========================================================");
        sb.append("\r\n");

        FileUtil.writeBytes(LocalPaths.logPath + "NET_LOG", sb.toString().getBytes(),true);
     }

    public String parseValue(String value) {
		if (value == null) {
			return null;
		}
		Properties properties = new PropertiesSafeWrapper();
		try {
			properties.load(new StringReader("key=" + value));
		} catch (IOException e) {
			e.printStackTrace();
		}

		return properties.getProperty("key");
	}

}
