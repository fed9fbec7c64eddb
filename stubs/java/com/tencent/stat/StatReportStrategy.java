/*
 * Stand-in for the analytics SDK's report strategy (the SDK is not served by any registry):
 * the send strategies, by the codes WDKConfig passes (INSTANT = 1 ... PERIOD = 6).
 */
package com.tencent.stat;

public enum StatReportStrategy {
    INSTANT(1), ONLY_WIFI(2), BATCH(3), APP_LAUNCH(4), DEVELOPER(5), PERIOD(6);

    private final int code;

    StatReportStrategy(int code) {
        this.code = code;
    }

    /**
     * The strategy with this code, or null for a code no strategy has.
     */
    public static StatReportStrategy getStatReportStrategy(int code) {
        for (StatReportStrategy strategy : values()) {
            if (strategy.code == code) {
                return strategy;
            }
        }
        return null;
    }
}
