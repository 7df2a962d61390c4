/*
 * Holds an activity as a plain Object reference; NativeAudioBridge extends it.
 */
package unnamed;

public class ActivityRef {
    public final Object activity;

    public ActivityRef(Object activity) {
        this.activity = activity;
    }
}
