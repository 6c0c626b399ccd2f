/*
 * Message strings for site repository parsing, state and selection errors; NLS fills each public
 * static field from the bundle when the class first loads.
 */
package com.ibm.cic.common.core.pa.internal;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	/**
	 * Keys in the bundle's properties file must match these field names.
	 */
	private static final String BUNDLE_NAME = "com.ibm.cic.common.core.pa.internal.messages"; //$NON-NLS-1$

	public static String Error_Parsing_Site_Repository;
	public static String Invalid_State_Errors;
	public static String Invalid_State_Error;
	public static String Invalid_State_Site_Repository;
	public static String Invalid_State_Site;
	public static String Invalid_State_Site_Component;
	public static String Unable_To_Communicate_With_PA;
	public static String Invalid_Selected_Site;

	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
}
