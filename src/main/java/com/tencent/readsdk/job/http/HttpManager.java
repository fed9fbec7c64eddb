/*
 * Sends HTTP data requests to one of four WorkQueues, and offers handlers that run work on a
 * dedicated background looper or on the main thread. The singleton's constructor builds all the
 * queues and starts the "httpDataProcess" HandlerThread, so the first getInstance call pays that
 * cost. send binds default options and the listener to the request, then classify picks the queue
 * from the request URL.
 */
package com.tencent.readsdk.job.http;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.tencent.readsdk.command.HttpDataRequest;
import com.tencent.readsdk.command.RequestListener;
import com.tencent.readsdk.job.jobqueue.JobOptions;
import com.tencent.readsdk.job.jobqueue.WorkQueue;
import com.tencent.readsdk.job.jobqueue.config.QueueConfig;
import com.tencent.readsdk.job.jobqueue.config.QueueConfigBuilder;
import com.tencent.readsdk.parser.ApiUrls;

/**
 * 功能：统一管理网络请求
 */
public class HttpManager {
    private static volatile HttpManager instance;
    /**
     * Substrings that mark a URL as IMPORTANT; classify checks them in array order and stops at
     * the first match.
     */
    private static final String[] importantUrlKeywords = new String[]{
            "getRCMListOpen", "getSubNewsChlidInterest"
    };

    public static HttpManager getInstance() {
        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null) {
                    instance = new HttpManager();
                }
            }
        }
        return instance;
    }

    private HttpManager() {
        // The general, high-priority and preload queues share one shape: no minimum workers, at
        // most 2, load factor 1 and a 120-second keep-alive. The DNS queue allows 1 worker and a
        // 15-second keep-alive.
        QueueConfig generalConfig = new QueueConfigBuilder().minWorkers(0)
                .maxWorkers(2)
                .loadFactor(1)
                .keepAliveSeconds(2 * 60)
                .name("generalHttp")
                .build();
        generalQueue = new WorkQueue(generalConfig);
        QueueConfig highPriConfig = new QueueConfigBuilder().minWorkers(0)
                .maxWorkers(2)
                .loadFactor(1)
                .keepAliveSeconds(2 * 60)
                .name("highPriHttp")
                .build();
        highPriQueue = new WorkQueue(highPriConfig);
        QueueConfig dnsConfig = new QueueConfigBuilder().minWorkers(0)
                .maxWorkers(1)
                .loadFactor(1)
                .keepAliveSeconds(15)
                .name("dns")
                .build();
        dnsQueue = new WorkQueue(dnsConfig);
        QueueConfig preloadConfig = new QueueConfigBuilder().minWorkers(0)
                .maxWorkers(2)
                .loadFactor(1)
                .keepAliveSeconds(2 * 60)
                .name("preload")
                .build();
        preloadQueue = new WorkQueue(preloadConfig);
        // The thread must be started before getLooper, which waits until the thread's looper
        // exists; dataHandler then runs posted work on that thread.
        HandlerThread dataThread = new HandlerThread("httpDataProcess");
        dataThread.start();
        dataHandler = new LooperHandler(dataThread.getLooper());
        mainHandler = new LooperHandler(Looper.getMainLooper());
    }

    public void send(HttpDataRequest httpDataRequest, RequestListener listener) {
        if (httpDataRequest == null) {
            return;
        }
        // Binding happens before routing, so the request carries its options and listener
        // whichever queue runs it.
        httpDataRequest.bind(JobOptions.DEFAULT, listener);
        RequestType type = classify(httpDataRequest);
        if (type == RequestType.IMPORTANT) {
            highPriQueue.addJob(httpDataRequest);
        } else if (type == RequestType.DNS) {
            dnsQueue.addJob(httpDataRequest);
        } else if (type == RequestType.PRELOAD) {
            preloadQueue.addJob(httpDataRequest);
        } else {
            generalQueue.addJob(httpDataRequest);
        }
    }

    private WorkQueue highPriQueue;
    private WorkQueue generalQueue;
    private WorkQueue preloadQueue;
    private WorkQueue dnsQueue;
    private Handler dataHandler;
    private Handler mainHandler;

    public void postToBackground(Runnable run) {
        if (dataHandler != null) {
            dataHandler.post(run);
        }
    }

    public void postToMain(Runnable run) {
        mainHandler.post(run);
    }

    private RequestType classify(HttpDataRequest request) {
        String url = request.getUrl();
        // Null or empty URLs go to the general queue.
        if (url == null || "".equals(url)) {
            return RequestType.GENERAL;
        }
        // The prefix test runs before the keyword loop, so a URL starting with ApiUrls.wiseUrl
        // goes to DNS even if it also contains an important keyword. Example:
        // ".../getRCMListOpen?page=1" without that prefix matches the first keyword and returns
        // IMPORTANT.
        if (url.startsWith(ApiUrls.wiseUrl)) {
            return RequestType.DNS;
        }
        for (int i = 0; i < importantUrlKeywords.length; i++) {
            String keyword = importantUrlKeywords[i];
            if (url.contains(keyword)) {
                return RequestType.IMPORTANT;
            }
        }
        return RequestType.GENERAL;
    }
}
