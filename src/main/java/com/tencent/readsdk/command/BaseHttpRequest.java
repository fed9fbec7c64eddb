/*
 * Holds the shared state of an HTTP job: the bare URL, the query and header maps, the method name
 * in sort, and flags such as gzip, auth and async. buildUrl fills the query map with common device
 * and app parameters plus a request id and a signature, lets subclasses add entries through
 * addExtraParams, then rewrites url as the bare URL followed by the query string. Subclasses
 * implement doRequest, which runs checkUrl before buildUrl, while originalUrl keeps the address
 * given to setUrl.
 */
package com.tencent.readsdk.command;

import com.tencent.mid.api.MidService;
import com.tencent.readsdk.http.network.HttpCode;
import com.tencent.readsdk.job.jobqueue.BaseJob;
import com.tencent.readsdk.report.OmgIdManager;
import com.tencent.readsdk.shareprefrence.ConfigPreferences;
import com.tencent.readsdk.system.NetStatusReceiver;
import com.tencent.readsdk.system.SdkContext;
import com.tencent.readsdk.utils.DeviceUtils;
import com.tencent.readsdk.utils.StringUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class BaseHttpRequest extends BaseJob {
	/**
	 * 请求的url地址
	 */
	protected String				url;
	/**
	 * 未拼接参数的原始url
	 */
	protected String				originalUrl;
	/**
	 * 请求的参数
	 */
	private Map<String, String>		urlParams		= null;
	/**
	 * 请求的附加头
	 */
	private Map<String, String>		headParams		= null;
	/**
	 * 请求数据是否启用gzip压缩
	 */
	protected boolean               gzip             = true;
	/**
	 * 请求数据是否需要登录验证
	 */
	private boolean				    needAuth		 = true;
	/**
	 * 请求的方式（get，post）
	 */
	private String				    sort;
	/**
	 * 请求失败时是否重试
	 */
	private boolean				    retry			 = false;
	/**
	 * 是否在通用参数中添加版本号
	 */
	private boolean                 appverEnabled    = true;
	/**
	 * 是否使用缓存
	 */
	protected boolean				useCache		 = false;
	
	protected boolean				strictMode		 = false;
	
	/**
	 * 是否跳过通用参数
	 */
	private boolean                 skipCommonParams = false; 
	
	/**
	 * 是否异步处理
	 */
	protected boolean				async		 = true;
	
	/**
	 * 是否异步回调
	 */
	public boolean isAsync() {
		return async;
	}
	
	public void setAsync(boolean async) {
		this.async = async;
	}

	@Override
	public boolean isCancelled() {
		return cancelled;
	}

	public String getSort() {
		return this.sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public Map<String, String> getUrlParams() {
		return this.urlParams;
	}

	public Map<String, String> getHeadParams() {
		return headParams;
	}

	public boolean isGzip() {
		return this.gzip;
	}

	/**
	 * Sets needAuth to true on every call and returns it, so the result is always true and any
	 * earlier setNeedAuth(false) is overwritten.
	 */
	public boolean enableNeedAuth() {
		needAuth = true;
		return needAuth;
	}

	public void setGzip(boolean gzip) {
		this.gzip = gzip;
	}

	public void setNeedAuth(boolean needAuth) {
		this.needAuth = needAuth;
	}

	public String getUrl() {
		return this.url;
	}

	/**
	 * buildUrl later replaces url with the assembled address, while originalUrl keeps this bare
	 * one for the network log.
	 */
	public void setUrl(String url) {
		this.url = url;
		originalUrl = url;
	}
	
	public void setRetry(boolean retry) {
		this.retry = retry;
	}
	
	public void putUrlParam(String key, String value) {
		if (urlParams == null) {
			urlParams = new HashMap<String, String>();
		}
		urlParams.put(key, value);
	}

	public String getUrlParam(String key) {
		if (urlParams != null && urlParams.containsKey(key)) {
			return urlParams.get(key);
		} else {
			return null;
		}
	}
	
    /**
     * Only a null or empty url fails; the format of the URL is not checked.
     */
    protected HttpCode checkUrl() {   
        if (url == null || url.equals("")) {
            return HttpCode.ERROR_NET_ACCESS;
        }
        return HttpCode.STATUS_OK;
    }

    /**
     * Called from buildUrl after the common parameters are set, so entries put here override
     * same-named common ones; it is not called when skipCommonParams is set.
     */
    protected void addExtraParams(Map<String, String> params) {}
    
    protected void onPrepare() {}
	
	/**
	 * Both maps are created if absent, so the getters return non-null maps afterwards. Because url
	 * is overwritten with the result, this must run once per request: a second call would append
	 * another query to the already-built address.
	 */
	protected void buildUrl() {
		if (urlParams == null) {
			urlParams = new HashMap<String, String>();
		}
		if (headParams == null) {
			headParams = new HashMap<String, String>();
		}

		StringBuilder sb = new StringBuilder();
		try {
			// A new id is made on each call and used both as the qn-rid value and as an input to
			// the qn-sig signature.
			String rid = StringUtils.createRequestId();

            if (!skipCommonParams) {
            if (appverEnabled)
				urlParams.put("appver", URLEncoder.encode(
                        DeviceUtils.getSdkInt() + "_areading_"
                                + DeviceUtils.getVersionName(), "UTF-8"));

			// Each value here is URL-encoded as UTF-8 before it is stored, and the loop below also
			// applies StringUtils.encode to every value as it writes the query.
			urlParams.put("uid", URLEncoder.encode(ConfigPreferences.getGlobalUuid(), "UTF-8"));
            urlParams.put("devid", URLEncoder.encode(DeviceUtils.getDeviceId(), "UTF-8"));
            urlParams.put("mac", URLEncoder.encode(DeviceUtils.getMacAddress(), "UTF-8"));
            urlParams.put("imsi", URLEncoder.encode(DeviceUtils.getSubscriberId(), "UTF-8"));
            urlParams.put("apptype", URLEncoder.encode("android", "UTF-8"));
            urlParams.put("store",URLEncoder.encode(DeviceUtils.getSdkVersion(),"UTF-8"));
            // 平台_型号
            urlParams.put("hw",""+URLEncoder.encode(DeviceUtils.getManufacturer()+"_"+ DeviceUtils.getModel(),"UTF-8"));
            // 应用场景id
            urlParams.put("sceneid",URLEncoder.encode(DeviceUtils.getChannelId(),"UTF-8"));
            // 移动网络/无线网络
            urlParams.put("qqnetwork",URLEncoder.encode(NetStatusReceiver.isWifi()?"wifi":"gsm","UTF-8"));
            // RID
            urlParams.put("qn-rid", rid);
            // 由url、appver、devid和rid得到签名
            urlParams.put("qn-sig", StringUtils.createSignature(getUrl(), urlParams.get("appver"), urlParams.get("devid"), rid));
            // 设备分辨率(短)
            urlParams.put("screen_width", "" + DeviceUtils.getScreenShortSide());
            // 设备分辨率(长)
            urlParams.put("screen_height", "" + DeviceUtils.getScreenLongSide());
            // 版本名称
            urlParams.put("appversion", DeviceUtils.getVersionName());
            // Android Id
            urlParams.put("android_id", DeviceUtils.getAndroidId(SdkContext.getInstance().getContext()));
            urlParams.put("mid", MidService.getMid(SdkContext.getInstance().getContext()));
            urlParams.put("omgid", OmgIdManager.getInstance().getOmgId());
            urlParams.put("omgbizid", OmgIdManager.getInstance().getOmgBizId());

            addExtraParams(urlParams);

			if (DeviceUtils.isDebuggable()) {
				if (ConfigPreferences.isNoModel()) {
					urlParams.put("noModel", "1");
				}
            }
            }

			// HashMap iteration order is unspecified, so parameter order in the URL can differ
			// between requests with the same parameters.
			Iterator<String> iter = urlParams.keySet().iterator();
			int size = urlParams.keySet().size();
            int index = 0;
			// The separator depends on whether the bare URL already has a query: 'api/list'
			// becomes 'api/list?k=v', while 'api/list?x=1' becomes 'api/list?x=1&k=v'.
			if (size > 0){
				if (url.contains("?")) {
					sb.append(url + "&");
				} else {
					sb.append(url + "?");
				}	
			} else {
				sb.append(url);
			}
			
			// index counts every key, skipped ones included, and '&' follows each written entry
			// until index reaches size, so the last key in iteration order gets no trailing
			// separator.
			while (iter.hasNext()) {
                index ++;
				Object key = iter.next();
				String value = urlParams.get(key);
				if (key == null || "".equals(key)) {
					continue;
				}
				sb.append(key + "=");
				if (value != null && !"".equals(value)) {
					sb.append(StringUtils.encode(value));
				}
				
				if(index != size) {
					sb.append("&");
				}
			}
		} catch (Exception e) {
			// An exception is only printed; url is still replaced by whatever sb holds at that
			// point, which is empty if url was null.
			e.printStackTrace();
		}

		url = sb.toString();
	}

	@Override
	public String toString() {
		return "BaseHttpRequest [url=" + url + ", urlParams=" + urlParams + ", headParams=" + headParams + ", gzip=" + gzip + ", needAuth=" + needAuth + ", sort=" + sort + ", retry=" + retry + "]";
	}
	
	/**
	 * Only headParams, sort, url and urlParams feed the hash and equals. Since buildUrl rewrites
	 * url and fills urlParams, both results change once a request has been built.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((headParams == null) ? 0 : headParams.hashCode());
		result = prime * result + ((sort == null) ? 0 : sort.hashCode());
		result = prime * result + ((url == null) ? 0 : url.hashCode());
		result = prime * result + ((urlParams == null) ? 0 : urlParams.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		BaseHttpRequest other = (BaseHttpRequest) obj;
		if (headParams == null) {
			if (other.headParams != null) {
				return false;
			}
		} else if (!headParams.equals(other.headParams)) {
			return false;
		}
		if (sort == null) {
			if (other.sort != null) {
				return false;
			}
		} else if (!sort.equals(other.sort)) {
			return false;
		}
		if (url == null) {
			if (other.url != null) {
				return false;
			}
		} else if (!url.equals(other.url)) {
			return false;
		}
		if (urlParams == null) {
			if (other.urlParams != null) {
				return false;
			}
		} else if (!urlParams.equals(other.urlParams)) {
			return false;
		}
		return true;
	}

	public abstract HttpCode doRequest();

	@Override
	public void onFinish() {
		
	}
	@Override
	protected void onCancel() {
		
	}

}
