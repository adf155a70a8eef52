package org.n52.security.apps.wscdesktop;

import java.io.File;

import javax.swing.SwingUtilities;

import org.n52.security.apps.wscdesktop.gui.GUI;

/**
 * Starts the facade service configuration desktop: its files are kept in ~/.wscdesktop.
 */
public class WSCDesktop {
    public static void main(String[] args) {
        GUI.CONFIG_FILE_DIR = System.getProperty("user.home") + File.separator + ".wscdesktop";
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                new GUI() {}.setVisible(true);
            }
        });
    }
}
