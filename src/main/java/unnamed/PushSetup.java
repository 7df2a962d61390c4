/*
 * Starts push token registration, passing only the application context, so the background job
 * holds no activity.
 */
package unnamed;

import android.app.Activity;

public final class PushSetup {
    public static void init(Activity activity) {
        PushTokenRegistrar.register(activity.getApplicationContext());
    }
}
