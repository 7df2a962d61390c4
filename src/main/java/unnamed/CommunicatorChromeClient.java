/*
 * Decides on the portal page's requests for camera, microphone and files. Media requests from an
 * untrusted origin are denied. Requests whose Android permissions are already held are granted at
 * once. The rest wait in MainActivity.pendingPermissionRequest while Android asks the user. A file
 * input parks its callback in MainActivity.fileChooserCallback and opens the system chooser.
 */
package unnamed;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.util.ArrayList;

import ru.belrebex.communicator.MainActivity;

/**
 * Answers the portal's camera and microphone requests (request code 42) and file inputs (request
 * code 43); MainActivity takes the results.
 */
public final class CommunicatorChromeClient extends WebChromeClient {
    public final MainActivity activity;

    public CommunicatorChromeClient(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        MainActivity activity = this.activity;
        if (!MainActivity.isTrustedUrl(request.getOrigin())) {
            request.deny();
            return;
        }
        ArrayList<String> missing = new ArrayList<>();
        for (String resource : request.getResources()) {
            // Resources other than video and audio capture map to null and need no Android
            // permission, so they never block the grant.
            String permission = PermissionRequest.RESOURCE_VIDEO_CAPTURE.equals(resource) ? Manifest.permission.CAMERA
                    : PermissionRequest.RESOURCE_AUDIO_CAPTURE.equals(resource) ? Manifest.permission.RECORD_AUDIO : null;
            if (permission != null && activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            // Grants every resource the page asked for, not only the two checked above.
            request.grant(request.getResources());
            return;
        }
        // Only one request waits for Android's answer at a time.
        if (activity.pendingPermissionRequest != null) {
            // An older request still waiting is denied, so its page gets an answer before a newer
            // request replaces it.
            activity.pendingPermissionRequest.deny();
        }
        activity.pendingPermissionRequest = request;
        activity.requestPermissions(missing.toArray(new String[0]), 42);
    }

    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
        MainActivity activity = this.activity;
        if (activity.fileChooserCallback != null) {
            // A callback still open from an earlier chooser is answered with null, which cancels
            // it, before it is replaced.
            activity.fileChooserCallback.onReceiveValue(null);
        }
        activity.fileChooserCallback = callback;
        try {
            activity.startActivityForResult(params.createIntent(), 43);
        } catch (ActivityNotFoundException e) {
            activity.fileChooserCallback = null;
            // With no app to pick files, the page's input gets null, which WebView treats as a
            // cancelled choice.
            callback.onReceiveValue(null);
        }
        // True tells WebView the app owns the callback and will answer it.
        return true;
    }
}
