/*
 * Runs on the SDK's worker thread to obtain the OMGID and business ID from the server and store
 * them. It works as a handshake followed by a fetch. dispatch resets the verification state, then
 * processMsgVerifyFromServer GETs a random number, signs it with HRC4.getHMacSignature and GETs
 * again with the signature. Only when that sets verify does fetchOmgEntityFormServer POST the
 * encoded request, after which parserOmgIdEntity writes valid IDs to UnifiedStorage. verify,
 * serverRandNum and retryNum are shared across these calls, so each dispatch needs them reset
 * first. The outcome reaches the app through OMGIDSdk.dispatchOmg2App: with true after a reply was
 * handled, and with false on failed paths.
 */
package com.tencent.omgid;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.omgid.bean.OmgIdEntity;
import com.tencent.omgid.dencrypt.HRC4;
import com.tencent.omgid.exception.ExceptionErrorCode;
import com.tencent.omgid.exception.IllegalParamException;
import com.tencent.omgid.http.RequestPacket;
import com.tencent.omgid.store.UnifiedStorage;
import com.tencent.omgid.utils.OmgHelper;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * OmgService线程
 * 
 */
public class ServiceRunnable implements Runnable {

	private Context mContext = null;// Context
	/**
	 * Only REQUEST_TYPE is acted on in run; any other value is just logged.
	 */
	private int mType = 0;// 请求类型

	public static final int REQUEST_TYPE = 1;// 请求类型
	public static final int CHECK_TYPE = 2;// 检查类型

	/**
	 * 服务器URL
	 */
	public static String MSG_HOST_URL = System.getProperty("omgid.host", "http://omgid.qq.com");
	/**
	 * Bodies of 512 bytes or more are gzipped and flagged "gzip,rc4"; smaller ones, for example
	 * 300 bytes, are sent as they are and flagged "rc4".
	 */
	private int ZIP_THRESHOLD = 512;// 压缩阈值
	// 服务器接口超时时间
	public final int conTimeout = 1000 * 30;// 连接超时
	
	/**
	 * Set to true only by processMsgVerifyFromServer, when a type 2 or 3 reply carries ret 0.
	 */
	public boolean verify;// 消息鉴权是否通过
	public String serverRandNum;// 服务器生成的随机数
	/**
	 * Shared between the handshake and the fetch, and reset in dispatch, so each dispatch allows
	 * at most 3 re-signs after ret=101 in total.
	 */
	private int retryNum = 0;// 重新计算签名后重试的次数

	public final int readMsgTimeout = 1000 * 20;// 读取服务器接口超时时间
	public final int readOmgTimeout = 1000 * 30;// 读取服务器接口超时的时间
  
	public ServiceRunnable(Context context, int type) {
		mContext = context;
		mType = type;
	}

