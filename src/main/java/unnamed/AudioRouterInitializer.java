/*
 * Builds a new AudioRouter bound to the main activity on every get, so a one-time holder such as
 * LazyValue can create it on first use.
 */
package unnamed;

import java.util.function.Supplier;

import ru.belrebex.communicator.MainActivity;

public final class AudioRouterInitializer implements Supplier<AudioRouter> {
    public final MainActivity activity;

    public AudioRouterInitializer(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public AudioRouter get() {
        return new AudioRouter(this.activity);
    }
}
