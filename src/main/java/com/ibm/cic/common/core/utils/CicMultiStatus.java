package com.ibm.cic.common.core.utils;

import org.eclipse.core.runtime.MultiStatus;

/**
 * A multi-status that keeps the severity it was made with, unless a child raises it.
 */
public class CicMultiStatus extends MultiStatus {

	public CicMultiStatus(String pluginId, int severity, int code, String message, Throwable exception) {
		super(pluginId, code, message, exception);
		setSeverity(severity);
	}
}
