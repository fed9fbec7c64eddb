/*
 * Declares an empty package-private marker type with no members.
 */
package com.tencent.readsdk.job.cleanup;

class CleanupMarker {
}
