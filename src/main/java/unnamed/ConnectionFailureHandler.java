/*
 * Receives the ConnectionStatus when a connection attempt fails.
 */
package unnamed;

public interface ConnectionFailureHandler {
    void onConnectionFailed(ConnectionStatus status);
}
