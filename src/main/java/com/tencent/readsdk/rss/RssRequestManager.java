package com.tencent.readsdk.rss;

import com.tencent.readsdk.command.HttpDataRequest;
import com.tencent.readsdk.command.RequestListener;
import com.tencent.readsdk.parser.ApiUrls;
import com.tencent.readsdk.rss.channels.ChannelRequestManager;

/**
 * Rss manager for sending initial channel requests
 */
public class RssRequestManager {
    /**
     * volatile is needed for double-checked locking, so no thread sees a partly constructed
     * instance.
     */
    private static volatile RssRequestManager instance = null;

    /**
     * Get the initialized RssRequestManager singleton
     * @return RssRequestManager
     */
    public static RssRequestManager getInstance(){
        if (instance == null) {
            synchronized (RssRequestManager.class) {
                // The second check inside the lock stops two threads that both passed the first
                // check from creating two instances.
                if (instance == null) {
                    instance = new RssRequestManager();
                }
            }
        }
        return instance;
    }

    private RssRequestManager(){
    }

    /**
     * Does nothing.
     * @param channelId
     * @param listener
     * @param force
     * @param rmdFlag
     * @param showRowKey
     * @param type
     * @param insertBeginKey
     * @param msg
     * @param from
     * @param refer
     * @param extra
     */
    public void sendRequestWithOptions(String channelId, RequestListener listener, boolean force, int rmdFlag, String showRowKey, int type, int insertBeginKey, String msg, String from, String refer, String extra){
    }

    /**
     * Does nothing.
     * @param channelUrl
     * @param channelId
     * @param channelName
     * @param listener
     * @param rmdFlag
     * @param type
     * @param insertBeginKey
     * @param msg
     */
    public void sendRequestWithParams(final String channelUrl, final String channelId, final String channelName, RequestListener listener, int rmdFlag, int type, int insertBeginKey, String msg){
    }

    /**
     * Send initial request for specified channel, executing relevant request logic
     * @param channelId
     * @param listener
     * @param cachedCount
     */
    public void sendRequest(String channelId, RequestListener listener, int cachedCount) {
        HttpDataRequest cmd = ApiUrls.getInstance().buildRcmCommand(channelId, cachedCount);
        cmd.setAsync(false);
        // If a request for this channel is already in flight and its tag matches, the listener is
        // attached to it and no new request is sent.
        ChannelRequestManager.getInstance().addChannelRequest(channelId, cmd, listener);
    }

}
