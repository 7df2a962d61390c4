/*
 * Wraps the AndroidClientInfo for this client, fixed at construction.
 */
package unnamed;

public final class ClientDetailsValue {
    public final AndroidClientInfo androidInfo;

    public ClientDetailsValue(AndroidClientInfo androidInfo) {
        this.androidInfo = androidInfo;
    }
}
