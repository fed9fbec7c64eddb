/*
 * Stateless static helpers for strings. The many null-safe getters all delegate to nullToEmpty,
 * and the numeric ones to getSafeNumberString, so their rules live in one place. Colour, size and
 * time formatting use Locale.US, so digits and letters don't change with the device locale.
 * createRequestId and createSignature make the id and the MD5 signature that each request carries.
 */
package com.tencent.readsdk.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Static string helpers: null-safe getters for the pojos, URL encoding, text clean-up of
 * abstracts, colour strings, the row's time and the request id / signature of each request.
 */
public final class StringUtils {

    private static final String UTF8 = "UTF-8";

    /**
     * Both are in milliseconds: 60 000 and 3 600 000.
     */
    private static final long MINUTE = 60 * 1000L;

    private static final long HOUR = 60 * MINUTE;

    private StringUtils() {
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    // ---- null-safe getters: null becomes "" ----

    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    public static String toSafeString(String str) {
        return nullToEmpty(str);
    }

    public static String getSafeString(String str) {
        return nullToEmpty(str);
    }

    public static String orEmpty(String str) {
        return nullToEmpty(str);
    }

    public static String emptyIfNull(String str) {
        return nullToEmpty(str);
    }

    public static String nonNull(String str) {
        return nullToEmpty(str);
    }

    public static String safeString(String str) {
        return nullToEmpty(str);
    }

    public static String toSafeValue(String str) {
        return nullToEmpty(str);
    }

    // ---- numeric strings: a missing value reads as "0" ----

    public static String getSafeNumberString(String str) {
        // Examples: null and "" both give "0", while "12" stays "12".
        return isEmpty(str) ? "0" : str;
    }

    public static String orDefault(String str) {
        return getSafeNumberString(str);
    }

    public static String[] copyStrings(String[] strs) {
        // A shallow copy: the array is new but its strings are shared; null gives an empty array.
        return strs == null ? new String[0] : strs.clone();
    }

    /**
     * URL-encodes a value as UTF-8; null encodes as "".
     */
    public static String encode(String str) throws UnsupportedEncodingException {
        return URLEncoder.encode(nullToEmpty(str), UTF8);
    }

    /**
     * A parameter value as it is written into the net log: URL-encoded like the request itself.
     */
    public static String formatForLog(String str) {
        try {
            return encode(str);
        } catch (UnsupportedEncodingException e) {
            // Falls back to the raw value so the log line is still written.
            return nullToEmpty(str);
        }
    }

    public static String join(List<String> list, String separator) {
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            for (String s : list) {
                // The separator goes only between pieces already written. Because it tests the
                // builder's length, ["", "a"] with "," gives "a" rather than ",a".
                if (sb.length() > 0) {
                    sb.append(separator);
                }
                sb.append(nullToEmpty(s));
            }
        }
        return sb.toString();
    }

