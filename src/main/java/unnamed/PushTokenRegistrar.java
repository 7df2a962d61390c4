/*
 * Fetches the Firebase push token and posts it to the portal's register endpoint as a form field.
 * Registrations run one at a time on a single background thread. Any failure, from the token fetch
 * to the HTTP exchange, is logged and dropped, and nothing retries it.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.webkit.CookieManager;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the current push token to the portal, with the WebView's session cookies, off the main
 * thread.
 */
public final class PushTokenRegistrar {
    /**
     * One worker thread runs registrations in the order they were requested.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void register(Context context) {
        executor.execute(() -> {
            try {
                // Tasks.await blocks this worker until the token is ready, which is why this runs
                // off the main thread.
                String token = Tasks.await(FirebaseMessaging.getInstance().getToken());
                HttpURLConnection connection = (HttpURLConnection) new URL("https://portal.example/communication/push/register").openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                // The WebView's session cookies for the portal go with the request; when there are
                // none, no Cookie header is sent.
                String cookies = CookieManager.getInstance().getCookie("https://portal.example/communication/");
                if (cookies != null) {
                    connection.setRequestProperty("Cookie", cookies);
                }
                try (OutputStream out = connection.getOutputStream()) {
                    // Body example: the token a:b is sent as token=a%3Ab.
                    out.write(("token=" + URLEncoder.encode(token, "UTF-8")).getBytes(StandardCharsets.UTF_8));
                }
                // getResponseCode completes the exchange; the status is only logged, never acted
                // on.
                Log.i("CSPush", "Token registration answered " + connection.getResponseCode());
                connection.disconnect();
            } catch (Exception e) {
                Log.w("CSPush", "Token registration failed", e);
            }
        });
    }
}
