/*
 * Continuation for SuspendWorker's suspending call. It holds that call's intermediate state and,
 * when resumed, re-enters the worker with itself.
 */
package unnamed;

import java.io.Serializable;
import java.util.Iterator;

public final class SuspendCallContinuation extends SuspendContinuation {
    public Serializable result;
    public Iterator iterator;
    public Object value;
    public int label;
    public final SuspendWorker owner;

    public SuspendCallContinuation(SuspendWorker worker, SuspendContinuation completion) {
        super(completion);
        this.owner = worker;
    }

    @Override
    public final Object resumeStep(Object obj) {
        this.value = obj;
        // Sets the label's sign bit and keeps its lower bits. execute is then called with this
        // continuation and null for both other arguments.
        this.label |= Integer.MIN_VALUE;
        return this.owner.execute(null, null, this);
    }
}
