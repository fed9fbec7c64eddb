/*
 * Creates the shared ReportSessionCache when this holder class is first initialized.
 */
package com.tencent.readsdk.report.server;

// initialization-on-demand holder idiom
final class ReportSessionHolder {
    final static ReportSessionCache instance = new ReportSessionCache();
}
