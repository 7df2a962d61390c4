/*
 * A marker interface with no members, implemented by Keys.
 */
package unnamed;

public interface Key {
}
