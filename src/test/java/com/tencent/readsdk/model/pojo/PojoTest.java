/*
 * Pins the equality, parceling and cloning rules of the model objects with one small case each,
 * all built in memory.
 */
package com.tencent.readsdk.model.pojo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.tencent.readsdk.cache.RssControlInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class PojoTest {

    /**
     * Builds a Keywords holding only a tag id, the field the Keywords equality cases turn on.
     */
    private static Keywords keyword(String tagid) {
        Keywords keywords = new Keywords();
        keywords.setTagid(tagid);
        return keywords;
    }

    @Test
    public void channelIdsWithTheSameIdAreOneEntryOfASet() {
        assertEquals(1, new HashSet<>(Arrays.asList(new ChannelId("a"), new ChannelId("a"))).size());
        // A null id and an empty id count as the same ChannelId.
        assertTrue(new ChannelId((String) null).equals(new ChannelId("")));
    }

    @Test
    public void responseWithoutABodyReadsAsEmptyText() {
        // A response with no body gives "" rather than null.
        assertEquals("", new HttpResponse2().getText());
    }

    @Test
    public void keywordDiffersFromAnotherTypeAndFromAKeywordWithoutTagid() {
        assertFalse(keyword("x").equals("x"));
        // A Keywords without a tag id is not equal to one with an id, and comparing with a String
        // gives false instead of a cast failure.
        assertFalse(new Keywords().equals(keyword("x")));
    }

    @Test
    public void bundleWithAKeywordHoldsNoFileDescriptor() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("keyword", keyword("x"));
        // Putting a Keywords in a Bundle adds no file descriptor to it.
        assertFalse(bundle.hasFileDescriptors());
    }

    @Test
    public void controlInfoWithoutValuesClones() {
        RssControlInfo info = new RssControlInfo();
        // Both values are null, yet clone still succeeds and the copy reads "" for the display
        // number.
        info.setDisplayNum(null);
        info.setHotIndex(null);
        assertEquals("", ((RssControlInfo) info.clone()).getDisplayNum());
    }
}
