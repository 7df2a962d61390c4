/*
 * The add call lets a ValueEncoder write one named field at a time and may throw IOException from
 * the output.
 */
package unnamed;

import java.io.IOException;

/** Receives the fields that a ValueEncoder writes. */
public interface EncoderContext {
    void add(FieldKey key, Object value) throws IOException;
}