	/**
	 * 解析返回OMG实体
	 * 
	 * @param resData
	 * @throws JSONException
	 */
	public OmgIdEntity parserOmgIdEntity(String resData) throws JSONException {
		// Returns null when there is no reply or no SDK context. A non-zero ret throws, and the
		// caller's catch turns that into a failed dispatch.
		if (null == resData || null == OMGIDSdk.getContext()) {
			return null;
		}
		OmgIdEntity omgIdEntity = null;
		// A reply that fails the string check also yields null, without parsing.
		if (OmgHelper.isStringValid(resData)) {
			JSONObject jObject = new JSONObject(resData);
			int ret = jObject.optInt("ret", -1);
			if (ret != 0) {// 返回错误
				OmgHelper.logErr(new IllegalParamException(ExceptionErrorCode.CODE_REQUEST_OMGID_EXP, "返回ret=" + ret));
				throw new IllegalParamException(ret, "server error");
			}
			omgIdEntity = new OmgIdEntity();
			omgIdEntity.appId = jObject.optString("ad", "");
			JSONObject omgJsonObject = jObject.optJSONObject("oi");
			boolean omgOmgKeyNull = false;
			boolean omgOmgBizKeyNull = false;
			if (omgJsonObject != null) {
				String id = omgJsonObject.optString("id", "");
				int ra = omgJsonObject.optInt("ra");
				long tm = omgJsonObject.optLong("tm");
				if (TextUtils.isEmpty(id)) {
					omgOmgKeyNull = true;
				} else {
					OmgIdEntity.OmgIdItem omgIdItem = new OmgIdEntity.OmgIdItem(id, ra, tm, OmgIdEntity.TAG_TYPE_OMGID);
					// An ID that fails isMidValid is neither stored nor logged as missing.
					if (OmgHelper.isMidValid(omgIdItem.getId(), OmgIdEntity.TAG_TYPE_OMGID, false)) {
						UnifiedStorage.getInstance(OMGIDSdk.getContext())
								.writeMidEntity(omgIdItem);
					}
				}
			} else {
				omgOmgKeyNull = true;
			}

			JSONObject ohiObject = jObject.optJSONObject("ohi");
			if (ohiObject != null) {
				String id = ohiObject.optString("id", "");
				int ra = ohiObject.optInt("ra");
				long tm = ohiObject.optLong("tm");
				if (TextUtils.isEmpty(id)) {
					omgOmgBizKeyNull = true;
				} else {
					OmgIdEntity.OmgIdItem omgIdBizItem = new OmgIdEntity.OmgIdItem(id, ra, tm, OmgIdEntity.TAG_TYPE_OTHERID);
					if (OmgHelper.isMidValid(omgIdBizItem.getId(), OmgIdEntity.TAG_TYPE_OTHERID, false)) {
						UnifiedStorage.getInstance(OMGIDSdk.getContext())
								.writeMidEntity(omgIdBizItem);
					}
				}
			} else {
				omgOmgBizKeyNull = true;
			}
			if (omgOmgBizKeyNull && omgOmgKeyNull) {
				OmgHelper.logErr(new IllegalParamException(ExceptionErrorCode.CODE_SERVER_OMG_BIZID_NULL,
						"返回正常请求(ret=0)无OMGID无业务ID"));
			} else {
				if (omgOmgKeyNull) {
					OmgHelper.logErr(new IllegalParamException(ExceptionErrorCode.CODE_SERVER_OMGID_NULL,
							"返回正常请求(ret=0)无OMGID"));
				}
				if (omgOmgBizKeyNull) {
					OmgHelper.logErr(new IllegalParamException(ExceptionErrorCode.CODE_SERVER_BIZID_NULL,
							"返回正常请求(ret=0)无业务ID"));
				}
			}
		}
		// Only appId is set on the returned entity; the IDs reach the app through storage, which
		// fetchOmgEntityFormServer reads via dispatchOmg2App.
		return omgIdEntity;
	}

	/**
	 * 把MID返回到外部
	 * 
	 * @param isFirstRequest
	 *            是否第一次请求
	 */
	private void dispatch(boolean isFirstRequest) {
		// With no callback registered, no network request is made at all.
		if (null == OMGIDSdk.gDispatchCallback) {
			return;
		}
		// Resets the shared state so that a reused instance starts from a fresh handshake.
		verify = false;
		serverRandNum = "";
		retryNum = 0;
		// Type 1 is the first handshake step (fetch the random number), with up to 3 connection
		// attempts.
		processMsgVerifyFromServer(3, MSG_HOST_URL, 1);
		if (!verify) {// 消息鉴权未通过
			OMGIDSdk.dispatchOmg2App(false);
		} else {// 消息鉴权通过
			fetchOmgEntityFormServer(isFirstRequest);
		}

	}

