/*
 * Contract for walking from a root and handing values to a VisitCallback, with a pause request.
 */
package com.tencent.readsdk.utils;

public interface FileTraversal<U, T> {
	void traverse(U root, boolean includeTailFolder, VisitCallback<T> callback);

	void pause(long delayMillis);
}
