/*
 * Two fixed Key values, FIRST and SECOND, compared by identity.
 */
package unnamed;

public enum Keys implements Key {
    FIRST,
    SECOND
}
