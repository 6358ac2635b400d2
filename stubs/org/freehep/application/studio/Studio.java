/*
 * Stand-in for the JAS host application (the host program is not rebuilt here): a window with a
 * page area above a console area, and the plugins named on its command line.
 */
package org.freehep.application.studio;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

public class Studio extends JFrame {

    private final PageManager pageManager = new PageManager();
    private final PageManager consoleManager = new PageManager();

    public Studio() {
        super("JAS");
        getContentPane().add(new JSplitPane(JSplitPane.VERTICAL_SPLIT, pageManager, consoleManager));
        setDefaultCloseOperation(EXIT_ON_CLOSE);
    }

    public PageManager getPageManager() {
        return pageManager;
    }

    public PageManager getConsoleManager() {
        return consoleManager;
    }

    /**
     * @param args the plugin classes' names. Each is created, then told when the window shows.
     */
    public static void main(String[] args) throws ReflectiveOperationException {
        List<Plugin> plugins = new ArrayList<>();
        for (String name : args) {
            plugins.add((Plugin) Class.forName(name).getDeclaredConstructor().newInstance());
        }
        SwingUtilities.invokeLater(() -> {
            Studio application = new Studio();
            application.pack();
            application.setVisible(true);
            for (Plugin plugin : plugins) {
                plugin.setApplication(application);
                plugin.applicationVisible();
            }
            // The window grows to fit the pages just opened.
            application.pack();
        });
    }
}
