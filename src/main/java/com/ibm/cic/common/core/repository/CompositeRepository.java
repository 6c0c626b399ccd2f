/*
 * Repository base that stores a name and version. On initialization it records the repository info
 * and loads its site properties, turning any exception into an error status.
 */
package com.ibm.cic.common.core.repository;

import com.ibm.cic.common.core.pa.internal.PlugIn;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.core.runtime.Status;

/**
 * A repository whose content is listed by its site properties.
 */
public class CompositeRepository extends PlatformObject implements IRepository {

	private final String name;
	private final String version;
	private LayoutPolicy layoutPolicy;
	private RepositoryFileBasedSiteProperties siteProperties;
	private IRepositoryInfo repositoryInfo;

	public CompositeRepository(String name, String version) {
		this.name = name;
		this.version = version;
	}

	public void setLayoutPolicy(LayoutPolicy layoutPolicy) {
		this.layoutPolicy = layoutPolicy;
	}

	public void setSiteProperties(RepositoryFileBasedSiteProperties siteProperties) {
		this.siteProperties = siteProperties;
	}

	public IRepositoryInfo getRepositoryInfo() {
		return repositoryInfo;
	}

	/**
	 * The info is stored before loading, so a layout policy that reads the repository's location
	 * finds it; if siteProperties was never set, the NullPointerException becomes the error
	 * status.
	 */
	public IStatus initializeRepository(IRepositoryInfo repInfo, IProgressMonitor pm) {
		repositoryInfo = repInfo;
		try {
			return siteProperties.loadSiteProperties(pm);
		} catch (Exception e) {
			return new Status(IStatus.ERROR, PlugIn.getPluginId(), e.getMessage(), e);
		}
	}
}
