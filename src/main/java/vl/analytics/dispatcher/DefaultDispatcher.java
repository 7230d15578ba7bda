package vl.analytics.dispatcher;

import android.content.Context;

import java.util.List;

import vl.analytics.common.Connectivity;
import vl.analytics.model.EventTrack;
import vl.analytics.util.LogUtil;

/**
 * Sends queued events on a background thread, one request per event, in queue order.
 */
public class DefaultDispatcher implements Dispatcher {

  private static final long TIME_RETRY = 5000;

  private Context context;

  private APIService apiService;

  private List<EventTrack> mEventTracks;

  private Connectivity mConnectivity;

  private PacketSender mPacketSender;

  private PacketFactory mPacketFactory;

  /**
   * Volatile so a submit on another thread sees the sender thread clear it.
   */
  private volatile boolean mRunning = false;


  /**
   * Each pass rebuilds packets from the whole queue. It exits when the queue empties or the device
   * is offline, and waits TIME_RETRY before a pass that resends refused events.
   */
  private Runnable mRunnable = new Runnable() {
    @Override public void run() {
      while (mRunning) {
        if (mConnectivity.isConnected()) {
          List<Packet> packets = mPacketFactory.buildPackets(mEventTracks);
          int refused = 0;
          for (Packet p : packets) {
            BaseResponse response = mPacketSender.send(p, apiService);

            if(response != null){
              // First-run is stored only while the stored value is still 0, so the earliest START
              // response wins.
              if(p.getAction().equals("START") && mPacketFactory.getSharedPreferences().getLong("FIRST_RUN") == 0 ){
                mPacketFactory.getSharedPreferences().setLong("FIRST_RUN", response.getData().getFirstRun());
              }
              if(p.getAction().equals("PURCHASE")){
                mPacketFactory.getSharedPreferences().setLong("TIME_PURCHASE", response.getData().getCreated());
              }

              // Only a non-null response records the login time and drops the event this packet was
              // built from, which stands after the ones refused earlier in this pass. Refused events
              // stay queued, in order, for the next pass.
              mPacketFactory.getSharedPreferences().setLong("TIME_LOGIN", response.getData().getCreated());
              mEventTracks.remove(refused);
            } else {
              refused++;
            }
            LogUtil.w("Size event " + mEventTracks.size() + p.getAction());
          }
          // Under launch's lock, so an event submitted meanwhile is either seen here or starts a
          // new sender.
          synchronized (DefaultDispatcher.this) {
            if (mEventTracks.isEmpty()) {
              mRunning = false;
            }
          }
          if (refused > 0) {
            try {
              Thread.sleep(TIME_RETRY);
            } catch (InterruptedException e) {
              LogUtil.w(e.getMessage());
            }
          }
        } else {
          // Offline stops the thread. Queued events wait until the next submit relaunches it.
          mRunning = false;
        }
      }
    }
  };

  DefaultDispatcher(List<EventTrack> eventTracks, Connectivity connectivity,
      PacketSender packetSender, PacketFactory packetFactory, Context context) {
    mEventTracks = eventTracks;
    mConnectivity = connectivity;
    mPacketSender = packetSender;
    mPacketFactory = packetFactory;
    this.context = context;
    this.apiService = APIClient.getInstance(context);
  }

  /**
   * Queues the event, then starts the sender unless one is running.
   */
  @Override public void submit(EventTrack eventTrack) {
    mEventTracks.add(eventTrack);
    launch();
  }

  @Override public void submit(List<EventTrack> eventTracks) {
    mEventTracks.addAll(eventTracks);
    launch();
  }

  /**
   * Starts the sending thread unless it is already running.
   *
   * @return true if a new thread was started
   */
  private synchronized boolean launch() {
    if (!mRunning) {
      mRunning = true;
      Thread thread = new Thread(mRunnable);
      thread.setPriority(Thread.MAX_PRIORITY);
      thread.setName("Request Api");
      thread.start();
      return true;
    } else {
      return false;
    }
  }
}
