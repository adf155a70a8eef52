package org.n52.security.service.was;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.n52.security.authentication.SAMLResponse;
import org.n52.security.authentication.SessionIDCredential;
import org.n52.security.service.SecurityServiceAdapter;

/**
 * Opens sessions at a WAS 1.1 and gets SAML tickets for one WSS.
 */
public class WAS1_1Adapter extends SecurityServiceAdapter {
	/** The WSS the tickets are for. */
	private final String m_wssURL;

	public WAS1_1Adapter(String pWasURL, String pWssURL) {
		super("WAS", pWasURL);
		m_wssURL = pWssURL;
	}

	/**
	 * @return a ticket of the WAS for the WSS, given for the session
	 */
	public SAMLResponse getSAMLResponse(String pVersion, SessionIDCredential pSession) throws IOException {
		Map parameters = new LinkedHashMap();
		parameters.put("SERVICEURL", m_wssURL);
		return new SAMLResponse(request(parameters, "GetSAMLResponse", pVersion, pSession).getAttribute("ticket"));
	}
}
