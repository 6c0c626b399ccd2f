/*
 * Parses a site-repository XML document with SAX, using a state stack where each start tag pushes
 * a state together with the object it fills. Text is added to a StringBuffer on top of the stack.
 * Each end tag pops its entry and passes the finished value to the object beneath it. The root
 * element decides the result: site-repository gives a TransferObject holding the parsed sites and
 * the repository digest, and errors gives a List of error strings. getRootObject returns that
 * result once the root end tag has been handled. States this class does not know, including the
 * ones under repositoryDigest, are passed to RepositoryDigestParser.
 */
package com.ibm.cic.common.core.pa.internal;

import com.ibm.cic.common.core.pa.internal.model.Site;
import com.ibm.cic.common.core.repository.digest.RepositoryDigest;
import com.ibm.cic.common.core.repository.digest.RepositoryDigestParser;
import com.ibm.cic.common.core.utils.XMLParser;
import com.ibm.cic.common.logging.Logger;

import java.util.LinkedList;
import java.util.List;

import org.osgi.framework.BundleContext;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * SAX Parser which converts a PA site repository xml file into
 * com.ibm.cic.common.core.pa.internal.model.Site objects and a repository digest,
 * or into a list of error codes.
 */

public class SiteRepositoryParser extends RepositoryDigestParser {

    private static final Logger logger = Logger.getLogger(SiteRepositoryParser.class);

    /**
     * The switches in this class only handle state codes from 100 upward. Any other state on top
     * of the stack is handled by the parent parser.
     */
    protected static final int SITE_REPOSITORY_STATE = 100;
    protected static final int SITE_STATE = 101;
    protected static final int SITE_NUMBER_STATE = 102;
    protected static final int SITE_NAME_STATE = 103;
    protected static final int SITE_ADDRESS_STATE = 104;
    protected static final int SITE_CITY_STATE = 105;
    protected static final int SITE_STATE_STATE = 106;
    protected static final int SITE_ZIP_STATE = 107;
    protected static final int SITE_COUNTRY_STATE = 108;
    
    /**
     * These two states are used only under the alternative errors root, where each error element
     * contributes one string.
     */
    private static final int ERRORS_STATE = 109;
    private static final int ERROR_STATE = 110;

    /**
     * The constructor appends these names after the parent's STATE_NAMES, and the combined array
     * is given to XMLParser.StateStack.
     */
    private static final String[] PARSER_STATE_NAMES = {
    	        "IGNORED", //$NON-NLS-1$
    	        "NO CONTENT", //$NON-NLS-1$
    	        "INITIAL", //$NON-NLS-1$
    	        Elements.ERRORS,
    	        Elements.ERROR,
    	        Elements.SITE, 
    	        Elements.SITE_NUMBER, 
    	        Elements.SITE_NAME,
    	        Elements.SITE_ADDRESS, 
    	        Elements.SITE_CITY, 
    	        Elements.SITE_AD_STATE, 
    	        Elements.SITE_ZIP, 
    	        Elements.SITE_COUNTRY,
    	    };

    
    /**
     * Names are matched against the SAX local name argument. Generic names such as name and state
     * are only recognized as children of site, because only handleSiteState checks for them.
     */
    interface Elements {
        String SITE_REPOSITORY = "site-repository";  //$NON-NLS-1$
        String SITE            = "site";  //$NON-NLS-1$
        String SITE_NUMBER     = "siteNumber";  //$NON-NLS-1$
        String SITE_NAME       = "name"; 		 //$NON-NLS-1$
        String SITE_ADDRESS    = "address";  //$NON-NLS-1$ 
        String SITE_CITY       = "city";  //$NON-NLS-1$
        String SITE_AD_STATE   = "state";  //$NON-NLS-1$
        String SITE_ZIP        = "zip";  //$NON-NLS-1$
        String SITE_COUNTRY    = "country";  //$NON-NLS-1$
        String REPOSITORY_DIGEST = "repositoryDigest";   //$NON-NLS-1$
        
        String ERROR = "error"; //$NON-NLS-1$
        String ERRORS = "errors"; //$NON-NLS-1$
    }

