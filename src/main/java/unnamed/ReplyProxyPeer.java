/*
 * Keeps the reply proxy's boundary interface that PeerFactory hands it, fixed at construction.
 */
package unnamed;

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;

public final class ReplyProxyPeer {
    public final JsReplyProxyBoundaryInterface boundaryInterface;

    public ReplyProxyPeer(JsReplyProxyBoundaryInterface boundaryInterface) {
        this.boundaryInterface = boundaryInterface;
    }
}
