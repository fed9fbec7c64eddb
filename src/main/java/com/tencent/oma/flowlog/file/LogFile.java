/*
 * current is the only entry point and is synchronized on this object, the same lock LogWriter
 * takes. With maxCount 3 and file 0 full, file 2 is deleted, 1 becomes 2 and 0 becomes 1. The
 * returned path then does not exist until the writer's append creates it.
 */
package com.tencent.oma.flowlog.file;

import java.io.File;

/**
 * A log file that rotates by size and count. The path holds "${n}", which is replaced by the file's
 * number: 0 is the file being written. Once it has reached maxSize, each file moves up one number,
 * the one that would pass maxCount files is deleted, and a new file 0 starts.
 */
public class LogFile {

	private final String path;

	private final String charset;

	private final long maxSize;

	private final int maxCount;

	public LogFile(String path, String charset, long maxSize, int maxCount) {
		this.path = path;
		this.charset = charset;
		this.maxSize = maxSize;
		this.maxCount = maxCount;
	}

	public String getCharset() {
		return this.charset;
	}

	/**
	 * The file the next line goes to, after rotating if file 0 has reached maxSize.
	 */
	public synchronized File current() {
		File first = file(0);
		if (first.length() >= this.maxSize) {
			// With maxCount 1 the loop is skipped and file 0 itself is deleted, so the log simply
			// starts over.
			file(this.maxCount - 1).delete();
			for (int n = this.maxCount - 2; n >= 0; n--) {
				file(n).renameTo(file(n + 1));
			}
		}
		return first;
	}

	private File file(int n) {
		return new File(this.path.replace("${n}", String.valueOf(n)));
	}
}
