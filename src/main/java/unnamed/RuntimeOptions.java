/*
 * Runtime options told apart only by a fixed integer variant.
 */
package unnamed;

public final class RuntimeOptions {
    public final int variant;

    public RuntimeOptions(int variant) {
        this.variant = variant;
    }
}
