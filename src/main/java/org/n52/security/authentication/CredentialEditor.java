package org.n52.security.authentication;

/**
 * Builds the credential of an authentication method from its field values.
 */
public interface CredentialEditor {
	/**
	 * @param pFieldValues the field values joined with ',', such as "user,pw"
	 */
	void setFieldValues(String pFieldValues);

	Credential getCredential();
}
