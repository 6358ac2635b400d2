package org.galvirio.ccs.subsystem.shutter.gui;

import org.galvirio.ccs.subsystems.shutter.common.ShutterSide;
import org.galvirio.ccs.subsystem.shutter.status.ShutterStatus;

/**
 * What a page of the shutter console can be asked to do: commands for the worker and news to
 * show. Each is a no-op by default, so that a page overrides only what it handles.
 */
public interface PageActions {

    default void takeExposure(final double exposureTime) {
    }

    default void openShutter() {
    }

    default void closeShutter() {
    }

    default void changeBrakeState(final ShutterSide side, final boolean brakeEngaged) {
    }

    default void stopMotion() {
    }

    default void calibrate() {
    }

    default void prodMode() {
    }

    default void resync() {
    }

    default void center() {
    }

    default void toggleSafetyCheck() {
    }

    default void showStatus(final ShutterStatus status) {
    }

    default void showWorkerIsReachable() {
    }

    default void showWorkerIsUnreachable(final String message) {
    }
}
