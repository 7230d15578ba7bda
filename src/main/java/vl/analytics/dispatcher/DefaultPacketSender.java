/*
 * Posts one packet synchronously and returns the parsed response body, or null on failure.
 */
package vl.analytics.dispatcher;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

import vl.analytics.track.Tracker;
import vl.analytics.util.LogUtil;

public class DefaultPacketSender implements PacketSender {


    @Override
    public BaseResponse send(Packet packet, APIService apiService) {

        Call<BaseResponse> call = apiService.sendProductInfo(packet);

        BaseResponse responseResources = null;
        try {
            // execute blocks the calling thread until the response arrives or an I/O error occurs.
            Response<BaseResponse> response = call.execute();
            boolean isSuccessful = response.isSuccessful();
            // Retrofit gives a null body for non-2xx responses, so those also come back as null.
            responseResources = response.body();
            if(packet.getAction().equals("START")  && responseResources != null){
               // A START reply supplies the session id that PacketFactory later applies to events
               // lacking their own.
               Tracker.SessionID = responseResources.getData().getSessionId();
            }
            LogUtil.w("Api request ok: " + isSuccessful + "; code  = " + response.code());
        } catch (IOException e) {
            // I/O failures are only printed, leaving the null result.
            e.printStackTrace();
        }

        return responseResources;
    }
}
