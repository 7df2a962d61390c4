/*
 * Its prepare method does nothing and can be called at any time.
 */
package unnamed;

public final class NotificationBuilderApi {
    public static void prepare() {
    }
}
