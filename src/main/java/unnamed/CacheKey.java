/*
 * Map key built from a ContextRef and a name. Its hash is computed once at construction from both,
 * plus the ScopeMarker singleton.
 */
package unnamed;

import java.util.Arrays;

public final class CacheKey {
    public final ContextRef context;
    public final int hash;
    public final String name;

    public CacheKey(ContextRef context, String name) {
        this.context = context;
        this.name = name;
        // The fields are final, so this cached hash stays consistent with equals, which compares
        // the same context and name.
        this.hash = Arrays.hashCode(new Object[]{context, ScopeMarker.INSTANCE, name});
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj != this) {
            if (!(obj instanceof CacheKey)) {
                return false;
            }
            CacheKey other = (CacheKey) obj;
            // Equality needs both context and name equal under AtomicHelper.areEqual. The marker
            // is the same singleton on both sides.
            if (!AtomicHelper.areEqual(this.context, other.context)) {
                return false;
            }
            ScopeMarker marker = ScopeMarker.INSTANCE;
            if (!AtomicHelper.areEqual(marker, marker) || !AtomicHelper.areEqual(this.name, other.name)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }
}
