/*
 * Gathers a variant, priority, context, runtime options and worker for a configuration. The
 * one-argument constructor leaves everything but the variant null.
 */
package unnamed;

import android.content.Context;

public final class ConfigBuilder {
    public final int variant;
    public Priority priority;
    public Context context;
    public RuntimeOptions options;
    public SuspendWorker worker;

    public ConfigBuilder(int variant) {
        this.variant = variant;
    }

    public ConfigBuilder(Context context, RuntimeOptions options, SuspendWorker worker, int variant) {
        this.variant = variant;
        this.context = context;
        this.options = options;
        this.worker = worker;
    }
}
