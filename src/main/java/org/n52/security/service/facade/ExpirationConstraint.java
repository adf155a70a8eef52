package org.n52.security.service.facade;

import java.util.Calendar;

/**
 * The time a facade expires and the interval it is renewed in.
 */
public class ExpirationConstraint implements FacadeConstraint {
	private final long m_expirationTimeout;
	private final Calendar m_nextExpiration;

	/**
	 * @param pRenewalInterval the renewal interval
	 * @param pExpires the time of the next expiration
	 */
	public ExpirationConstraint(long pRenewalInterval, Calendar pExpires) {
		m_expirationTimeout = pRenewalInterval;
		m_nextExpiration = pExpires;
	}

	public long getExpirationTimeout() {
		return m_expirationTimeout;
	}

	public Calendar getNextExpiration() {
		return m_nextExpiration;
	}
}
