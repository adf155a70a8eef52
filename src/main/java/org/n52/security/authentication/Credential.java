package org.n52.security.authentication;

/**
 * A credential: the URN of its authentication method and its named fields.
 */
public abstract class Credential {
	private final String m_authenticationMethodURN;
	private final Field[] m_fields;

	protected Credential(String pAuthenticationMethodURN, Field[] pFields) {
		m_authenticationMethodURN = pAuthenticationMethodURN;
		m_fields = pFields;
	}

	public String getAuthenticationMethodURN() {
		return m_authenticationMethodURN;
	}

	public Field[] getFields() {
		return m_fields;
	}

	/**
	 * A named value of a credential; the name is the key it is sent under.
	 */
	public static class Field {
		private final String m_name;
		private final String m_value;

		public Field(String pName, String pValue) {
			m_name = pName;
			m_value = pValue;
		}

		public String getName() {
			return m_name;
		}

		public String getValue() {
			return m_value;
		}
	}
}
