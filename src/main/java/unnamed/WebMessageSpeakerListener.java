/*
 * One class serving several roles, chosen by what the constructor puts in value. Each callback
 * casts value to the type it needs, such as a CountDownLatch, SettableResult, ContextRef,
 * UpstreamFlow or ActivityRef, so an instance only works for the role it was built for. Its main
 * role is WebView message listener. A message is handled when it comes from the main frame of a
 * trusted origin while a trusted page under /communication/ is loaded. Its text is read as a
 * command that checks or switches the call speaker through the activity's AudioRouter. The page
 * then gets a JSON reply with the outcome and the current speaker state.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.media.AudioDeviceInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.webkit.WebView;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface;

import ru.belrebex.communicator.MainActivity;

public class WebMessageSpeakerListener implements WebMessageListenerBoundaryInterface, ConnectionCallback, CompletionListener, InstanceProvider, FlowSource {
    /**
     * Role tag. Only 12 changes toString, and only 13 skips the descriptor setup in the int
     * constructor.
     */
    public final int variant;
    public Object value;
    /**
     * Used when the reflective descriptor factory lookup fails.
     */
    public static final DefaultMessageInfoSource fallbackDescriptor = new DefaultMessageInfoSource(1);

    /**
     * In this role value starts as an AtomicBoolean holding initial.
     */
    public WebMessageSpeakerListener(boolean initial) {
        this.variant = 2;
        this.value = new AtomicBoolean(initial);
    }

    @Override
    public void onConnectionResult(ConnectionStatus status) {
        // Status code zero counts as success and calls the client's l with its w.
        boolean success = status.statusCode == 0;
        com.google.android.gms.common.internal.a client = (com.google.android.gms.common.internal.a) this.value;
        if (success) {
            client.l(null, client.w);
            return;
        }
        // o holds another instance of this class, whose value must be a ConnectionFailureHandler.
        // When o is null, nothing further happens.
        WebMessageSpeakerListener failureListener = client.o;
        if (failureListener != null) {
            ConnectionFailureHandler handler = (ConnectionFailureHandler) failureListener.value;
            handler.onConnectionFailed(status);
        }
    }

    /**
     * Counts the latch down once per completion, whatever the result, releasing a thread that
     * waits on it.
     */
    @Override
    public void onComplete(TaskResult result) {
        ((CountDownLatch) this.value).countDown();
    }

    /**
     * Decodes through ImageDecoder with a HeaderDecodedListener built on this instance. A decode
     * IOException is logged and yields null.
     */
    public Bitmap decodeBitmap(ByteBuffer byteBuffer, DecodeOptions options) {
        ImageDecoder.Source createSource = ImageDecoder.createSource(byteBuffer);
        try {
            return ImageDecoder.decodeBitmap(createSource, new HeaderDecodedListener(this));
        } catch (IOException e) {
            Log.e("FlutterImageDecoderImplDefault", "Failed to decode image", e);
            return null;
        }
    }

    public void fail(Exception exc) {
        SettableResult future = (SettableResult) this.value;
        FailureValue failure = new FailureValue(exc);
        // Completes only if no value was set yet, so the first result wins and later failures are
        // ignored.
        if (BaseFuture.ATOMIC_HELPER.casValue(future, null, failure)) {
            BaseFuture.complete(future);
        }
    }

    /**
     * Builds a new ConfigBuilder on each call from the Context held in value's ContextRef.
     */
    @Override
    public Object get() {
        return new ConfigBuilder((Context) ((ContextRef) this.value).context, new RuntimeOptions(14), new SuspendWorker(), 4);
    }

    /**
     * Advertises support for string messages and ArrayBuffer messages.
     */
    @Override // org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface
    public String[] getSupportedFeatures() {
        return new String[]{"WEB_MESSAGE_LISTENER", "WEB_MESSAGE_ARRAY_BUFFER"};
    }

    @Override
    public Object collect(ValueCollector collector, SuspendContinuation continuation) {
        Object result = ((UpstreamFlow) this.value).collect(new MappingCollector(0, collector), continuation);
        // Passes the suspension marker through so the caller suspends too; any other result
        // becomes Unit.
        return result == CoroutineIntrinsics.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    @Override // org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface
    public void onPostMessage(WebView view, InvocationHandler messageHandler, Uri sourceOrigin, boolean isMainFrame, InvocationHandler jsReplyProxy) {
        MessagePayload payload;
        WebMessageBoundaryInterface webMessage = (WebMessageBoundaryInterface) BoundaryProxies.castTo(WebMessageBoundaryInterface.class, messageHandler);
        InvocationHandler[] ports = webMessage.getPorts();
        // Each port is wrapped in a variant-13 instance holding its port interface.
        WebMessageSpeakerListener[] portWrappers = new WebMessageSpeakerListener[ports.length];
        for (int i = 0; i < ports.length; i++) {
            portWrappers[i] = new WebMessageSpeakerListener(13, (WebMessagePortBoundaryInterface) BoundaryProxies.castTo(WebMessagePortBoundaryInterface.class, ports[i]));
        }
        // With payload support, type 0 gives a string, type 1 an ArrayBuffer, and any other type
        // null, which ends handling. Without that support the data is taken as a string.
        if (WebViewFeatureFlags.MESSAGE_PAYLOAD.isSupported()) {
            WebMessagePayloadBoundaryInterface messagePayload = (WebMessagePayloadBoundaryInterface) BoundaryProxies.castTo(WebMessagePayloadBoundaryInterface.class, webMessage.getMessagePayload());
            int type = messagePayload.getType();
            payload = type != 0 ? type != 1 ? null : new MessagePayload(messagePayload.getAsArrayBuffer()) : new MessagePayload(messagePayload.getAsString());
        } else {
            payload = new MessagePayload(webMessage.getData());
        }
        if (payload != null) {
            JsReplyProxyBoundaryInterface replyProxy = (JsReplyProxyBoundaryInterface) BoundaryProxies.castTo(JsReplyProxyBoundaryInterface.class, jsReplyProxy);
            // Reuses the peer stored on the reply proxy, creating it with a PeerFactory on first
            // use.
            ReplyProxyPeer peer = (ReplyProxyPeer) replyProxy.getOrCreatePeer(new PeerFactory(2, replyProxy));
            MainActivity activity = (MainActivity) ((ActivityRef) this.value).activity;
            // Fails fast with a NullPointerException on a null view, origin or peer.
            view.getClass();
            sourceOrigin.getClass();
            peer.getClass();
            JsReplyProxyBoundaryInterface replyBoundary = peer.boundaryInterface;
            // Both the sending origin and the URL currently loaded must pass isTrustedUrl. A null
            // page URL is parsed as an empty string.
            if (isMainFrame && MainActivity.isTrustedUrl(sourceOrigin)) {
                String url = view.getUrl();
                if (url == null) {
                    url = "";
                }
                Uri pageUri = Uri.parse(url);
                // A destroyed activity gets no reply.
                if (activity.isDestroyed()) {
                    return;
                }
                pageUri.getClass();
                if (MainActivity.isTrustedUrl(pageUri)) {
                    String path = pageUri.getPath();
                    if (path == null) {
                        path = "";
                    }
                    // Only pages whose path starts with /communication/ are served. For example,
                    // /communication/room passes and /communications does not.
                    if (path.startsWith("/communication/")) {
                        int dataType = payload.type;
                        // Non-string payloads throw. For an ArrayBuffer payload (type 1) the
                        // message reads ArrayBuffer expected, but got String.
                        if (dataType != 0) {
                            throw new IllegalStateException("Wrong data accessor type detected. " + (dataType != 0 ? dataType != 1 ? "Unknown" : "ArrayBuffer" : "String") + " expected, but got " + "String");
                        }
                        String data = (String) payload.data;
                        // Null text becomes an empty command, which matches no case and so replies
                        // with ok false.
                        String command = data != null ? data : "";
                        // Without an active call the page is told no_call, and the audio route is
                        // left alone.
                        if (activity.activeCallId == null) {
                            // Replying needs the WebView reply feature; without it this throws
                            // instead of replying.
                            if (!WebViewFeatureFlags.REPLY_POST_MESSAGE.isSupported()) {
                                throw new UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK");
                            }
                            replyBoundary.postMessage("{\"ok\":false,\"reason\":\"no_call\"}");
                            return;
                        }
                        boolean ok = false;
                        try {
                            // Unknown commands leave ok false. status succeeds without changing
                            // the route.
                            switch (command) {
                                case "status":
                                    ok = true;
                                    break;
                                case "speaker_on":
                                    ok = activity.getCallManager().setSpeakerRoute(true);
                                    break;
                                case "speaker_off":
                                    ok = activity.getCallManager().setSpeakerRoute(false);
                                    break;
                            }
                        } catch (Exception e) {
                            // A failed switch is logged and reported as ok false.
                            Log.w("CSAudio", "Bridge failed", e);
                        }
                        // Speaker state is read afresh, independently of ok, so the reply shows
                        // the actual route. A read error leaves it false.
                        boolean speakerOn = false;
                        try {
                            AudioRouter callManager = activity.getCallManager();
                            // From API 31 the speaker counts as on when the communication device
                            // is the built-in speaker. Older versions ask isSpeakerphoneOn.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                AudioDeviceInfo communicationDevice = callManager.audioManager.getCommunicationDevice();
                                if (communicationDevice != null && communicationDevice.getType() == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER) {
                                    speakerOn = true;
                                }
                            } else {
                                speakerOn = callManager.audioManager.isSpeakerphoneOn();
                            }
                        } catch (Exception ignored) {
                        }
                        // For example, a successful speaker_on gives {"ok":true,"speaker":true},
                        // and an unknown command with the earpiece active gives
                        // {"ok":false,"speaker":false}.
                        String reply = "{\"ok\":" + ok + ",\"speaker\":" + speakerOn + "}";
                        if (!WebViewFeatureFlags.REPLY_POST_MESSAGE.isSupported()) {
                            throw new UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK");
                        }
                        replyBoundary.postMessage(reply);
                    }
                }
            }
        }
    }

    @Override
    public String toString() {
        // Variant 12 shows value, which must be a String, in angle brackets: abc prints as <abc>.
        // Every other variant uses Object.toString.
        switch (this.variant) {
            case 12:
                return "<" + (String) this.value + ">";
            default:
                return super.toString();
        }
    }

    /**
     * General constructor: value's type must match the role that variant selects.
     */
    public WebMessageSpeakerListener(int variant, Object value) {
        this.variant = variant;
        this.value = value;
    }

    public WebMessageSpeakerListener(int variant) {
        this.variant = variant;
        // Variant 13 leaves value null; any other variant builds a composite message-info source.
        if (variant != 13) {
            MessageInfoSource source;
            try {
                // Looks up the protobuf descriptor factory reflectively. Any failure, such as the
                // class being absent, falls back to fallbackDescriptor.
                source = (MessageInfoSource) Class.forName("androidx.datastore.preferences.protobuf.DescriptorMessageInfoFactory").getDeclaredMethod("getInstance", null).invoke(null, null);
            } catch (Exception e) {
                source = fallbackDescriptor;
            }
            CompositeMessageInfoSource composite = new CompositeMessageInfoSource();
            // DefaultMessageInfoSource.INSTANCE is listed first, then the looked-up source.
            composite.sources = new MessageInfoSource[]{DefaultMessageInfoSource.INSTANCE, source};
            this.value = composite;
        }
    }
}
