/*
 * Stand-in for the JAS host's plugin base class (the host program is not rebuilt here): what
 * ShutterJasPlugin extends and calls.
 */
package org.freehep.application.studio;

/**
 * A part of the host, created by it from the plugin class's name.
 */
public abstract class Plugin {

    private Studio application;

    void setApplication(Studio application) {
        this.application = application;
    }

    public Studio getApplication() {
        return application;
    }

    /**
     * Called once the host's window is shown, so that the plugin can open its pages.
     */
    protected void applicationVisible() {
    }
}