    /**
     * Drops HTML tags and entities and control characters from an abstract.
     */
    public static String filterText(String text) {
        if (isEmpty(text)) {
            return "";
        }
        // Tags go first, then the entities, with &amp; last so "&amp;lt;" becomes "&lt;" and not
        // "<". Control characters other than \n and \t are dropped. Example: "<b>a&nbsp;b</b>"
        // becomes "a b".
        return text.replaceAll("<[^>]*>", "")
                .replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">")
                .replace("&quot;", "\"").replace("&amp;", "&")
                .replaceAll("[\\p{Cntrl}&&[^\\n\\t]]", "");
    }

    /**
     * Collapses runs of white space (line breaks included, full-width spaces too) into one space
     * and trims the ends.
     */
    public static String formatText(String text) {
        if (isEmpty(text)) {
            return "";
        }
        return text.replaceAll("[\\s\u3000]+", " ").trim();
    }

    /**
     * Brings a colour string into the form Color.parseColor reads: "#RRGGBB" or "#AARRGGBB".
     * A missing "#" is added and "#RGB" is widened to "#RRGGBB"; a colour name is left as it is.
     */
    public static String normalizeColor(String color) {
        String c = nullToEmpty(color).trim();
        // A "0x" prefix is accepted as well, so "0x80ff0000" becomes "#80FF0000".
        if (c.startsWith("0x") || c.startsWith("0X")) {
            c = c.substring(2);
        }
        if (c.startsWith("#")) {
            c = c.substring(1);
        }
        if (!c.matches("[0-9a-fA-F]+")) {
            // Anything that isn't all hex digits, a colour name or "" included, is returned
            // untouched, as it was passed in.
            return color;
        }
        if (c.length() == 3) {
            // Each digit is doubled: "f0a" becomes "ff00aa". Lengths other than 3 are kept as they
            // are.
            c = "" + c.charAt(0) + c.charAt(0) + c.charAt(1) + c.charAt(1) + c.charAt(2) + c.charAt(2);
        }
        return "#" + c.toUpperCase(Locale.US);
    }

    /**
     * The colour with its alpha set to the given fraction (0..1), as "#AARRGGBB".
     */
    public static String withAlpha(String color, float alpha) {
        String c = normalizeColor(color);
        if (!c.startsWith("#")) {
            return c;
        }
        c = c.substring(1);
        // An existing alpha is dropped so that only the new one is used.
        if (c.length() == 8) {
            c = c.substring(2);
        }
        // The fraction is clamped to 0..1 and rounded: "#FF0000" with 0.5 gives round(127.5) =
        // 128, which is 0x80, so the result is "#80FF0000".
        int a = Math.round(Math.max(0f, Math.min(1f, alpha)) * 255);
        return String.format(Locale.US, "#%02X%s", a, c);
    }

    /**
     * A byte count as text ("512B", "1.5K", "2.3M"); anything else is returned as it is.
     */
    public static String formatSize(String size) {
        if (isEmpty(size)) {
            return "";
        }
        long bytes;
        try {
            // Only whole numbers parse; "1.5" or "abc" come back unchanged.
            bytes = Long.parseLong(size.trim());
        } catch (NumberFormatException e) {
            return size;
        }
        if (bytes < 1024) {
            return bytes + "B";
        }
        if (bytes < 1024 * 1024) {
            // Example: 1536 bytes is 1.5K, while 1023 stays "1023B".
            return String.format(Locale.US, "%.1fK", bytes / 1024f);
        }
        return String.format(Locale.US, "%.1fM", bytes / (1024f * 1024f));
    }

    /**
     * The publish time shown in a row: "刚刚" within a minute, minutes or hours ago within a day,
     * then the date ("MM-dd" this year, "yyyy-MM-dd" before).
     */
    public static String formatTime(long timeMillis) {
        // A time in the future gives a negative diff and reads as "刚刚".
        long diff = System.currentTimeMillis() - timeMillis;
        if (diff < MINUTE) {
            return "刚刚";
        }
        if (diff < HOUR) {
            // Integer division rounds down: 90 minutes ago reads as "1小时前", and 59 s as "刚刚".
            return (diff / MINUTE) + "分钟前";
        }
        if (diff < 24 * HOUR) {
            return (diff / HOUR) + "小时前";
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(timeMillis);
        // Years are compared in the device's default time zone, and the formatter uses that zone
        // too.
        String pattern = now.get(Calendar.YEAR) == then.get(Calendar.YEAR) ? "MM-dd" : "yyyy-MM-dd";
        // A new formatter on each call, since a SimpleDateFormat is not safe to share across
        // threads.
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(timeMillis));
    }

    /**
     * A new id for one request (qn-rid): 32 hex digits.
     */
    public static String createRequestId() {
        // A UUID's 36 characters minus its 4 hyphens leave 32.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * The qn-sig of a request: MD5 (lower-case hex) of url, appver, devid and rid joined by "|".
     */
    public static String createSignature(String url, String appver, String devid, String rid) {
        // Null parts become "", so the separators stay in place: url "u" with everything else null
        // hashes "u|||".
        String text = nullToEmpty(url) + "|" + nullToEmpty(appver) + "|" + nullToEmpty(devid) + "|"
                + nullToEmpty(rid);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(UTF8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps negative bytes to two digits, so the 16-byte digest
                // always gives 32 characters.
                sb.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure, such as no MD5 provider, gives an empty signature instead of an
            // exception.
            return "";
        }
    }
}
