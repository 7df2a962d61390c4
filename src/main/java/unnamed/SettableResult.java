/*
 * A concrete BaseFuture that adds no fields or methods of its own.
 */
package unnamed;

public final class SettableResult extends BaseFuture {
}
