package org.n52.security.authentication;

/**
 * The answer of a WAS: a SAML ticket for a WSS.
 */
public class SAMLResponse {
	private final String m_ticket;

	public SAMLResponse(String pTicket) {
		m_ticket = pTicket;
	}

	public String getTicket() {
		return m_ticket;
	}
}
