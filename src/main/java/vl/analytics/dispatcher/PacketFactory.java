/*
 * Turns queued events into Packets by combining each event's own fields with app and device data
 * stored in shared preferences or reported by DeviceHelp. The dispatcher calls buildPackets on
 * each pass and reaches the same preferences object through getSharedPreferences to store values
 * from server replies.
 */
package vl.analytics.dispatcher;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import vl.analytics.device.DeviceHelp;
import vl.analytics.model.EventTrack;
import vl.analytics.track.Tracker;
import vl.analytics.util.LogUtil;
import vl.analytics.util.SharePreferenceUtil;

final class PacketFactory {

    private SharePreferenceUtil sharedPreferences;

    public PacketFactory(SharePreferenceUtil sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    public SharePreferenceUtil getSharedPreferences() {
        return sharedPreferences;
    }

    /**
     * @param events list of events to send
     * @return one packet per event
     */
    public List<Packet> buildPackets(List<EventTrack> events) {
        if (events.isEmpty()) {
            return Collections.emptyList();
        } else {
            // Packets keep queue order, one per event, which the dispatcher relies on when it
            // removes sent events by index.
            List<Packet> packets = new ArrayList<Packet>();
            for (int i = 0; i < events.size(); i++) {
                Packet packet = buildPacketForGet(events.get(i));
                LogUtil.w(packet.toString());
                packets.add(packet);
            }
            return packets;
        }
    }

    /**
     * @param event event to send
     * @return packet built from the event and stored device data
     */
    Packet buildPacketForGet(EventTrack event) {
        // Preferences are read afresh on each call, so values stored from server replies reach
        // packets built on later passes.
        String adID = sharedPreferences.getString(QueryParams.AD_ID);
        String appVer = sharedPreferences.getString(QueryParams.VER_NAME);
        int appCode = sharedPreferences.getInt(QueryParams.VER_CODE);
        String appId = sharedPreferences.getString(QueryParams.APP_ID);
        int osVer = DeviceHelp.getVersionInt();
        String deviceModel = DeviceHelp.getModel();
        String deviceToken = sharedPreferences.getString(QueryParams.TOKEN_FCM);
        String referrer = sharedPreferences.getString(QueryParams.REFERRER);
        String userId = sharedPreferences.getString(QueryParams.USER_ID);
        String deviceID = sharedPreferences.getString(QueryParams.DEVICE_ID);
        long firstRun = sharedPreferences.getLong(QueryParams.FIRST_RUN);
        Packet packet = new Packet(
                event.getAction(),
                adID,
                String.valueOf(osVer),
                String.valueOf(appCode),
                "Android",
                deviceModel,
                event.getDateTime(),
                appId,
                event.getSessionId(),
                appVer,
                event.getItem()
        );
        // Optional fields stay null unless the stored value is non-empty, and referrer is attached
        // only to START events.
        if(event.getAction().equals("START") && !referrer.isEmpty()) packet.setReferrer(referrer);
        if(!deviceToken.isEmpty()) packet.setDeviceToken(deviceToken);
        if(!userId.isEmpty()) packet.setUserId(userId);
        if(!deviceID.isEmpty()) packet.setDeviceId(deviceID);
        // A non-START event without its own session id takes the one stored from the last START
        // reply; for example, a PURCHASE with an empty session and a stored s9 is sent with s9.
        if(!event.getAction().equals("START") && TextUtils.isEmpty(event.getSessionId())) {
            packet.setSessionId(Tracker.SessionID);
        }
        // Zero means no first run is stored yet, so first_run is then left null.
        if(firstRun != 0) packet.setFirstRun(firstRun);
        return packet;
    }
}
