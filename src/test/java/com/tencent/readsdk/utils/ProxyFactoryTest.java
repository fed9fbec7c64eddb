/*
 * Checks that a proxy from ProxyFactory.createTimedProxy with 200 as its last argument runs the
 * wrapped run() once when called twice in a row.
 */
package com.tencent.readsdk.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ProxyFactoryTest {

    @Test
    public void secondCallWithinTheCooldownIsDropped() {
        final int[] runs = new int[1];
        Runnable task = ProxyFactory.createTimedProxy(new Runnable() {
            public void run() { runs[0]++; }
        }, "run", null, 200);
        task.run();
        task.run();
        assertEquals(1, runs[0]);
    }
}
