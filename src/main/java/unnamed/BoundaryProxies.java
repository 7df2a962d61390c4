/*
 * Wraps an InvocationHandler in a dynamic proxy that implements one boundary interface, so every
 * call made on it lands in the handler.
 */
package unnamed;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

public final class BoundaryProxies {
    /**
     * Presents the glue's InvocationHandler as the given boundary interface.
     */
    public static Object castTo(Class<?> iface, InvocationHandler handler) {
        // The proxy class is defined in the interface's own class loader.
        return Proxy.newProxyInstance(iface.getClassLoader(), new Class<?>[]{iface}, handler);
    }
}
