/*
 * Repository message strings, filled from the named bundle when the class first loads.
 */
package com.ibm.cic.common.core.internal;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.cic.common.core.internal.messages"; //$NON-NLS-1$

	public static String Repo_CantReadZeroLengthRepositoryFile;

	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
}
