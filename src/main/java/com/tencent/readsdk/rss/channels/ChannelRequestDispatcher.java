/*
 * Collects listeners for one channel's in-flight command and serves as the single listener that
 * command runs with. The first ChannelRequest added fixes the tag. Later requests join only with
 * an equal tag, and otherwise the manager sends a fresh command. Whichever of onData, onComplete
 * or onError arrives first hands the result to each queued listener in arrival order. It then
 * marks the dispatcher finished and removes its channel key from the manager, so a later callback
 * finds the queue empty. All queue and flag access is guarded by the pendingRequests lock.
 */
package com.tencent.readsdk.rss.channels;

import com.tencent.readsdk.command.HttpDataRequest;
import com.tencent.readsdk.command.HttpTagDispatch.HttpTag;
import com.tencent.readsdk.command.RequestListener;
import com.tencent.readsdk.http.network.HttpCode;
import com.tencent.readsdk.utils.DeviceUtils;
import com.tencent.readsdk.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ChannelRequestDispatcher implements RequestListener {

    private String channelId = "";

    /**
     * Null until the first request is added; after that it decides which commands may share this
     * dispatcher.
     */
    private HttpTag httpTag;

    private ArrayList<ChannelRequest> pendingRequests = new ArrayList<ChannelRequest>();

    private boolean finished = false;

    /**
     * Held weakly so the dispatcher does not keep the manager reachable. It is set to null once
     * the channel key has been removed.
     */
    WeakReference<ChannelRequestManager> manager;

    public ChannelRequestDispatcher(String channelId, ChannelRequestManager manager) {
        this.channelId = channelId;
        this.manager = new WeakReference<ChannelRequestManager>(manager);
    }

    public boolean canAccept(HttpDataRequest cmd) {
        synchronized (pendingRequests) {
            if (finished == false && cmd != null) {
                // With no tag yet, any non-null command is accepted; a finished dispatcher accepts
                // none.
                return httpTag == null ? true : httpTag.equals(cmd.getTag());
            }
            return false;
        }
    }

    /**
     * Returns false when the request is not attached, as after the dispatcher has finished.
     */
    public boolean addCallback(ChannelRequest request) {
        synchronized (pendingRequests) {
            if (!finished && request != null && request.request != null) {
                HttpTag requestTag = request.request.getTag();
                // 首个请求决定tag，之后只接受相同tag的请求
                if (httpTag == null || (requestTag != null && requestTag.equals(httpTag) && !pendingRequests.contains(request))) {
                    pendingRequests.add(request);
                    if (httpTag == null) {
                        httpTag = requestTag;
                    }
                    return true;
                }
            }
            return false;
        }
    }

    @Override
    public void onData(HttpDataRequest cmd, Object resp) {
        synchronized (pendingRequests) {
            try{
                while (true) {
                    if (pendingRequests.size() <= 0) {
                        break;
                    }
                    // Removing from the head delivers in the order requests were added, and each
                    // callback's exception is caught so the remaining callbacks still run.
                    ChannelRequest request = pendingRequests.remove(0);
                    if(request != null){
                        try{
                            RequestListener callback = request.callback;
                            if (request.request != null && callback != null) {
                                if (DeviceUtils.isDebuggable()) {
                                    LogUtils.e("频道请求记录",
                                            "收到请求结果，chlid= " + httpTag + "  Request: " + cmd.getUrl());
                                }
                                callback.onData(cmd, resp);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            }finally {
                // Runs even if delivery throws, so the dispatcher ends finished. While the manager
                // is still reachable its key is removed, and the next request for that key starts
                // a new dispatcher.
                finished = true;
                pendingRequests.clear();
                if(manager !=null && manager.get() != null){
                    manager.get().removeChannel(channelId);
                    manager = null;
                }
            }
        }
    }

    @Override
    public void onComplete(HttpDataRequest cmd) {
        synchronized (pendingRequests) {
            try{
                while (true) {
                    if (pendingRequests.size() <= 0) {
                        break;
                    }
                    ChannelRequest request = pendingRequests.remove(0);
                    if(request != null){
                        try{
                            RequestListener callback = request.callback;
                            if (request.request != null && callback != null) {
                                // Drains the queue the same way as onData, but only onComplete
                                // reaches the listeners.
                                callback.onComplete(cmd);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            }finally {
                finished = true;
                pendingRequests.clear();
                if(manager !=null && manager.get() != null){
                    manager.get().removeChannel(channelId);
                    manager = null;
                }
            }
        }
    }

    @Override
    public void onError(HttpDataRequest cmd, HttpCode err, String error) {
        synchronized (pendingRequests) {
            try{
                while (true) {
                    if (pendingRequests.size() <= 0) {
                        break;
                    }
                    ChannelRequest request = pendingRequests.remove(0);
                    if(request != null){
                        try{
                            RequestListener cb = request.callback;
                            if (request.request != null && cb != null) {
                                // Passes the command, code and message unchanged to each listener
                                // before the dispatcher closes.
                                cb.onError(cmd, err, error);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            }finally {
                finished = true;
                pendingRequests.clear();
                if(manager !=null && manager.get() != null){
                    manager.get().removeChannel(channelId);
                    manager = null;
                }
            }
        }
    }
}
