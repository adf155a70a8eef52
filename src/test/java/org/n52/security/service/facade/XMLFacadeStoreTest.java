/*
 * Checks XMLFacadeStore's XML format and its file handling. A pool saved to a stream must load
 * back with all its fields and constraints. Loading skips or rejects bad entries as each case
 * requires. A store rewrites its file on add and remove only when built with writing on, and a
 * failed save leaves the file intact.
 */
package org.n52.security.service.facade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.junit.Test;
import org.n52.security.authentication.PasswordCredential;
import org.n52.security.service.wss.capabilities.AcceptedAuthenticationService;
import org.n52.security.service.wss.capabilities.SupportedAuthenticationMethod;
import org.n52.security.service.wss.capabilities.WASAuthenticationMethod;

public class XMLFacadeStoreTest {
	private static final String PASSWORD = "urn:opengeospatial:authNMethod:OWS:1.0:password";

	/** A facades document of the given facades, each "name|wss|credentials method|method id". */
	private static ByteArrayInputStream facadesXml(String... pFacades) {
		StringBuilder xml = new StringBuilder("<facades xmlns='http://n52.org/security/service/facade/config'>");
		for (String facade : pFacades) {
			String[] f = facade.split("\\|");
			xml.append("<facade><facadeName>").append(f[0]).append("</facadeName><WSS>").append(f[1])
					.append("</WSS><credentials authnMethod='").append(f[2]).append("'>u,p</credentials><authnMethod id='")
					.append(f[3]).append("'/></facade>");
		}
		return new ByteArrayInputStream(xml.append("</facades>").toString().getBytes());
	}

	@Test
	public void facadesWithBothMethodsAndConstraintsRoundTrip() throws Exception {
		// A fixed instant in UTC, so the loaded expiration can be compared in milliseconds.
		Calendar expires = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		expires.setTimeInMillis(1800000000000L);
		FacadePool pool = FacadePool.getPool("roundtrip-out");
		pool.add(new Facade("pw", new URL("http://h/wss"), new PasswordCredential("alice", "se,cret"),
				new SupportedAuthenticationMethod(PASSWORD, "authn:PasswordType")));
		pool.add(new Facade("was", new URL("http://h2/wss"), new PasswordCredential("bob", "b"),
				new WASAuthenticationMethod(new AcceptedAuthenticationService("WAS", "http://h/was", new String[] {"1.1"})),
				Arrays.asList(new IPFilterConstraint("10.0.0.1", true), new ExpirationConstraint(3600, expires),
						new IPFilterConstraint("10.0.0.2", false))));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		XMLFacadeStore.save(pool, out);

		FacadePool loaded = XMLFacadeStore.load("roundtrip-in", new ByteArrayInputStream(out.toByteArray()));
		assertEquals(2, loaded.getFacades().size());
		Facade pw = loaded.getFacade("pw");
		assertEquals("http://h/wss", pw.getWssURL().toString());
		assertEquals("alice", pw.getPasswordCredential().getUsername());
		// The comma inside the password must survive, although the hand-written documents join
		// user and password with a comma.
		assertEquals("se,cret", pw.getPasswordCredential().getPassword());
		assertEquals("authn:PasswordType", pw.getSelectedAuthenticationMethod().getType());
		assertTrue(pw.getFacadeConstraints().isEmpty());

		Facade was = loaded.getFacade("was");
		WASAuthenticationMethod method = (WASAuthenticationMethod) was.getSelectedAuthenticationMethod();
		assertEquals("WAS", method.getAccAuthNService().getName());
		assertEquals("http://h/was", method.getAccAuthNService().getAuthenticationServiceURL());
		assertEquals(3, was.getFacadeConstraints().size());
		ExpirationConstraint expiration = (ExpirationConstraint) was.getFacadeConstraints().get(0);
		assertEquals(3600, expiration.getExpirationTimeout());
		assertEquals(expires.getTimeInMillis(), expiration.getNextExpiration().getTimeInMillis());
		IPFilterConstraint ip1 = (IPFilterConstraint) was.getFacadeConstraints().get(1);
		IPFilterConstraint ip2 = (IPFilterConstraint) was.getFacadeConstraints().get(2);
		assertEquals("10.0.0.1", ip1.getIpAddress());
		assertTrue(ip1.isActive());
		assertEquals("10.0.0.2", ip2.getIpAddress());
		assertTrue(!ip2.isActive());
	}

