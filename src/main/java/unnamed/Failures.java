/*
 * Throws a NullPointerException with the given message and never returns normally.
 */
package unnamed;

public abstract class Failures {
    public static void nullPointer(String message) {
        throw new NullPointerException(message);
    }
}
