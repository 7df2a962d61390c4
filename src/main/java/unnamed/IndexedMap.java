/*
 * A SimpleMap of strings, created with an initial capacity.
 */
package unnamed;

public final class IndexedMap extends SimpleMap {
    public IndexedMap(int capacity) {
        super(capacity);
    }
}
