/*
 * Reversibly scrambles text. Encoding turns the UTF-8 text into Base64, XORs each character with
 * the Base64 form of a key string, cycling through the key, and Base64-encodes the result.
 * Decoding removes the outer Base64, XORs again with the same key stream and decodes the inner
 * Base64. Because XOR with the same character undoes itself, the two methods round-trip when both
 * use the same key text.
 */
package com.tencent.oma.push.guid;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public final class XorBase64Codec {
	private static final String key = "";

	public static String xorBase64Encode(String content) throws UnsupportedEncodingException {
		String base64Content = Base64.encodeToString(content.getBytes("utf-8"), Base64.DEFAULT);
		String base64key = Base64.encodeToString("".getBytes(), Base64.DEFAULT);
		StringBuilder buffer = new StringBuilder("");

		for (int i = 0; i < base64Content.length(); ++i) {
			char ch = (char) (base64Content.charAt(i) ^ base64key.charAt(i % base64key.length()));
			buffer.append(ch + "");
		}

		// The XORed string is turned into bytes with the platform default charset, and decoding
		// rebuilds it with the same default.
		return Base64.encodeToString(buffer.toString().getBytes(), Base64.DEFAULT);
	}

	public static String xorBase64Decode(String content) throws UnsupportedEncodingException {
		String base64Content = new String(Base64.decode(content.getBytes("utf-8"), Base64.DEFAULT));
		String base64key = Base64.encodeToString("".getBytes(), Base64.DEFAULT);
		StringBuilder buffer = new StringBuilder("");

		for (int i = 0; i < base64Content.length(); ++i) {
			char ch = (char) (base64Content.charAt(i) ^ base64key.charAt(i % base64key.length()));
			buffer.append(ch + "");
		}

		return new String(Base64.decode(buffer.toString().getBytes(), Base64.DEFAULT));
	}
}
