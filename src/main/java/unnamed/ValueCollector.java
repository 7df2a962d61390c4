package unnamed;

public interface ValueCollector {
}
