/*
 * Builds a dialog that shows the help text of the messages bundle in a read-only, word-wrapped,
 * scrolling area with a close button below it; the owner and the modality are the caller's choice.
 */
package org.n52.security.apps.wscdesktop.gui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows the help text of the application.
 */
public class HelpDialog extends JDialog {

    public HelpDialog(JFrame pOwner, boolean pModal) {
        super(pOwner, pModal);
        ResourceBundle messageBundle = ResourceBundle.getBundle("messages");
        setTitle(messageBundle.getString("help_dialog_title"));
        // 20 rows by 50 columns fix the preferred size that pack() uses, so longer help text
        // scrolls instead of growing the dialog.
        JTextArea helpText = new JTextArea(messageBundle.getString("help_text"), 20, 50);
        helpText.setEditable(false);
        helpText.setLineWrap(true);
        helpText.setWrapStyleWord(true);
        getContentPane().add(new JScrollPane(helpText), BorderLayout.CENTER);
        JButton closeButton = new JButton(messageBundle.getString("close_button"));
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                dispose();
            }
        });
        getContentPane().add(closeButton, BorderLayout.SOUTH);
        // Closing from the window frame disposes the dialog just as the button does.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
        setLocationRelativeTo(pOwner);
    }
}
