/*
 * Stand-in for the JAS host's page and console managers (the host program is not rebuilt here).
 */
package org.freehep.application.studio;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTabbedPane;

/**
 * One area of the host's window, with a tab for each page opened in it.
 */
public class PageManager extends JTabbedPane {

    public void openPage(Component component, String title, Icon icon) {
        addTab(title, icon, component);
        setSelectedComponent(component);
    }
}
