package org.galvirio.ccs.subsystem.shutter.gui;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.galvirio.ccs.subsystem.shutter.status.ShutterStatus;
import org.galvirio.ccs.subsystems.shutter.common.ShutterSide;

/**
 * Stand-ins that let the console's pages be shown with no worker behind them.
 */
public final class GUIUtil {

    private static final Logger LOG = Logger.getLogger(GUIUtil.class.getName());

    private GUIUtil() {
    }

    /**
     * A dispatcher that only reports each call it gets, with its arguments, so that a page's
     * buttons can be tried by hand.
     */
    public static PageActions fakeDispatcher() {
        return (PageActions) Proxy.newProxyInstance(PageActions.class.getClassLoader(),
                new Class<?>[]{PageActions.class},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.getName().equals("equals") ? proxy == args[0]
                                : method.getName().equals("hashCode") ? System.identityHashCode(proxy)
                                : "fakeDispatcher";
                    }
                    LOG.info(() -> "fake dispatcher: " + method.getName() + (args == null ? "()"
                            : Arrays.stream(args).map(String::valueOf).collect(Collectors.joining(", ", "(", ")"))));
                    return null;
                });
    }

    /**
     * A status with the +X brake engaged and the -X brake released, so that the two sides differ.
     */
    public static ShutterStatus exampleShutterStatus() {
        final Map<ShutterSide, ShutterStatus.AxisStatus> axes = new EnumMap<>(ShutterSide.class);
        axes.put(ShutterSide.PLUSX, new ShutterStatus.AxisStatus(true));
        axes.put(ShutterSide.MINUSX, new ShutterStatus.AxisStatus(false));
        return new ShutterStatus(axes);
    }
}
