/*
 * Context element cancelled with a CancellationException; DEFAULT exposes CancellableKey.INSTANCE
 * as its key.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public interface Cancellable extends ContextElement {
    public static final CancellableKey DEFAULT = CancellableKey.INSTANCE;

    void cancel(CancellationException cancellationException);
}
