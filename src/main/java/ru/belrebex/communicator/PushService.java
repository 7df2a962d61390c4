/*
 * Handles incoming Firebase push messages. It builds a string map from the message extras when
 * needed, then drops any message whose expiry is missing, unparsable or already past, and branches
 * on "kind". A "call_closed" push closes the matching call. "audio_call" and "video_call" post a
 * ringing notification that opens IncomingCallActivity full screen. The message, attachment,
 * announcement and test kinds post a plain notification that opens MainActivity. Notification ids
 * and PendingIntent request codes come from the hash of the call or message id, so a repeated push
 * for the same id replaces the earlier notification.
 */
package ru.belrebex.communicator;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;

import java.util.regex.Pattern;

import unnamed.CallNotifications;
import unnamed.IndexedMap;
import unnamed.NotificationBuilderApi;
import unnamed.NotificationChannelApi;
import unnamed.NotificationChannels;
import unnamed.NumberParsing;
import unnamed.PushMessage;
import unnamed.PushTokenRegistrar;
import unnamed.SimpleMap;

public final class PushService extends FirebaseMessagingService {

    public static final int FLAG_NONE = 0;

    @Override
    public void onMessageReceived(PushMessage message) {
        // The parsed map is cached on the message; when it is absent it is built once from the
        // bundle and stored back, so later reads reuse it.
        SimpleMap data = message.data;
        if (data == null) {
            // Build the data map lazily from the string extras, skipping transport keys
            BaseBundle bundle = message.bundle;
            IndexedMap map = new IndexedMap(0);
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value instanceof String) {
                    String text = (String) value;
                    // Only String extras are kept, and transport keys (google.*, gcm.*, from,
                    // message_type, collapse_key) are excluded from the data map.
                    if (!key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from")
                            && !key.equals("message_type") && !key.equals("collapse_key")) {
                        map.put(key, text);
                    }
                }
            }
            message.data = map;
            data = map;
        }
        // The kind is logged before any validation, so dropped messages still leave a trace,
        // showing null when kind is absent.
        Log.i("CSPush", "FCM received kind=" + data.getOrDefault("kind", null));

        String expiryValue = data.getOrDefault("expires_at", null);
        if (expiryValue == null) {
            Log.w("CSPush", "Dropped: invalid expiry");
            return;
        }
        Long expiry = NumberParsing.parseLongOrNull(expiryValue);
        if (expiry == null) {
            Log.w("CSPush", "Dropped: invalid expiry");
            return;
        }
        // expires_at is in Unix seconds, and the integer division truncates now to whole seconds.
        // For example, expiry 1000 at now 999999 ms gives 1000 - 999 = 1, so the message is kept;
        // at 1000000 ms it gives 0 and is dropped.
        long secondsLeft = expiry - System.currentTimeMillis() / 1000L;
        if (secondsLeft <= 0) {
            Log.w("CSPush", "Dropped: expired");
            return;
        }

        String kind = data.getOrDefault("kind", null);
        // A message without a kind is dropped silently, with no log line.
        if (kind == null) {
            return;
        }
        if (kind.equals("call_closed")) {
            // The call id of a close request is not pattern-checked, unlike incoming calls below.
            String closedCallId = data.getOrDefault("call_id", null);
            if (closedCallId != null) {
                CallNotifications.closeCall(this, closedCallId);
            }
            return;
        }
        if (kind.equals("audio_call") || kind.equals("video_call")) {
            String callId = data.getOrDefault("call_id", null);
            if (callId == null) {
                return;
            }
            boolean isVideoCall = kind.equals("video_call");
            // The id must be exactly 32 lowercase hex characters. Uppercase or any other length is
            // rejected.
            if (!Pattern.compile("[a-f0-9]{32}").matcher(callId).matches()) {
                Log.w("CSNativeCalls", "Invalid call ID");
                return;
            }
            SharedPreferences callState = getSharedPreferences("cs_closed_calls", MODE_PRIVATE);
            // Entries map a call id to a millisecond time; a stored time still in the future
            // suppresses the call. A missing entry reads as 0 and never blocks.
            if (callState.getLong(callId, 0L) > System.currentTimeMillis()) {
                Log.i("CSNativeCalls", "Call already closed");
                return;
            }
            // While the app's activity is visible, no call notification is posted.
            if (MainActivity.inForeground) {
                Log.i("CSNativeCalls", "Suppressed: activity visible");
                return;
            }
            // Recomputed in milliseconds for the timeout. Since secondsLeft was positive, this is
            // normally positive too; the check covers time passing between the two clock reads.
            long msLeft = expiry * 1000L - System.currentTimeMillis();
            if (msLeft <= 0L) {
                return;
            }
            NotificationManager manager = getSystemService(NotificationManager.class);
            if (!manager.areNotificationsEnabled()) {
                Log.w("CSNativeCalls", "Notifications disabled");
                return;
            }
            Uri ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            // On Android O and later, sound and vibration belong to the channel, so the ringtone
            // is attached here rather than on the notification.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannelApi.prepare();
                NotificationChannel channel = new NotificationChannel(
                        "cs_native_calls_v1",
                        "Входящие вызовы",
                        NotificationManager.IMPORTANCE_HIGH
                );
                channel.enableVibration(true);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                AudioAttributes attributes = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                        .build();
                channel.setSound(ringtoneUri, attributes);
                manager.createNotificationChannel(channel);
            }
            // The extras carry the call id, the video flag and the expiry in seconds. CLEAR_TOP
            // brings an existing IncomingCallActivity forward instead of stacking a new one.
            Intent callIntent = new Intent(this, IncomingCallActivity.class)
                    .putExtra("id", callId)
                    .putExtra("video", isVideoCall)
                    .putExtra("expiry", expiry.longValue())
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // With the call id hash as request code and FLAG_UPDATE_CURRENT, a repeat push for the
            // same call updates the extras of the existing PendingIntent. The same intent serves
            // both the tap action and the full-screen launch.
            PendingIntent fullScreenIntent = PendingIntent.getActivity(
                    this,
                    callId.hashCode(),
                    callIntent,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
            );
            Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? new Notification.Builder(this, "cs_native_calls_v1")
                    : new Notification.Builder(this);
            builder.setSmallIcon(android.R.drawable.sym_call_incoming)
                    .setContentTitle("BelreBex")
                    .setContentText(isVideoCall ? "Входящий видеозвонок" : "Входящий аудиозвонок")
                    .setCategory(Notification.CATEGORY_CALL)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setVisibility(Notification.VISIBILITY_PRIVATE)
                    .setContentIntent(fullScreenIntent)
                    .setAutoCancel(true)
                    .setOnlyAlertOnce(true);
            // On O and later the notification auto-dismisses when the call expires. Before O there
            // is no timeout, and the ringtone plus a 0/400/300/400 ms vibration are set per
            // notification.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder.setTimeoutAfter(msLeft);
            } else {
                builder.setSound(ringtoneUri).setVibrate(new long[] {0L, 400L, 300L, 400L});
            }
            // From Android 14, full-screen launch depends on canUseFullScreenIntent; without it
            // the notification posts without the full-screen intent.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE
                    || manager.canUseFullScreenIntent()) {
                builder.setFullScreenIntent(fullScreenIntent, true);
            }
            // A SecurityException from notify is logged and swallowed, so push handling does not
            // crash.
            try {
                manager.notify(callId.hashCode(), builder.build());
                Log.i("CSNativeCalls", "Call notification posted");
            } catch (SecurityException exception) {
                Log.w("CSNativeCalls", "Notification denied");
            }
            return;
        }

        String bodyText;
        boolean isCallPush;
        // Any kind not listed here ends handling without a notification.
        switch (kind) {
            case "message":
                bodyText = "Новое сообщение";
                isCallPush = false;
                break;
            case "attachment":
                bodyText = "Новое вложение";
                isCallPush = false;
                break;
            case "announcement":
                bodyText = "Новое объявление";
                isCallPush = false;
                break;
            case "test":
                bodyText = "Push-уведомления работают";
                isCallPush = false;
                break;
            default:
                return;
        }

        // Runs before the enabled check, so channels are set up even when notifications are turned
        // off.
        NotificationChannels.create(this);
        NotificationManager manager = getSystemService(NotificationManager.class);
        if (!manager.areNotificationsEnabled()) {
            Log.w("CSPush", "Notifications disabled");
            return;
        }
        // call_id is preferred and id is the fallback; a message with neither is dropped. The same
        // key gives the same notification id, so a newer notification replaces an older one.
        String notificationKey = data.getOrDefault("call_id", null);
        if (notificationKey == null) {
            notificationKey = data.getOrDefault("id", null);
            if (notificationKey == null) {
                return;
            }
        }
        int notificationId = notificationKey.hashCode();
        Intent openIntent = new Intent(this, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(
                this,
                notificationId,
                openIntent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
        );
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationBuilderApi.prepare();
            String channelId = isCallPush ? "cs_calls" : "cs_messages";
            builder = new Notification.Builder(this, channelId);
        } else {
            builder = new Notification.Builder(this);
        }
        builder.setSmallIcon(android.R.drawable.ic_dialog_email)
                .setContentTitle("BelreBex")
                .setContentText(bodyText)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setOnlyAlertOnce(true)
                .setVisibility(Notification.VISIBILITY_PRIVATE);
        if (isCallPush) {
            builder.setCategory(Notification.CATEGORY_CALL).setPriority(Notification.PRIORITY_HIGH);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isCallPush) {
            builder.setTimeoutAfter(secondsLeft * 1000L);
        }
        // Before O, DEFAULT_ALL supplies the sound and vibration that channels supply on later
        // versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            builder.setDefaults(Notification.DEFAULT_ALL);
        }
        try {
            manager.notify(notificationId, builder.build());
            Log.i("CSPush", "Message notification posted");
        } catch (SecurityException exception) {
            Log.w("CSPush", "Notification denied");
        }
    }

    /**
     * The new token is not passed on; the registrar receives only the application context.
     */
    @Override
    public void onNewToken(String token) {
        PushTokenRegistrar.register(getApplicationContext());
    }
}
