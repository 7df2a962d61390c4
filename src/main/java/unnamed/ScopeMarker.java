/*
 * A single-value marker with one shared INSTANCE.
 */
package unnamed;

public enum ScopeMarker {
    INSTANCE
}
