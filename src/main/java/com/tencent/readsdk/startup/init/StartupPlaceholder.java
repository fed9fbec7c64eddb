/*
 * An empty package-private class with no members and no behavior.
 */
package com.tencent.readsdk.startup.init;

class StartupPlaceholder {
}
