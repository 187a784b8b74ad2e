/*
 * Delivers the owning EventStreamHandler's pending event to its event sink and clears the pending
 * flag, then posts itself again on the handler so the flush repeats until it is removed.
 */
package unnamed;

import io.flutter.plugin.common.EventChannel;

public final class EventFlushTask implements Runnable {

    public final EventStreamHandler owner;

    public EventFlushTask(EventStreamHandler eventStreamHandler) {
        this.owner = eventStreamHandler;
    }

    @Override
    public final void run() {
        EventStreamHandler eventStreamHandler = this.owner;
        if (eventStreamHandler.hasPendingEvent) {
            EventChannel.EventSink eventSink = eventStreamHandler.eventSink;
            if (eventSink != null) {
                eventSink.success(eventStreamHandler.pendingEvent);
            }
            // The flag is cleared even when no sink is attached, so an event that becomes pending
            // while nobody listens is dropped rather than delivered later.
            eventStreamHandler.hasPendingEvent = false;
        }
        // Reschedules itself so pending events are flushed once per second.
        eventStreamHandler.handler.postDelayed(this, 1000L);
    }
}
