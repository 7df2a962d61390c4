/*
 * A Callable that builds a ReplyProxyPeer around the reply proxy it was given.
 */
package unnamed;

import java.util.concurrent.Callable;

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;

/**
 * Variant 2 makes the peer that a reply proxy keeps once created.
 */
public final class PeerFactory implements Callable<Object> {
    public final int variant;
    public final Object value;

    public PeerFactory(int variant, Object value) {
        this.variant = variant;
        this.value = value;
    }

    @Override
    public Object call() {
        // The value must be a JsReplyProxyBoundaryInterface, or the cast throws
        // ClassCastException; each call makes a new peer.
        return new ReplyProxyPeer((JsReplyProxyBoundaryInterface) this.value);
    }
}
