/*
 * Tests that HttpTagDispatch.dispatch chooses a parser by the request's tag and turns the reply's
 * JSON into the matching model. RSS_INDEX_ANDITEMS and GET_MEDIA_CENTER_VIDEO both give
 * RssItemsByRefresh, and GET_SUB_CHANNELS gives a ChannelList. The helper sets only the tag, which
 * is enough for dispatch in these cases.
 */
package com.tencent.readsdk.command;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.tencent.readsdk.model.pojo.Item;
import com.tencent.readsdk.model.pojo.RssItemsByRefresh;
import com.tencent.readsdk.rss.channels.channel.ChannelList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpTagDispatchTest {

    private static HttpDataRequest request(HttpTagDispatch.HttpTag tag) {
        HttpDataRequest request = new HttpDataRequest();
        request.setTag(tag);
        return request;
    }

    @Test
    public void recommendListReplyComesBackAsRssItemsWithTheirValues() {
        // The first item has one thumbnail and the second an empty thumbnail array. This checks
        // that an empty array stays empty, with length 0, rather than becoming null.
        String reply = "{\"ret\":\"0\",\"download_page\":\"http://get.example/app\",\"newslist\":["
                + "{\"id\":\"N1\",\"title\":\"First\",\"source\":\"Src A\",\"timestamp\":\"1700000000\","
                + "\"url\":\"http://news.example/N1\",\"thumbnails_qqnews\":[\"http://img.example/1.jpg\"]},"
                + "{\"id\":\"N2\",\"title\":\"Second\",\"source\":\"Src B\",\"timestamp\":\"1700000100\","
                + "\"url\":\"http://news.example/N2\",\"thumbnails_qqnews\":[]}]}";

        RssItemsByRefresh result = (RssItemsByRefresh) HttpTagDispatch.dispatch(
                request(HttpTagDispatch.HttpTag.RSS_INDEX_ANDITEMS), reply);

        assertEquals("0", result.getRet());
        assertEquals("http://get.example/app", result.getDownloadPage());
        Item[] items = result.getNewslist();
        assertEquals(2, items.length);
        assertEquals("N1", items[0].getId());
        assertEquals("First", items[0].getTitle());
        assertEquals("Src A", items[0].getSource());
        assertEquals("1700000000", items[0].getTimestamp());
        assertEquals("http://news.example/N1", items[0].getUrl());
        assertArrayEquals(new String[] {"http://img.example/1.jpg"}, items[0].getThumbnails_qqnews());
        // The public fields hold the same parsed values as the getters.
        assertEquals("N2", items[1].id);
        assertEquals("Second", items[1].title);
        assertEquals(0, items[1].getThumbnails_qqnews().length);
    }

    @Test
    public void firstPageOfAVideoListIsParsedLikeItsLoadMore() {
        RssItemsByRefresh result = (RssItemsByRefresh) HttpTagDispatch.dispatch(
                request(HttpTagDispatch.HttpTag.GET_MEDIA_CENTER_VIDEO), "{\"ret\":\"0\",\"newslist\":[{\"id\":\"V1\"}]}");
        assertEquals("V1", result.getNewslist()[0].getId());
    }

    @Test
    public void subChannelsReplyIsAChannelList() {
        ChannelList result = (ChannelList) HttpTagDispatch.dispatch(
                request(HttpTagDispatch.HttpTag.GET_SUB_CHANNELS), "{\"ret\":0,\"version\":\"7\"}");
        assertEquals("7", result.getVersion());
    }
}
