/*
 * Each call takes the file from logFile.current, opens it in append mode and writes the line plus
 * a newline in the LogFile's charset, then flushes and closes. current locks the same LogFile, so
 * rotation and the append happen together. An unknown charset throws UnsupportedEncodingException,
 * which is an IOException, so that failure also only reaches logcat.
 */
package com.tencent.oma.log;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.oma.flowlog.file.LogFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Appends formatted lines to a rotating log file. An empty line is not written; a failed write is
 * only reported to logcat, so logging never breaks the caller.
 */
final class LogWriter {

	static void write(LogFile logFile, String log) {
		if (logFile == null || TextUtils.isEmpty(log)) {
			return;
		}

		synchronized (logFile) {
			File file = logFile.current();
			Writer writer = null;
			try {
				writer = new OutputStreamWriter(new FileOutputStream(file, true), logFile.getCharset());
				writer.write(log);
				writer.write('\n');
				writer.flush();
			} catch (IOException e) {
				Log.e("tag_push", "write log file error", e);
			} finally {
				if (writer != null) {
					try {
						writer.close();
					} catch (IOException ignored) {
					}
				}
			}
		}
	}
}
