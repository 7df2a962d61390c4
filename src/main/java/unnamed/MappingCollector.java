/*
 * A ValueCollector holding a fixed variant and the downstream collector it wraps.
 */
package unnamed;

public final class MappingCollector implements ValueCollector {
    public final int variant;
    public final ValueCollector downstream;

    public MappingCollector(int variant, ValueCollector downstream) {
        this.variant = variant;
        this.downstream = downstream;
    }
}
