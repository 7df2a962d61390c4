// Stand-in for the Play services task helpers (not served here).
package com.google.android.gms.tasks;

public final class Tasks {
    private Tasks() {
    }

    public static <TResult> TResult await(Task<TResult> task) {
        return task.getResult();
    }
}
