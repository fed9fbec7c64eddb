/*
 * Holds the single NetStatusReceiver, created when this class first loads.
 */
package com.tencent.readsdk.system;

final class NetStatusReceiverHolder {

    static final NetStatusReceiver instance = new NetStatusReceiver();
}
