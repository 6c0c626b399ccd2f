/*
 * Checks that the site repository parser turns a site document into sites in document order plus a
 * digest, and an errors document into its list of error codes. Other roots and unknown children
 * must give an error status and no root object. Each parse starts the plug-in first, so the parser
 * receives a bundle context.
 */
package com.ibm.cic.common.core.pa.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.cic.common.core.pa.internal.model.Site;
import com.ibm.cic.common.core.repository.digest.RepositoryDigest;

import example.SiteRepositoryExample;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.junit.Test;

public class SiteRepositoryParserTest {

	private SiteRepositoryParser parse(File file) throws Exception {
		SiteRepositoryExample.startPlugIn();
		SiteRepositoryParser parser = new SiteRepositoryParser(PlugIn.getDefault().getBundle().getBundleContext(), new RepositoryDigest(null));
		parser.parse(file);
		return parser;
	}

	@Test
	public void siteDocumentGivesSitesInOrderAndDigest() throws Exception {
		SiteRepositoryParser parser = parse(new File("stubs/sites.xml"));
		assertTrue(parser.getStatus().isOK());
		SiteRepositoryParser.TransferObject to = (SiteRepositoryParser.TransferObject) parser.getRootObject();
		List sites = to.getSites();
		assertEquals(2, sites.size());
		Site first = (Site) sites.get(0);
		assertEquals(Arrays.asList("1001", "Example Corp Head Office", "1 Main Street", "Springfield", "IL", "62701", "US"),
				Arrays.asList(first.getNumber(), first.getName(), first.getAddress(), first.getCity(), first.getState(), first.getZip(), first.getCountry()));
		assertEquals("1002", ((Site) sites.get(1)).getNumber());
		// The second site's state is expected as an empty string rather than null.
		assertEquals("", ((Site) sites.get(1)).getState());
		assertEquals("3f2a9c", to.getDigest().get("checksum"));
	}

	@Test
	public void errorsDocumentGivesErrorCodesInOrder() throws Exception {
		SiteRepositoryParser parser = parse(new File("stubs/errors.xml"));
		assertTrue(parser.getStatus().isOK());
		// The root object is expected to be the plain list of codes, in document order.
		assertEquals(Arrays.asList("Unable_To_Communicate_With_PA", "SITE_LOOKUP_4711"), parser.getRootObject());
	}

	@Test
	public void otherRootOrUnknownChildIsRejected() throws Exception {
		// Three cases: a root named sites, a site with an unknown phone child, and an errors
		// element with a warning child.
		String[] documents = { "<sites/>", "<site-repository><site><phone>1</phone></site></site-repository>", "<errors><warning/></errors>" };
		for (int i = 0; i < documents.length; i++) {
			File file = File.createTempFile("site", ".xml");
			file.deleteOnExit();
			Files.writeString(file.toPath(), documents[i]);
			SiteRepositoryParser parser = parse(file);
			assertEquals(IStatus.ERROR, parser.getStatus().getSeverity());
			// Every failure is reported with the one parsing message, whatever the cause.
			assertEquals(Messages.Error_Parsing_Site_Repository, parser.getStatus().getMessage());
			assertNull(parser.getRootObject());
		}
	}
}
