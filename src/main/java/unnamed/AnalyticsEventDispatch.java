/*
 * Wraps one event time and exception as a ListenerSet event. Each listener passed to invoke is
 * cast to AnalyticsListener and given the two stored values through one of four static
 * DefaultAnalyticsCollector methods, chosen by the integer tag.
 */
package unnamed;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

public final class AnalyticsEventDispatch implements ListenerSet.Event {
    public final int eventType;
    public final AnalyticsListener.EventTime eventTime;
    public final Exception error;

    public AnalyticsEventDispatch(AnalyticsListener.EventTime eventTime, Exception error, int eventType) {
        this.eventType = eventType;
        this.eventTime = eventTime;
        this.error = error;
    }

    @Override
    public final void invoke(Object listener) {
        AnalyticsListener analyticsListener = (AnalyticsListener) listener;
        // Tags 0, 1 and 2 each have their own target. Any other value, including a negative one,
        // goes to the default branch.
        switch (this.eventType) {
            default:
                DefaultAnalyticsCollector.c(this.eventTime, this.error, analyticsListener);
                break;
            case 1:
                DefaultAnalyticsCollector.L(this.eventTime, this.error, analyticsListener);
                break;
            case 2:
                DefaultAnalyticsCollector.s0(this.eventTime, this.error, analyticsListener);
                break;
            case 0:
                DefaultAnalyticsCollector.I(this.eventTime, this.error, analyticsListener);
                break;
        }
    }
}
