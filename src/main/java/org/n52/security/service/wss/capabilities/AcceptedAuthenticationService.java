package org.n52.security.service.wss.capabilities;

/**
 * A WAS whose SAML tickets a WSS accepts.
 */
public class AcceptedAuthenticationService {
	private final String m_name;
	private final String m_authenticationServiceURL;

	/**
	 * @param pVersions the versions of the WAS; not kept, version 1.1 is the one spoken
	 */
	public AcceptedAuthenticationService(String pName, String pAuthenticationServiceURL, String[] pVersions) {
		m_name = pName;
		m_authenticationServiceURL = pAuthenticationServiceURL;
	}

	public String getName() {
		return m_name;
	}

	public String getAuthenticationServiceURL() {
		return m_authenticationServiceURL;
	}
}
