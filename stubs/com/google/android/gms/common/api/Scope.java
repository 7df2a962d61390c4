// Stands in for the sign-in scope of Play services: a plain holder of the scope's name.
package com.google.android.gms.common.api;

public final class Scope {
    public final String name;
    public final int version;

    public Scope(String name, int version) {
        this.name = name;
        this.version = version;
    }
}
