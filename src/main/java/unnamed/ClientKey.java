/*
 * A key told apart only by its fixed integer variant.
 */
package unnamed;

public final class ClientKey {
    public final int variant;

    public ClientKey(int variant) {
        this.variant = variant;
    }
}
