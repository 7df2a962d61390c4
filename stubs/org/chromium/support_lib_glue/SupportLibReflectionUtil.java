// Stand-in for the support-library glue that an installed WebView ships: web message listeners kept
// per WebView, and postMessage playing the page that posts to them.
package org.chromium.support_lib_glue;

import android.net.Uri;
import android.webkit.WebView;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;

import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface;

/**
 * Here the provider factory always reports the same two features, unlike a real WebView, whose
 * supported features depend on its installed version; every other factory call returns a handler
 * that only files each call's arguments under the WebView passed to the factory, and postMessage
 * replays a page message to the matching filed listeners.
 */
public final class SupportLibReflectionUtil {
    // Per WebView, the arguments of each addWebMessageListener: {jsObjectName, originRules, listener}.
    private static final Map<WebView, List<Object[]>> LISTENERS = new WeakHashMap<>();

    public static InvocationHandler createWebViewProviderFactory() {
        return (proxy, method, args) -> {
            if (method.getName().equals("getSupportedFeatures")) {
                return new String[]{"WEB_MESSAGE_LISTENER", "WEB_MESSAGE_ARRAY_BUFFER"};
            }
            return (InvocationHandler) (p, m, a) -> {
                LISTENERS.computeIfAbsent((WebView) args[0], k -> new ArrayList<>()).add(a);
                return null;
            };
        };
    }

    /**
     * The page loaded in the view (in its main frame or a frame of the same origin) posts data to
     * its object jsObjectName: each listener of that name whose origin rules allow the page's
     * origin (exact match, or "*") gets it. Returns the replies posted back to the page.
     */
    public static List<String> postMessage(WebView view, String jsObjectName, String data, boolean isMainFrame) {
        List<String> replies = new ArrayList<>();
        if (view.getUrl() == null) {
            return replies;
        }
        Uri uri = Uri.parse(view.getUrl());
        String origin = uri.getScheme() + "://" + uri.getHost() + (uri.getPort() != -1 ? ":" + uri.getPort() : "");
        // One handler serves the message and its payload, a string (type 0).
        InvocationHandler[] message = new InvocationHandler[1];
        message[0] = (p, m, a) -> {
            switch (m.getName()) {
                case "getPorts":
                    return new InvocationHandler[0];
                case "getMessagePayload":
                    return message[0];
                case "getType":
                    return 0;
                default:
                    return data;
            }
        };
        Object[] peer = new Object[1];
        InvocationHandler replyProxy = (p, m, a) -> {
            if (m.getName().equals("postMessage")) {
                replies.add((String) a[0]);
            } else if (peer[0] == null) {
                peer[0] = ((Callable<?>) a[0]).call();
            }
            return peer[0];
        };
        for (Object[] listener : LISTENERS.getOrDefault(view, new ArrayList<>())) {
            List<String> rules = Arrays.asList((String[]) listener[1]);
            if (listener[0].equals(jsObjectName) && (rules.contains("*") || rules.contains(origin))) {
                Object target = Proxy.newProxyInstance(SupportLibReflectionUtil.class.getClassLoader(),
                        new Class<?>[]{WebMessageListenerBoundaryInterface.class}, (InvocationHandler) listener[2]);
                ((WebMessageListenerBoundaryInterface) target).onPostMessage(view, message[0], Uri.parse(origin), isMainFrame, replyProxy);
            }
        }
        return replies;
    }
}
