/*
 * A MessageInfoSource told apart by its variant; INSTANCE is the shared one, with variant 0.
 */
package unnamed;

public final class DefaultMessageInfoSource implements MessageInfoSource {
    public static final DefaultMessageInfoSource INSTANCE = new DefaultMessageInfoSource(0);
    public final int variant;

    public DefaultMessageInfoSource(int variant) {
        this.variant = variant;
    }
}
