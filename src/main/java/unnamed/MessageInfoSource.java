/*
 * A marker interface with no members, implemented by the message info sources.
 */
package unnamed;

public interface MessageInfoSource {
}
