/*
 * An empty abstract base for client descriptions; it declares no members.
 */
package unnamed;

public abstract class ClientInfo {
}
