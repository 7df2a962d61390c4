// Stand-in for a WebView glue boundary interface: the page-side proxy that the app replies through.
package org.chromium.support_lib_boundary;

import java.util.concurrent.Callable;

public interface JsReplyProxyBoundaryInterface {
    void postMessage(String message);

    Object getOrCreatePeer(Callable<Object> creationCallable);
}
