/*
 * A step in a chain of suspended calls; resumeStep continues the step with the value it was
 * resumed with.
 */
package unnamed;

public abstract class SuspendContinuation {
    /** The continuation to resume when this one finishes. */
    public final SuspendContinuation completion;

    public SuspendContinuation(SuspendContinuation completion) {
        this.completion = completion;
    }

    public abstract Object resumeStep(Object result);
}
