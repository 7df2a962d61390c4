/*
 * Single-method interface that supplies an Activity to code needing one.
 */
package unnamed;

import android.app.Activity;

public interface ActivityProvider {
    Activity getActivity();
}
