/*
 * Uses double-checked locking over a volatile field: a fast read without the lock, then a second
 * read under the lock before building the value.
 */
package unnamed;

import java.util.function.Supplier;

/**
 * Builds its value on the first get, once, even when several threads ask at the same time.
 */
public final class LazyValue {
    public Supplier<?> initializer;
    public volatile Object value;

    public LazyValue(Supplier<?> initializer) {
        this.initializer = initializer;
    }

    public Object get() {
        Object result = this.value;
        // Null means not yet built, so the initializer must return a non-null value.
        if (result == null) {
            synchronized (this) {
                result = this.value;
                if (result == null) {
                    result = this.initializer.get();
                    this.value = result;
                    // Dropping the initializer lets whatever it holds be collected once the value
                    // exists.
                    this.initializer = null;
                }
            }
        }
        return result;
    }
}
