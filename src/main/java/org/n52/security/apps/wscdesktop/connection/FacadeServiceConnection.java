/*
 * Sends a GetCapabilities request to a WSS through HttpConnectionHandler and turns the answer's
 * AuthenticationMethod elements into SupportedAuthenticationMethod objects; a WAS method also
 * carries the WAS it names. Any failure to connect, parse or find an element is logged and gives
 * null.
 */
package org.n52.security.apps.wscdesktop.connection;

import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.n52.security.service.wss.capabilities.AcceptedAuthenticationService;
import org.n52.security.service.wss.capabilities.SecurityServiceCapabilities;
import org.n52.security.service.wss.capabilities.SupportedAuthenticationMethod;
import org.n52.security.service.wss.capabilities.WASAuthenticationMethod;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Asks a WSS for its capabilities.
 */
public class FacadeServiceConnection {
	private static Logger LOGGER = Logger.getLogger(FacadeServiceConnection.class);

	/**
	 * @return the capabilities of the WSS, or null when they cannot be requested or read
	 */
	public static SecurityServiceCapabilities getWSSCapabilities(URL pWssURL) {
		// A LinkedHashMap keeps insertion order, so the query reads
		// ?SERVICE=WSS&REQUEST=GetCapabilities&VERSION=1.1.
		Map parameters = new LinkedHashMap();
		parameters.put("SERVICE", "WSS");
		parameters.put("REQUEST", "GetCapabilities");
		parameters.put("VERSION", "1.1");
		try {
			Element capabilities = HttpConnectionHandler.sendRequest(pWssURL.toString(), parameters);
			Vector methods = new Vector();
			// Matches elements at any depth below the root, in document order, so the methods keep
			// the order the WSS lists them in.
			NodeList methodElems = capabilities.getElementsByTagName("AuthenticationMethod");
			for (int i = 0; i < methodElems.getLength(); i++) {
				Element methodElem = (Element) methodElems.item(i);
				String methodURN = methodElem.getAttribute("id");
				if (methodURN.equals(WASAuthenticationMethod.METHOD_URN)) {
					// the same as a stored WAS method, so that it can be preselected
					Element wasElem = (Element) methodElem.getElementsByTagName("AuthenticationService").item(0);
					// Only the first AuthenticationService below the method is read; if there is
					// none, wasElem is null and the catch below returns null.
					methods.add(new WASAuthenticationMethod(new AcceptedAuthenticationService(
							wasElem.getAttribute("name"), wasElem.getAttribute("url"), new String[] {"1.1"})));
				} else {
					methods.add(new SupportedAuthenticationMethod(methodURN, methodElem.getAttribute("type")));
				}
			}
			return new SecurityServiceCapabilities(text(capabilities, "Title"), text(capabilities, "Abstract"), methods);
		} catch (Exception e) {
			LOGGER.error("Cannot get the capabilities of " + pWssURL, e);
			return null;
		}
	}

	/**
	 * When no element of that name exists, item(0) is null and the NullPointerException ends in
	 * the catch of getWSSCapabilities.
	 */
	private static String text(Element pParent, String pTagName) {
		return pParent.getElementsByTagName(pTagName).item(0).getTextContent();
	}
}
