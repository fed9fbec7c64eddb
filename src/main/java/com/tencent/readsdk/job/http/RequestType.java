/*
 * Lists the categories that HttpManager.send uses to pick one of its four work queues.
 */
package com.tencent.readsdk.job.http;

enum RequestType {GENERAL, IMPORTANT, DNS, PRELOAD}
