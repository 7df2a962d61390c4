/*
 * Holds a context as a plain Object reference, fixed at construction.
 */
package unnamed;

public final class ContextRef {
    public final Object context;

    public ContextRef(Object context) {
        this.context = context;
    }
}
