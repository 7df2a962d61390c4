/*
 * Runs the main screen's repeating jobs on its handler and reaches the portal page through
 * evaluateJavascript. Accepting a call retries every 500 ms until the page is trusted and its
 * csAcceptCall function exists, or until the acceptance expires. The call-state poll runs every
 * second and feeds applyCallState. That method starts or stops audio routing and
 * CallForegroundService only when the page's connected state changes. Every run first checks that
 * the activity still exists, because results and delayed posts can arrive after it is destroyed.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import ru.belrebex.communicator.CallForegroundService;
import ru.belrebex.communicator.MainActivity;

/**
 * The main screen's tasks on its handler: variant 0 accepts a call in the page, 1 follows the
 * page's call state, 2 clears the app's notifications while the screen is in front.
 */
public final class MainActivityTask implements Runnable {
    public final MainActivity activity;
    public final int variant;

    public MainActivityTask(MainActivity activity, int variant) {
        this.activity = activity;
        this.variant = variant;
    }

    public boolean pageTrusted() {
        String url = this.activity.web.getUrl();
        // A page with no URL yet is checked as an empty URI.
        return MainActivity.isTrustedUrl(Uri.parse(url != null ? url : ""));
    }

    @Override
    public void run() {
        MainActivity activity = this.activity;
        if (activity.isDestroyed()) {
            return;
        }
        switch (this.variant) {
            case 0:
                String id = activity.acceptedCallId;
                if (id == null) {
                    return;
                }
                // acceptedUntil is in milliseconds; once it passes, the accept is dropped and not
                // retried.
                if (System.currentTimeMillis() >= activity.acceptedUntil) {
                    activity.acceptedCallId = null;
                    return;
                }
                if (!pageTrusted()) {
                    // While the WebView is not yet on a trusted page, this waits 500 ms and tries
                    // again without calling into the page.
                    activity.handler.postDelayed(this, 500);
                    return;
                }
                // The page answers false while it is still loading, and the accept is tried again
                // shortly.
                activity.web.evaluateJavascript("(function(){if(typeof csAcceptCall==='function'){csAcceptCall('" + id + "'," + activity.acceptedVideo + ");return true;}return false;})()", result -> {
                    // The answer arrives later. If another call was accepted or this one cleared
                    // in the meantime, the stale answer neither clears nor reschedules anything.
                    if (!id.equals(activity.acceptedCallId)) {
                        return;
                    }
                    if ("true".equals(result)) {
                        activity.acceptedCallId = null;
                    } else {
                        activity.handler.postDelayed(this, 500);
                    }
                });
                break;
            case 1:
                if (pageTrusted()) {
                    activity.web.evaluateJavascript("({callId:typeof callId!=='undefined'?callId:null,connected:typeof callConnected!=='undefined'&&!!callConnected,video:typeof callVideo!=='undefined'&&!!callVideo})", this::applyCallState);
                }
                // The poll reposts itself even when the page is not trusted, so it picks up again
                // once the portal loads.
                activity.handler.postDelayed(this, 1000);
                break;
            case 2:
                activity.getSystemService(NotificationManager.class).cancelAll();
                break;
        }
    }

    /**
     * Takes the page's call state: a call that connects starts audio routing and the ongoing-call
     * service, and a call that ends stops both.
     */
    public void applyCallState(String state) {
        MainActivity activity = this.activity;
        if (activity.isDestroyed()) {
            return;
        }
        String callId;
        boolean connected;
        boolean video;
        // A page that cannot answer yet, such as one still loading, leaves the state as it is.
        try {
            JSONObject json = new JSONObject(state);
            // Example: {callId:'a',connected:true,video:false} gives call 'a', connected, without
            // video. The result null from a failing script throws JSONException and is ignored.
            callId = json.isNull("callId") ? null : json.getString("callId");
            connected = json.getBoolean("connected");
            video = json.getBoolean("video");
        } catch (JSONException e) {
            return;
        }
        // The call id is stored on every poll, even when nothing starts or stops.
        activity.activeCallId = callId;
        // Only a change of inCall acts. False to true starts routing and the service with the
        // camera flag set from video. True to false stops both. A repeat of the same state does
        // nothing.
        boolean inCall = callId != null && connected;
        if (inCall && !activity.inCall) {
            activity.getCallManager().start(video);
            activity.startService(new Intent(activity, CallForegroundService.class).putExtra("camera", video));
        } else if (!inCall && activity.inCall) {
            activity.getCallManager().stop();
            activity.stopService(new Intent(activity, CallForegroundService.class));
        }
        activity.inCall = inCall;
    }
}
