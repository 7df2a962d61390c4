package ru.belrebex.communicator;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import unnamed.CallNotifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IncomingCallActivityTest {
    static final String CALL = "0123456789abcdef0123456789abcdef";

    /** Opens the screen as the call notification does, with the expiry in epoch seconds. */
    static IncomingCallActivity open(String id, long expirySeconds) {
        Intent intent = new Intent().putExtra("id", id).putExtra("video", true).putExtra("expiry", expirySeconds);
        return Robolectric.buildActivity(IncomingCallActivity.class, intent).create().start().resume().get();
    }

    static long inSeconds(long seconds) {
        return System.currentTimeMillis() / 1000 + seconds;
    }

    @Test
    public void ringsAfterItsCheckAndAcceptOpensTheMainScreen() {
        long expiry = inSeconds(30);
        IncomingCallActivity screen = open(CALL, expiry);
        assertEquals("Проверка вызова…", screen.statusView.getText().toString());
        assertFalse(screen.acceptButton.isEnabled());
        ShadowLooper.idleMainLooper();
        assertEquals("Входящий вызов", screen.statusView.getText().toString());
        assertTrue(screen.acceptButton.isEnabled() && screen.rejectButton.isEnabled());

        screen.acceptButton.performClick();
        assertTrue(screen.isFinishing());
        assertNull(screen.ringtone);
        Intent main = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(CALL, main.getStringExtra("accepted_call"));
        assertEquals(expiry * 1000, main.getLongExtra("accepted_until", 0));
        assertTrue(main.getBooleanExtra("accepted_video", false));
    }

    @Test
    public void rejectClosesTheCallSoItDoesNotRingAgain() {
        IncomingCallActivity screen = open(CALL, inSeconds(30));
        screen.rejectButton.performClick();
        assertTrue(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertTrue(open(CALL, inSeconds(30)).isFinishing());
    }

    @Test
    public void endsByItselfWhenTheCallIsClosedOrExpires() throws InterruptedException {
        IncomingCallActivity closed = open(CALL, inSeconds(30));
        CallNotifications.closeCall(closed, CALL);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(closed.isFinishing());

        long expiry = inSeconds(2);
        IncomingCallActivity expiring = open("fedcba9876543210fedcba9876543210", expiry);
        ShadowLooper.idleMainLooper();
        assertFalse(expiring.isFinishing());
        // The check reads the wall clock, which the test host's looper does not move.
        Thread.sleep(expiry * 1000 - System.currentTimeMillis() + 10);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(expiring.isFinishing());
        assertNull(expiring.ringtone);
    }

    @Test
    public void invalidIdOrPastExpiryFinishesAtOnce() {
        assertTrue(open("not-a-call", inSeconds(30)).isFinishing());
        assertTrue(open(CALL, inSeconds(-1)).isFinishing());
    }
}
