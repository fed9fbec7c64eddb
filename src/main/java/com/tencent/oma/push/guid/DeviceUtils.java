/*
 * Static helpers for a device-identity module: they query connectivity and telephony services for
 * network state, build and check paths on external storage, read and write small UTF-8 text files,
 * turn bytes into hex strings and look up a network interface's hardware or IP address. File
 * writes first go through getExternalFileIfMounted, which requires writable mounted storage and
 * prepares the parent directory via createExternalFile. They then use either writeTextToFile,
 * through AtomicFileWriter's startWrite and finishWrite, or writeLineToFile, a plain overwrite.
 * Many methods signal failure by returning null, false or an empty string instead of throwing,
 * while hashToHex and readTextFileSkipBom let exceptions through.
 */
package com.tencent.oma.push.guid;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.http.conn.util.InetAddressUtils;

public final class DeviceUtils {
	/**
	 * True only when a connectivity service exists and it reports the Wi-Fi network as available,
	 * which is not the same as connected.
	 */
	public static boolean isWifiAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return connectivityManager != null && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isAvailable();
	}

	/**
	 * Returns the active network's type name, or null when either the service or an active network
	 * is missing; the subtype variant below follows the same rules.
	 */
	private static String getActiveNetworkTypeName(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			if (networkInfo != null) {
				return networkInfo.getTypeName();
			}
		}

		return null;
	}

	private static String getActiveNetworkSubtypeName(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			if (networkInfo != null) {
				return networkInfo.getSubtypeName();
			}
		}

		return null;
	}

	/**
	 * Wi-Fi takes priority: if the active network's type name matches "wifi" ignoring case, that
	 * label is returned without asking telephony. Otherwise the radio type picks one of three
	 * groups of cellular types, and a missing telephony service or an unlisted type gives
	 * "unknown".
	 */
	private static String getNetworkTypeName(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.getTypeName().equalsIgnoreCase("wifi")) {
				return "wifi";
			}
		}

		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm == null) {
			return "unknown";
		} else {
			switch (tm.getNetworkType()) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_IDEN:
				return "";
			case TelephonyManager.NETWORK_TYPE_UMTS:
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
			case TelephonyManager.NETWORK_TYPE_HSDPA:
			case TelephonyManager.NETWORK_TYPE_HSUPA:
			case TelephonyManager.NETWORK_TYPE_HSPA:
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
			case TelephonyManager.NETWORK_TYPE_EHRPD:
			case TelephonyManager.NETWORK_TYPE_HSPAP:
				return "";
			case TelephonyManager.NETWORK_TYPE_LTE:
				return "";
			default:
				return "unknown";
			}
		}
	}

	/**
	 * Width and height are joined with no separator, so a 1080 by 1920 screen gives "10801920" and
	 * the two numbers cannot in general be split apart again.
	 */
	private static String getScreenSize(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int h = dm.heightPixels;
		int w = dm.widthPixels;
		return w + "" + h;
	}

	/**
	 * Version name of this app's own package, or null when the package manager cannot find it.
	 */
	private static String getAppVersionName(Context context) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
			return info == null ? null : info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * A network that is still connecting already counts as connected.
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		boolean connected;
		if (ni != null && ni.isConnectedOrConnecting()) {
			connected = true;
		} else {
			connected = false;
		}

		return connected;
	}

	/**
	 * Only read-write media passes; read-only media gives false, unlike
	 * isExternalStorageAvailable.
	 */
	private static boolean isExternalStorageMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * Read-only media also passes, so true does not guarantee that writing is possible.
	 */
	private static boolean isExternalStorageAvailable() {
		String state = Environment.getExternalStorageState();
		return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
	}

	/**
	 * Meant for reading: read-only storage still yields a File, and null means storage is unusable
	 * or the parent directory could not be prepared.
	 */
	public static File getExternalStorageFile(String relativePath) {
		String state = Environment.getExternalStorageState();
		boolean available = Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
		return !available ? null : createExternalFile(relativePath);
	}

	/**
	 * The write paths use this, so read-only storage is rejected before any directory is touched.
	 */
	private static File getExternalFileIfMounted(String relativePath) {
		String state = Environment.getExternalStorageState();
		return !Environment.MEDIA_MOUNTED.equals(state) ? null : createExternalFile(relativePath);
	}


	private static String getFilesDirPath(Context context) {
		return context.getFilesDir().getAbsolutePath();
	}

	/**
	 * Resolves relativePath under the external storage root and makes sure its parent directory
	 * exists; the file itself is neither created nor checked. An existing parent that cannot be
	 * made writable for all users gives null, and mkdirs failure is detected afterwards by
	 * isDirectory because mkdirs also returns false when the directory already exists.
	 */
	private static File createExternalFile(String relativePath) {
		String rootPath = Environment.getExternalStorageDirectory().getPath();
		String fullPath = rootPath + "/" + relativePath;
		File file = new File(fullPath);
		File parent = file.getParentFile();

		if (parent.exists() && !parent.setWritable(true, false)) {
			return null;
		}

		parent.mkdirs();
		if (!parent.isDirectory()) {
			return null;
		}

		return file;
	}

	/**
	 * fullpath goes to getExternalFileIfMounted, so it is resolved under the external storage
	 * root; a null File from there makes writeTextToFile return false.
	 */
	private static boolean writeTextToExternalFile(String fullpath, String text) {
		File file = getExternalFileIfMounted(fullpath);
		return writeTextToFile(file, text);
	}

	/**
	 * finishWrite runs in the finally block only when the write succeeded; an IOException from
	 * startWrite leaves out null, and one from writing is handled by the catch.
	 */
	private static boolean writeTextToFile(File file, String text) {
		if (file == null) {
			return false;
		} else {
			AtomicFileWriter af = new AtomicFileWriter(file);
			FileOutputStream out = null;

			try {
				out = af.startWrite();
				BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out, "utf-8"));
				writer.write(text);
				writer.flush();
			} catch (IOException e) {
				closeQuietly(out);
				// Clearing out keeps the finally block from calling finishWrite on a failed write.
				out = null;
				return false;
			} finally {
				if (out != null) {
					af.finishWrite(out);
				}

			}

			return true;
		}
	}

	/**
	 * Same storage check as getExternalStorageFile, so read-only media can still be read.
	 */
	private static String readExternalFileText(String fullpath) {
		String state = Environment.getExternalStorageState();
		boolean available = Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
		File file = !available ? null : createExternalFile(fullpath);
		return readTextFile(file);
	}

	/**
	 * Returns only the first line without its terminator, or null when the file is null, missing,
	 * empty or unreadable.
	 */
	static String readTextFile(File file) {
		if (file != null && file.exists()) {
			BufferedReader reader = null;

			String str;
			try {
				FileInputStream in = new FileInputStream(file);
				reader = new BufferedReader(new InputStreamReader(in, "utf-8"));
				str = reader.readLine();
			} catch (FileNotFoundException ignored) {
				if (reader != null) {
					closeQuietly(reader);
				}

				return null;
			} catch (IOException ignored) {
				if (reader != null) {
					closeQuietly(reader);
				}

				return null;
			} finally {
				if (reader != null) {
					closeQuietly(reader);
				}

			}

			return str;
		} else {
			return null;
		}
	}

	/**
	 * Rejects read-only or missing storage and turns any IOException from writing into false.
	 */
	static boolean writeLineToExternalFile(String fullpath, String content) {
		File file = getExternalFileIfMounted(fullpath);
		if (file == null) {
			return false;
		} else {
			try {
				return writeLineToFile(file, content);
			} catch (IOException ignored) {
				return false;
			}
		}
	}

	/**
	 * Overwrites the file with content plus a newline rather than appending. An existing file that
	 * cannot be made writable for all users gives false, and write errors propagate as IOException
	 * after the writer is closed.
	 */
	private static boolean writeLineToFile(File file, String content)
			throws IOException {
		if (file == null) {
			return false;
		} else {
			if (file.exists() && !file.setWritable(true, false)) {
				return false;
			} else {

				BufferedWriter writer = null;

				try {
					FileOutputStream out = new FileOutputStream(file);
					writer = new BufferedWriter(new OutputStreamWriter(out, "utf-8"));
					writer.write(content);
					writer.write('\n');
					writer.flush();
				} finally {
					if (writer != null) {
						closeQuietly(writer);
					}

				}

				return true;
			}
		}
	}

	/**
	 * Closes each non-null argument in order, swallowing IOException so one failure does not stop
	 * the rest.
	 */
	public static void closeQuietly(Closeable... closeables) {
		for (Closeable closeable : closeables) {
			try {
				if (closeable != null) {
					closeable.close();
				}
			} catch (IOException ignored) {
			}
		}

	}

	public static boolean isNullOrEmpty(String s) {
		return s == null || s.isEmpty();
	}

	/**
	 * A null stream counts as success; otherwise true means the descriptor's data was flushed to
	 * the storage device.
	 */
	public static boolean syncQuietly(FileOutputStream fos) {
		try {
			if (fos != null) {
				fos.getFD().sync();
			}

			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Digests the UTF-8 bytes of content and renders each byte as two lowercase hex digits, the
	 * same formatting as bytesToHex.
	 */
	public static String hashToHex(String content) throws NoSuchAlgorithmException, UnsupportedEncodingException {
		MessageDigest digest = MessageDigest.getInstance("");
		digest.update(content.getBytes("utf-8"));
		byte[] digestBytes = digest.digest();
		StringBuilder builder = new StringBuilder();

		for (byte b : digestBytes) {
			// Masking with 255 turns a signed byte such as -1 into 255, so toHexString yields "ff"
			// instead of "ffffffff".
			int number = b & 255;
			String str = Integer.toHexString(number);
			// Single-digit values get a leading zero, e.g. 10 becomes "0a", so every byte takes
			// exactly two characters.
			if (str.length() == 1) {
				builder.append("0").append(Integer.toHexString(number));
			} else {
				builder.append(Integer.toHexString(number));
			}
		}

		return builder.toString();
	}

	/**
	 * Lowercase hex, two digits per byte: the bytes 0x0A and -1 give "0aff".
	 */
	static String bytesToHex(byte[] bytes) {
		StringBuilder builder = new StringBuilder();

		for (byte b : bytes) {
			int number = b & 255;
			String str = Integer.toHexString(number);
			if (str.length() == 1) {
				builder.append("0").append(Integer.toHexString(number));
			} else {
				builder.append(Integer.toHexString(number));
			}
		}

		return builder.toString();
	}

	/**
	 * Uppercase variant: the bytes 0x0A and -1 give "0AFF".
	 */
	private static String bytesToHexUpper(byte[] digest) {
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < digest.length; ++i) {
			int number = digest[i] & 255;
			if (number < 16) {
				sb.append("0");
			}

			sb.append(Integer.toHexString(number).toUpperCase());
		}

		return sb.toString();
	}

	/**
	 * A null s throws NullPointerException inside the try, which is caught, so null input also
	 * yields null.
	 */
	private static byte[] getUtf8Bytes(String s) {
		try {
			return s.getBytes("UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Reads the whole file into memory in 1024-byte chunks. If the first chunk starts with a UTF-8
	 * byte order mark, those three bytes are dropped and the text is decoded as UTF-8; otherwise
	 * it is decoded with the platform default charset.
	 */
	public static String readTextFileSkipBom(String fileName) throws IOException {
		BufferedInputStream in = new BufferedInputStream(new FileInputStream(fileName), 1024);

		try {
			ByteArrayOutputStream sb = new ByteArrayOutputStream(1024);
			byte[] buffer = new byte[1024];
			boolean hasBom = false;
			int offset = 0;

			int len;
			while ((len = in.read(buffer)) != -1) {
				// skip a UTF-8 byte order mark at the start of the file
				if (offset == 0 && buffer[0] == -17 && buffer[1] == -69 && buffer[2] == -65) {
					hasBom = true;
					sb.write(buffer, 3, len - 3);
				} else {
					sb.write(buffer, 0, len);
				}

				// offset counts the bytes read so far, so the mark check only applies to the first
				// chunk.
				offset += len;
			}

			String text;
			if (hasBom) {
				text = new String(sb.toByteArray(), "UTF-8");
			} else {
				text = new String(sb.toByteArray());
			}

			return text;
		} finally {
			try {
				in.close();
			} catch (Exception ignored) {
			}

		}
	}

	/**
	 * Uses the first interface whose name matches ignoring case, or simply the first interface
	 * when interfaceName is null. An interface without a hardware address, no match, or any
	 * exception gives an empty string.
	 */
	public static String getMacAddress(String interfaceName) {
		try {
			List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
			Iterator<NetworkInterface> interfaceIterator = interfaces.iterator();

			while (interfaceIterator.hasNext()) {
				NetworkInterface intf = interfaceIterator.next();
				if (interfaceName == null || intf.getName().equalsIgnoreCase(interfaceName)) {
					byte[] mac = intf.getHardwareAddress();
					if (mac == null) {
						return "";
					}

					StringBuilder buf = new StringBuilder();

					for (int idx = 0; idx < mac.length; ++idx) {
						buf.append(String.format("", mac[idx]));
					}

					// Removes the last character appended by the formatting loop.
					if (buf.length() > 0) {
						buf.deleteCharAt(buf.length() - 1);
					}

					return buf.toString();
				}
			}
		} catch (Exception ignored) {
			;
		}

		return "";
	}

	/**
	 * Walks every address of every interface, skips loopback, and returns the first one in the
	 * requested family, judging IPv4 from the uppercased text. IPv6 results lose their zone
	 * suffix, so FE80::1%WLAN0 becomes FE80::1. With no match or on any exception it returns
	 * delim.
	 */
	private static String getIpAddress(boolean useIPv4) {
		String delim = "";

		try {
			List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
			Iterator<NetworkInterface> interfaceIterator = interfaces.iterator();

			while (interfaceIterator.hasNext()) {
				NetworkInterface intf = interfaceIterator.next();
				List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
				Iterator<InetAddress> addressIterator = addrs.iterator();

				while (addressIterator.hasNext()) {
					InetAddress addr = addressIterator.next();
					if (!addr.isLoopbackAddress()) {
						String sAddr = addr.getHostAddress().toUpperCase();
						boolean isIPv4 = InetAddressUtils.isIPv4Address(sAddr);
						if (useIPv4 && isIPv4) {
							return sAddr;
						}

						if (!useIPv4 && !isIPv4) {
							// strip the IPv6 zone suffix after '%'
							int delim1 = sAddr.indexOf('%');
							return delim1 < 0 ? sAddr : sAddr.substring(0, delim1);
						}
					}
				}
			}
		} catch (Exception ignored) {
			;
		}

		return delim;
	}
}
