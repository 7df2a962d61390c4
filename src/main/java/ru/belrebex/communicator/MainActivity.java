/*
 * Hosts the web messaging portal in a WebView and connects native call features to it. onCreate
 * sets up push, asks once for notification permission, locks down WebView settings, installs
 * clients and, where supported, a native audio bridge limited to the portal origin, then loads the
 * portal. Accepted calls arriving in the creating or a new intent are checked and handed to
 * acceptCallTask on the main handler. An end-call extra from the call notification makes the page
 * leave the matching call. Permission and file chooser results go back to pending WebView
 * callbacks. Script is only evaluated while the current page passes isTrustedUrl.
 */
package ru.belrebex.communicator;

import android.Manifest;
import android.app.Activity;
import android.app.PictureInPictureParams;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Rational;
import android.webkit.CookieManager;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.Collections;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Pattern;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

import unnamed.AudioRouter;
import unnamed.AudioRouterInitializer;
import unnamed.CommunicatorChromeClient;
import unnamed.CommunicatorDownloadListener;
import unnamed.CommunicatorWebViewClient;
import unnamed.LazyValue;
import unnamed.ListenerInvocationHandler;
import unnamed.MainActivityTask;
import unnamed.NativeAudioBridge;
import unnamed.PushSetup;
import unnamed.WebFeatures;
import unnamed.WebMessageSpeakerListener;
import unnamed.WebViewGlue;