	/**
	 * 请求服务器
	 */
	private void fetchOmgEntityFormServer(boolean isFirstRequest) {
		// The two consistency states are sent in the request body.
		int mid_current_state = OmgHelper.checkLocalConsistency(mContext, OmgIdEntity.TAG_TYPE_OMGID);
		int biz_mid_current_state = OmgHelper.checkLocalConsistency(mContext, OmgIdEntity.TAG_TYPE_OTHERID);
		RequestPacket request = new RequestPacket(mContext,
				isFirstRequest);
		JSONObject postBody = request.toJSONObject(mid_current_state,
				biz_mid_current_state);
		String postDataStr = postBody.toString();
		OmgHelper.logInfo("request data:" + postDataStr);
		try {
			byte[] postData = OmgHelper.httpDataEncode(postDataStr);
			// Uses the random number stored by the handshake.
			String url = MSG_HOST_URL + "/?s=" + serverRandNum;
			String resData = send2Server(3, url, postData);
			if (OmgHelper.isStringValid(resData)) {
				JSONObject jObject = new JSONObject(resData);
				int ret = jObject.optInt("ret", -1);
				String newRandom = jObject.optString("rand");

				// On a 101 reply with a fresh rand, the rand is re-signed and verification is
				// redone as type 3. On success, that call runs this fetch again itself, and
				// returning here keeps the 101 reply from being parsed. With retryNum already at
				// 3, or with no rand, the reply falls through to parserOmgIdEntity, whose non-zero
				// ret throws into the catch below.
				if (ret == 101 && retryNum < 3
						&& !TextUtils.isEmpty(newRandom)) {
					// ret=101,随机数过期或者错误, 用服务器给的新随机数重新计算签名后重试,最多3次
					try {
						serverRandNum = newRandom;
						retryNum++;
						String hmac = HRC4.getHMacSignature(newRandom
								.getBytes("utf-8"));
						hmac = hmac.trim().replace("\t", "").replace("\n", "")
								.replace("\r", "");
						// An empty signature falls through to parsing the 101 reply, which ends in
						// the catch below.
						if (!TextUtils.isEmpty(hmac)) {
							String u = MSG_HOST_URL;
							u += "/?k=" + hmac;
							u += "&s=" + newRandom;
							verify = false;
							processMsgVerifyFromServer(3, u, 3);
							if (!verify) {// 重新鉴权失败
								OMGIDSdk.dispatchOmg2App(false);
							}
							return;
						}
					} catch (UnsupportedEncodingException e) {
					}
				}
			}
			// A null reply makes the parser return null, yet dispatch still runs with true. That
			// records the request time if an OMGID is already stored.
			parserOmgIdEntity(resData); // 解析返回实体

			OMGIDSdk.dispatchOmg2App(true);
		} catch (Exception e) {

			// Also catches the server-error exception thrown by parserOmgIdEntity for a non-zero
			// ret.
			OmgHelper.logErr(new IllegalParamException(ExceptionErrorCode.CODE_ARG_ILLEGAL_CREATE_JSON, e == null ? "生成Json异常003"
					: "生成Json异常003 msg=" + e.getMessage()));
			OMGIDSdk.dispatchOmg2App(false);
		}
	}

