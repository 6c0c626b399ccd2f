/*
 * Logs a throwable with its stack trace at debug level.
 */
package com.ibm.cic.common.logging;

public class ExceptionUtil {

	private static final Logger logger = Logger.getLogger(ExceptionUtil.class);

	public static void debugLogToReview(Throwable t) {
		logger.debug(t);
	}
}
