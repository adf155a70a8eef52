package org.n52.security.authentication;

/**
 * The ID of an open session.
 */
public class SessionIDCredential extends Credential {
	public SessionIDCredential(String pSessionID) {
		super("urn:opengeospatial:authNMethod:OWS:1.0:session", new Field[] {new Field("sessionid", pSessionID)});
	}
}
