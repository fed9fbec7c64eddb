package com.tencent.readsdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringUtilsTest {

    @Test
    public void formatTimeShowsHowLongAgoWithinADayThenTheDate() {
        long now = System.currentTimeMillis();
        assertEquals("刚刚", StringUtils.formatTime(now - 10 * 1000L));
        assertEquals("5分钟前", StringUtils.formatTime(now - 5 * 60 * 1000L - 1000L));
        assertEquals("3小时前", StringUtils.formatTime(now - 3 * 3600 * 1000L - 1000L));
        assertTrue(StringUtils.formatTime(now - 3 * 24 * 3600 * 1000L).matches("(\\d{4}-)?\\d{2}-\\d{2}"));
    }

    @Test
    public void signatureDependsOnEverySignedValue() {
        String sig = StringUtils.createSignature("http://h/list", "35_areading_1.0", "dev", "rid1");
        assertTrue(sig.matches("[0-9a-f]{32}"));
        assertEquals(sig, StringUtils.createSignature("http://h/list", "35_areading_1.0", "dev", "rid1"));
        assertNotEquals(sig, StringUtils.createSignature("http://h/list", "35_areading_1.0", "dev", "rid2"));
        assertNotEquals(sig, StringUtils.createSignature("http://h/list", "35_areading_1.0", "dev2", "rid1"));
        assertNotEquals(StringUtils.createRequestId(), StringUtils.createRequestId());
    }

    @Test
    public void encodeEscapesReservedAndChineseCharacters() throws Exception {
        assertEquals("a%26b%3Dc+d", StringUtils.encode("a&b=c d"));
        assertEquals("%E5%BF%AB", StringUtils.encode("快"));
    }

    @Test
    public void colorsAreBroughtIntoTheFormParseColorReads() {
        assertEquals("#FF0000", StringUtils.normalizeColor("ff0000"));
        assertEquals("#AABBCC", StringUtils.normalizeColor("#abc"));
        assertEquals("#80FF0000", StringUtils.withAlpha("#FF0000", 0.5f));
        assertEquals("#80FF0000", StringUtils.withAlpha("#33FF0000", 0.5f));
    }
}
