/*
 * Lets an activity show over the lock screen and turn the screen on when it appears.
 */
package unnamed;

import android.app.Activity;

/**
 * The activity-level lock-screen calls of O_MR1 and later.
 */
public final class LockScreenWindow {
    public static void showWhenLocked(Activity activity) {
        activity.setShowWhenLocked(true);
    }

    public static void turnScreenOn(Activity activity) {
        activity.setTurnScreenOn(true);
    }
}
