package org.n52.security.service.facade;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.n52.security.authentication.Credential;
import org.n52.security.authentication.PasswordCredential;
import org.n52.security.service.wss.capabilities.SupportedAuthenticationMethod;

/**
 * A facade: a named WSS URL with the credential and the authentication method used to open a
 * session there, and the constraints of the facade.
 */
public class Facade {
	private final String m_facadeName;
	private final URL m_wssURL;
	private final Credential m_credential;
	private final SupportedAuthenticationMethod m_selectedAuthenticationMethod;
	private final List m_facadeConstraints;

	public Facade(String pFacadeName, URL pWssURL, Credential pCredential,
			SupportedAuthenticationMethod pSelectedAuthenticationMethod) {
		this(pFacadeName, pWssURL, pCredential, pSelectedAuthenticationMethod, new ArrayList());
	}

	/**
	 * @param pFacadeConstraints the FacadeConstraints; null gives an empty list
	 */
	public Facade(String pFacadeName, URL pWssURL, Credential pCredential,
			SupportedAuthenticationMethod pSelectedAuthenticationMethod, List pFacadeConstraints) {
		m_facadeName = pFacadeName;
		m_wssURL = pWssURL;
		m_credential = pCredential;
		m_selectedAuthenticationMethod = pSelectedAuthenticationMethod;
		m_facadeConstraints = pFacadeConstraints == null ? new ArrayList() : pFacadeConstraints;
	}

	public String getFacadeName() {
		return m_facadeName;
	}

	public URL getWssURL() {
		return m_wssURL;
	}

	public Credential getCredential() {
		return m_credential;
	}

	/**
	 * @return the credential when it is a PasswordCredential, else null
	 */
	public PasswordCredential getPasswordCredential() {
		return m_credential instanceof PasswordCredential ? (PasswordCredential) m_credential : null;
	}

	public SupportedAuthenticationMethod getSelectedAuthenticationMethod() {
		return m_selectedAuthenticationMethod;
	}

	/** @return the FacadeConstraints of this facade, never null */
	public List getFacadeConstraints() {
		return m_facadeConstraints;
	}
}
