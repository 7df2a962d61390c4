/*
 * Pairs an Intent with a new HolderState created for each instance.
 */
package unnamed;

import android.content.Intent;

public final class IntentHolder {
    public final Intent intent;
    public final HolderState state = new HolderState();

    public IntentHolder(Intent intent) {
        this.intent = intent;
    }
}
