/*
 * Holds one data push. The bundle is kept exactly as passed in, and data starts null.
 */
package unnamed;

import android.os.BaseBundle;
import android.os.Bundle;

/**
 * A data push as the host hands it over: the raw extras, and the string map that PushService fills
 * from them on first read.
 */
public final class PushMessage {
    public SimpleMap data;
    public BaseBundle bundle;

    public PushMessage(Bundle bundle) {
        this.bundle = bundle;
    }
}
