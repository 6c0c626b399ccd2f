/*
 * Places a site repository's properties file at the repository's own location string, so the
 * document read is at the address itself; the info is read on each call, not in the constructor.
 */
package com.ibm.cic.common.core.pa.internal.model;

import com.ibm.cic.common.core.repository.CicFileLocation;
import com.ibm.cic.common.core.repository.LayoutPolicy;

/**
 * The site document lies at the site repository's location itself.
 */
public class SiteLayoutPolicy extends LayoutPolicy {

	private final SiteRepository repository;

	public SiteLayoutPolicy(SiteRepository repository) {
		this.repository = repository;
	}

	public CicFileLocation getSitePropertiesLocation() {
		return new CicFileLocation(repository.getRepositoryInfo().getLocationStr());
	}
}
