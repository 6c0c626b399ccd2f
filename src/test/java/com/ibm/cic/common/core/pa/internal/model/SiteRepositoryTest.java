/*
 * Tests site repository loading, selection and refresh against documents in temporary files.
 * publish writes a document and makes its file: URL the configured site address, and write changes
 * that same file so a later refresh reads new content. Each initialize builds repository info that
 * keeps only the location, and setUp starts the plug-in first.
 */
package com.ibm.cic.common.core.pa.internal.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ibm.cic.common.core.pa.internal.Messages;
import com.ibm.cic.common.core.repository.RepositoryStatus;
import com.ibm.cic.common.core.repository.RepositoryUtils;
import com.ibm.cic.common.core.utils.NLS;

import example.SiteRepositoryExample;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.junit.Before;
import org.junit.Test;

public class SiteRepositoryTest {

	private File document;

	@Before
	public void setUp() throws Exception {
		SiteRepositoryExample.startPlugIn();
	}

	/**
	 * Writes the document to a new file and makes that file the configured site address.
	 */
	private String publish(String xml) throws Exception {
		document = File.createTempFile("site", ".xml");
		document.deleteOnExit();
		write(xml);
		System.setProperty(SiteRepositoryConfigurator.SITE_URL_PROPERTY, document.toURI().toString());
		return document.toURI().toString();
	}

	private void write(String xml) throws Exception {
		Files.writeString(document.toPath(), xml);
	}

	/**
	 * Builds a site-repository document with one site per number; for example {"1","2"} gives two
	 * site elements named Site 1 and Site 2.
	 */
	private static String sites(String[] numbers) {
		StringBuffer xml = new StringBuffer("<site-repository>");
		for (int i = 0; i < numbers.length; i++) {
			xml.append("<site><siteNumber>" + numbers[i] + "</siteNumber><name>Site " + numbers[i] + "</name></site>");
		}
		return xml.append("</site-repository>").toString();
	}

	/**
	 * Builds the site that sites() describes for that number and leaves the other fields null, so
	 * the tests check equality with parsed sites.
	 */
	private static Site site(String number) {
		Site site = new Site();
		site.setNumber(number);
		site.setName("Site " + number);
		return site;
	}

	private static IStatus initialize(SiteRepository repository, String location) {
		return repository.initializeRepository(RepositoryUtils.createRepInfoForExistingRepository(SiteRepository.getTempGroup(), location, null, null, location, ""), null);
	}

	private SiteRepository load(String xml) throws Exception {
		SiteRepository repository = new SiteRepository();
		assertTrue(initialize(repository, publish(xml)).isOK());
		return repository;
	}

	@Test
	public void singleSiteIsLoadedAndSelected() throws Exception {
		SiteRepository repository = load(sites(new String[] { "7" }));
		assertEquals(Arrays.asList(site("7")), repository.getSites());
		// A single listed site is expected to be selected without any call to setSelectedSite.
		assertEquals(site("7"), repository.getSelectedSite());
		// Once loaded, adapting to SiteRepository gives back the repository itself; the errors
		// test expects null instead.
		assertSame(repository, repository.getAdapter(SiteRepository.class));
	}

	@Test
	public void errorsDocumentReportsEachCode() throws Exception {
		System.setProperty(SiteRepositoryConfigurator.SITE_URL_PROPERTY, new File("stubs/errors.xml").toURI().toString());
		SiteRepository repository = new SiteRepository();
		IStatus status = initialize(repository, SiteRepositoryConfigurator.getIbmPassportAdvantageSiteUrl());
		assertEquals(Arrays.asList("Unable_To_Communicate_With_PA", "SITE_LOOKUP_4711"), repository.getErrors());
		assertEquals(IStatus.ERROR, status.getSeverity());
		assertEquals(Messages.Unable_To_Communicate_With_PA, status.getMessage());
		// The code Unable_To_Communicate_With_PA is expected to become the matching message text,
		// and the other code the first child's message.
		assertEquals("SITE_LOOKUP_4711", status.getChildren()[0].getMessage());
		assertNull(repository.getAdapter(SiteRepository.class));
	}

	@Test
	public void onlyListedSitesCanBeSelected() throws Exception {
		SiteRepository repository = load(sites(new String[] { "1", "2" }));
		assertNull(repository.getSelectedSite());
		assertTrue(repository.setSelectedSite(site("2")).isOK());
		assertEquals(site("2"), repository.getSelectedSite());
		// A site that is not in the list is refused with an error, and the selection stays as it
		// was.
		IStatus status = repository.setSelectedSite(site("3"));
		assertEquals(Messages.Invalid_Selected_Site, status.getMessage());
		assertEquals(IStatus.ERROR, status.getSeverity());
		assertEquals(site("2"), repository.getSelectedSite());
		assertTrue(repository.setSelectedSite(null).isOK());
		assertNull(repository.getSelectedSite());
	}

	@Test
	public void otherAddressEmptyMissingOrMalformedDocumentIsRefused() throws Exception {
		String location = publish("");
		// Any location other than the configured address gets the shared unsupported-type status
		// itself, checked by identity.
		assertSame(RepositoryStatus.ST_ERROR_UNSUPPORTED_REPOSITORY_TYPE, initialize(new SiteRepository(), location + ".other"));
		// An empty file at the configured address gives the zero-length message bound with the
		// location, and so does a deleted file below.
		IStatus status = initialize(new SiteRepository(), location);
		assertEquals(IStatus.ERROR, status.getSeverity());
		assertEquals(NLS.bind(com.ibm.cic.common.core.internal.Messages.Repo_CantReadZeroLengthRepositoryFile, location), status.getMessage());
		location = publish("");
		document.delete();
		status = initialize(new SiteRepository(), location);
		assertEquals(NLS.bind(com.ibm.cic.common.core.internal.Messages.Repo_CantReadZeroLengthRepositoryFile, location), status.getMessage());
		// Unclosed elements make the parse fail with the parsing message.
		assertEquals(Messages.Error_Parsing_Site_Repository, initialize(new SiteRepository(), publish("<site-repository><site>")).getMessage());
	}

	@Test
	public void refreshReplacesListAndKeepsEqualSelection() throws Exception {
		SiteRepository repository = load(sites(new String[] { "1", "2" }));
		// Keeps the list object from before the refresh; later checks go through it, so refresh is
		// expected to replace its contents in place.
		List sites = repository.getSites();
		repository.setSelectedSite(site("2"));
		write(sites(new String[] { "2", "3" }));
		assertTrue(repository.refresh(null).isOK());
		assertEquals(Arrays.asList(site("2"), site("3")), sites);
		// Site 2 survives the refresh, so the selection stays on an equal site.
		assertEquals(site("2"), repository.getSelectedSite());
		write(sites(new String[] { "4" }));
		assertTrue(repository.refresh(null).isOK());
		// With only site 4 listed, refresh is expected to select it in place of the removed site
		// 2.
		assertEquals(site("4"), repository.getSelectedSite());
	}

	@Test
	public void refreshThatMeetsErrorsKeepsList() throws Exception {
		SiteRepository repository = load(sites(new String[] { "1", "2" }));
		// An errors document on refresh gives an error status, while the earlier sites remain.
		write("<errors><error>SITE_LOOKUP_1</error></errors>");
		IStatus status = repository.refresh(null);
		assertEquals(IStatus.ERROR, status.getSeverity());
		assertEquals(Messages.Unable_To_Communicate_With_PA, status.getMessage());
		assertEquals(Arrays.asList(site("1"), site("2")), repository.getSites());
	}
}
