/*
 * Builds repository info for an existing repository; only the location is kept, and the group,
 * credentials, name and description are not used.
 */
package com.ibm.cic.common.core.repository;

public class RepositoryUtils {

	/**
	 * The info keeps the location alone.
	 */
	public static IRepositoryInfo createRepInfoForExistingRepository(IRepositoryGroup group, final String location, String user, String password, String name, String description) {
		return new IRepositoryInfo() {
			public String getLocationStr() {
				return location;
			}
		};
	}
}
