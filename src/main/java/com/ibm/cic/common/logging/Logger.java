/*
 * Thin wrapper that maps error, warning and debug onto SEVERE, WARNING and FINE of a
 * java.util.logging logger named after the class.
 */
package com.ibm.cic.common.logging;

import java.util.logging.Level;

/**
 * A logger over java.util.logging.
 */
public class Logger {

	private final java.util.logging.Logger logger;

	private Logger(String name) {
		logger = java.util.logging.Logger.getLogger(name);
	}

	/**
	 * Each call makes a new wrapper, though java.util.logging hands back the same underlying
	 * logger for a given name.
	 */
	public static Logger getLogger(Class clazz) {
		return new Logger(clazz.getName());
	}

	public void error(Throwable t) {
		logger.log(Level.SEVERE, t.getMessage(), t);
	}

	public void error(String message) {
		logger.severe(message);
	}

	public void warning(String message) {
		logger.warning(message);
	}

	public void debug(String message) {
		logger.fine(message);
	}

	public void debug(Throwable t) {
		logger.log(Level.FINE, t.getMessage(), t);
	}
}
