/*
 * Decides, for each navigation the WebView starts, whether the WebView loads it or another app
 * opens it.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ru.belrebex.communicator.MainActivity;

/**
 * Keeps the portal in the WebView and opens every other link outside the app.
 */
public final class CommunicatorWebViewClient extends WebViewClient {
    public final MainActivity activity;

    public CommunicatorWebViewClient(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri uri = request.getUrl();
        if (MainActivity.isTrustedUrl(uri)) {
            // False lets the WebView load the trusted page itself.
            return false;
        }
        try {
            this.activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            Log.w("CSCall", "No app for " + uri);
        }
        // True cancels the WebView's own load whether or not an outside app took the link; when no
        // app can, the link is only logged.
        return true;
    }
}
