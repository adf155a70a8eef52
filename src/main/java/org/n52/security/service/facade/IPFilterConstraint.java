package org.n52.security.service.facade;

/**
 * An address a facade may be used from, and whether this filter is enabled.
 */
public class IPFilterConstraint implements FacadeConstraint {
	private final String m_ipAddress;
	private final boolean m_active;

	public IPFilterConstraint(String pAllowFrom, boolean pEnabled) {
		m_ipAddress = pAllowFrom;
		m_active = pEnabled;
	}

	public String getIpAddress() {
		return m_ipAddress;
	}

	public boolean isActive() {
		return m_active;
	}
}
