package org.n52.security.apps.wscdesktop.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * A GridBagLayout that lays out one container and adds components to it with their constraints.
 */
public class MyGridBagLayout extends GridBagLayout {
    private final Container m_container;

    /** Sets this layout on the container. */
    public MyGridBagLayout(Container pContainer) {
        m_container = pContainer;
        pContainer.setLayout(this);
    }

    public void addComponent(Component pComponent, int pX, int pY, int pWidth, int pHeight,
            double pWeightX, double pWeightY, int pAnchor, int pFill, Insets pInsets, int pIpadX, int pIpadY) {
        m_container.add(pComponent, new GridBagConstraints(pX, pY, pWidth, pHeight, pWeightX, pWeightY,
                pAnchor, pFill, pInsets, pIpadX, pIpadY));
    }
}
