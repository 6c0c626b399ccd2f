/*
 * Shows the creation path from the host side. The site address property must be set before the
 * repository group initializes its site repository, and the plug-in's activator must be running so
 * that PlugIn.getDefault returns an instance. Statuses from refresh or selection, and from a
 * failed creation, are printed with their direct children.
 */
package example;

import com.ibm.cic.common.core.internal.repository.RepositoryList;
import com.ibm.cic.common.core.pa.internal.PlugIn;
import com.ibm.cic.common.core.pa.internal.model.Site;
import com.ibm.cic.common.core.pa.internal.model.SiteRepository;
import com.ibm.cic.common.core.pa.internal.model.SiteRepositoryConfigurator;
import com.ibm.cic.common.core.repository.PrivateRepositoryPools;
import com.ibm.cic.common.core.repository.RepositoryGroup;
import com.ibm.cic.common.core.repository.RepositoryUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ServiceLoader;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

/**
 * The host's part: starts an OSGi framework and the plug-in in it, has the repository framework
 * create the site repository for the document named first, and prints what it offers. A further
 * argument selects the site of that number, or "refresh" refreshes the list.
 */
public class SiteRepositoryExample {

	/**
	 * Started once per JVM and shared by main and the tests; startPlugIn is synchronized, so
	 * concurrent callers start only one framework.
	 */
	private static Framework framework;

	public static synchronized void startPlugIn() throws Exception {
		if (framework == null) {
			Map config = new HashMap();
			config.put(Constants.FRAMEWORK_STORAGE, Files.createTempDirectory("osgi").toString()); //$NON-NLS-1$
			// Takes the first FrameworkFactory the service loader finds; if none is found,
			// NoSuchElementException is thrown.
			framework = ((FrameworkFactory) ServiceLoader.load(FrameworkFactory.class).iterator().next()).newFramework(config);
			framework.start();
			// The activator is started by hand with the framework's context rather than installed
			// as a bundle.
			new PlugIn().start(framework.getBundleContext());
		}
	}

	public static void main(String[] args) throws Exception {
		String url = new File(args[0]).toURI().toString();
		// Set before the repository is created, because the site repository serves only the
		// configured address.
		System.setProperty(SiteRepositoryConfigurator.SITE_URL_PROPERTY, url);
		startPlugIn();
		RepositoryGroup group = new RepositoryGroup("Example", new RepositoryList(), PrivateRepositoryPools.INSTANCE.createPrivateRepositoryPool("Example")); //$NON-NLS-1$ //$NON-NLS-2$
		try {
			// The group creates only site repositories, so the cast holds; a failed initialization
			// arrives as a CoreException in the catch below.
			SiteRepository repository = (SiteRepository) group.addOrCreateRepository(RepositoryUtils.createRepInfoForExistingRepository(group, url, null, null, url, "")); //$NON-NLS-1$
			print(repository);
			if (args.length > 1 && args[1].equals("refresh")) { //$NON-NLS-1$
				print(repository.refresh(null));
				print(repository);
			} else if (args.length > 1) {
				// Starts from a site that carries only the number, so an unlisted number still
				// reaches setSelectedSite, and its refusal is printed.
				Site site = new Site();
				site.setNumber(args[1]);
				for (Iterator it = repository.getSites().iterator(); it.hasNext();) {
					Site listed = (Site) it.next();
					// A listed site with an equal number replaces it; if several match, the last
					// one wins.
					if (listed.getNumber().equals(args[1])) {
						site = listed;
					}
				}
				print(repository.setSelectedSite(site));
				System.out.println("Selected: " + describe(repository.getSelectedSite())); //$NON-NLS-1$
			}
		} catch (CoreException e) {
			print(e.getStatus());
		} finally {
			// Stops the framework on every path and waits for it without a time limit.
			framework.stop();
			framework.waitForStop(0);
		}
	}

	private static void print(SiteRepository repository) {
		for (Iterator it = repository.getSites().iterator(); it.hasNext();) {
			System.out.println("Site: " + describe((Site) it.next())); //$NON-NLS-1$
		}
		System.out.println("Selected: " + describe(repository.getSelectedSite())); //$NON-NLS-1$
	}

	private static String describe(Site site) {
		// An absent selection prints as none; null fields print as null.
		return site == null ? "none" : site.getNumber() + " | " + site.getName() + " | " + site.getAddress() + " | " + site.getCity() //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				+ " | " + site.getState() + " | " + site.getZip() + " | " + site.getCountry(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	private static void print(IStatus status) {
		System.out.println("Status: " + status.getMessage()); //$NON-NLS-1$
		IStatus[] children = status.getChildren();
		for (int i = 0; i < children.length; i++) {
			System.out.println("Status: " + children[i].getMessage()); //$NON-NLS-1$
		}
	}
}
