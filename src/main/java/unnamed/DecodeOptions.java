/*
 * A marker interface with no members, for decoding options.
 */
package unnamed;

public interface DecodeOptions {
}
