// Stand-in for a WebView glue boundary interface: a message posted by a page.
package org.chromium.support_lib_boundary;

import java.lang.reflect.InvocationHandler;

public interface WebMessageBoundaryInterface {
    String getData();

    InvocationHandler[] getPorts();

    InvocationHandler getMessagePayload();
}
