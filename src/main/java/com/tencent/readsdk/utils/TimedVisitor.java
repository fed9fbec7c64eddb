package com.tencent.readsdk.utils;

import java.io.File;

public abstract class TimedVisitor implements VisitCallback<File> {
	private static long minThreshold = 100;
	private long threshold;

	private long pauseMs;

	public TimedVisitor(long thresholdMs, long pauseIfExceedMs) {
		// Thresholds below 100 ms are raised to 100, so TimedVisitor(20, 500) pauses only once
		// usedMillis exceeds 100.
		threshold = thresholdMs < minThreshold ? minThreshold : thresholdMs;
		pauseMs = pauseIfExceedMs;
	}

	@Override
	public final void visit(FileTraversal traversal, File value, long usedMillis) {
		// The pause is requested before this value is handed to the subclass.
		if (usedMillis > threshold) {
			traversal.pause(pauseMs);
		}

		visit(traversal, value);
	}

	/**
	 * when taking too much time on visit(), will pause for pauseIfExceedMs ms.
	 * 
	 * @param traversal traversal operator
	 * @param value the visited value
	 */
	protected abstract void visit(FileTraversal traversal, File value);
}
