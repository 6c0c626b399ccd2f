package com.ibm.cic.common.core.utils;

/**
 * Message binding as Eclipse's NLS does it.
 */
public class NLS extends org.eclipse.osgi.util.NLS {
}
