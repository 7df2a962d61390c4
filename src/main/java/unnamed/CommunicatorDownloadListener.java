/*
 * Turns a download started in the WebView into a DownloadManager request, so the system fetches
 * the file with the same session as the page. Downloads from untrusted URLs are dropped, and the
 * page is given no signal.
 */
package unnamed;

import android.app.DownloadManager;
import android.net.Uri;
import android.os.Environment;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;

import ru.belrebex.communicator.MainActivity;

/**
 * Hands the portal's downloads to DownloadManager with the session's cookies.
 */
public final class CommunicatorDownloadListener implements DownloadListener {
    public final MainActivity activity;

    public CommunicatorDownloadListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        Uri uri = Uri.parse(url);
        if (!MainActivity.isTrustedUrl(uri)) {
            return;
        }
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // The WebView's cookies for this URL are sent, so the portal sees the same session as the
        // page.
        request.addRequestHeader("Cookie", CookieManager.getInstance().getCookie(url));
        request.addRequestHeader("User-Agent", userAgent);
        request.setMimeType(mimeType);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The file name is guessed from the Content-Disposition header, the URL and the MIME type.
        // The file lands in the public Downloads folder.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimeType));
        this.activity.getSystemService(DownloadManager.class).enqueue(request);
    }
}
