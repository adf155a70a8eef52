/*
 * url() starts the WssWasStandIn program in a child JVM the first time it runs and caches its base
 * URL, so every test class shares one server. Each call then rereads the connection settings, so a
 * test starts from the settings file as it is at that moment.
 */
package org.n52.security;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.n52.security.apps.wscdesktop.connection.HttpConnectionHandler;
import org.n52.security.apps.wscdesktop.gui.GUI;

/**
 * Starts stubs/WssWasStandIn.java once for all tests, and points the program's files at a
 * folder of their own.
 */
public class StandIn {
	private static String s_url;

	/** @return http://127.0.0.1:port of the running stand-in */
	public static synchronized String url() throws Exception {
		if (s_url == null) {
			GUI.CONFIG_FILE_DIR = Files.createTempDirectory("wscdesktop").toString();
			ServerSocket socket = new ServerSocket(0);
			int port = socket.getLocalPort();
			socket.close();
			final Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
					"stubs/WssWasStandIn.java", String.valueOf(port)).redirectErrorStream(true).start();
			Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
			// Blocks for the child's first output line, which the server prints only after it has
			// started listening.
			String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
			if (line == null || !line.contains("listening")) {
				throw new IllegalStateException("stand-in did not start: " + line);
			}
			s_url = "http://127.0.0.1:" + port;
		}
		HttpConnectionHandler.loadSettingsFromPropertiesFile();
		return s_url;
	}
}
