/*
 * Closes a call by recording until when it counts as closed and removing its notification.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;

public final class CallNotifications {
    /**
     * How long a closed call stays closed, so late pushes for it do not ring.
     */
    public static final long CLOSED_WINDOW_MS = 10 * 60 * 1000L;

    /**
     * Marks the call closed in cs_closed_calls until now plus the window, in milliseconds, and
     * cancels its notification, whose id is the hash of the call id.
     */
    public static void closeCall(Context context, String callId) {
        // apply writes to disk in the background, but readers in this process see the new value at
        // once.
        context.getSharedPreferences("cs_closed_calls", Context.MODE_PRIVATE).edit()
                .putLong(callId, System.currentTimeMillis() + CLOSED_WINDOW_MS)
                .apply();
        context.getSystemService(NotificationManager.class).cancel(callId.hashCode());
    }
}