	/**
	 * HTTP 发送
	 * 
	 * @param connectTimes
	 * @param url
	 * @param data
	 * @return
	 * @throws IOException
	 */
	private String send2Server(final int connectTimes, String url,
			byte[] data) throws IOException {
		String result = null;
		HttpURLConnection connection = null;
		// Tries until a non-empty body arrives or the attempts run out. Failures inside the try
		// are logged and swallowed, so null is returned after every attempt fails.
		for (int i = 0; i < connectTimes && TextUtils.isEmpty(result); i++) {
			OmgHelper.logInfo("send2Server");
			result = null;
			connection = null;
			URL postURL = new URL(url);
			connection = (HttpURLConnection) postURL.openConnection();
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Connection", "Close");
			connection.setUseCaches(false);
			if(data.length >= ZIP_THRESHOLD){
				connection.setRequestProperty("Content-Encoding", "gzip,rc4");
			} else {
				connection.setRequestProperty("Content-Encoding", "rc4");
			}
			connection.setConnectTimeout(conTimeout);
			connection.setReadTimeout(readOmgTimeout);
			connection.setInstanceFollowRedirects(true);
			connection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");

			DataOutputStream dos = null;
			InputStream inputStream = null;
			ByteArrayOutputStream bos = null;
			try {
				connection.connect();
				if (data != null) {
					dos = new DataOutputStream(connection.getOutputStream());
					if(data.length >= ZIP_THRESHOLD){
						byte[] zipData = OmgHelper.gzip(data);
						dos.write(zipData);
						if (dos != null) {
							dos.flush();
						}
					}else{
						dos.write(data);
						if (dos != null) {
							dos.flush();
						}
					}
				}

				bos = new ByteArrayOutputStream();
				String contentEncoding = null;
				if (connection.getContentEncoding() != null) {
					contentEncoding = connection.getContentEncoding();
				}

				// A gzip response is unzipped by the stream itself; an rc4 flag is handled after
				// the read.
				if (contentEncoding != null
						&& contentEncoding.contains("gzip")) {
					inputStream = new GZIPInputStream(
							connection.getInputStream());
				} else {
					inputStream = null;
				}
				if (inputStream == null) {
					inputStream = connection.getInputStream();
				}
				int len = 0;
				byte[] buffer = new byte[2048];
				while ((len = inputStream.read(buffer)) != -1) {
					bos.write(buffer, 0, len);
				}
				bos.flush();
				
				// The streams are closed here on success, and the finally block closes whatever an
				// exception left open. An IOException from those closes escapes as the declared
				// throws.
				if (inputStream != null) {
					inputStream.close();
					inputStream = null;		
				}
				if (dos != null) {
                    dos.close();
                    dos = null;
                }
				if (connection != null) {
					connection.disconnect();
					connection = null;
				}

				if (contentEncoding != null
						&& contentEncoding.contains("rc4")) {
					// A "gzip,rc4" body is unzipped first and then passed through
					// HRC4.httpEncrypt, and the result is decoded as UTF-8.
					byte[] resData = HRC4.httpEncrypt(bos.toByteArray());
					result = new String(resData, "utf-8");
				} else {
					// Without rc4, the bytes are decoded with the platform default charset.
					result = new String(bos.toByteArray());
				}
				OmgHelper.logInfo("result=" + result);
			} catch (SocketTimeoutException io) {
				OmgHelper.logErr(new IllegalParamException(ExceptionErrorCode.CODE_ARG_ILLEGAL_TIME_OUT, "请求无应答(超时)"));
			} catch (Exception ex) {
				OmgHelper.logErr(new IllegalParamException(ExceptionErrorCode.CODE_ARG_ILLEGAL_NETWORK,
						ex == null ? "OMG 网络请求异常" : "OMG 网络请求异常 msg="+ex.getMessage()));
			} finally {
				if (inputStream != null) {
					inputStream.close();
					inputStream = null;
				}
				if (dos != null) {
					dos.close();
					dos = null;
				}
				if (bos != null) {
					bos.close();
					bos = null;
				}
				if (connection != null) {
					connection.disconnect();
					connection = null;
				}
			}
		}
		return result;
	}

	/**
	 * 进入线程run方法
	 */
	@Override
	public void run() {
		OmgHelper.logInfo("request type:" + mType);
		// The request type always treats the call as a first request.
		switch (mType) {
		case REQUEST_TYPE:
			// 第一次请求
			dispatch(true);
			break;
		default:
			OmgHelper.logInfo("wrong type:" + mType);
			break;
		}
	}

