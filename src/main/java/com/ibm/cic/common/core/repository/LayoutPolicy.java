package com.ibm.cic.common.core.repository;

/**
 * Says where a repository's files lie.
 */
public abstract class LayoutPolicy {

	public abstract CicFileLocation getSitePropertiesLocation();
}
