/*
 * Builds a modal dialog of three labelled fields for the facade port, proxy host and proxy port,
 * backed by the settings held in HttpConnectionHandler. Each showing refills the fields from the
 * settings in effect, so text typed before Cancel is dropped. OK checks that both ports parse as
 * integers, saves the three trimmed values and hides the dialog; on any failure the error is
 * logged and shown and the dialog stays open. getPort reads the stored setting, not the field.
 */
package org.n52.security.apps.wscdesktop.gui;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.apache.log4j.Logger;
import org.n52.security.apps.wscdesktop.connection.HttpConnectionHandler;

/**
 * Edits the facade port and the HTTP proxy. OK saves them to the settings file and they take
 * effect at once; Cancel leaves them as they were.
 */
public class PreferencesDialog extends JDialog {
    private static Logger LOGGER = Logger.getLogger(PreferencesDialog.class);
    private ResourceBundle m_messageBundle = ResourceBundle.getBundle("messages");
    private JTextField m_portField = new JTextField(6);
    private JTextField m_proxyHostField = new JTextField(20);
    private JTextField m_proxyPortField = new JTextField(6);

    public PreferencesDialog(JFrame pOwner) {
        super(pOwner, true);
        setTitle(m_messageBundle.getString("preferences_dialog_title"));
        MyGridBagLayout layout = new MyGridBagLayout(getContentPane());
        String[] labels = {"facade_port_label", "proxy_host_label", "proxy_port_label"};
        JTextField[] fields = {m_portField, m_proxyHostField, m_proxyPortField};
        // Row i holds label i in column 0 and field i across columns 1 and 2; the fields get the
        // horizontal extra space (weight 100 against 0), so widening the dialog widens them.
        for (int i = 0; i < fields.length; i++) {
            layout.addComponent(new JLabel(m_messageBundle.getString(labels[i])), 0, i, 1, 1, 0, 100,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 6, 3, 6), 0, 0);
            layout.addComponent(fields[i], 1, i, 2, 1, 100, 100,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 6, 3, 6), 0, 0);
        }
        JButton okButton = new JButton(m_messageBundle.getString("ok_button"));
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                savePreferences();
            }
        });
        JButton cancelButton = new JButton(m_messageBundle.getString("cancel_button"));
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                setVisible(false);
            }
        });
        // Row 3 puts OK under column 1 and Cancel under column 2, both right-aligned, so the
        // buttons line up under the fields.
        layout.addComponent(okButton, 1, 3, 1, 1, 100, 100,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(6, 6, 6, 6), 0, 0);
        layout.addComponent(cancelButton, 2, 3, 1, 1, 0, 100,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(6, 6, 6, 6), 0, 0);
        pack();
        setLocationRelativeTo(pOwner);
    }

    /**
     * Showing the dialog fills its fields with the settings in effect.
     */
    public void setVisible(boolean pVisible) {
        if (pVisible) {
            m_portField.setText(HttpConnectionHandler.getSetting(HttpConnectionHandler.FACADE_PORT));
            m_proxyHostField.setText(HttpConnectionHandler.getSetting(HttpConnectionHandler.PROXY_HOST));
            m_proxyPortField.setText(HttpConnectionHandler.getSetting(HttpConnectionHandler.PROXY_PORT));
        }
        super.setVisible(pVisible);
    }

    /**
     * Both ports must be numbers; else, or when the file cannot be written, an error is shown
     * and the dialog stays open.
     */
    private void savePreferences() {
        try {
            // The parsed values are dropped: these calls only throw NumberFormatException on
            // non-numeric text, such as an empty proxy port even when the proxy host is empty, and
            // that stops the save before anything is written.
            Integer.parseInt(m_portField.getText().trim());
            Integer.parseInt(m_proxyPortField.getText().trim());
            HttpConnectionHandler.saveSettings(m_portField.getText().trim(),
                    m_proxyHostField.getText().trim(), m_proxyPortField.getText().trim());
            setVisible(false);
        } catch (Exception e) {
            LOGGER.error(e, e);
            JOptionPane.showMessageDialog(this,
                    m_messageBundle.getString("could_not_save_preferences") + " " + e.getMessage(),
                    m_messageBundle.getString("warning_messge"),
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    /** @return the facade port in effect */
    public int getPort() {
        // Returns the saved port, not the text in the field; a non-numeric value read from the
        // settings file throws NumberFormatException here.
        return Integer.parseInt(HttpConnectionHandler.getSetting(HttpConnectionHandler.FACADE_PORT));
    }
}
