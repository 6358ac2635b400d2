/*
 * Creates the shutter GUI once the application is visible, shows its display and controls
 * components as pages, then hands it the environment's messaging access.
 */
package org.galvirio.ccs.subsystems.shutter.gui.jas;

import org.freehep.application.studio.Plugin;
import org.galvirio.ccs.Agent;
import org.galvirio.ccs.subsystems.shutter.gui.ShutterGUISubsystem;

public class ShutterJasPlugin extends Plugin {

    /**
     * Null until applicationVisible runs, which replaces it on each call.
     */
    private ShutterGUISubsystem gui;

    @Override
    protected void applicationVisible() {
        gui = new ShutterGUISubsystem();
        getApplication().getPageManager().openPage(gui.getDisplayComponent(), "Shutter GUI", null);
        getApplication().getConsoleManager().openPage(gui.getControlsComponent(), "Shutter Control", null);
        // Runs after both pages are opened, so messaging access is attached to components already
        // on screen.
        gui.initGui(Agent.getEnvironmentMessagingAccess());
    }
}
