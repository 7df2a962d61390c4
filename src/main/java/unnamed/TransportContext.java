/*
 * Describes where and how an event is sent: a backend name, optional extra bytes and a priority.
 * Contexts are compared by content.
 */
package unnamed;

import android.util.Base64;

import java.util.Arrays;

public final class TransportContext {
    public final String backend;
    public final byte[] extras;
    public final Priority priority;

    public TransportContext(String backend, byte[] extras, Priority priority) {
        this.backend = backend;
        this.extras = extras;
        this.priority = priority;
    }

    /**
     * Returns a ConfigBuilder with the priority already set to DEFAULT, leaving the other settings
     * to the caller.
     */
    public static ConfigBuilder defaultContext() {
        ConfigBuilder builder = new ConfigBuilder(1);
        builder.priority = Priority.DEFAULT;
        return builder;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof TransportContext) {
            TransportContext transportContext = (TransportContext) obj;
            // Extras compare by byte content, and two null arrays count as equal.
            if (this.backend.equals(transportContext.backend) && Arrays.equals(this.extras, transportContext.extras) && this.priority.equals(transportContext.priority)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Uses the same fields as equals, so equal contexts hash alike. Arrays.hashCode of null
        // extras is 0.
        return this.priority.hashCode() ^ ((((this.backend.hashCode() ^ 1000003) * 1000003) ^ Arrays.hashCode(this.extras)) * 1000003);
    }

    @Override
    public final String toString() {
        byte[] extrasBytes = this.extras;
        // NO_WRAP keeps the extras on one line. Null extras print as empty.
        return "TransportContext(" + this.backend + ", " + this.priority + ", " + (extrasBytes == null ? "" : Base64.encodeToString(extrasBytes, Base64.NO_WRAP)) + ")";
    }
}
