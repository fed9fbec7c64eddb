/*
 * Checks JsonParser.parseChannelList on one reply that holds both a channel list and a local
 * channel list, and on empty or broken input. The channel list mixes a full entry, one with an
 * unknown render type, one with an empty id and one with only an interface type, so the test fixes
 * which entries survive and which defaults the parser fills in.
 */
package com.tencent.readsdk.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tencent.readsdk.rss.channels.ChannelInterfaceType;
import com.tencent.readsdk.rss.channels.channel.Channel;
import com.tencent.readsdk.rss.channels.channel.ChannelList;
import com.tencent.readsdk.rss.channels.channel.ChannelRenderType;
import com.tencent.readsdk.rss.channels.channel.ChannelType;
import com.tencent.readsdk.rss.channels.channel.LocalChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JsonParserTest {

    @Test
    public void channelListReplyGivesChannelsWithTheirFlags() {
        String reply = "{\"ret\":0,\"version\":\"12\",\"channellist\":["
                + "{\"chlid\":\"news_hot\",\"chlname\":\"Hot\",\"rendtype\":\"video\",\"order\":2,"
                + "\"isSelected\":true,\"showNew\":1,\"top\":1},"
                + "{\"chlid\":\"bad\",\"rendtype\":\"no_such_render\"},"
                + "{\"chlid\":\"\",\"chlname\":\"no id\"},"
                + "{\"chlid\":\"news_ext\",\"interfaceType\":\"timeline\"}],"
                + "\"local_chllist\":[{\"chlid\":\"city_1\",\"chlname\":\"City\",\"hot\":1,\"isProvince\":1},"
                + "{\"chlid\":\"city_2\",\"hot\":0}]}";

        // One ChannelList, keyed by ChannelType, carries both lists.
        ChannelList list = JsonParser.parseChannelList(reply);

        assertEquals(0, list.getRet());
        assertEquals("12", list.getVersion());
        // Entries with an unknown render type or without an id are dropped.
        List<Channel> channels = list.get(ChannelType.CHANNEL);
        // Of the four entries, "bad" and the empty-id one are dropped, leaving news_hot and
        // news_ext in reply order.
        assertEquals(2, channels.size());
        Channel hot = channels.get(0);
        assertEquals("news_hot", hot.getServerId());
        assertEquals("Hot", hot.getChannelName());
        assertEquals(ChannelRenderType.VIDEO, hot.getRender());
        // news_hot has no interfaceType field, so EXTERNAL is what the parser uses when it is
        // absent.
        assertEquals(ChannelInterfaceType.EXTERNAL, hot.getInterface());
        assertEquals(2, hot.getOrder());
        assertTrue(hot.isSelected());
        // "order":2, "isSelected":true and "top":1 come through as 2, true and true.
        assertTrue(hot.isTop());
        Channel ext = channels.get(1);
        assertEquals(ChannelInterfaceType.TIME_LINE, ext.getInterface());
        // news_ext has no order, so it reads -1, and its missing flags read false.
        assertEquals(-1, ext.getOrder());
        assertFalse(ext.isSelected());
        assertFalse(ext.isTop());

        List<Channel> locals = list.get(ChannelType.LOCAL_CHANNEL);
        assertEquals(2, locals.size());
        LocalChannel city = (LocalChannel) locals.get(0);
        // "hot":1 and "isProvince":1 read as true, and this hot city gets the group label checked
        // below.
        assertTrue(city.isHot());
        assertTrue(city.isProvince());
        assertEquals("热门", city.getGroup());
        LocalChannel city2 = (LocalChannel) locals.get(1);
        // "hot":0 and a missing isProvince both read false.
        assertFalse(city2.isHot());
        assertFalse(city2.isProvince());
    }

    @Test
    public void emptyOrMalformedReplyGivesNull() {
        // Both empty and malformed input yield null rather than an exception, so callers must
        // check for null.
        assertNull(JsonParser.parseChannelList(""));
        assertNull(JsonParser.parseChannelList("{not json"));
    }
}
