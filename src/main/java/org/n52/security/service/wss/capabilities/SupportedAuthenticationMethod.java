package org.n52.security.service.wss.capabilities;

/**
 * An authentication method a WSS supports: its URN and its type.
 */
public class SupportedAuthenticationMethod {
	private final String m_methodURN;
	private final String m_type;

	public SupportedAuthenticationMethod(String pMethodURN, String pType) {
		m_methodURN = pMethodURN;
		m_type = pType;
	}

	public String getMethodURN() {
		return m_methodURN;
	}

	public String getType() {
		return m_type;
	}

	/** @return the method URN, as the method chooser shows it */
	public String toString() {
		return m_methodURN;
	}
}
