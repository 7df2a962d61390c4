/*
 * An ActivityRef that also carries a fixed integer variant.
 */
package unnamed;

public final class NativeAudioBridge extends ActivityRef {
    public final int variant;

    public NativeAudioBridge(int variant, Object activity) {
        super(activity);
        this.variant = variant;
    }
}
