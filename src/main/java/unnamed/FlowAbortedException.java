/*
 * Cancellation that carries the owner of an aborted flow; it records no stack trace, leaving an
 * empty one, which keeps throwing cheap.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public final class FlowAbortedException extends CancellationException {

    public final transient Object token;

    public FlowAbortedException(FlowOwner owner) {
        super("Flow was aborted, no more elements needed");
        this.token = owner;
    }

    @Override
    public final Throwable fillInStackTrace() {
        setStackTrace(new StackTraceElement[0]);
        return this;
    }
}
