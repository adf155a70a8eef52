package org.n52.security.service.facade;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlOptions;
import org.n52.security.authentication.Credential;
import org.n52.security.authentication.CredentialEditor;
import org.n52.security.authentication.PasswordAuthenticationMethod;
import org.n52.security.service.facade.config.FacadesDocument;
import org.n52.security.service.facade.config.TAuthnMethod;
import org.n52.security.service.facade.config.TConstraints;
import org.n52.security.service.facade.config.TCredentials;
import org.n52.security.service.facade.config.TExpirationConstraint;
import org.n52.security.service.facade.config.TFacade;
import org.n52.security.service.facade.config.TFacades;
import org.n52.security.service.facade.config.TIPAccessConstraint;
import org.n52.security.service.wss.capabilities.AcceptedAuthenticationService;
import org.n52.security.service.wss.capabilities.SupportedAuthenticationMethod;
import org.n52.security.service.wss.capabilities.WASAuthenticationMethod;

/**
 * A store which keeps the current set of Facades as 
 * an XML (&lt;facades&gt;) document.
 */
public class XMLFacadeStore implements FacadeStore {
	/** The Log4J logger for this class. */
	private static Logger LOGGER = Logger.getLogger(XMLFacadeStore.class);

	/** The file the facade pool is stored in. */
	private final File m_file;
	/** A flag which determines, that the pool will be saved after adding or removing a facade */
	private boolean m_storeOnAddOrRemove = true;
	/** The managed pool */
	private FacadePool m_facadePool;