    /**
     * Holder utility so multiple objects can be returned from the parser.  
     *
     */
    public class TransferObject {
    	/**
    	 * Sites are added in the order their site end tags are reached, so the list follows
    	 * document order.
    	 */
    	private List sites;
    	private RepositoryDigest digest;
    	
    	/**
    	 * The digest is the parser's m_repositoryDigest, which is the same object pushed for a
    	 * repositoryDigest child. Content the parent parser writes into it is therefore visible
    	 * through getDigest.
    	 */
    	TransferObject(RepositoryDigest digest) {
    		sites = new LinkedList();
    		this.digest = digest;
    	}
    	
    	public List getSites() {
    		return sites;
    	}
    	
    	public RepositoryDigest getDigest() {
    		return digest;
    	}
    }    
      
	/**
	 * Stays null until the site-repository or errors end tag is handled successfully. After that
	 * it holds a TransferObject or a List, and callers must check which one with instanceof.
	 */
	private Object rootObject = null;

	public Object getRootObject() {
		return rootObject;
	};
    
    public SiteRepositoryParser(BundleContext context, RepositoryDigest repositoryDigest) {
        super(context, repositoryDigest);
        
        // The combined names list the parent's states first, followed by this class's names.
        // Assigning stateStack replaces the stack that the super constructor may have set.
        String[] stateNames = new String[PARSER_STATE_NAMES.length + RepositoryDigestParser.STATE_NAMES.length];
        System.arraycopy(RepositoryDigestParser.STATE_NAMES, 0, stateNames, 0, RepositoryDigestParser.STATE_NAMES.length);
        System.arraycopy(PARSER_STATE_NAMES, 0, stateNames, RepositoryDigestParser.STATE_NAMES.length, PARSER_STATE_NAMES.length);
        this.stateStack = new XMLParser.StateStack(stateNames);
    }

    protected String getErrorMessage() {
        return Messages.Error_Parsing_Site_Repository;
    }

    protected Logger getLogger() {
        return logger;
    }

    /**
     * Consume text when state is in site related elements and invoke parent's
     * processCharacters for other elements.
     */
    protected String processCharacters(String trimmedChars) {
        // Text inside a site field or an error element is collected here. Text anywhere else,
        // including inside the digest, goes to the parent.
        switch (stateStack.peekState()) {
        case SITE_NUMBER_STATE:
        case SITE_NAME_STATE:
        case SITE_ADDRESS_STATE:
        case SITE_CITY_STATE:
        case SITE_STATE_STATE:
        case SITE_ZIP_STATE:
        case SITE_COUNTRY_STATE:
        case ERROR_STATE:
            setValue(trimmedChars);
            break;
        default:
            super.processCharacters(trimmedChars);
        }
        // The text is returned unchanged whichever branch handled it.
        return trimmedChars;
    }

    /**
     * Text is added only when the top object is a StringBuffer, and is otherwise dropped. If one
     * field arrives in two calls, for example "New" and "ark", the buffer ends up as "Newark".
     */
    protected void setValue(String trimmedChars) {
    	Object obj = stateStack.peekObject();
		if (obj instanceof StringBuffer) {
			StringBuffer buf = (StringBuffer) this.stateStack.peekObject();
			buf.append(trimmedChars);
		} 
    }
    
    /**
     * @see org.xml.sax.helpers.DefaultHandler#startElement
     */
    public void startElement(String uri, String name, String qName, Attributes attributes) throws SAXException {
        trace(name, attributes);
        
        // The top state belongs to the enclosing element, so it decides which child names are
        // allowed.
        switch (stateStack.peekState()) {
        case XMLParser.StateStack.INITIAL:
            handleInitialState(name, attributes);
            break;
        case SITE_REPOSITORY_STATE:
            handleSiteRepositoryState(name, attributes);
            break;
        case SITE_STATE:
            handleSiteState(name, attributes);
            break;
        case ERRORS_STATE:
        	handleErrorsState(name, attributes);
        	break;
        default:
            super.startElement(uri, name, qName, attributes);
        }
    }

