/*
 * Exposes a static array holding Keys.FIRST and Keys.SECOND, in that order.
 */
package unnamed;

public abstract class KeyGroups {
    public static final Key[] KEYS;

    static {
        KEYS = new Key[]{Keys.FIRST, Keys.SECOND};
    }
}
