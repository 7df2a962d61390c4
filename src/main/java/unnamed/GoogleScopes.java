/*
 * Holds a shared client key; loading the class also constructs profile and email Scope objects.
 */
package unnamed;

import com.google.android.gms.common.api.Scope;

public abstract class GoogleScopes {
    public static final ClientKey CLIENT_KEY = new ClientKey(0);

    static {
        new Scope("profile", 1);
        new Scope("email", 1);
    }
}
