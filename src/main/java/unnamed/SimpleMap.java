/*
 * The capacity passed in is HashMap's initial capacity, not a limit on size.
 */
package unnamed;

import java.util.HashMap;

/**
 * A plain map of strings.
 */
public class SimpleMap extends HashMap<String, String> {
    public SimpleMap(int capacity) {
        super(capacity);
    }
}
