package org.n52.security.service;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.n52.security.apps.wscdesktop.connection.HttpConnectionHandler;
import org.n52.security.authentication.Credential;
import org.n52.security.authentication.SessionIDCredential;
import org.n52.security.authentication.SessionInfo;
import org.w3c.dom.Element;

/**
 * Sends the requests of a security service (WSS or WAS) as key-value pairs: SERVICE, REQUEST,
 * VERSION and, with a credential, AUTHMETHOD and the credential's fields under their names.
 */
public abstract class SecurityServiceAdapter {
	private final String m_service;
	private final String m_serviceURL;
	/** 0 before the first request, 1 after a request that succeeded, -1 after one that failed */
	private int m_state = 0;

	protected SecurityServiceAdapter(String pService, String pServiceURL) {
		m_service = pService;
		m_serviceURL = pServiceURL;
	}

	/**
	 * @param pParameters further parameters of the request
	 * @return the answer's root element
	 * @throws IOException when the service cannot be reached or answers with an exception report
	 */
	protected Element request(Map pParameters, String pRequest, String pVersion, Credential pCredential) throws IOException {
		Map parameters = new LinkedHashMap();
		parameters.put("SERVICE", m_service);
		parameters.put("REQUEST", pRequest);
		parameters.put("VERSION", pVersion);
		parameters.put("AUTHMETHOD", pCredential.getAuthenticationMethodURN());
		for (int i = 0; i < pCredential.getFields().length; i++) {
			parameters.put(pCredential.getFields()[i].getName(), pCredential.getFields()[i].getValue());
		}
		parameters.putAll(pParameters);
		m_state = -1;
		Element answer = HttpConnectionHandler.sendRequest(m_serviceURL, parameters);
		m_state = 1;
		return answer;
	}

	/** Opens a session with the credential. */
	public SessionInfo getSession(String pVersion, Credential pCredential) throws IOException {
		return new SessionInfo(request(new LinkedHashMap(), "GetSession", pVersion, pCredential).getAttribute("id"));
	}

	public void closeSession(String pVersion, String pSessionID) throws IOException {
		request(new LinkedHashMap(), "CloseSession", pVersion, new SessionIDCredential(pSessionID));
	}

	/** @return 1 after a request that succeeded, -1 after one that failed, 0 before any */
	public int getState() {
		return m_state;
	}
}
