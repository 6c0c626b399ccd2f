/*
 * Prints a status's message and each direct child's message to standard error, each prefixed with
 * WARNING; grandchildren are not printed.
 */
package com.ibm.cic.common.core.utils;

import org.eclipse.core.runtime.IStatus;

/**
 * Tells the user on standard error.
 */
public class UserFeedback {

	public static void warning(IStatus status) {
		System.err.println("WARNING: " + status.getMessage()); //$NON-NLS-1$
		IStatus[] children = status.getChildren();
		for (int i = 0; i < children.length; i++) {
			System.err.println("WARNING: " + children[i].getMessage()); //$NON-NLS-1$
		}
	}
}
