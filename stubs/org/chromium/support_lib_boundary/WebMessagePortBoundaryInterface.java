// Stand-in for a WebView glue boundary interface: a message port sent along with a message.
package org.chromium.support_lib_boundary;

public interface WebMessagePortBoundaryInterface {
}
