package ru.belrebex.communicator;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.concurrent.TimeUnit;

import unnamed.PushTokenRegistrar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {
    static final String CALL = "0123456789abcdef0123456789abcdef";

    final Context context = RuntimeEnvironment.getApplication();
    final ShadowNotificationManager notifications = shadowOf(context.getSystemService(NotificationManager.class));

    static String inSeconds(long seconds) {
        return Long.toString(System.currentTimeMillis() / 1000 + seconds);
    }

    /** Hands the service a push as the host does: the data as string extras beside transport keys. */
    static void push(String... keyValues) {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("google.message_id", "m1").putExtra("from", "sender");
        for (int i = 0; i < keyValues.length; i += 2) {
            intent.putExtra(keyValues[i], keyValues[i + 1]);
        }
        Robolectric.buildService(PushService.class, intent).create().startCommand(0, 1);
    }

    @After
    public void leaveForeground() {
        MainActivity.inForeground = false;
    }

    @Test
    public void messageKindsPostOneNotificationPerId() {
        push("kind", "message", "id", "7", "expires_at", inSeconds(60));
        push("kind", "message", "id", "7", "expires_at", inSeconds(60));
        push("kind", "attachment", "id", "8", "expires_at", inSeconds(60));
        assertEquals(2, notifications.size());
        Notification message = notifications.getNotification("7".hashCode());
        assertEquals("cs_messages", message.getChannelId());
        assertEquals("Новое сообщение", message.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Новое вложение", notifications.getNotification("8".hashCode()).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void badExpiryOrUnknownKindPostsNothing() {
        push("kind", "message", "id", "1");
        push("kind", "message", "id", "2", "expires_at", "soon");
        push("kind", "message", "id", "3", "expires_at", inSeconds(-5));
        push("kind", "poll", "id", "4", "expires_at", inSeconds(60));
        push("kind", "message", "expires_at", inSeconds(60));
        assertEquals(0, notifications.size());
    }

    @Test
    public void callPushOpensTheCallScreen() {
        String expiry = inSeconds(30);
        push("kind", "video_call", "call_id", CALL, "expires_at", expiry);
        Notification call = notifications.getNotification(CALL.hashCode());
        assertEquals("cs_native_calls_v1", call.getChannelId());
        assertEquals(Notification.CATEGORY_CALL, call.category);
        // The full-screen intent needs the user's grant from Android 14 on; the content intent is the same.
        Intent screen = shadowOf(call.contentIntent).getSavedIntent();
        assertEquals(IncomingCallActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals(CALL, screen.getStringExtra("id"));
        assertTrue(screen.getBooleanExtra("video", false));
        assertEquals(Long.parseLong(expiry), screen.getLongExtra("expiry", 0));
    }

    @Test
    public void callIsNotRungForBadIdOrWhileMainScreenIsInFront() {
        push("kind", "audio_call", "call_id", CALL.toUpperCase(), "expires_at", inSeconds(30));
        MainActivity.inForeground = true;
        push("kind", "audio_call", "call_id", CALL, "expires_at", inSeconds(30));
        assertEquals(0, notifications.size());
    }

    @Test
    public void closedCallIsCancelledAndDoesNotRingAgain() {
        push("kind", "audio_call", "call_id", CALL, "expires_at", inSeconds(30));
        push("kind", "call_closed", "call_id", CALL, "expires_at", inSeconds(30));
        assertEquals(0, notifications.size());
        assertTrue(context.getSharedPreferences("cs_closed_calls", Context.MODE_PRIVATE).getLong(CALL, 0) > System.currentTimeMillis());
        push("kind", "audio_call", "call_id", CALL, "expires_at", inSeconds(30));
        assertEquals(0, notifications.size());
    }

    @Test
    public void newTokenIsRegisteredAndAFailureOnlyLogged() throws Exception {
        Robolectric.buildService(PushService.class, new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "t1")).create().startCommand(0, 1);
        PushTokenRegistrar.executor.submit(() -> { }).get(30, TimeUnit.SECONDS);
        assertTrue(ShadowLog.getLogsForTag("CSPush").stream().anyMatch(log -> log.msg.equals("Token registration failed")));
    }
}
