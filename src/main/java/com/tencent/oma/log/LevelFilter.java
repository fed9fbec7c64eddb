/*
 * Filter that drops entries below a fixed minimum level by comparing numeric priorities; Logger
 * applies it only to file output.
 */
package com.tencent.oma.log;

import java.security.InvalidParameterException;

public final class LevelFilter extends LogFilter {

	private LogLevel level = null;

	public LevelFilter(LogLevel level) {
		super();
		if (level == null) {
			throw new InvalidParameterException("level is null or not valid.");
		}

		this.level = level;
	}

	@Override
	public final boolean filter(LogLevel level, String tag, String msg) {
		// Example: with a WARN minimum, DEBUG (3 < 5) is dropped and WARN (5 < 5 is false) is
		// kept.
		if (level.getPriority() < this.level.getPriority()) {
			return true;
		} else {
			return false;
		}
	}
}
