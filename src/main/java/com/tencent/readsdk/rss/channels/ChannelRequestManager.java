/*
 * Merges requests for the same channel key so that one network command serves many listeners.
 * addChannelRequest either joins a live dispatcher for the key, or registers a new one and starts
 * its command through TaskExecutor. The dispatcher removes its key once a result arrives.
 */
package com.tencent.readsdk.rss.channels;

import com.tencent.readsdk.command.HttpDataRequest;
import com.tencent.readsdk.command.RequestListener;
import com.tencent.readsdk.task.TaskExecutor;
import com.tencent.readsdk.utils.DeviceUtils;
import com.tencent.readsdk.utils.LogUtils;
import com.tencent.readsdk.utils.StringUtils;

import java.util.concurrent.ConcurrentHashMap;

public class ChannelRequestManager {

    /**
     * Holds at most one dispatcher per key; a newer registration replaces the older entry.
     */
    private ConcurrentHashMap<String, ChannelRequestDispatcher> channelMap = new ConcurrentHashMap<String, ChannelRequestDispatcher>();

    private static volatile ChannelRequestManager instance = null;

    /**
     * 获取已初始化的ChannelRequestManager单例
     *
     * @return ChannelRequestManager
     */
    public static ChannelRequestManager getInstance() {
        if (instance == null) {
            synchronized (ChannelRequestManager.class) {
                if (instance == null) {
                    // The volatile field and the second null check together yield one instance
                    // under concurrent first calls.
                    instance = new ChannelRequestManager();
                }
            }

        }
        return instance;
    }

    private ChannelRequestManager() {
    }

    protected void removeChannel(String key) {
        channelMap.remove(key);
    }

    private void registerChannelRequest(ChannelRequest request, String key) {
        // The dispatcher is put in the map before the command runs, so the removal it performs on
        // completion cannot come before this put.
        ChannelRequestDispatcher dispatcher = new ChannelRequestDispatcher(key, this);
        dispatcher.addCallback(request);
        channelMap.put(key, dispatcher);

        // Only this request's own command is executed; commands of requests that join later are
        // never sent themselves.
        TaskExecutor.execute(request.request, dispatcher);
    }

    public void addChannelRequest(String key, HttpDataRequest cmd, RequestListener callback) {
        // An empty key or a null command is dropped without calling the listener. A null listener
        // is allowed and is skipped on delivery.
        if (StringUtils.isEmpty(key) || cmd == null) {
            return;
        }

        ChannelRequestDispatcher dispatcher = channelMap.get(key);
        ChannelRequest channelRequest = new ChannelRequest(cmd, callback);
        if (dispatcher == null) {
            registerChannelRequest(channelRequest, key);
            if (DeviceUtils.isDebuggable()) {
                LogUtils.e("频道请求记录",
                        "发起请求，chlid= " + key + "  Request: " + cmd.getUrl());
            }

        } else {
            try {
                // A dispatcher that has finished, or whose tag differs, rejects the command. It is
                // then sent under a new dispatcher, so its listener is still called.
                if (dispatcher.canAccept(cmd) && dispatcher.addCallback(channelRequest)) {
                    if (DeviceUtils.isDebuggable()) {
                        LogUtils.e("频道请求记录",
                                "请求已存在，增加新的回调，chlid= " + key + "  Request: " + cmd.getUrl());
                    }
                } else {
                    registerChannelRequest(channelRequest, key);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