	/**
	 * The whole file is read here. A missing file gives the pool for the empty pool ID with
	 * nothing loaded. A file that cannot be opened or parsed makes construction fail with
	 * FacadeStoreException.
	 */
	public XMLFacadeStore(String fileName, boolean storeOnAddOrRemove) throws FacadeStoreException {
		m_storeOnAddOrRemove = storeOnAddOrRemove;
		m_file = new File(fileName);
		m_facadePool = load("", m_file);
	}
	/**
	 * Adds a facade to the store.
	 * @param facade The facade which will be added.
	 * @throws FacadeStoreException when the pool cannot be written to the file
	 */
	public void addFacade(Facade facade) throws FacadeStoreException {
		// The pool is changed before storePool runs, so a save writes a pool that already holds
		// the new facade.
		m_facadePool.add(facade);
		// This rewrites the complete pool to the file, not just the added facade, and only when
		// storeOnAddOrRemove was true.
		storePool();
	}
	/**
	 * @return The Facade which is specified by the facadeID parameter
	 * @param facadeID The ID which identifies the facade.
	 */
	public Facade getFacade(String facadeID) {
		return m_facadePool.getFacade(facadeID);
	}
	/**
	 * Removes a facade from the store.
	 * @param facadeID The ID which identifies the facade.
	 * @throws FacadeStoreException when the pool cannot be written to the file
	 */
	public void removeFacade(String facadeID) throws FacadeStoreException {
		m_facadePool.remove(facadeID);
		storePool();
	}
	/**
	 * A FacadeStoreException here reaches the callers of addFacade and removeFacade, so they
	 * learn that nothing was written.
	 */
	private void storePool() throws FacadeStoreException {
		if (m_storeOnAddOrRemove) {
			save(m_facadePool, m_file);
		}
	}
	/**
	 * Loads the facade configuration from the specified file.
	 * @param poolID ID of the pool to fill.
	 * @param configFile file to load the configuration from.
	 * @throws FacadeStoreException when the facades cannot be loaded
	 */
	public static FacadePool load(String poolID, File configFile) throws FacadeStoreException {
		// A missing file is not an error; the caller gets the pool for poolID without anything
		// read into it.
		if (!configFile.exists())
			return FacadePool.getPool(poolID);
		InputStream in;
		try {
			in = new FileInputStream(configFile);
		} catch (Exception e) {
			throw new FacadeStoreException("Could not load facades from store " + configFile.getPath(), e);
		}
		// The stream is closed whether parsing returns or throws. A failing close is ignored so it
		// cannot replace the load result or exception.
		try {
			return load(poolID, in);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				// nothing left to do when closing fails
			}
		}
	}
	/**
	 * Loads a facade configuration
	 * @param poolId ID of the pool to fill.
	 * @param in input stream to load the configuration from.
	 * @throws FacadeStoreException when the facades cannot be loaded
	 */
	public static FacadePool load(String poolId, InputStream in) throws FacadeStoreException {
		FacadesDocument config;
		try {
			config = FacadesDocument.Factory.parse(in);
		} catch (Exception e) {
			throw new FacadeStoreException("Could not load facades from store", e);
		}
		FacadePool newPool = FacadePool.getPool(poolId);
		// Facades are handled one by one. A malformed WSS URL or an unknown authn method ID skips
		// only that facade, with a warning. An unknown credentials method throws and ends the
		// whole load, although earlier facades are already in newPool.
		TFacade[] facades = config.getFacades().getFacadeArray();
		for (int i = 0; i < facades.length; i++) {
			TFacade facade = facades[i];
			String facadeName = facade.getFacadeName();
			String wssUrlString = facade.getWSS();
			String credentialsAuthnMethod = facade.getCredentials().getAuthnMethod();
			String credentialsContent = facade.getCredentials().getStringValue();
			String authnMethodID = facade.getAuthnMethod().getId();
			String authnMethodServiceName = facade.getAuthnMethod().getAuthnServiceName();
			String authnMethodServiceURL = facade.getAuthnMethod().getAuthnServiceUrl();
			URL wssUrl;
			try {
				wssUrl = new URL(wssUrlString);
			} catch (MalformedURLException e) {
				LOGGER.warn("WSS URL '" + wssUrlString + "' malformed. Not loading facade with name '" + facadeName + "'");
				continue;
			}
			SupportedAuthenticationMethod authnMethod = null;
			// Only these two method URNs are recognised. The wauthns variant is built with the
			// version list {"1.1"}.
			if (authnMethodID.equals("urn:opengeospatial:authNMethod:OWS:1.0:password")) {
				authnMethod = new SupportedAuthenticationMethod("urn:opengeospatial:authNMethod:OWS:1.0:password", "authn:PasswordType");
			} else if (authnMethodID.equals("urn:opengeospatial:authNMethod:OWS:1.0:wauthns")) {
				AcceptedAuthenticationService accService = 
					new AcceptedAuthenticationService(authnMethodServiceName, authnMethodServiceURL, new String[] {"1.1"});
				authnMethod = new WASAuthenticationMethod(accService);
			} else {
				LOGGER.warn("Authentication method identified by '" + authnMethodID + "' unknown. Not loading facade with name '" + facadeName + "'");
				continue;
			}
			List constraints = new ArrayList();
			// The constraints element is optional, and a facade without it gets an empty list. The
			// expiration constraint is added first, then IP constraints in document order,
			// whatever order they had when saved.
			if (facade.getConstraints() != null) {
				TExpirationConstraint expirationContraintElem = facade.getConstraints().getExpirationConstraint();
				TIPAccessConstraint[] ipConstraints = facade.getConstraints().getIPAccessConstraintArray();
				if (expirationContraintElem != null) {
					 ExpirationConstraint expirationContraint = 
						new ExpirationConstraint(expirationContraintElem.getRenewalInterval(), expirationContraintElem.getExpires());
					 constraints.add(expirationContraint);
				}
				for (int j = 0; j < ipConstraints.length; j++) {
					TIPAccessConstraint constraint = ipConstraints[j];
					IPFilterConstraint ipConstraint = new IPFilterConstraint(constraint.getAllowFrom(), constraint.getEnabled());
					constraints.add(ipConstraint);
				}
			}
			// setFieldValues gets the text that save builds by joining field values with commas.
			// For example, fields "user" and "pw" are stored as "user,pw".
			if (credentialsAuthnMethod.equals("urn:opengeospatial:authNMethod:OWS:1.0:password")) {
				CredentialEditor credEditor = new PasswordAuthenticationMethod(false).getCredentialEditor();
				credEditor.setFieldValues(credentialsContent);
				Facade facadeObj = new Facade(facadeName, wssUrl, credEditor.getCredential(), authnMethod, constraints);
				newPool.add(facadeObj);
			} else {
				throw new IllegalArgumentException("Unknown authentication method urn: " + credentialsAuthnMethod);
			}
		}
		return newPool;
	}
	/**
	 * Stores the facade configuration to the specified file.
	 * @param pFacadePool source of the configuration to be persisted.
	 * @param configFile file to store the configuration in.
	 * @throws FacadeStoreException when the facade cannot be stored
	 */
	public static void save(FacadePool pFacadePool, File configFile) throws FacadeStoreException {
		// Parent directories are created if absent. The XML is written to a temporary file beside
		// the file, which replaces or creates it only once the whole document has been written.
		File tmpFile = new File(configFile.getPath() + ".tmp");
		OutputStream outStream;
		try {
			if (!configFile.exists()) {
				File parentDir = configFile.getParentFile();
				if (parentDir != null) {
					parentDir.mkdirs();
				}
			}
			outStream = new FileOutputStream(tmpFile);
		} catch (IOException e) {
			throw new FacadeStoreException(e);
		}
		try {
			// The stream is closed in every case. A failing close is ignored so it cannot hide the
			// save result.
			save(pFacadePool, outStream);
		} finally {
			try {
				outStream.close();
			} catch (IOException e) {
				// nothing left to do when closing fails
			}
		}
		try {
			Files.move(tmpFile.toPath(), configFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			throw new FacadeStoreException(e);
		}
	}

	/**
	 * Stores a facade configuration
	 * @param outStream output stream to write to.
	 * @throws FacadeStoreException when the facade cannot be stored
	 */
	public static void save(FacadePool pFacadePool, OutputStream outStream) throws FacadeStoreException {

		// various XML beans objects needed to build the document
		FacadesDocument facadesDoc;
		TFacades facades;

		// create new XML beans document and facades elements
		facadesDoc = FacadesDocument.Factory.newInstance();
		facades = facadesDoc.addNewFacades();

		// add every Facade from the pool
		Iterator iter = pFacadePool.iterator();
		while (iter.hasNext()) {
			Facade facade = (Facade) iter.next();

			// create new XML bean Facade element
			TFacade tFacade = facades.addNewFacade();

			// we can set attributes and add elements right away, simple things first
			tFacade.setFacadeName(facade.getFacadeName());
			tFacade.setWSS(facade.getWssURL().toString());

			// get credentials of the Facade, which is a little bit harder
			TCredentials tCredentials = tFacade.addNewCredentials();
			tCredentials.setAuthnMethod(facade.getCredential().getAuthenticationMethodURN());
			StringBuffer credentialsString = new StringBuffer();
			Credential credential = facade.getCredential();
			// Field values are joined with ',' and nothing follows the last one. One field gives
			// "a", three give "a,b,c".
			for (int i = 0; i < credential.getFields().length; i++) {
				credentialsString.append(credential.getFields()[i].getValue());
				// append a comma if we have more than one field, but of course do not append comma
				// to last field
				if (i < credential.getFields().length - 1)  credentialsString.append(',');
			}
			tCredentials.setStringValue(credentialsString.toString());

			// get authentication method
			SupportedAuthenticationMethod authnMethod = facade.getSelectedAuthenticationMethod();
			TAuthnMethod tAuthnMethod = tFacade.addNewAuthnMethod();
			tAuthnMethod.setId(authnMethod.getMethodURN());
			// The cast holds only while the wauthns URN always comes from a
			// WASAuthenticationMethod. Any URN other than these two gets just its id written.
			if (authnMethod.getMethodURN().equals("urn:opengeospatial:authNMethod:OWS:1.0:wauthns")) {
				// for WAS we have to set the specialized stuff (service name, service URL)
				WASAuthenticationMethod wasMethod = (WASAuthenticationMethod) authnMethod;
				tAuthnMethod.setAuthnServiceName(wasMethod.getAccAuthNService().getName());
				tAuthnMethod.setAuthnServiceUrl(wasMethod.getAccAuthNService().getAuthenticationServiceURL());
			} else if (authnMethod.getMethodURN().equals("urn:opengeospatial:authNMethod:OWS:1.0:password")) {
				// for password authentication we have nothing specialized compared to WSS urn
				tAuthnMethod.setAuthnServiceName("nn");
				// For password authentication the WSS URL is written as the service URL. Load
				// reads neither this value nor the name for that method.
				tAuthnMethod.setAuthnServiceUrl(facade.getWssURL().toString());
			}

			// finally, get all constraints of the Facade
			// first check if we have any constraints so we don't have to create the TConstraints
			// element for no reason
			List constraints = facade.getFacadeConstraints();
			// With no constraints the element is left out, and load then reads an empty constraint
			// list.
			if (constraints.size() > 0) {
				TConstraints tConstraints = tFacade.addNewConstraints();
				for (Iterator iterator = constraints.iterator(); iterator.hasNext();) {
					FacadeConstraint constraint = (FacadeConstraint) iterator.next();
					if (constraint instanceof IPFilterConstraint) {
						IPFilterConstraint ipConstraint = (IPFilterConstraint) constraint;
						TIPAccessConstraint tIPConstraint = tConstraints.addNewIPAccessConstraint();
						tIPConstraint.setAllowFrom(ipConstraint.getIpAddress());
						tIPConstraint.setEnabled(ipConstraint.isActive());
					} else if (constraint instanceof ExpirationConstraint) {
						ExpirationConstraint expirationConstraint = (ExpirationConstraint) constraint;
						TExpirationConstraint tExpirationConstraint = tConstraints.addNewExpirationConstraint();
						// The next expiration goes to expires and the timeout to renewalInterval.
						// Load passes them back as (renewalInterval, expires).
						tExpirationConstraint.setExpires(expirationConstraint.getNextExpiration());
						tExpirationConstraint.setRenewalInterval(expirationConstraint.getExpirationTimeout());
					} else {
						// Constraints of other types are dropped here, so they do not survive a
						// save and load.
						LOGGER.warn("Constraint " + constraint + " unknown. Not saving constraint");
					}
				}
			}
		}

		// now that the pool has been put into an XML bean document, the document has to be 
		// written to the given stream
		try {
			XmlOptions options = new XmlOptions();
			// The document is written with a default namespace and indented output.
			options.put(XmlOptions.SAVE_USE_DEFAULT_NAMESPACE);
			options.put(XmlOptions.SAVE_PRETTY_PRINT);
			facadesDoc.save(outStream, options);
	
		} catch (IOException e) {
			throw new FacadeStoreException(e);
		}
	}
	/**
	 * @see org.n52.security.service.facade.FacadeStore
	 */
	public List getFacades() {
		return m_facadePool.getFacades();
	}
}
