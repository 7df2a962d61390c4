/*
 * Forwards calls made on a proxy to a plain object, matching the method by name and parameter
 * types at call time.
 */
package unnamed;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Calls the object's method of the same name and parameter types; its exceptions pass unwrapped.
 */
public final class ListenerInvocationHandler implements InvocationHandler {
    public final Object target;

    public ListenerInvocationHandler(Object target) {
        this.target = target;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        try {
            // getMethod finds only public methods of the target's runtime class. When none
            // matches, it throws NoSuchMethodException, which is not caught here.
            return this.target.getClass().getMethod(method.getName(), method.getParameterTypes()).invoke(this.target, args);
        } catch (InvocationTargetException e) {
            // Unwrapping gives the caller the target's own exception type.
            throw e.getCause();
        }
    }
}
