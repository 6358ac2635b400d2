package org.galvirio.ccs.subsystems.shutter.status;

/**
 * The data keys under which the worker publishes its statuses. The GUI picks a status's payload
 * type from its key.
 */
public enum StatusKey {
    MOVEMENT("ShutterMovement"),
    MOVE_BLADE_SET("ShutterMoveBladeSet"),
    UNSAFE_MOVE("ShutterUnsafeMove"),
    TAKE_EXPOSURE("ShutterTakeExposure"),
    READY("ShutterReady"),
    CLOSE_SHUTTER("ShutterClose"),
    OPEN_SHUTTER("ShutterOpen");

    private final String key;

    StatusKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
