package org.n52.security.authentication;

/**
 * The password authentication method, whose credential is a PasswordCredential.
 */
public class PasswordAuthenticationMethod {

	/**
	 * @param pFlag not read; the callers pass false
	 */
	public PasswordAuthenticationMethod(boolean pFlag) {
	}

	/**
	 * @return an editor that reads "user,password": the user up to the first ',', the password after it
	 */
	public CredentialEditor getCredentialEditor() {
		return new CredentialEditor() {
			private PasswordCredential m_credential;

			public void setFieldValues(String pFieldValues) {
				String[] values = pFieldValues.split(",", 2);
				m_credential = new PasswordCredential(values[0], values.length > 1 ? values[1] : "");
			}

			public Credential getCredential() {
				return m_credential;
			}
		};
	}
}
