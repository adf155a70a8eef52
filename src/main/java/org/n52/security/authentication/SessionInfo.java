package org.n52.security.authentication;

/**
 * A session opened at a WSS or a WAS.
 */
public class SessionInfo {
	private final String m_id;

	public SessionInfo(String pID) {
		m_id = pID;
	}

	public String getID() {
		return m_id;
	}
}
