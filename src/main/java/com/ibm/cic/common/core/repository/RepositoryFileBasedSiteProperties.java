/*
 * Base for site properties kept in a file: it asks the layout policy for the file's location and
 * passes that location to the subclass's load, together with the URL-copying downloader.
 */
package com.ibm.cic.common.core.repository;

import com.ibm.cic.common.core.repository.digest.RepositoryDigest;
import com.ibm.cic.common.downloads.FileCacheManager;
import com.ibm.cic.common.downloads.IDownloader;
import com.ibm.cic.common.downloads.IFileContentInfo;
import com.ibm.cic.common.logging.Logger;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;

/**
 * Site properties read from the file that the layout policy names.
 */
public abstract class RepositoryFileBasedSiteProperties {

	protected RepositoryDigest m_repDigest;
	protected FileCacheManager fcm = FileCacheManager.getInstance();
	protected Logger log = Logger.getLogger(getClass());
	private final LayoutPolicy layoutPolicy;

	public RepositoryFileBasedSiteProperties(LayoutPolicy layoutPolicy) {
		this.layoutPolicy = layoutPolicy;
	}

	protected abstract IStatus load(String propName, IDownloader downloader, IFileContentInfo finfo, IProgressMonitor progressMonitor) throws Exception;

	/**
	 * The location string serves as the property name, and the same CicFileLocation serves as the
	 * file content info.
	 */
	IStatus loadSiteProperties(IProgressMonitor progressMonitor) throws Exception {
		CicFileLocation location = layoutPolicy.getSitePropertiesLocation();
		return load(location.toString(), IDownloader.URL_COPY, location, progressMonitor);
	}
}
