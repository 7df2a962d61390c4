/*
 * A single-value key marker with one shared INSTANCE.
 */
package unnamed;

public enum CancellableKey {
    INSTANCE
}
