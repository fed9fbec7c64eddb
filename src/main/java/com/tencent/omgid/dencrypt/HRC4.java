/*
 * Each use has its own fixed key, so data encrypted for storage cannot be read with the http key,
 * and the reverse. rc4 builds the cipher state afresh on every call. That is why one call both
 * encrypts and decrypts, and why a message must be handled whole in a single call: splitting it
 * would restart the keystream. Null input gives null, and empty input gives an empty array.
 */
package com.tencent.omgid.dencrypt;

import com.tencent.omgid.exception.ExceptionErrorCode;
import com.tencent.omgid.exception.IllegalParamException;
import com.tencent.omgid.utils.OmgHelper;

import java.io.UnsupportedEncodingException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * RC4 for the ids kept on the device (encrypt/decrypt) and for the body of the requests to the OMGID
 * server and of its replies (httpEncrypt), plus the HMAC that signs the server's random number.
 * RC4 is symmetric: the same call encrypts and decrypts.
 */
public class HRC4 {
	private static final String STORE_KEY = "readsdk-omgid-store-1";
	private static final String HTTP_KEY = "readsdk-omgid-http-1";
	private static final String SIGN_KEY = "readsdk-omgid-sign-1";

	public static byte[] encrypt(byte[] data) {
		return rc4(data, STORE_KEY);
	}

	public static byte[] decrypt(byte[] data) {
		return rc4(data, STORE_KEY);
	}

	public static byte[] httpEncrypt(byte[] data) {
		return rc4(data, HTTP_KEY);
	}

	/**
	 * HMAC-SHA1 of the data as lowercase hex; "" when it cannot be made (logged as 810).
	 */
	public static String getHMacSignature(byte[] data) {
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(SIGN_KEY.getBytes("utf-8"), "HmacSHA1"));
			StringBuilder sb = new StringBuilder();
			for (byte b : mac.doFinal(data)) {
				// Masking with 0xff prints each byte as two hex digits, e.g. -1 as ff, so the
				// 20-byte SHA-1 gives 40 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			OmgHelper.logErr(new IllegalParamException(ExceptionErrorCode.CODE_HMAC_EXP, e.getMessage()));
			return "";
		}
	}

	private static byte[] rc4(byte[] data, String key) {
		if (data == null) {
			return null;
		}
		byte[] k;
		try {
			k = key.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			k = key.getBytes();
		}
		int[] s = new int[256];
		for (int i = 0; i < 256; i++) {
			s[i] = i;
		}
		// Key scheduling: the key bytes repeat cyclically to mix all 256 entries of s.
		for (int i = 0, j = 0; i < 256; i++) {
			j = (j + s[i] + (k[i % k.length] & 0xff)) & 0xff;
			int t = s[i];
			s[i] = s[j];
			s[j] = t;
		}
		byte[] out = new byte[data.length];
		for (int n = 0, i = 0, j = 0; n < data.length; n++) {
			i = (i + 1) & 0xff;
			j = (j + s[i]) & 0xff;
			int t = s[i];
			s[i] = s[j];
			s[j] = t;
			// A new array is filled, so the caller's input is left unchanged.
			out[n] = (byte) (data[n] ^ s[(s[i] + s[j]) & 0xff]);
		}
		return out;
	}
}
