package ru.belrebex.communicator;

import android.Manifest;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.util.Pair;
import android.webkit.CookieManager;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static final String CALL = "0123456789abcdef0123456789abcdef";

    /** A page's request for some of the WebView's resources, remembering the answer. */
    static final class Request extends PermissionRequest {
        final String origin;
        final String[] resources;
        String[] granted;
        boolean denied;

        Request(String origin, String... resources) {
            this.origin = origin;
            this.resources = resources;
        }

        @Override
        public Uri getOrigin() {
            return Uri.parse(this.origin);
        }

        @Override
        public String[] getResources() {
            return this.resources;
        }

        @Override
        public void grant(String[] resources) {
            this.granted = resources;
        }

        @Override
        public void deny() {
            this.denied = true;
        }
    }

    final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);

    MainActivity start() {
        return controller.setup().get();
    }

    /** Answers the script that the WebView ran last as the page would. */
    static void pageAnswers(MainActivity activity, String result) {
        shadowOf(activity.web).getLastEvaluatedJavascriptCallback().onReceiveValue(result);
    }

    @Test
    public void acceptedCallIsAcceptedOnceThePageIsReady() {
        MainActivity activity = start();
        controller.newIntent(new Intent().putExtra("accepted_call", CALL).putExtra("accepted_until", System.currentTimeMillis() + 60_000).putExtra("accepted_video", true));
        activity.handler.removeCallbacks(activity.stateSyncTask);
        ShadowLooper.idleMainLooper();
        ShadowWebView web = shadowOf(activity.web);
        assertTrue(web.getLastEvaluatedJavascript().contains("csAcceptCall('" + CALL + "',true)"));
        ValueCallback<String> first = web.getLastEvaluatedJavascriptCallback();
        // Still loading: the page has no csAcceptCall yet, and the accept is tried again.
        pageAnswers(activity, "false");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(first == web.getLastEvaluatedJavascriptCallback());
        pageAnswers(activity, "true");
        assertNull(activity.acceptedCallId);
    }

    @Test
    public void connectedCallRoutesAudioAndShowsTheOngoingCallUntilItEnds() {
        MainActivity activity = start();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AudioManager audio = activity.getSystemService(AudioManager.class);
        pageAnswers(activity, "{\"callId\":\"" + CALL + "\",\"connected\":true,\"video\":true}");
        assertTrue(activity.inCall);
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(CallForegroundService.class.getName(), service.getComponent().getClassName());
        assertTrue(service.getBooleanExtra("camera", false));

        // The ongoing-call notification's end action asks the page to leave this call.
        CallForegroundService ongoing = Robolectric.buildService(CallForegroundService.class, service).create().startCommand(0, 1).get();
        Notification notification = shadowOf(ongoing).getLastForegroundNotification();
        assertEquals(810, shadowOf(ongoing).getLastForegroundNotificationId());
        controller.newIntent(shadowOf(notification.actions[0].actionIntent).getSavedIntent());
        assertTrue(shadowOf(activity.web).getLastEvaluatedJavascript().contains("callId==='" + CALL + "'&&typeof leaveCall"));

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        pageAnswers(activity, "{\"callId\":null,\"connected\":false,\"video\":false}");
        assertFalse(activity.inCall);
        assertNull(activity.activeCallId);
        assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
        assertEquals(CallForegroundService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void screenInFrontClearsTheAppsNotifications() {
        NotificationManager manager = controller.get().getSystemService(NotificationManager.class);
        manager.notify(1, new Notification());
        start();
        ShadowLooper.idleMainLooper();
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void onlyPortalLinksStayInTheApp() {
        MainActivity activity = start();
        for (String url : new String[]{"https://portal.example/communication/chat", "https://other.example/"}) {
            WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> Uri.parse(url));
            assertEquals(!url.contains("portal"), shadowOf(activity.web).getWebViewClient().shouldOverrideUrlLoading(activity.web, request));
        }
        Intent outside = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://other.example/", outside.getDataString());
    }

    @Test
    public void cameraAndMicrophoneRequestsFollowAndroidsGrant() {
        // With the notification permission granted, onCreate asks for nothing, and Android takes
        // one request at a time.
        shadowOf(controller.get().getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.CAMERA);
        MainActivity activity = start();
        WebChromeClient chrome = shadowOf(activity.web).getWebChromeClient();
        Request foreign = new Request("https://other.example/", PermissionRequest.RESOURCE_VIDEO_CAPTURE);
        chrome.onPermissionRequest(foreign);
        assertTrue(foreign.denied);

        Request camera = new Request("https://portal.example/", PermissionRequest.RESOURCE_VIDEO_CAPTURE);
        chrome.onPermissionRequest(camera);
        assertArrayEquals(camera.resources, camera.granted);

        Request microphone = new Request("https://portal.example/", PermissionRequest.RESOURCE_AUDIO_CAPTURE, PermissionRequest.RESOURCE_VIDEO_CAPTURE);
        chrome.onPermissionRequest(microphone);
        assertNull(microphone.granted);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(42, asked.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, asked.requestedPermissions);
        activity.onRequestPermissionsResult(42, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertArrayEquals(microphone.resources, microphone.granted);
    }

    @Test
    public void fileInputOpensAChooserAndAnOlderOneIsAnswered() {
        MainActivity activity = start();
        Uri[][] chosen = {new Uri[0]};
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[0]; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT); }
        };
        WebChromeClient chrome = shadowOf(activity.web).getWebChromeClient();
        assertTrue(chrome.onShowFileChooser(activity.web, value -> chosen[0] = value, params));
        assertEquals(43, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        chrome.onShowFileChooser(activity.web, value -> { }, params);
        assertNull(chosen[0]);
    }

    @Test
    public void portalDownloadGoesToDownloadManagerWithTheSessionCookies() {
        MainActivity activity = start();
        CookieManager.getInstance().setCookie("https://portal.example/", "session=s1");
        shadowOf(activity.web).getDownloadListener().onDownloadStart("https://portal.example/files/report.pdf", "agent", "attachment; filename=report.pdf", "application/pdf", 10);
        shadowOf(activity.web).getDownloadListener().onDownloadStart("https://other.example/x.pdf", "agent", null, "application/pdf", 10);
        DownloadManager downloads = activity.getSystemService(DownloadManager.class);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        DownloadManager.Request request = shadowOf(downloads).getRequest(0);
        assertTrue(shadowOf(request).getRequestHeaders().contains(Pair.create("Cookie", "session=s1")));
        assertEquals("application/pdf", shadowOf(request).getMimeType());
    }
}
