/*
 * Checks that a blade set's drawn position is clamped to the range 0 to 1. Here 1.5 reads back as
 * 1, -0.2 as 0, and the in-range 0.3 is kept as given.
 */
package org.galvirio.ccs.subsystem.shutter.gui;

import static org.junit.Assert.assertEquals;

import org.galvirio.ccs.subsystems.shutter.common.ShutterSide;
import org.junit.Test;

public class BladesDisplayTest {

    @Test
    public void positionsOutsideTheTravelArePinnedToItsEnds() {
        final BladesDisplay.BladeSet blades = new BladesDisplay().getShutter(ShutterSide.PLUSX);
        blades.setShutterPosition(1.5f);
        assertEquals(1f, blades.getShutterPosition(), 1e-6);
        blades.setShutterPosition(-0.2f);
        assertEquals(0f, blades.getShutterPosition(), 1e-6);
        blades.setShutterPosition(0.3f);
        assertEquals(0.3f, blades.getShutterPosition(), 1e-6);
    }
}
