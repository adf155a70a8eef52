/*
 * Parses and builds the authnMethod and authnServiceName elements of the facade config namespace.
 * It checks the id attribute and text values both from parsed XML and after newInstance, set and
 * xmlText round trips.
 */
package org.n52.security.service.facade.config;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ConfigDocumentsTest {
	private static final String NS = "http://n52.org/security/service/facade/config";

	@Test
	public void documentsParseAndCreateTheirElements() throws Exception {
		AuthnMethodDocument method = AuthnMethodDocument.Factory.parse("<authnMethod xmlns='" + NS
				+ "' id='urn:x'><authnServiceName>WAS</authnServiceName></authnMethod>");
		assertEquals("urn:x", method.getAuthnMethod().getId());
		assertEquals("WAS", method.getAuthnMethod().getAuthnServiceName());
		AuthnServiceNameDocument name = AuthnServiceNameDocument.Factory.parse("<authnServiceName xmlns='" + NS + "'>A</authnServiceName>");
		assertEquals("A", name.getAuthnServiceName());

		AuthnMethodDocument newMethod = AuthnMethodDocument.Factory.newInstance();
		newMethod.addNewAuthnMethod().setId("urn:y");
		// xmlText serializes the new document, so parsing it back shows that the id was written in
		// the namespace the parser expects.
		assertEquals("urn:y", AuthnMethodDocument.Factory.parse(newMethod.xmlText()).getAuthnMethod().getId());
		AuthnServiceNameDocument newName = AuthnServiceNameDocument.Factory.newInstance();
		newName.setAuthnServiceName("B");
		assertEquals("B", AuthnServiceNameDocument.Factory.parse(newName.xmlText()).getAuthnServiceName());
	}
}
