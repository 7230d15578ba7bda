package vl.analytics.dispatcher;

import java.util.ArrayList;

import vl.analytics.common.Connectivity;
import vl.analytics.track.Tracker;

public class DefaultDispatcherFactory implements DispatcherFactory {

    @Override
    public Dispatcher build(Tracker tracker) {
        // Each dispatcher gets a fresh empty queue and its own sender and packet factory. Context
        // and preferences come from the tracker.
        return new DefaultDispatcher(
                new ArrayList<>(),
                new Connectivity(tracker.getContext()),
                new DefaultPacketSender(),
                new PacketFactory(
                        tracker.getSharePreferenceUtil()),
                tracker.getContext());
    }
}
