package org.n52.security.service.wss;

import java.net.URL;
import java.util.Properties;

import org.n52.security.service.SecurityServiceAdapter;

/**
 * Opens and closes sessions at a WSS 1.1.
 */
public class WSS1_1Adapter extends SecurityServiceAdapter {

	/**
	 * @param pProperties further settings; none are read, and the callers pass null
	 */
	public WSS1_1Adapter(URL pWssURL, Properties pProperties) {
		super("WSS", pWssURL.toString());
	}
}
