/*
 * Builds a composite repository whose members come from a site list kept in site properties, and
 * lets callers read the sites, select one and refresh the list. Initialization accepts only the
 * configured site URL and creates the refresher. A refresh resets the file cache for this
 * repository's location and loads a fresh copy of that location into a static temporary group. It
 * then adapts the copy back to this class and copies its site list into this instance's
 * properties. The temporary group is emptied afterwards, whatever the outcome.
 */
package com.ibm.cic.common.core.pa.internal.model;

import com.ibm.cic.common.core.internal.repository.RepositoryList;
import com.ibm.cic.common.core.pa.internal.Messages;
import com.ibm.cic.common.core.pa.internal.PlugIn;
import com.ibm.cic.common.core.repository.CicFileLocation;
import com.ibm.cic.common.core.repository.CompositeRepository;
import com.ibm.cic.common.core.repository.IRepository;
import com.ibm.cic.common.core.repository.IRepositoryGroup;
import com.ibm.cic.common.core.repository.IRepositoryInfo;
import com.ibm.cic.common.core.repository.PrivateRepositoryPools;
import com.ibm.cic.common.core.repository.RepositoryGroup;
import com.ibm.cic.common.core.repository.RepositoryStatus;
import com.ibm.cic.common.core.repository.RepositoryUtils;
import com.ibm.cic.common.core.utils.Statuses;
import com.ibm.cic.common.downloads.FileCacheManager;
import com.ibm.cic.common.logging.Logger;

import java.io.IOException;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * SiteRepositories are composite repositories built from the sites listed
 * by the site properties.
 */
@Deprecated
public class SiteRepository extends CompositeRepository {

	/**
	 * Reloads the list through a separate copy of the repository, so this instance's properties
	 * change only once that copy has loaded without errors.
	 */
	private class SiteListRefresher {

		IStatus refreshSiteList(String urlString, IProgressMonitor pm) {
			try {
				// Resetting the cache first makes the copy read the location again instead of
				// reusing cached files.
				clearCache(urlString);
				IRepository repository = createAndAddRepositoryToGroup(urlString, pm);

				if (repository == null) {
					return Statuses.ST.createMultiStatus(PlugIn.getPluginId(), IStatus.ERROR, -1, null, null,
							Messages.Unable_To_Communicate_With_PA);
				}
				Object adapter = repository.getAdapter(SiteRepository.class);
				// A null adapter means the copy is not a SiteRepository or its site properties
				// report errors (see getAdapter).
				if(adapter==null) {
					return Statuses.ST.createMultiStatus(PlugIn.getPluginId(), IStatus.ERROR, -1, null, null,
						Messages.Unable_To_Communicate_With_PA);					
				}
				SiteRepository siteRepository = (SiteRepository) adapter;
				properties.refreshSiteList(siteRepository.getSites());

				return Status.OK_STATUS;
			} catch (Exception e) {
				logger.error(e);
				return Statuses.ST.createMultiStatus(PlugIn.getPluginId(), IStatus.ERROR, -1, null, e,
						Messages.Unable_To_Communicate_With_PA);
			} finally {
				// Runs on every path, so the shared group never keeps the copy between refreshes.
				tempGroup.removeAllRepositories();
			}
		}

		private void clearCache(String urlString) {
			FileCacheManager fcm = FileCacheManager.getInstance();
			fcm.resetPathTree(new CicFileLocation(urlString));
		}

		private IRepository createAndAddRepositoryToGroup(String urlString, IProgressMonitor pm) throws CoreException, IOException {
			IRepositoryInfo repInfo = RepositoryUtils.createRepInfoForExistingRepository(tempGroup, urlString, null, null, urlString, ""); //$NON-NLS-1$
			return tempGroup.addOrCreateRepository(repInfo);
		}
	}

	private static final Logger logger = Logger.getLogger(SiteRepository.class);
	private SiteListRefresher refresher;
	private static final String TEMP_SITE_GROUP = "Temp Site Group"; //$NON-NLS-1$
	/**
	 * Created once when the class loads, with its own private repository pool, and shared by every
	 * instance; getTempGroup exposes it.
	 */
	static RepositoryGroup tempGroup = new RepositoryGroup(TEMP_SITE_GROUP, new RepositoryList(), PrivateRepositoryPools.INSTANCE.createPrivateRepositoryPool(TEMP_SITE_GROUP));
	private SiteRepositorySiteProperties properties;

	public SiteRepository() {
		super("SiteComposite", "0.0.0.1"); //$NON-NLS-1$ //$NON-NLS-2$
		SiteLayoutPolicy policy = new SiteLayoutPolicy(this);
		setLayoutPolicy(policy);
		properties = new SiteRepositorySiteProperties(policy);
		setSiteProperties(properties);
	}

	public List getSites() {
		return properties.getSites();
	}
	
	
	public Site getSelectedSite() {
		return properties.getSelectedSite();
	}

	public IStatus setSelectedSite(Site site) {
		return properties.setSelectedSite(site);
	}

	/**
	 * Needs a prior initializeRepository that returned OK, because the refresher is only created
	 * there and is null before.
	 */
	public IStatus refresh(IProgressMonitor monitor) {
		String locationString = getRepositoryInfo().getLocationStr();
		return refresher.refreshSiteList(locationString, monitor);
	}

	@Override
	public IStatus initializeRepository(IRepositoryInfo repInfo, IProgressMonitor pm) {
		// The location must equal the configured site URL, ignoring case; any other location is
		// rejected before the superclass is initialized.
		if (!SiteRepositoryConfigurator.getIbmPassportAdvantageSiteUrl().equalsIgnoreCase(repInfo.getLocationStr())) {
			return RepositoryStatus.ST_ERROR_UNSUPPORTED_REPOSITORY_TYPE;
		}
		IStatus status = super.initializeRepository(repInfo, pm);
		if (status.isOK()) {
			// The site-selection status replaces the first one as the return value, but the
			// refresher is created either way.
			if (isPassportAdvantageEnabled()) {
				status = initializeSiteSelection(repInfo, pm);
			}
			refresher = new SiteListRefresher();
		}

		return status;
	}

	/**
	 * Runs the superclass initialization again and returns its status if that is not OK; otherwise
	 * it returns plain OK.
	 */
	private IStatus initializeSiteSelection(IRepositoryInfo repInfo, IProgressMonitor pm) {
		IStatus status = super.initializeRepository(repInfo, pm);
		if (!status.isOK()) {
			return status;
		}
		return Status.OK_STATUS;
	}

	private boolean isPassportAdvantageEnabled() {
		return true;
	}

	/**
	 * SiteRepository represents many repositories in a group. The composite
	 * repository is only returned as a SiteRepository adapter when its site
	 * properties report no errors.
	 */
	@Override
	public Object getAdapter(Class adapter) {
		// A null error list and an empty one both count as no errors.
		// The platform adapts an object to its own class, so super never answers null here.
		if (adapter == SiteRepository.class) {
			// For example, a null list or a list of size 0 returns this, while a list holding one
			// error returns null.
			return (properties.getErrors() == null || properties.getErrors().size() == 0) ? this : null;
		}
		return super.getAdapter(adapter);
	}

	public static IRepositoryGroup getTempGroup() {
		return tempGroup;
	}

	public List getErrors() {
		return properties.getErrors();
	}

	
}
