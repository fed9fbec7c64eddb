/*
 * encode and decode are inverses: the guid ab is stored as YWI=, then a colon, then the hex MD5 of
 * ab. decode splits at the last colon, which the Base64 alphabet never contains. It returns null
 * for a missing colon, bad Base64 or a checksum that does not match. Both sides use bytesToHex, so
 * the case-sensitive compare lines up.
 */
package com.tencent.oma.push.guid;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 本地保存guid时的编码: guid的Base64, 后接guid的MD5校验值; 校验不符的值解码为null
 */
final class GuidEncoder {
    private static final String SEPARATOR = ":";

    static String encode(String guid) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        return Base64.encodeToString(guid.getBytes("utf-8"), Base64.NO_WRAP) + SEPARATOR + checksum(guid);
    }

    static String decode(String crypt) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        int index = crypt.lastIndexOf(SEPARATOR);
        if (index < 0) {
            return null;
        }
        String guid;
        try {
            guid = new String(Base64.decode(crypt.substring(0, index), Base64.NO_WRAP), "utf-8");
        } catch (IllegalArgumentException e) {
            return null;
        }
        return checksum(guid).equals(crypt.substring(index + 1)) ? guid : null;
    }

    private static String checksum(String guid) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        return DeviceUtils.bytesToHex(MessageDigest.getInstance("MD5").digest(guid.getBytes("utf-8")));
    }
}
