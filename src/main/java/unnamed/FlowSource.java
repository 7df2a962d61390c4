/*
 * A source whose collect pushes values to a collector and may suspend through the continuation.
 */
package unnamed;

public interface FlowSource {
    Object collect(ValueCollector collector, SuspendContinuation continuation);
}
