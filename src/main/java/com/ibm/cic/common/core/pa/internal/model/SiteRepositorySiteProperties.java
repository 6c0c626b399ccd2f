package com.ibm.cic.common.core.pa.internal.model;

import com.ibm.cic.common.core.internal.Messages;
import com.ibm.cic.common.core.pa.internal.PlugIn;
import com.ibm.cic.common.core.pa.internal.SiteRepositoryParser;
import com.ibm.cic.common.core.repository.LayoutPolicy;
import com.ibm.cic.common.core.repository.RepositoryFileBasedSiteProperties;
import com.ibm.cic.common.core.repository.digest.RepositoryDigest;
import com.ibm.cic.common.core.utils.CicMultiStatus;
import com.ibm.cic.common.core.utils.NLS;
import com.ibm.cic.common.core.utils.Statuses;
import com.ibm.cic.common.core.utils.UserFeedback;
import com.ibm.cic.common.downloads.IDownloader;
import com.ibm.cic.common.downloads.IFileContentInfo;
import com.ibm.cic.common.logging.ExceptionUtil;
import com.ibm.cic.common.logging.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Site properties that load the list of sites (or the list of errors) from
 * the site repository file.
 */
class SiteRepositorySiteProperties extends RepositoryFileBasedSiteProperties {
	private static final Logger logger = Logger.getLogger(SiteRepositorySiteProperties.class);

	private List sites;
	
	private List errors;
	
	private Site selectedSite;
	
	public SiteRepositorySiteProperties(LayoutPolicy lp) {
		super(lp);
	}
	
	protected IStatus load(String propName, IDownloader downloader,
			IFileContentInfo finfo, IProgressMonitor progressMonitor) throws IOException, FileNotFoundException, Exception {
		// Each load starts from a new digest, which the parser fills as it reads the file.
		m_repDigest = new RepositoryDigest(this);
		File file = fcm.getFile(finfo, false, true, downloader, progressMonitor);
        // A missing or empty file is rejected with an IOException. Only an existing zero-length
        // file is also logged as a warning.
        if (file == null || !file.exists() || file.length() == 0) {
            String msg = NLS.bind(Messages.Repo_CantReadZeroLengthRepositoryFile, finfo.getFileLocation().toString());
            if (file != null && file.exists() && file.length() == 0) {
                log.warning(msg);
            }
            throw new IOException(msg);
        } 
        
        SiteRepositoryParser parser = new SiteRepositoryParser(PlugIn.getDefault().getBundle().getBundleContext(), m_repDigest);
        parser.parse(file);
        
        IStatus status = parser.getStatus();
        // A parse failure surfaces as an IOException carrying the parser's status message.
        if (!status.isOK()) {
            throw new IOException(parser.getStatus().getMessage());
        }
        
        Object obj = parser.getRootObject();
        if (obj instanceof SiteRepositoryParser.TransferObject) {
        	SiteRepositoryParser.TransferObject to = (SiteRepositoryParser.TransferObject) obj;
            // This is guarded by the same lock as refreshSiteList. A single site is selected
            // automatically. An earlier selection survives only if an equal site is in the new
            // list.
            synchronized(this) {
            	sites = to.getSites();
            	if (sites.size() == 1) {
            		selectedSite = (Site) sites.get(0);
            	} else if (!sites.contains(selectedSite)) {
            		selectedSite = null;
            	}
            }
            return status;
        } else { // Errors.
        	// The site list and the selection are left unchanged when the file reports errors.
        	errors = (List) obj;

        	CicMultiStatus st = createMultiStatusFromErrors();
            UserFeedback.warning(st);
            
            return st;
        }
    }

	/**
	 * The first error becomes the parent status and the rest are added under it. An empty list
	 * returns null.
	 */
	private CicMultiStatus createMultiStatusFromErrors() {
		CicMultiStatus ms = null;
    	for (int i = 0; i < errors.size(); i++) {
    		if (i == 0) {
    			ms = createStatusFromError((String) errors.get(i));
    		} else {
    			ms.add(createStatusFromError((String) errors.get(i)));
    		}
    	}
    	return ms;
	}

	private CicMultiStatus createStatusFromError(String error) {
		String msg = null;
		try {
			// The error code is looked up as a field name on the package Messages class. If there
			// is no such field, or the lookup fails, msg stays null and the raw code is used as
			// the message.
			msg = (String) com.ibm.cic.common.core.pa.internal.Messages.class.getField(error).get(null);
		} catch (Exception e) {
			ExceptionUtil.debugLogToReview(e);
		}
		if (msg == null) {
			msg = error;
		} else {
			String err = getActualErrorCode(error);
			// {0} receives the trailing part of the code and {1} the help page address.
			msg = NLS.bind(msg, err, "http://www.vendor.example/software/howtobuy/passportadvantage/pao_customers.htm"); //$NON-NLS-1$
		}
		logger.error(msg);
		return Statuses.ST.createMultiStatus(IStatus.ERROR, -1, null, null, msg);
	}

	/**
	 * Returns the part of the error code after the last underscore, or the
	 * whole error code if it has no underscore.
	 */
	private String getActualErrorCode(String error) {
		// For example, "A_B_42" gives "42", "X" gives "X", and "A_" gives "".
		int index = error.lastIndexOf("_"); //$NON-NLS-1$
		return (index==-1) ? error : error.substring(index+1);
	}



	/**
	 * Returns a list of available sites to select from.
	 * @return List List of available sites with elements of type <code>Site</code>.
	 */
	public List getSites() {
		return sites;
	}
	
	/**
	 * Returns the selected site (if any).  null indicates that no site is selected.
	 * @return Site selected site
	 */
	public Site getSelectedSite() {
		return selectedSite;
	}

	/**
	 * Sets the selected site.
	 * @param selectedSite this site has to appear in the list of available sites
	 */
	public synchronized IStatus setSelectedSite(Site selectedSite) {
		// null is allowed and clears the selection. A non-null site needs a loaded list and must
		// be contained in it.
		if (selectedSite != null && !sites.contains(selectedSite)) {
			return Statuses.ST.createMultiStatus(PlugIn.getPluginId(), IStatus.ERROR, -1, null, null, com.ibm.cic.common.core.pa.internal.Messages.Invalid_Selected_Site);
		}
		this.selectedSite = selectedSite;
		return Status.OK_STATUS;
	}
	
	/**
	 * Replaces the site list with the given list. If only one site remains it
	 * becomes the selected site; if the selected site is no longer in the list
	 * the selection is cleared.
	 */
	public synchronized void refreshSiteList(List list) {
		// The existing list is refilled in place, so references already returned by getSites see
		// the new contents.
		sites.clear();
		sites.addAll(list);
		
    	if (sites.size() == 1) {
    		selectedSite = (Site) sites.get(0);
    	}
    	
		// An empty list, or a list without the old selection, leaves no site selected.
		if (!sites.contains(selectedSite)) {
			selectedSite = null;
		}
		
	}

	public List getErrors() {
		return errors;
	}
	
}
