package org.n52.security.apps.wscdesktop.connection;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.n52.security.apps.wscdesktop.gui.Constants;
import org.w3c.dom.Element;

/**
 * Holds the connection settings (the facade port and the HTTP proxy) of the settings file, and
 * sends every request to a WSS or a WAS, through the proxy when one is set.
 */
public class HttpConnectionHandler {
	private static Logger LOGGER = Logger.getLogger(HttpConnectionHandler.class);

	public static final String FACADE_PORT = "facade.port";
	/** An empty proxy host means direct connections. */
	public static final String PROXY_HOST = "proxy.host";
	public static final String PROXY_PORT = "proxy.port";

	private static final Properties s_settings = new Properties();

	/**
	 * Reads the settings file; settings the file lacks, or all when it is missing, keep their
	 * defaults.
	 */
	public static void loadSettingsFromPropertiesFile() {
		s_settings.clear();
		s_settings.setProperty(FACADE_PORT, "8080");
		s_settings.setProperty(PROXY_HOST, "");
		s_settings.setProperty(PROXY_PORT, "8080");
		File settingsFile = new File(Constants.SETTINGS_FILE);
		if (!settingsFile.exists()) {
			return;
		}
		try {
			InputStream in = new FileInputStream(settingsFile);
			try {
				s_settings.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			LOGGER.warn("Cannot read settings file " + settingsFile.getAbsolutePath(), e);
		}
	}

	public static String getSetting(String pKey) {
		return s_settings.getProperty(pKey);
	}

	/**
	 * Takes the settings into effect and writes them to the settings file.
	 */
	public static void saveSettings(String pFacadePort, String pProxyHost, String pProxyPort) throws IOException {
		s_settings.setProperty(FACADE_PORT, pFacadePort);
		s_settings.setProperty(PROXY_HOST, pProxyHost);
		s_settings.setProperty(PROXY_PORT, pProxyPort);
		File settingsFile = new File(Constants.SETTINGS_FILE);
		if (settingsFile.getParentFile() != null) {
			settingsFile.getParentFile().mkdirs();
		}
		OutputStream out = new FileOutputStream(settingsFile);
		try {
			s_settings.store(out, "facade service desktop settings");
		} finally {
			out.close();
		}
	}

	/**
	 * Sends a GET request with the parameters as its query.
	 * @return the root element of the XML answer
	 * @throws IOException when the service cannot be reached, its answer cannot be parsed, or it
	 *  is an ExceptionReport
	 */
	public static Element sendRequest(String pServiceURL, Map pParameters) throws IOException {
		StringBuffer query = new StringBuffer();
		for (Iterator iter = pParameters.entrySet().iterator(); iter.hasNext();) {
			Map.Entry parameter = (Map.Entry) iter.next();
			query.append(query.length() == 0 ? '?' : '&');
			query.append(URLEncoder.encode((String) parameter.getKey(), "UTF-8")).append('=');
			query.append(URLEncoder.encode((String) parameter.getValue(), "UTF-8"));
		}
		String proxyHost = getSetting(PROXY_HOST);
		Proxy proxy = proxyHost.equals("") ? Proxy.NO_PROXY
				: new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, Integer.parseInt(getSetting(PROXY_PORT))));
		InputStream in = new URL(pServiceURL + query).openConnection(proxy).getInputStream();
		Element answer;
		try {
			answer = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
		} catch (Exception e) {
			throw new IOException("Cannot parse the answer of " + pServiceURL, e);
		} finally {
			in.close();
		}
		if (answer.getTagName().equals("ExceptionReport")) {
			throw new IOException(answer.getTextContent());
		}
		return answer;
	}
}
