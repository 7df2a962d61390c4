/*
 * Registers the channel that the app's message notifications are posted to.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

public final class NotificationChannels {
    /**
     * From O on, creates the channel that message notifications are posted to.
     */
    public static void create(Context context) {
        // Before O there are no channels, so nothing is done. Creating an existing channel again
        // does not reset the user's settings for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel("cs_messages", "Сообщения", NotificationManager.IMPORTANCE_DEFAULT));
        }
    }
}
