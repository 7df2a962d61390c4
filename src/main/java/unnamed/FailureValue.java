/*
 * Holds the Throwable that a future failed with, fixed at construction.
 */
package unnamed;

/** A future's value when it failed. */
public final class FailureValue {
    public final Throwable exception;

    public FailureValue(Throwable exception) {
        this.exception = exception;
    }
}
