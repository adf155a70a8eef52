package org.n52.security.apps.wscdesktop.gui;

import java.io.File;

/**
 * The files of the application, in GUI.CONFIG_FILE_DIR, which is set before this class is used.
 */
public class Constants {
    /** The facades file. */
    public static final String SERVER_CONFIG_FILE = GUI.CONFIG_FILE_DIR + File.separator + "facades.xml";
    /** The connection settings: facade port and HTTP proxy. */
    public static final String SETTINGS_FILE = GUI.CONFIG_FILE_DIR + File.separator + "settings.properties";
}
