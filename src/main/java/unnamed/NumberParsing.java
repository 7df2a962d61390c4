/*
 * Parses decimal text into a Long without throwing.
 */
package unnamed;

public final class NumberParsing {
    /**
     * The long value of the text, or null when the text is not one.
     */
    public static Long parseLongOrNull(String text) {
        try {
            // Examples: "42" gives 42; "4x", an empty or null text, or a number beyond the long
            // range gives null.
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
