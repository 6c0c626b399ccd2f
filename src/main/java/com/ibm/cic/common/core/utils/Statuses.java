/*
 * Builds CicMultiStatus objects with a given severity and children, using this plug-in's id by
 * default; ST is a shared instance.
 */
package com.ibm.cic.common.core.utils;

import com.ibm.cic.common.core.pa.internal.PlugIn;

import org.eclipse.core.runtime.IStatus;

public class Statuses {

	public static final Statuses ST = new Statuses();

	public CicMultiStatus createMultiStatus(String pluginId, int severity, int code, IStatus[] children, Throwable exception, String message) {
		CicMultiStatus status = new CicMultiStatus(pluginId, severity, code, message, exception);
		// A null array gives a multi-status with no children; each added child can raise the
		// severity.
		if (children != null) {
			for (int i = 0; i < children.length; i++) {
				status.add(children[i]);
			}
		}
		return status;
	}

	public CicMultiStatus createMultiStatus(int severity, int code, IStatus[] children, Throwable exception, String message) {
		return createMultiStatus(PlugIn.getPluginId(), severity, code, children, exception, message);
	}
}
