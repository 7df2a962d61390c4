/*
 * State values for BaseFuture, compared by identity against TOMBSTONE.
 */
package unnamed;

public final class StateNode {
    /** Marks a completed future. */
    public static final StateNode TOMBSTONE = new StateNode();
}
