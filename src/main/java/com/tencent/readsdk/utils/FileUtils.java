/*
 * Saves error reports as ERR-prefixed, timestamped .log files under LocalPaths.logPath and POSTs
 * them to the error-log upload URL. A file is deleted only after the server answers 200, so failed
 * uploads stay on disk. writeJsonErrorLog and writeFailedBody build a text header, append the
 * payload, and pass the result to reportErrorLog. In debuggable builds, reportLogs retries the
 * leftover files on a background thread. The synchronized methods share the class lock, which also
 * guards the shared fileTimeFormat, since SimpleDateFormat is not thread-safe.
 */
package com.tencent.readsdk.utils;

import java.io.File;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.entity.ByteArrayEntity;

import com.tencent.readsdk.parser.ApiUrls;
import com.tencent.readsdk.path.LocalPaths;
import com.tencent.readsdk.task.NamedRunnable;

public class FileUtils {

	private static SimpleDateFormat fileTimeFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
	static Object lock = new Object();
	
	private static synchronized String saveErrorLog(byte[] bytes) {
		String fileName = LocalPaths.logPath
				+ "ERR" + fileTimeFormat.format(new Date()) + ".log";
		boolean b = FileUtil.writeDataStream(fileName, bytes);
		if (b)
			return fileName;
		else
			return null;
	}

	public static synchronized void reportErrorLog(byte[] bytes) {
		String fileName = saveErrorLog(bytes);
		if (null != fileName) {
			File file = new File(fileName);
			byte[] bs = FileUtil.readBytes(file);
			// The bytes are read back from disk, and the file is removed only when the upload
			// succeeds, which leaves it for reportLogs to retry later.
			if (null != bs && bs.length > 0 && postErrorLog(bs)) {
				file.delete();
			}
		}
	}

	public static boolean postErrorLog(byte[] bytes) {
		boolean result = false;
		HttpClient httpClient = null;
		try {
			httpClient = HttpClientHolder.getHttpClient();
			HttpPost httpPost = new HttpPost(ApiUrls.uploadErrorLogUrl);
	        httpPost.setEntity(new ByteArrayEntity(bytes));
	        HttpResponse response = httpClient.execute(httpPost);
            // Any status other than 200 counts as a failure, including other 2xx codes.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
            	result = true;
            }
		} catch (UnknownHostException uhe) {
			uhe.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (httpClient != null) {
				// The client from HttpClientHolder is not shut down here; only its expired
				// connections are closed after each attempt.
				ClientConnectionManager manager = httpClient.getConnectionManager();
				if (manager != null) {
					manager.closeExpiredConnections();
				}
			}
		}
		return result;
	}

	public static synchronized void writeJsonErrorLog(String serverUrl, byte[] bytes) {
		StringBuilder infoBuilder = new StringBuilder();
		String ts = "TIMESTAMP->[" + fileTimeFormat.format(new Date()) + "]\n";
		infoBuilder.append(ts);
		String clientVersion = "CLIENTVERSION->[" + DeviceUtils.getVersionName() + "]\n";
		infoBuilder.append(clientVersion);
		String imei = "IMEI->[" + DeviceUtils.getDeviceId() + "]\n";
		infoBuilder.append(imei);
		String imsi = "IMSI->[" + DeviceUtils.getSubscriberId() + "]\n";
		infoBuilder.append(imsi);
		String errorType = "ERRORTYPE->[json]"+"\n";
		infoBuilder.append(errorType);
		String url = "REQUESTURL->[" + serverUrl + "]\n";
		infoBuilder.append(url);
		infoBuilder.append("DATA->[");

		// getBytes uses the platform default charset for the header.
		byte[] infoBytes = infoBuilder.toString().getBytes();
		// The payload is gzipped; if compressGzip returns null, the DATA section is left empty and
		// the report ends in "DATA->[]".
		byte[] tmpBytes = FileUtil.compressGzip(bytes);
		byte[] bracketBytes = "]".getBytes();
		// The size is header + compressed payload + closing bracket; for example, a 100-byte
		// header with a 40-byte gzip body gives 141 bytes.
		byte[] result = new byte[infoBytes.length + (tmpBytes == null ? 0 : tmpBytes.length)
				+ bracketBytes.length];
		System.arraycopy(infoBytes, 0, result, 0, infoBytes.length);
		if (tmpBytes != null) {
			System.arraycopy(tmpBytes, 0, result, infoBytes.length, tmpBytes.length);
		}
		System.arraycopy(bracketBytes, 0, result,
				infoBytes.length + (tmpBytes == null ? 0 : tmpBytes.length), bracketBytes.length);
		reportErrorLog(result);
	}
	
	public static synchronized void writeFailedBody(String serverUrl, byte[] bytes) {
		StringBuilder infoBuilder = new StringBuilder();
		String ts = "TIMESTAMP->[" + fileTimeFormat.format(new Date()) + "]\n";
		infoBuilder.append(ts);
		String imei = "IMEI->[" + DeviceUtils.getDeviceId() + "]\n";
		infoBuilder.append(imei);
		String errorType = "ERRORTYPE->[gzip]"+"\n";
		infoBuilder.append(errorType);
		String url = "REQUESTURL->[" + serverUrl + "]\n";
		infoBuilder.append(url);
		infoBuilder.append("DATA->[");

		byte[] infoBytes = infoBuilder.toString().getBytes();
		byte[] bracketBytes = "]".getBytes();
		// Unlike writeJsonErrorLog, the payload is copied uncompressed, and a null bytes array
		// throws here.
		byte[] result = new byte[infoBytes.length + bytes.length + bracketBytes.length];
		System.arraycopy(infoBytes, 0, result, 0, infoBytes.length);
		System.arraycopy(bytes, 0, result, infoBytes.length, bytes.length);
		System.arraycopy(bracketBytes, 0, result,
				infoBytes.length + bytes.length, bracketBytes.length);
		reportErrorLog(result);
	}
	
	/**
	 * Creates the LocalPaths folders that the SDK writes into.
	 */
	public static void ensureDirs() {
		new File(LocalPaths.logPath).mkdirs();
		new File(LocalPaths.imagePath).mkdirs();
		LocalPaths.createRssDirectory();
	}

	public static void reportLogs() {
		// Only debuggable builds upload the leftover logs.
		if (!DeviceUtils.isDebuggable()) {
			return; 
		}
		new Thread(new NamedRunnable("reportLog") {
			@Override
			public void run() {
				// 上传之前未能上报的错误日志
				File[] files = new File(LocalPaths.logPath).listFiles();
				if (files == null) {
					return;
				}
				// Every file in the log directory is posted, not only the ERR files.
				for (File file : files) {
					byte[] bs = FileUtil.readBytes(file);
					if (null != bs && bs.length > 0 && postErrorLog(bs)) {
						file.delete();
					}
				}
			}
		}).start();
	}
}
