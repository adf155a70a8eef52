/*
 * Stores user and password as the credential's two fields in a fixed order, which the getters rely
 * on: index 0 holds the user and index 1 the password.
 */
package org.n52.security.authentication;

/**
 * A user name and password.
 */
public class PasswordCredential extends Credential {
	public static final String AUTHN_METHOD_URN = "urn:opengeospatial:authNMethod:OWS:1.0:password";

	public PasswordCredential(String pUsername, String pPassword) {
		super(AUTHN_METHOD_URN, new Field[] {new Field("user", pUsername), new Field("password", pPassword)});
	}

	public String getUsername() {
		return getFields()[0].getValue();
	}

	public String getPassword() {
		return getFields()[1].getValue();
	}
}
