/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.tencent.readsdk.report;

class ReportConstants {
}
