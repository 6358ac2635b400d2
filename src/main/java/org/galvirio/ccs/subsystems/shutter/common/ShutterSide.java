package org.galvirio.ccs.subsystems.shutter.common;

/**
 * The two blade sets of the shutter. Exposures and closes move one side after the other, so each
 * side knows its partner.
 */
public enum ShutterSide {
    PLUSX,
    MINUSX;

    public ShutterSide opposite() {
        return this == PLUSX ? MINUSX : PLUSX;
    }
}