    /**
     * Socket连接数控制
     */
	public static void setHttpProPerty(){
		// Sets JVM-wide properties that affect every HttpURLConnection in the process: keep-alive
		// is off before Froyo, and on with a pool of 100 otherwise.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) { 
            System.setProperty("http.keepAlive", "false"); 
        } else { 
            System.setProperty("http.keepAlive", "true"); 
            System.setProperty("http.maxConnections", "100"); 
        } 
	}

	/**
	 * 消息鉴权请求
	 * 
	 * @param connectTimes
	 *            请求次数
	 * @param url
	 *            请求连接
	 * @param msgType
	 *            消息接口类型
	 */
	private void processMsgVerifyFromServer(final int connectTimes,
			String url, final int msgType) {
		String result = null;
		HttpURLConnection conn = null;
		int retCode = 0;
		// Only the last attempt's retCode and body are used below.
		for (int i = 0; i < connectTimes && TextUtils.isEmpty(result); i++) {
			result = null;
			conn = null;
			OmgHelper.logInfo("processMsgVerifyFromServer");
			try {
				URL requestURL = new URL(url);
				conn = (HttpURLConnection) requestURL.openConnection();
				conn.setConnectTimeout(conTimeout);
				conn.setRequestMethod("GET");
				conn.setRequestProperty("Accept-Encoding", "gzip, deflate");
				conn.setReadTimeout(readMsgTimeout);
				conn.setUseCaches(false);
				conn.setRequestProperty("Connection", "Keep-Alive");
				conn.connect();
				retCode = conn.getResponseCode();
				result = OmgHelper.getContentFromHttpConnection(conn, "utf-8");
				conn.disconnect();
			} catch (SocketTimeoutException io) {
				OmgHelper.logErr(new IllegalParamException(ExceptionErrorCode.CODE_ARG_ILLEGAL_TIME_OUT, "请求无应答(超时)"));
			} catch (Exception ex) {
				OmgHelper.logErr(new IllegalParamException(ExceptionErrorCode.CODE_ARG_ILLEGAL_NETWORK,
						ex == null ? "消息握手网络请求异常" : "消息握手网络请求异常 msg=" + ex.getMessage()));
			} finally {
				if (conn != null) {
					conn.disconnect();
					conn = null;
				}
			}
		}
		try {
			// An empty result after all attempts logs nothing more here, and verify stays false.
			if (!TextUtils.isEmpty(result)) {
				if (retCode == HttpURLConnection.HTTP_OK) {
					JSONObject jObject = new JSONObject(result);
					String newRandom = jObject
							.optString("rand");
					// Type 1 appends "/?k=<hmac>&s=<rand>" to the given url and recurses as type 2
					// to prove the signature.
					if (msgType == 1) {
						if (!TextUtils.isEmpty(newRandom)) {
							serverRandNum = newRandom;
							String hmac = HRC4.getHMacSignature(newRandom
									.getBytes("utf-8"));
							hmac = hmac.trim().replace("\t", "").replace("\n", "")
									.replace("\r", "");

							if (!TextUtils.isEmpty(hmac)) {
								url += "/?k=" + hmac;
								url += "&s=" + newRandom;
								processMsgVerifyFromServer(3, url, 2);
							}
						} else {
							OmgHelper.logErr(new IllegalParamException(ExceptionErrorCode.CODE_ARG_ILLEGAL_MSG_RAND,
									"消息随机数异常"));
						}
					} else if (msgType == 2 || msgType == 3) {
						// optInt returns 0 when "ret" is absent, so a reply without ret counts as
						// verified.
						int ret = jObject.optInt("ret");
						if (ret == 0) {
							if (msgType == 2) {
								verify = true;
							} else {
								// Type 3 comes from the fetch's 101 retry, so it starts the fetch
								// again here. verify is set only after that nested fetch returns.
								fetchOmgEntityFormServer(true);
								verify = true;
							}
						} else if (ret == 101 && !TextUtils.isEmpty(newRandom)
								&& retryNum < 3) {
							// ret=101,随机数过期或者错误, 用服务器给的新随机数重新计算签名后重试,最多3次
							retryNum++;
							serverRandNum = newRandom;
							String hmac = HRC4.getHMacSignature(newRandom
									.getBytes("utf-8"));
							hmac = hmac.trim().replace("\t", "").replace("\n", "")
									.replace("\r", "");

							if (!TextUtils.isEmpty(hmac)) {
								// The retry URL is rebuilt from the host rather than from the url
								// argument, so the parameters are not appended twice, and msgType
								// is kept.
								String u = MSG_HOST_URL;
								u += "/?k=" + hmac;
								u += "&s=" + newRandom;
								processMsgVerifyFromServer(3, u, msgType);
							}
						} else {
							OmgHelper.logErr(new IllegalParamException(ExceptionErrorCode.CODE_ARG_ILLEGAL_MSG_VERIFY,
									"消息鉴权失败 ret=" + ret));
						}
					}
				} else {
					// A non-200 status is only logged; verify stays false.
					OmgHelper.logErr(new IllegalParamException(ExceptionErrorCode.CODE_ARG_ILLEGAL_NETWORK,
							"消息握手网络异常 retCode=" + retCode));
				}
			}
		} catch (JSONException e) {
			// The message includes msgType, which shows which handshake step failed to parse.
			OmgHelper.logErr(new IllegalParamException(ExceptionErrorCode.CODE_ARG_ILLEGAL_CREATE_JSON,
					e != null ? "生成Json异常00" + msgType + " msg=" + e.getMessage()
							: "生成Json异常00" + msgType));
		} catch (Exception e) {
			OmgHelper.logErr(new IllegalParamException(ExceptionErrorCode.CODE_ARG_ILLEGAL,
					e != null ? "其他异常 msg=" + e.getMessage() : "其他异常"));
		}
	}

}
