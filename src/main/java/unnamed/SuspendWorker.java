/*
 * Answers a suspending call either with a value already delivered to its continuation or with the
 * suspended marker.
 */
package unnamed;

public final class SuspendWorker {
    /**
     * A SuspendCallContinuation with the top bit of its label set is a resume: the bit is cleared
     * and its value returned. Anything else suspends.
     */
    public Object execute(Object receiver, Object argument, SuspendContinuation continuation) {
        if (continuation instanceof SuspendCallContinuation) {
            SuspendCallContinuation call = (SuspendCallContinuation) continuation;
            if ((call.label & Integer.MIN_VALUE) != 0) {
                // Example: a label of 0x80000002 becomes 2 and call.value is returned; a plain
                // label of 2 suspends instead.
                call.label &= Integer.MAX_VALUE;
                return call.value;
            }
        }
        return CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
    }
}
