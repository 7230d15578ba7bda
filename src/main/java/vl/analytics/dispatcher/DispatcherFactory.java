/*
 * Builds a Dispatcher from a Tracker, which supplies whatever setup the implementation needs.
 */
package vl.analytics.dispatcher;

import vl.analytics.track.Tracker;

public interface DispatcherFactory {

    Dispatcher build(Tracker tracker);
}
