/*
 * Runs the incoming-call screen's once-a-second check on the activity's handler. It ends the
 * screen when the call has expired or was closed elsewhere. On its first passing run, it starts
 * the ringtone and enables the answer buttons. Each run posts the same task again one second
 * later, until the call ends.
 */
package unnamed;

import android.content.Context;
import android.media.RingtoneManager;

import ru.belrebex.communicator.IncomingCallActivity;

/**
 * A Runnable whose `variant` picks the task. Variant 1 is the call screen's expiry check.
 */
public final class IndexedTask implements Runnable {
    public final int variant;
    public final Object owner;

    public IndexedTask(int variant, Object owner) {
        this.variant = variant;
        this.owner = owner;
    }

    @Override
    public void run() {
        // Variants other than 1 do nothing.
        switch (this.variant) {
            case 1:
                IncomingCallActivity activity = (IncomingCallActivity) this.owner;
                if (activity.callEnded) {
                    return;
                }
                long now = System.currentTimeMillis();
                // The call ends when it expires or when a call_closed push has marked it closed.
                if (now >= activity.expiryMillis || activity.getSharedPreferences("cs_closed_calls", Context.MODE_PRIVATE).getLong(activity.callId, 0) > now) {
                    activity.callEnded = true;
                    activity.dismissCall();
                    activity.finish();
                    return;
                }
                // The first passing check starts ringing and lets the user answer.
                if (!activity.timerStarted) {
                    // Set first, so the ringtone starts only once however many checks run.
                    activity.timerStarted = true;
                    activity.statusView.setText("Входящий вызов");
                    activity.acceptButton.setEnabled(true);
                    activity.rejectButton.setEnabled(true);
                    activity.ringtone = RingtoneManager.getRingtone(activity, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
                    // getRingtone returns null when no ringtone can be loaded; the screen then
                    // stays silent but can still be answered.
                    if (activity.ringtone != null) {
                        activity.ringtone.play();
                    }
                }
                // Rescheduling is what keeps the check alive; the early returns above stop it for
                // good.
                activity.handler.postDelayed(this, 1000);
                break;
        }
    }
}
