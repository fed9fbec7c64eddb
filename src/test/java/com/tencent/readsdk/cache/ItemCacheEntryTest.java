/*
 * Round-trip test of ItemCacheEntry. An Item parsed by Gson with nested arrays and objects is
 * serialized into the "item" bytes of its content values, then rebuilt from those bytes. Every
 * nested value must survive, including duanziImgUrls, which is filled in after parsing.
 */
package com.tencent.readsdk.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.tencent.readsdk.model.pojo.Item;
import com.tencent.readsdk.model.pojo.PhotoGalleryItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ItemCacheEntryTest {

    @Test
    public void itemWithNestedPartsSurvivesTheCacheParcel() {
        Item item = new Gson().fromJson("{\"id\":\"A1\",\"title\":\"T\",\"timestamp\":\"1700000000\","
                + "\"thumbnails_qqnews\":[\"http://img.example/1.jpg\"],\"stick\":1,"
                + "\"specialListItems\":[{\"id\":\"S1\",\"articletype\":\"4\"}],"
                + "\"specialInfo\":{\"type\":\"hot\",\"stockCode\":\"sh600000\"},"
                + "\"video_channel\":{\"video\":{\"vid\":\"v9\",\"broadcast\":{\"progid\":\"p1\"}}},"
                + "\"article_content\":[{\"desc\":\"joke\",\"type\":\"text\"}]}", Item.class);
        PhotoGalleryItem photo = new PhotoGalleryItem();
        photo.url = "http://img.example/2.jpg";
        item.duanziImgUrls.add(photo);

        // The entry's ContentValues carry the serialized item under "item". A new entry built from
        // the id and those bytes decodes it.
        byte[] bytes = new ItemCacheEntry(item.getId(), item).toContentValues().getAsByteArray("item");
        Item copy = new ItemCacheEntry("A1", bytes).getItem();

        assertEquals("A1", copy.getId());
        assertEquals("T", copy.getTitle());
        assertEquals("1700000000", copy.getTimestamp());
        assertArrayEquals(new String[] {"http://img.example/1.jpg"}, copy.getThumbnails_qqnews());
        assertEquals(1, copy.getStick());
        assertEquals("S1", copy.getSpecialListItems()[0].getId());
        assertEquals("4", copy.getSpecialListItems()[0].getArticletype());
        assertEquals("hot", copy.getSpecialInfo().getType());
        assertEquals("sh600000", copy.getSpecialInfo().getStockCode());
        assertEquals("v9", copy.getVideo_channel().getVideo().getVid());
        // The broadcast, given only a progid, still counts as available after the round trip.
        assertTrue(copy.getVideo_channel().getVideo().broadcast.isAvailable());
        assertEquals("joke", copy.getArticle_content()[0].desc);
        assertEquals("http://img.example/2.jpg", copy.duanziImgUrls.get(0).url);
        // duanziContents is absent from the JSON, yet it reads back as an empty string, not null.
        assertEquals("", copy.duanziContents);
    }
}
