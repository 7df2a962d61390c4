/*
 * Lists priorities; DEFAULT is the only one.
 */
package unnamed;

public enum Priority {
    DEFAULT
}
