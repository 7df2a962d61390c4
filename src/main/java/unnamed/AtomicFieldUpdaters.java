/*
 * Implements AtomicHelper's compare-and-set and lazy-write operations for BaseFuture and
 * WaiterNode through five field updaters that the caller supplies, one per field. The three CAS
 * methods share one pattern: they retry while the field still holds the expected reference. They
 * return false as soon as the field holds something else.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class AtomicFieldUpdaters extends AtomicHelper {
    public final AtomicReferenceFieldUpdater nextLazyUpdater;
    public final AtomicReferenceFieldUpdater stateUpdater;
    public final AtomicReferenceFieldUpdater nextUpdater;
    public final AtomicReferenceFieldUpdater threadUpdater;
    public final AtomicReferenceFieldUpdater valueUpdater;

    /**
     * Each updater must target the matching field of the object it is used on, or the calls below
     * fail at run time.
     */
    public AtomicFieldUpdaters(AtomicReferenceFieldUpdater threadUpdater, AtomicReferenceFieldUpdater nextLazyUpdater, AtomicReferenceFieldUpdater nextUpdater, AtomicReferenceFieldUpdater stateUpdater, AtomicReferenceFieldUpdater valueUpdater) {
        this.threadUpdater = threadUpdater;
        this.nextLazyUpdater = nextLazyUpdater;
        this.nextUpdater = nextUpdater;
        this.stateUpdater = stateUpdater;
        this.valueUpdater = valueUpdater;
    }

    @Override
    public final boolean casState(BaseFuture future, StateNode expected) {
        AtomicReferenceFieldUpdater updater = this.stateUpdater;
        // Unlike the other CAS methods, the new state is always StateNode.TOMBSTONE. True is
        // returned only after this call itself moved the state from expected to it.
        while (!updater.compareAndSet(future, expected, StateNode.TOMBSTONE)) {
            // The check is by reference identity. Once another value is seen, another thread has
            // changed the field and the loop gives up.
            if (updater.get(future) != expected) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean casValue(BaseFuture future, Object expected, Object update) {
        AtomicReferenceFieldUpdater updater = this.valueUpdater;
        while (!updater.compareAndSet(future, expected, update)) {
            if (updater.get(future) != expected) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean casNext(BaseFuture future, WaiterNode expected, WaiterNode update) {
        AtomicReferenceFieldUpdater updater = this.nextUpdater;
        while (!updater.compareAndSet(future, expected, update)) {
            if (updater.get(future) != expected) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final void lazySetNext(WaiterNode waiter, WaiterNode next) {
        // lazySet makes an ordered store that other threads may observe later than a volatile
        // write would make it.
        this.nextLazyUpdater.lazySet(waiter, next);
    }

    @Override
    public final void lazySetThread(WaiterNode waiter, Thread thread) {
        this.threadUpdater.lazySet(waiter, thread);
    }
}
