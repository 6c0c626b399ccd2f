/*
 * SAX handler that reads a document whose root is repositoryDigest and stores each child element's
 * trimmed text in the digest under that child's name. A state stack tracks nesting: the initial
 * state accepts only the root, the digest state accepts any child, and anything deeper is
 * rejected. Text is buffered and flushed into an entry when it closes. Any failure ends up as an
 * error status that getStatus returns.
 */
package com.ibm.cic.common.core.repository.digest;

import com.ibm.cic.common.core.pa.internal.PlugIn;
import com.ibm.cic.common.core.utils.XMLParser;
import com.ibm.cic.common.logging.Logger;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.BundleContext;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * SAX parser that fills a RepositoryDigest from a repositoryDigest element.
 */
public class RepositoryDigestParser extends XMLParser {

	private static final Logger logger = Logger.getLogger(RepositoryDigestParser.class);

	/**
	 * Indexed by state number, so the order must match the constants: INITIAL is 2 in StateStack,
	 * and entries 3 and 4 name the digest and entry states.
	 */
	protected static final String[] STATE_NAMES = {
			"IGNORED", //$NON-NLS-1$
			"NO CONTENT", //$NON-NLS-1$
			"INITIAL", //$NON-NLS-1$
			"DIGEST", //$NON-NLS-1$
			"DIGEST ENTRY", //$NON-NLS-1$
		};
	protected static final int DIGEST_STATE = 3;
	private static final int DIGEST_ENTRY_STATE = 4;
	private static final String REPOSITORY_DIGEST = "repositoryDigest"; //$NON-NLS-1$

	protected final RepositoryDigest m_repositoryDigest;
	protected XMLParser.StateStack stateStack = new XMLParser.StateStack(STATE_NAMES);
	private final StringBuffer pendingCharacters = new StringBuffer();
	private IStatus status = Status.OK_STATUS;

	public RepositoryDigestParser(BundleContext context, RepositoryDigest repositoryDigest) {
		m_repositoryDigest = repositoryDigest;
	}

	protected String getErrorMessage() {
		return "Error parsing the repository digest"; //$NON-NLS-1$
	}

	protected Logger getLogger() {
		return logger;
	}

	/**
	 * Appends text only while an entry is open, because that entry's StringBuffer is then the
	 * object on top of the stack.
	 */
	protected String processCharacters(String trimmedChars) {
		if (stateStack.peekState() == DIGEST_ENTRY_STATE) {
			((StringBuffer) stateStack.peekObject()).append(trimmedChars);
		}
		return trimmedChars;
	}

	public void startElement(String uri, String name, String qName, Attributes attributes) throws SAXException {
		switch (stateStack.peekState()) {
		case XMLParser.StateStack.INITIAL:
			if (!name.equals(REPOSITORY_DIGEST)) {
				throw new SAXException("Invalid repository digest"); //$NON-NLS-1$
			}
			stateStack.push(DIGEST_STATE, m_repositoryDigest);
			break;
		case DIGEST_STATE:
			// Each child starts with a fresh buffer for its text; its attributes are not read.
			stateStack.push(DIGEST_ENTRY_STATE, new StringBuffer());
			break;
		default:
			throw new SAXException("invalid element: " + name); //$NON-NLS-1$
		}
	}

	public void endElement(String uri, String name, String qName) {
		switch (stateStack.peekState()) {
		case DIGEST_ENTRY_STATE:
			// Flushes all text gathered since the last flush, trimmed at both ends, into the
			// entry's buffer before its value is read; for <checksum> abc </checksum> the stored
			// value is abc.
			finishCharacters();
			String value = stateStack.peekObject().toString();
			stateStack.pop();
			// Stored under the element's local name; a repeated name replaces the earlier value.
			m_repositoryDigest.put(name, value);
			break;
		case DIGEST_STATE:
			stateStack.pop();
			break;
		default:
			// nothing open here
		}
	}

	protected void trace(String name, Attributes attributes) {
		getLogger().debug("<" + name + "> with " + attributes.getLength() + " attributes in state " + stateStack); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/**
	 * SAX may deliver one text run in several calls, so the pieces are joined here and trimmed
	 * only when flushed.
	 */
	public void characters(char[] ch, int start, int length) {
		pendingCharacters.append(ch, start, length);
	}

	/**
	 * Hands the text collected since the last call, trimmed, to processCharacters.
	 */
	protected void finishCharacters() {
		String trimmed = pendingCharacters.toString().trim();
		pendingCharacters.setLength(0);
		if (trimmed.length() > 0) {
			processCharacters(trimmed);
		}
	}

	protected void addError(String message) {
		status = new Status(IStatus.ERROR, PlugIn.getPluginId(), message);
	}

	public void parse(File file) {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// Namespace-aware parsing passes the local name as name, which is what the root check
			// compares.
			factory.setNamespaceAware(true);
			factory.newSAXParser().parse(file, this);
		} catch (ParserConfigurationException | SAXException | IOException e) {
			// Replaces the status with a generic error that keeps the cause, including the
			// SAXExceptions thrown by startElement.
			status = new Status(IStatus.ERROR, PlugIn.getPluginId(), getErrorMessage(), e);
		}
	}

	public IStatus getStatus() {
		return status;
	}
}
