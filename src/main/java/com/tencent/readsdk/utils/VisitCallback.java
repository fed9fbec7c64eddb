/*
 * Receives each value visited by a FileTraversal along with the elapsed milliseconds reported for
 * it.
 */
package com.tencent.readsdk.utils;

public interface VisitCallback<T> {
	void visit(FileTraversal traversal, T value, long usedMillis);
}
