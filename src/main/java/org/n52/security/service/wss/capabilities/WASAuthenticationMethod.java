package org.n52.security.service.wss.capabilities;

/**
 * The method by which a WSS accepts SAML tickets of a WAS: a session is first opened at the WAS.
 */
public class WASAuthenticationMethod extends SupportedAuthenticationMethod {
	public static final String METHOD_URN = "urn:opengeospatial:authNMethod:OWS:1.0:wauthns";

	private final AcceptedAuthenticationService m_accAuthNService;

	public WASAuthenticationMethod(AcceptedAuthenticationService pAccAuthNService) {
		super(METHOD_URN, "authn:WASType");
		m_accAuthNService = pAccAuthNService;
	}

	/** @return the WAS whose tickets the WSS accepts */
	public AcceptedAuthenticationService getAccAuthNService() {
		return m_accAuthNService;
	}
}
