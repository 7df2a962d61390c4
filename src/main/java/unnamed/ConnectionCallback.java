/*
 * Receives the ConnectionStatus once a connection attempt has a result.
 */
package unnamed;

public interface ConnectionCallback {
    void onConnectionResult(ConnectionStatus status);
}