	/**
	 * errors may only contain error elements. Each one gets a fresh buffer that is filled by
	 * setValue.
	 */
	private void handleErrorsState(String name, Attributes attributes) throws SAXException {
		if (name.equals(Elements.ERROR)) {
            stateStack.push(ERROR_STATE, new StringBuffer());
        } else {
            throw new SAXException("errors has invalid child element: " + name); //$NON-NLS-1$
        }
	}

	/**
	 * Each known field pushes its own state with an empty buffer. On the end tag, that state is
	 * what chooses the Site setter to call.
	 */
	private void handleSiteState(String name, Attributes attributes) throws SAXException {
		if (name.equals(Elements.SITE_NAME)) {
            stateStack.push(SITE_NAME_STATE, new StringBuffer());
        } else if (name.equals(Elements.SITE_NUMBER)) {
            stateStack.push(SITE_NUMBER_STATE, new StringBuffer());
        } else if (name.equals(Elements.SITE_ADDRESS)) {
            stateStack.push(SITE_ADDRESS_STATE, new StringBuffer());
        } else if (name.equals(Elements.SITE_CITY)) {
            stateStack.push(SITE_CITY_STATE, new StringBuffer());
        } else if (name.equals(Elements.SITE_AD_STATE)) {
            stateStack.push(SITE_STATE_STATE, new StringBuffer());
        } else if (name.equals(Elements.SITE_ZIP)) {
            stateStack.push(SITE_ZIP_STATE, new StringBuffer());
        } else if (name.equals(Elements.SITE_COUNTRY)) {
            stateStack.push(SITE_COUNTRY_STATE, new StringBuffer());
        } else {
            throw new SAXException("site has invalid child element: " + name); //$NON-NLS-1$
        }
	}

	private void handleSiteRepositoryState(String name, Attributes attributes) throws SAXException {
		// A new Site is created for each site element. The field end handlers fill it, and
		// handleEndElementForSite adds it to the list.
		if (name.equals(Elements.SITE)) {
            stateStack.push(SITE_STATE, new Site());
        } else if (name.equals(Elements.REPOSITORY_DIGEST)) {
            // hand the digest over to the repository digest parser's state
            stateStack.push(DIGEST_STATE, m_repositoryDigest);
        } else {
            throw new SAXException("site-repository has invalid child element: " + name); //$NON-NLS-1$
        }
	}
    
    /**
     * The root element chooses between a TransferObject for a site list and a LinkedList for error
     * strings. Any other root stops the parse.
     */
    private void handleInitialState(String name, Attributes attributes) throws SAXException {
		if (name.equals(Elements.SITE_REPOSITORY)) {
            stateStack.push(SITE_REPOSITORY_STATE, new TransferObject(m_repositoryDigest));
        } else if (name.equals(Elements.ERRORS)) {
        	stateStack.push(ERRORS_STATE, new LinkedList());
        } else {
            throw new SAXException("Invalid site repository"); //$NON-NLS-1$
        }
    }

    /**
     * @see org.xml.sax.helpers.DefaultHandler#endElement
     */
    public void endElement(String uri, String name, String qName) {
        // The top state is the one the matching start tag pushed, so it identifies the element
        // that is now closing.
        int state = stateStack.peekState();
        switch (state) {

        case SITE_REPOSITORY_STATE:
            handleEndElementForSiteRepository(uri, name, qName);
            break;
        case SITE_STATE:
            handleEndElementForSite(uri, name, qName);
            break;
        case SITE_NUMBER_STATE:
        case SITE_NAME_STATE:
        case SITE_ADDRESS_STATE: 
        case SITE_CITY_STATE:
        case SITE_STATE_STATE:
        case SITE_ZIP_STATE:
        case SITE_COUNTRY_STATE:
            handleEndElementForSiteComponents(uri, name, qName);
            break;
        case ERRORS_STATE:
        	handleEndElementForErrors(uri, name, qName);
        	break;
        case ERROR_STATE:
        	handleEndElementForError(uri, name, qName);
        	break;
        default:
            super.endElement(uri, name, qName);
        }
    }

    
	/**
	 * If the top object is not a List, an error is recorded and the stack is left as it is.
	 * Otherwise the list becomes the root object and is popped.
	 */
	private void handleEndElementForErrors(String uri, String name, String qName) {
		Object obj = stateStack.peekObject();
		if (!(obj instanceof List)) {
			this.addError(Messages.Invalid_State_Errors);
			return;
		}
		rootObject = obj;
		stateStack.pop();
	}
	
