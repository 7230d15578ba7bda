/*
 * Sends one packet through the given service; a null result means the send failed and the
 * dispatcher keeps the event.
 */
package vl.analytics.dispatcher;

public interface PacketSender {
    BaseResponse send(Packet p, APIService apiService);
}
