/*
 * Declares the compare-and-set and ordered-write operations on BaseFuture's fields and WaiterNode
 * links, plus a null-safe equality check.
 */
package unnamed;

import java.util.Objects;

public abstract class AtomicHelper {
    public abstract boolean casState(BaseFuture future, StateNode expected);

    public abstract boolean casValue(BaseFuture future, Object expected, Object update);

    public abstract boolean casNext(BaseFuture future, WaiterNode expected, WaiterNode update);

    public abstract void lazySetNext(WaiterNode waiter, WaiterNode next);

    public abstract void lazySetThread(WaiterNode waiter, Thread thread);

    /**
     * Two nulls are equal; a null and a non-null never are.
     */
    public static boolean areEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
