/*
 * Carries a connection attempt's integer status code, fixed at construction.
 */
package unnamed;

public final class ConnectionStatus {
    /** 0 is success. */
    public final int statusCode;

    public ConnectionStatus(int statusCode) {
        this.statusCode = statusCode;
    }
}
