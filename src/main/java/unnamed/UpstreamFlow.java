package unnamed;

public interface UpstreamFlow {
    Object collect(ValueCollector collector, SuspendContinuation continuation);
}
