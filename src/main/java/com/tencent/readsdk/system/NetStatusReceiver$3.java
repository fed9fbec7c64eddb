package com.tencent.readsdk.system;

import java.util.Iterator;

/**
 * Delivers one status change to every registered listener. The four values are fixed at
 * construction, so later refreshes do not change what this delivery reports.
 */
class NetStatusReceiver$3 implements Runnable {
    
    final int oldNetStatus;
    final int netStatus;
    final int oldNetSubType;
    final int netSubType;
    
    final NetStatusReceiver receiver;
    
    NetStatusReceiver$3(final NetStatusReceiver ns, final int oldNetStatus, final int netStatus,
            final int oldNetSubType, final int netSubType) {
        this.receiver = ns;
        this.oldNetStatus = oldNetStatus;
        this.netStatus = netStatus;
        this.oldNetSubType = oldNetSubType;
        this.netSubType = netSubType;
    }
    
    @Override
    public void run() {
        synchronized (receiver.listeners) {
            Iterator<NetStatusListener> iter = receiver.listeners.iterator();
            while (iter.hasNext()) {
                NetStatusListener item = iter.next();
                item.onNetStatusChanged(this.oldNetStatus, this.netStatus, this.oldNetSubType, this.netSubType);
            }
        }
    }
}
