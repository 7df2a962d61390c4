package unnamed;

/**
 * What the native audio bridge's listener holds: the activity whose call it routes.
 */
public final class NativeAudioBridge extends ActivityRef {
    public final int variant;

    public NativeAudioBridge(int variant, Object activity) {
        super(activity);
        this.variant = variant;
    }
}
