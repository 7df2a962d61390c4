/*
 * Promotes a service to the foreground with a notification and a foreground service type bitmask.
 */
package unnamed;

import android.app.Notification;
import android.app.Service;

public final class ForegroundServiceStarter {
    public static void start(Service service, Notification notification, int type) {
        // Always uses notification id 810, so each start replaces the same notification.
        service.startForeground(810, notification, type);
    }
}
