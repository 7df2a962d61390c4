/*
 * Holds a future's result, completion state and waiting threads in volatile fields that change
 * only through compare-and-set. A future completes by marking its state and waking every waiter.
 * The updaters in ATOMIC_HELPER find the fields by name and type, so renaming or retyping value,
 * state or waiters, or WaiterNode's thread and next, makes class initialization fail.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import java.util.concurrent.locks.LockSupport;

public abstract class BaseFuture {
    public volatile Object value;
    public volatile StateNode state;
    public volatile WaiterNode waiters;

    /**
     * AtomicReferenceFieldUpdater requires each named field to be volatile and visible from here,
     * which is why the fields above are public volatile.
     */
    public static final AtomicHelper ATOMIC_HELPER = new AtomicFieldUpdaters(
            AtomicReferenceFieldUpdater.newUpdater(WaiterNode.class, Thread.class, "thread"),
            AtomicReferenceFieldUpdater.newUpdater(WaiterNode.class, WaiterNode.class, "next"),
            AtomicReferenceFieldUpdater.newUpdater(BaseFuture.class, WaiterNode.class, "waiters"),
            AtomicReferenceFieldUpdater.newUpdater(BaseFuture.class, StateNode.class, "state"),
            AtomicReferenceFieldUpdater.newUpdater(BaseFuture.class, Object.class, "value"));

    /** Tombstones the state, then takes the waiter list and wakes every waiting thread. */
    public static void complete(BaseFuture future) {
        StateNode state;
        // Retried with a fresh read whenever the CAS fails, so a state set by another thread in
        // between is never overwritten unseen.
        do {
            state = future.state;
        } while (!ATOMIC_HELPER.casState(future, state));
        WaiterNode waiter;
        // Retried with a fresh read until the swap to null succeeds, so the walk below starts from
        // the list that was current at that moment.
        do {
            waiter = future.waiters;
        } while (!ATOMIC_HELPER.casNext(future, waiter, null));
        for (; waiter != null; waiter = waiter.next) {
            Thread thread = waiter.thread;
            // A waiter whose thread is null is skipped, since there is nothing to unpark.
            if (thread != null) {
                LockSupport.unpark(thread);
            }
        }
    }
}
