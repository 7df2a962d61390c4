/*
 * Declares one operation: scheduling a WebMessageSpeakerListener and returning its
 * ScheduledFuture.
 */
package unnamed;

import java.util.concurrent.ScheduledFuture;

public interface ScheduledTaskFactory {
    ScheduledFuture schedule(WebMessageSpeakerListener worker);
}
