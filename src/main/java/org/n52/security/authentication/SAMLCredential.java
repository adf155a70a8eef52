package org.n52.security.authentication;

/**
 * A SAML ticket, issued by a WAS, with which a WSS opens a session.
 */
public class SAMLCredential extends Credential {
	public SAMLCredential(String pTicket) {
		super("urn:opengeospatial:authNMethod:OWS:1.0:wauthns", new Field[] {new Field("ticket", pTicket)});
	}
}
