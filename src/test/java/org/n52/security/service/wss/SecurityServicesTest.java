/*
 * Runs the capabilities request and the WSS and WAS adapters over HTTP against the WssWasStandIn
 * server. It covers both ways to open a WSS session: a password, and a SAML ticket that a WAS
 * session yields. Each adapter's getState is expected to be 1 after a successful call and -1 after
 * a failed one.
 */
package org.n52.security.service.wss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.net.URL;

import org.junit.Test;
import org.n52.security.StandIn;
import org.n52.security.apps.wscdesktop.connection.FacadeServiceConnection;
import org.n52.security.authentication.PasswordCredential;
import org.n52.security.authentication.SAMLCredential;
import org.n52.security.authentication.SAMLResponse;
import org.n52.security.authentication.SessionIDCredential;
import org.n52.security.service.was.WAS1_1Adapter;
import org.n52.security.service.wss.capabilities.SecurityServiceCapabilities;
import org.n52.security.service.wss.capabilities.SupportedAuthenticationMethod;
import org.n52.security.service.wss.capabilities.WASAuthenticationMethod;

/** The WSS and WAS adapters and the capabilities request, against the stand-in. */
public class SecurityServicesTest {

	@Test
	public void capabilitiesListTitleAbstractAndBothMethods() throws Exception {
		SecurityServiceCapabilities caps = FacadeServiceConnection.getWSSCapabilities(new URL(StandIn.url() + "/wss"));
		assertEquals("Stand-in WSS", caps.getTitle());
		assertEquals("A WSS 1.1 stand-in on this machine", caps.getAbstractDescription());
		assertEquals(2, caps.getSupportedAuthNMethods().size());
		SupportedAuthenticationMethod password = (SupportedAuthenticationMethod) caps.getSupportedAuthNMethods().get(0);
		assertEquals("urn:opengeospatial:authNMethod:OWS:1.0:password", password.getMethodURN());
		assertEquals("authn:PasswordType", password.getType());
		WASAuthenticationMethod was = (WASAuthenticationMethod) caps.getSupportedAuthNMethods().get(1);
		assertEquals(StandIn.url() + "/was", was.getAccAuthNService().getAuthenticationServiceURL());
		// The server has no handler at /nothing, and getWSSCapabilities gives null for it instead
		// of throwing.
		assertEquals(null, FacadeServiceConnection.getWSSCapabilities(new URL(StandIn.url() + "/nothing")));
	}

	@Test
	public void wssSessionNeedsTheRightPassword() throws Exception {
		WSS1_1Adapter wss = new WSS1_1Adapter(new URL(StandIn.url() + "/wss"), null);
		String id = wss.getSession("1.1", new PasswordCredential("alice", "secret")).getID();
		assertEquals(1, wss.getState());
		wss.closeSession("1.1", id);
		try {
			// The server forgets a session once it is closed, so a second close fails. The
			// ExceptionReport text becomes the IOException message.
			wss.closeSession("1.1", id);
			fail("closed session closed again");
		} catch (IOException e) {
			assertEquals("Unknown session", e.getMessage());
		}
		try {
			wss.getSession("1.1", new PasswordCredential("alice", "wrong"));
			fail("wrong password accepted");
		} catch (IOException e) {
			assertEquals(-1, wss.getState());
		}
	}

	@Test
	public void wasTicketOpensWssSessionAndForgedTicketIsRefused() throws Exception {
		String wssUrl = StandIn.url() + "/wss";
		// The WSS URL given here is the one the ticket must name; the server accepts a ticket only
		// at the WSS whose port and path it names.
		WAS1_1Adapter was = new WAS1_1Adapter(StandIn.url() + "/was", wssUrl);
		String wasSession = was.getSession("1.1", new PasswordCredential("bob", "builder")).getID();
		SAMLResponse saml = was.getSAMLResponse("1.1", new SessionIDCredential(wasSession));
		assertEquals(1, was.getState());
		WSS1_1Adapter wss = new WSS1_1Adapter(new URL(wssUrl), null);
		// The server removes a ticket when it is used, so this one is spent here.
		assertNotNull(wss.getSession("1.1", new SAMLCredential(saml.getTicket())).getID());
		was.closeSession("1.1", wasSession);
		try {
			// "forged" was never issued, so the refusal's message mentions the ticket.
			wss.getSession("1.1", new SAMLCredential("forged"));
			fail("forged ticket accepted");
		} catch (IOException e) {
			assertTrue(e.getMessage().contains("Ticket"));
		}
		try {
			// Once the WAS session is closed, no SAML response is issued for it.
			was.getSAMLResponse("1.1", new SessionIDCredential(wasSession));
			fail("ticket for a closed session");
		} catch (IOException e) {
			assertEquals(-1, was.getState());
		}
	}
}
