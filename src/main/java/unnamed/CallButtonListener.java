/*
 * Handles the incoming-call screen's two buttons. Both mark the call ended and dismiss it. Accept
 * then hands the call to the main screen, and reject closes it. Both finish the screen.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import ru.belrebex.communicator.IncomingCallActivity;
import ru.belrebex.communicator.MainActivity;

/**
 * The call screen's buttons: variant 0 accepts, variant 1 rejects.
 */
public final class CallButtonListener implements View.OnClickListener {
    public final IncomingCallActivity activity;
    public final int variant;

    public CallButtonListener(IncomingCallActivity activity, int variant) {
        this.activity = activity;
        this.variant = variant;
    }

    @Override
    public void onClick(View view) {
        IncomingCallActivity activity = this.activity;
        // Set before dismissing, so the once-a-second expiry check in IndexedTask returns at once
        // instead of touching the screen again.
        activity.callEnded = true;
        activity.dismissCall();
        if (this.variant == 0) {
            // accepted_until is handed on in milliseconds.
            activity.startActivity(new Intent(activity, MainActivity.class)
                    .putExtra("accepted_call", activity.callId)
                    .putExtra("accepted_until", activity.expiryMillis)
                    .putExtra("accepted_video", activity.isVideo)
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        } else {
            // Closing the call keeps later pushes for it from ringing again.
            CallNotifications.closeCall(activity, activity.callId);
        }
        activity.finish();
    }
}