	private void handleEndElementForError(String uri, String name, String qName) {
		// finishCharacters is called before the buffer is read.
		finishCharacters();
		
        Object obj = stateStack.peekObject();
        
		if (!(obj instanceof StringBuffer)) {
			addError(Messages.Invalid_State_Error);
			return;
		}
		
		StringBuffer buf = (StringBuffer) obj;
		String val = buf.toString();
		
		// The error entry is popped first so the enclosing List can be reached. Each error string
		// is then appended in document order.
		stateStack.pop();
		obj = stateStack.peekObject();
		if (!(obj instanceof List)) {
			this.addError(Messages.Invalid_State_Errors);
			return;
		}
		
		List errors = (List) obj;
		errors.add(val);
	}

	/**
	 * If the top object is not a TransferObject, an error is recorded and nothing is popped.
	 * Otherwise it becomes the root object.
	 */
	private void handleEndElementForSiteRepository(String uri, String name, String qName) {
		Object obj = stateStack.peekObject();
		if (!(obj instanceof TransferObject)) {
			this.addError(Messages.Invalid_State_Site_Repository);
			return;
		}
		rootObject = obj;
		stateStack.pop();
	}

    /**
     * The Site is popped and added to the TransferObject beneath it. Without the pop, peekObject
     * would return the Site again instead of the TransferObject.
     */
    private void handleEndElementForSite(String uri, String name, String qName) {
        Object obj = stateStack.peekObject();
		if (!(obj instanceof Site)) {
			this.addError(Messages.Invalid_State_Site);
			return;
		}
		Site site = (Site) obj;
		
		stateStack.pop();
		obj = stateStack.peekObject();
		if (!(obj instanceof TransferObject)) {
			this.addError(Messages.Invalid_State_Site_Repository);
			return;
		}
		TransferObject to = (TransferObject) obj;
		to.getSites().add(site);
    }

    private void handleEndElementForSiteComponents(String uri, String name, String qName) {
		// finishCharacters is called before the field's buffer is read.
		finishCharacters();
		
        Object obj = stateStack.peekObject();

		if (!(obj instanceof StringBuffer)) {
			addError(Messages.Invalid_State_Site_Component);
			return;
		}
		StringBuffer buf = (StringBuffer) obj;
		String val = buf.toString();
		
		// The state is saved before the pop, because after the pop peekState returns the site
		// state. The saved value is needed to choose the setter.
		int state = stateStack.peekState();
	    stateStack.pop();
        obj = stateStack.peekObject();

		// A type mismatch here records an error after the field entry has already been popped, so
		// its value is lost.
		if (!(obj instanceof Site)) {
			addError(Messages.Invalid_State_Site);
			return;
		}
		
		Site site = (Site) obj;

		// For example, closing a city element leaves SITE_CITY_STATE saved and "Paris" in the
		// buffer, which leads to site.setCity("Paris"). endElement only calls this method for the
		// seven field states, so the default branch is never taken from there.
		switch (state) {
	        case SITE_NUMBER_STATE:
	            site.setNumber(val);
	            break;
	        case SITE_NAME_STATE:
	            site.setName(val);
	            break;
	        case SITE_ADDRESS_STATE:  
	            site.setAddress(val);
	        	break;
	        case SITE_CITY_STATE:
	            site.setCity(val);
	            break;
	        case SITE_STATE_STATE:
	            site.setState(val);
	            break;
	        case SITE_ZIP_STATE:
	            site.setZip(val);
	            break;
	        case SITE_COUNTRY_STATE:
	            site.setCountry(val);
	        	break;
	        default:
	            // do nothing
	        }				

    }

}
