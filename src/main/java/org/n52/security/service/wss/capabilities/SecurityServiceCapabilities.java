package org.n52.security.service.wss.capabilities;

import java.util.Vector;

/**
 * What a WSS tells of itself: title, abstract and the authentication methods it supports.
 */
public class SecurityServiceCapabilities {
	private final String m_title;
	private final String m_abstractDescription;
	private final Vector m_supportedAuthNMethods;

	/**
	 * @param pSupportedAuthNMethods the SupportedAuthenticationMethods
	 */
	public SecurityServiceCapabilities(String pTitle, String pAbstractDescription, Vector pSupportedAuthNMethods) {
		m_title = pTitle;
		m_abstractDescription = pAbstractDescription;
		m_supportedAuthNMethods = pSupportedAuthNMethods;
	}

	public String getTitle() {
		return m_title;
	}

	public String getAbstractDescription() {
		return m_abstractDescription;
	}

	public Vector getSupportedAuthNMethods() {
		return m_supportedAuthNMethods;
	}
}