	@Test
	public void malformedUrlOrUnknownMethodSkipsOnlyThatFacade() throws Exception {
		// "bad" has no valid URL and "odd" has an unknown method id. Both are dropped, while
		// "good" after them still loads.
		FacadePool pool = XMLFacadeStore.load("skip", facadesXml("bad|no url|" + PASSWORD + "|" + PASSWORD,
				"odd|http://h/wss|" + PASSWORD + "|urn:unknown", "good|http://h/wss|" + PASSWORD + "|" + PASSWORD));
		assertEquals(1, pool.getFacades().size());
		assertEquals("u", pool.getFacade("good").getPasswordCredential().getUsername());
	}

	@Test
	public void unknownCredentialsMethodThrows() throws Exception {
		try {
			// An unknown credentials method is not skipped like an unknown authentication method.
			// It ends the whole load, and the URN appears in the message.
			XMLFacadeStore.load("unknown-credentials", facadesXml("x|http://h/wss|urn:unknown|" + PASSWORD));
			fail();
		} catch (IllegalArgumentException e) {
			assertTrue(e.getMessage().contains("urn:unknown"));
		}
	}

	@Test(expected = FacadeStoreException.class)
	public void unparseableFileGivesFacadeStoreException() throws Exception {
		File file = File.createTempFile("facades", ".xml");
		Files.write(file.toPath(), "<facades".getBytes());
		XMLFacadeStore.load("unparseable", file);
	}

	@Test
	public void addAndRemoveRewriteTheFileOnlyWhenAsked() throws Exception {
		File dir = Files.createTempDirectory("store").toFile();
		// Its sub folder does not exist yet, so the first write must create it.
		File file = new File(dir, "sub/facades.xml");
		// Cleared because the next lines expect the new store to start with no facades.
		for (Object facade : FacadePool.getPool("").getFacades()) {
			FacadePool.getPool("").remove(((Facade) facade).getFacadeName());
		}
		// With true, each add and remove rewrites the file, which the rereads below confirm. The
		// store at other.xml, built with false, never creates its file.
		XMLFacadeStore store = new XMLFacadeStore(file.getPath(), true);
		assertTrue(store.getFacades().isEmpty());
		store.addFacade(new Facade("a", new URL("http://h/wss"), new PasswordCredential("u", "p"),
				new SupportedAuthenticationMethod(PASSWORD, "authn:PasswordType")));
		assertEquals("a", XMLFacadeStore.load("reread-1", file).getFacade("a").getFacadeName());
		// a document that fails while it is built leaves the file as it was
		FacadePool noUrl = FacadePool.getPool("no-url");
		noUrl.add(new Facade("n", null, new PasswordCredential("u", "p"), new SupportedAuthenticationMethod(PASSWORD, "authn:PasswordType")));
		try {
			XMLFacadeStore.save(noUrl, file);
			fail();
		} catch (NullPointerException e) {
			assertEquals("a", XMLFacadeStore.load("reread-kept", file).getFacade("a").getFacadeName());
		}
		store.removeFacade("a");
		assertNull(XMLFacadeStore.load("reread-2", file).getFacade("a"));
		// a file that cannot be written reaches the caller
		try {
			// This path puts a file below facades.xml, which is a regular file. Writing must fail
			// and reach the caller as FacadeStoreException.
			new XMLFacadeStore(new File(file, "facades.xml").getPath(), true).removeFacade("a");
			fail();
		} catch (FacadeStoreException e) {
			// nothing was written
		}

		File other = new File(dir, "other.xml");
		new XMLFacadeStore(other.getPath(), false).addFacade(new Facade("b", new URL("http://h/wss"),
				new PasswordCredential("u", "p"), new SupportedAuthenticationMethod(PASSWORD, "authn:PasswordType")));
		assertTrue(!other.exists());
	}
}
