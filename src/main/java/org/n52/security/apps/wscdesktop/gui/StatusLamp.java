/*
 * Draws a filled circle whose colour follows the sign of the status: any positive value gives
 * green, any negative value red, and zero grey; setStatus repaints at once.
 */
package org.n52.security.apps.wscdesktop.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * A small round lamp: green for status 1, red for -1, grey for 0.
 */
public class StatusLamp extends JComponent {
    private final int m_size;
    private int m_status;

    public StatusLamp(int pSize, int pStatus) {
        m_size = pSize;
        m_status = pStatus;
        setPreferredSize(new Dimension(pSize, pSize));
        setMinimumSize(getPreferredSize());
    }

    public void setStatus(int pStatus) {
        m_status = pStatus;
        repaint();
    }

    protected void paintComponent(Graphics pGraphics) {
        pGraphics.setColor(m_status > 0 ? Color.GREEN : m_status < 0 ? Color.RED : Color.GRAY);
        // A diameter of size minus 1 keeps the right and bottom edges of the circle inside the
        // component.
        pGraphics.fillOval(0, 0, m_size - 1, m_size - 1);
    }
}
