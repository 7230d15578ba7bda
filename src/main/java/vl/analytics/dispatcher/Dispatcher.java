/*
 * Accepts events, one or a list at a time, for delivery.
 */
package vl.analytics.dispatcher;

import java.util.List;

import vl.analytics.model.EventTrack;

public interface Dispatcher {

    void submit(EventTrack event);

    void submit(List<EventTrack> events);

}
