/*
 * Turns server JSON into model objects. The four item payloads go straight through Gson, while the
 * channel list is walked by hand with org.json. parseChannelList reads the top-level fields, then
 * the regular and local channel arrays, and sends each entry through parseChannel. parseChannel
 * fills a given Channel or LocalChannel and rejects entries with no id or with an unknown render
 * or interface type. For the channel list, empty or malformed input gives null instead of an
 * exception.
 */
package com.tencent.readsdk.parser;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.readsdk.model.pojo.ItemsByLoadMore;
import com.tencent.readsdk.model.pojo.ItemsByRefresh;
import com.tencent.readsdk.model.pojo.RssItemsByLoadMore;
import com.tencent.readsdk.model.pojo.RssItemsByRefresh;
import com.tencent.readsdk.rss.channels.ChannelInterfaceType;
import com.tencent.readsdk.rss.channels.channel.Channel;
import com.tencent.readsdk.rss.channels.channel.ChannelList;
import com.tencent.readsdk.rss.channels.channel.ChannelRenderType;
import com.tencent.readsdk.rss.channels.channel.ChannelType;
import com.tencent.readsdk.rss.channels.channel.LocalChannel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {
    public static ItemsByRefresh parseItemsByRefresh(String jsonStr) {
        // A new Gson is built on each call; null input returns null and malformed JSON throws
        // JsonSyntaxException.
        return new Gson().fromJson(jsonStr, ItemsByRefresh.class);
    }

    public static ItemsByLoadMore parseItemsByLoadMore(String jsonStr) {
        return new Gson().fromJson(jsonStr, ItemsByLoadMore.class);
    }

    public static RssItemsByRefresh parseRssItemsByRefresh(String jsonStr) {
        return new Gson().fromJson(jsonStr, RssItemsByRefresh.class);
    }

    public static RssItemsByLoadMore parseRssItemsByLoadMore(String jsonStr) {
        return new Gson().fromJson(jsonStr, RssItemsByLoadMore.class);
    }

    public static ChannelList parseChannelList(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonStr);
        } catch (JSONException e) {
            // Malformed JSON is reported as null rather than rethrown.
            return null;
        }
        ChannelList channelList = new ChannelList();
        // The opt getters return 0 or an empty string for missing keys instead of throwing.
        channelList.setRet(jsonObject.optInt("ret"));
        channelList.setVersion(jsonObject.optString("version"));
        channelList.setLocation(jsonObject.optString("location"));
        // Starts as false, and nothing in this method sets it to true.
        channelList.setHasRecommendLocalChannel(false);

        // The array key is ChannelType's name; a missing or empty array leaves that type out of
        // the list instead of storing an empty list.
        JSONArray jsonArray = jsonObject.optJSONArray(ChannelType.CHANNEL.getName());
        int size = jsonArray != null ? jsonArray.length() : 0;
        if (size > 0) {
            List<Channel> channels = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                Channel channel = parseChannel(new Channel(), object);
                // Entries rejected by parseChannel are skipped, so the stored list can be shorter
                // than the JSON array.
                if (channel != null) {
                    channels.add(channel);
                }
            }
            channelList.put(ChannelType.CHANNEL, channels);
        }

        jsonArray = jsonObject.optJSONArray(ChannelType.LOCAL_CHANNEL.getName());
        size = jsonArray != null ? jsonArray.length() : 0;
        if (size > 0) {
            List<Channel> channels = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                // The cast holds because parseChannel returns either null or the same object it
                // was given.
                LocalChannel channel = (LocalChannel) parseChannel(new LocalChannel(), object);
                if (channel != null) {
                    // Only hot == 1 marks the channel as hot and gives it a display group; any
                    // other value sets the group to null.
                    boolean isHot = (object.optInt("hot") == 1);
                    channel.setIsHot(isHot);
                    channel.setShowGroup(isHot ? "热门" : null);
                    // isProvince is true only for the value 1.
                    channel.setIsProvince(object.optInt("isProvince") == 1);
                    channels.add(channel);
                }
            }
            channelList.put(ChannelType.LOCAL_CHANNEL, channels);
        }
        return channelList;
    }

    private static Channel parseChannel(final Channel outChannel,
                               final JSONObject object) {
        String serverId = object.optString("chlid");
        // optString falls back to null, so a missing key reaches format as null rather than as an
        // empty string.
        ChannelRenderType render = ChannelRenderType.format(object.optString("rendtype", null));
        ChannelInterfaceType interfaceType = ChannelInterfaceType.format(object.optString("interfaceType", null));
        // A channel without an id, or whose render or interface type formats to NONE, is rejected.
        if (TextUtils.isEmpty(serverId) || ChannelRenderType.NONE.equals(render)
                || ChannelInterfaceType.NONE.equals(interfaceType)) {
            return null;
        }
        outChannel.setServerId(serverId);
        outChannel.setChannelName(object.optString("chlname"));
        outChannel.setGroup(object.optString("group"));
        outChannel.setRecommend(object.optString("recommend"));
        outChannel.setCount(object.optInt("count"));
        // order defaults to -1 when absent, which keeps it distinct from a real 0.
        outChannel.setOrder(object.optInt("order", -1));
        outChannel.setIsSelected(object.optBoolean("isSelected", false));
        outChannel.setIsDefault(object.optBoolean("isDefault", false));
        outChannel.setRender(render);
        outChannel.setInterface(interfaceType);
        outChannel.setWords(object.optString("words"));

        outChannel.setIconUrl(object.optString("icon"));

        // showNew and top are integer flags that are true only for 1, while isSelected and
        // isDefault are read as JSON booleans.
        outChannel.setShowNew(object.optInt("showNew", 0) == 1);
        outChannel.setIsTop(object.optInt("top", 0) == 1);
        outChannel.setOldServerId(object.optString("chlid_old"));
        // Returns the object that was passed in, now filled.
        return outChannel;
    }

}