public final class MainActivity extends Activity {
    /**
     * Set true in onResume and false in onPause; volatile so reads on other threads see the latest
     * value.
     */
    public static volatile boolean inForeground;
    /**
     * pendingPermissionRequest is answered on request code 42 or denied in onDestroy;
     * fileChooserCallback is answered on request code 43 or given null in onDestroy.
     */
    public WebView web;public PermissionRequest pendingPermissionRequest;public ValueCallback fileChooserCallback;
    public final MainActivityTask acceptCallTask=new MainActivityTask(this,0);
    /**
     * Written only by handleAcceptedCall after the id and deadline pass their checks.
     */
    public String acceptedCallId;public long acceptedUntil;public boolean acceptedVideo;
    public final Handler handler=new Handler(Looper.getMainLooper());
    public final LazyValue callManagerProvider=new LazyValue(new AudioRouterInitializer(this));
    public final MainActivityTask stateSyncTask=new MainActivityTask(this,1);
    /**
     * activeCallId and inCall decide whether onNewIntent may end a call and whether
     * onUserLeaveHint enters picture-in-picture.
     */
    public String activeCallId;public boolean inCall;public final MainActivityTask foregroundTask=new MainActivityTask(this,2);public int pendingRequestCode=-1;
    /**
     * Requires https, the exact portal host and the default port: a URL on port 443 or with no
     * port passes, while port 8443, http or a subdomain fails. An empty string parses with a null
     * scheme and fails, which is why callers substitute it for a null URL.
     */
    public static boolean isTrustedUrl(Uri uri){return Objects.equals(uri.getScheme(),"https")&&Objects.equals(uri.getHost(),"portal.example")&&(uri.getPort()==-1||uri.getPort()==443);}
    public AudioRouter getCallManager(){return (AudioRouter)callManagerProvider.get();}
    public void handleAcceptedCall(final Intent src){
        String id=src.getStringExtra("accepted_call");
        if(id==null)return;
        Pattern p=Pattern.compile("[a-f0-9]{32}");
        // A missing deadline reads as 0 and fails, so an id alone is never accepted; invalid
        // extras are left in place.
        if(p.matcher(id).matches()&&src.getLongExtra("accepted_until",0)>System.currentTimeMillis()){
            acceptedCallId=id;
            acceptedVideo=src.getBooleanExtra("accepted_video",false);
            acceptedUntil=src.getLongExtra("accepted_until",0);
            // Removing before posting keeps at most one pending run even if two intents arrive
            // quickly.
            handler.removeCallbacks(acceptCallTask);
            handler.post(acceptCallTask);
            // Removing the id means the same intent handled again does not accept the call twice.
            src.removeExtra("accepted_call");
        }
    }
    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        if(requestCode==43&&fileChooserCallback!=null){
            // parseResult gives null on cancel; the callback is cleared afterwards so it is
            // answered only once.
            fileChooserCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode,data));
            fileChooserCallback=null;
        }
    }
    @Override
    public void onBackPressed(){if(web.canGoBack())web.goBack();else super.onBackPressed();}
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        PushSetup.init(this);
        // The flag is saved before asking, so a declined prompt is never shown again on later
        // launches.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU&&checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS)!=PackageManager.PERMISSION_GRANTED&&!getPreferences(MODE_PRIVATE).getBoolean("pushAsked",false)){
            getPreferences(MODE_PRIVATE).edit().putBoolean("pushAsked",true).apply();
            requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS},44);
        }
        web=new WebView(this);
        web.setBackgroundColor(Color.rgb(10,11,23));
        setContentView(web);
        WebView.setWebContentsDebuggingEnabled(false);
        CookieManager.getInstance().setAcceptCookie(true);
        // Third-party cookies are refused for this WebView while first-party cookies stay on.
        CookieManager.getInstance().setAcceptThirdPartyCookies(web,false);
        WebSettings settings=web.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // File and content access are off and mixed content is blocked, so pages load only secure
        // network content.
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        // Lets the page start audio and video from script without a user tap.
        settings.setMediaPlaybackRequiresUserGesture(false);
        web.setWebViewClient(new CommunicatorWebViewClient(this));
        web.setWebChromeClient(new CommunicatorChromeClient(this));
        web.setDownloadListener(new CommunicatorDownloadListener(this));
        // Without the feature the portal still loads, only without the native audio bridge.
        if(!WebFeatures.isSupported("WEB_MESSAGE_LISTENER")){
            Log.w("CSAudio","WebMessageListener unavailable");
        }else{
            // The native audio bridge is exposed only to pages from the trusted origin.
            Set<String> set=Collections.singleton("https://portal.example");
            NativeAudioBridge bridge=new NativeAudioBridge(1,this);
            if(!WebFeatures.WEB_MESSAGE_LISTENER.isSupportedByWebView()){
                throw new UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK");
            }
            WebViewProviderBoundaryInterface provider=WebViewGlue.FACTORY.createWebView(web);
            String[] origins=set.toArray(new String[0]);
            WebMessageSpeakerListener listener=new WebMessageSpeakerListener(0,bridge);
            // The page sees an object named CSNativeAudio, and only documents from the origins
            // array can post to it.
            provider.addWebMessageListener("CSNativeAudio",origins,new ListenerInvocationHandler(listener));
            Log.i("CSAudio","Native audio bridge installed");
        }
        web.loadUrl("https://portal.example/communication/");
        // Runs after loadUrl, so an accepted call in the launching intent is queued once the page
        // has started loading.
        handleAcceptedCall(getIntent());
    }
    @Override
    protected void onDestroy(){
        // Audio, callbacks and the call service are shut down first; pending WebView requests are
        // answered before the WebView itself is destroyed.
        getCallManager().stop();
        handler.removeCallbacks(stateSyncTask);
        stopService(new Intent(this,CallForegroundService.class));
        handler.removeCallbacks(acceptCallTask);
        if(pendingPermissionRequest!=null)pendingPermissionRequest.deny();
        if(fileChooserCallback!=null)fileChooserCallback.onReceiveValue(null);
        web.destroy();
        super.onDestroy();
    }
    @Override
    protected void onNewIntent(Intent src){
        super.onNewIntent(src);
        // setIntent makes later getIntent calls see this intent instead of the one that created
        // the activity.
        setIntent(src);
        handleAcceptedCall(src);
        if(src.getBooleanExtra("cs_end_call",false)){
            src.removeExtra("cs_end_call");
            String id=activeCallId;
            // The script only calls leaveCall when the page's own callId equals the active id, so
            // a stale notification cannot end a different call.
            if(id!=null&&isTrustedUrl(Uri.parse(web.getUrl()!=null?web.getUrl():""))){
                web.evaluateJavascript("if(typeof callId!=='undefined'&&callId==='"+id+"'&&typeof leaveCall==='function')leaveCall();",null);
            }
        }
    }
    @Override
    protected void onPause(){
        inForeground=false;
        handler.removeCallbacks(foregroundTask);
        // Flushes in-memory cookies to storage so the session survives the process being killed in
        // the background.
        CookieManager.getInstance().flush();
        super.onPause();
    }
    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode,Configuration newConfig){
        super.onPictureInPictureModeChanged(isInPictureInPictureMode,newConfig);
        // The toggle adds the cs-native-pip class when entering picture-in-picture and removes it
        // on leaving.
        if(!isDestroyed()&&isTrustedUrl(Uri.parse(web.getUrl()!=null?web.getUrl():"")))web.evaluateJavascript("document.body.classList.toggle('cs-native-pip',"+isInPictureInPictureMode+");",null);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,String[] permissions,int[] results){
        super.onRequestPermissionsResult(requestCode,permissions,results);
        if(requestCode==42){
            if(pendingPermissionRequest!=null){
                // An empty results array, as on a cancelled request, counts as denied; results of
                // granted and denied also give false.
                boolean granted=results.length>0;
                for(int result:results)granted&=result==PackageManager.PERMISSION_GRANTED;
                // The URL is checked again at grant time because the page may have navigated since
                // the request.
                if(granted&&isTrustedUrl(Uri.parse(web.getUrl()!=null?web.getUrl():"")))pendingPermissionRequest.grant(pendingPermissionRequest.getResources());else pendingPermissionRequest.deny();
            }
            // Cleared on every result for this code, even when there was nothing to answer.
            pendingPermissionRequest=null;
        }
    }
    @Override
    protected void onResume(){
        super.onResume();
        inForeground=true;
        handler.removeCallbacks(foregroundTask);
        // Remove-then-post makes repeated resumes queue a single run of each task.
        handler.post(foregroundTask);
        handler.removeCallbacks(stateSyncTask);
        handler.post(stateSyncTask);
    }
    @Override
    protected void onUserLeaveHint(){
        super.onUserLeaveHint();
        // Only on O and later, during an active call, and when not already in picture-in-picture.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O&&activeCallId!=null&&inCall&&!isInPictureInPictureMode()){
            try{
                web.evaluateJavascript("if(typeof csRestoreCall==='function')csRestoreCall();document.body.classList.add('cs-native-pip');",null);
                // The window is requested at a 16:9 aspect ratio; a refusal is logged instead of
                // crashing.
                enterPictureInPictureMode(new PictureInPictureParams.Builder().setAspectRatio(new Rational(16,9)).build());
            }catch(Exception exception){
                Log.w("CSCall","PiP failed",exception);
            }
        }
    }
}
