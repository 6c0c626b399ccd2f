package com.ibm.cic.common.core.repository.digest;

import com.ibm.cic.common.core.repository.RepositoryFileBasedSiteProperties;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What a repositoryDigest element carries: the text of each child element, by element name.
 */
public class RepositoryDigest {

	private final RepositoryFileBasedSiteProperties siteProperties;
	private final Map entries = new LinkedHashMap();

	public RepositoryDigest(RepositoryFileBasedSiteProperties siteProperties) {
		this.siteProperties = siteProperties;
	}

	public void put(String name, String value) {
		entries.put(name, value);
	}

	public String get(String name) {
		return (String) entries.get(name);
	}
}
