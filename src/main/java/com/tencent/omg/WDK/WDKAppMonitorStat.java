package com.tencent.omg.WDK;

/**
 * A monitor record handed to WDKService.reportAppMonitorStat, which passes it on to StatService.
 */
public class WDKAppMonitorStat {
}
