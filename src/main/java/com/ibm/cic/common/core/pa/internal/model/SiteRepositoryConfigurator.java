package com.ibm.cic.common.core.pa.internal.model;

/**
 * Where the site service is: the system property cic.site.url.
 */
public class SiteRepositoryConfigurator {

	public static final String SITE_URL_PROPERTY = "cic.site.url"; //$NON-NLS-1$

	/**
	 * Unset, the address is empty and so matches no location.
	 */
	public static String getIbmPassportAdvantageSiteUrl() {
		return System.getProperty(SITE_URL_PROPERTY, ""); //$NON-NLS-1$
	}
}
