/*
 * Value object pairing a library name with a version string. Two instances are equal when both
 * fields match, and toString prints both. A null version is rejected in the constructor.
 */
package unnamed;

public final class LibraryVersion {

    public final String libraryName;
    public final String version;

    public LibraryVersion(String libraryName, String version) {
        this.libraryName = libraryName;
        if (version != null) {
            this.version = version;
        } else {
            Failures.nullPointer("Null version");
            throw null;
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (other != this) {
            if (!(other instanceof LibraryVersion)) {
                return false;
            }
            LibraryVersion lib = (LibraryVersion) other;
            if (!libraryName.equals(lib.libraryName) || !version.equals(lib.version)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Mixes the two field hashes with the multiplier 1000003, so objects equal under equals
        // always produce equal hashes.
        return ((libraryName.hashCode() ^ 1000003) * 1000003) ^ version.hashCode();
    }

    @Override
    public final String toString() {
        return "LibraryVersion{libraryName=" + libraryName + ", version=" + version + "}";
    }
}
