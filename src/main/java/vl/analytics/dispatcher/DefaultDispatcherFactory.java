package vl.analytics.dispatcher;

import java.util.concurrent.CopyOnWriteArrayList;

import vl.analytics.common.Connectivity;
import vl.analytics.track.Tracker;

public class DefaultDispatcherFactory implements DispatcherFactory {

    @Override
    public Dispatcher build(Tracker tracker) {
        // Each dispatcher gets a fresh empty queue and its own sender and packet factory. Context
        // and preferences come from the tracker. The queue is safe to add to while the sender
        // thread reads and removes.
        return new DefaultDispatcher(
                new CopyOnWriteArrayList<>(),
                new Connectivity(tracker.getContext()),
                new DefaultPacketSender(),
                new PacketFactory(
                        tracker.getSharePreferenceUtil()),
                tracker.getContext());
    }
}
