package vl.analytics.track;

import android.content.Context;

import vl.analytics.model.Item;
import vl.analytics.util.SharePreferenceUtil;

/**
 * Static entry points for the game; every call goes through the Tracker singleton, so init must
 * run first.
 */
public final class TrackHelper {
    private TrackHelper() {
    }

    /**
     * Initialize SDK Track.
     *
     * @param context the Application context
     * @param appId   appId Of The Game.
     */
    public static void init(Context context, String appId) {
        Tracker.init(context, appId);
    }

    /**
     * Get tracker to dispatcher event.
     *
     * @return Tracker class
     */
    public static Tracker getTracker(Context context, String appId) {
        // Creates the tracker with this context and appId only if none exists yet; otherwise
        // returns the existing one and ignores both arguments.
        return Tracker.getInstance(context, appId);
    }

    /**
     * Send event to Admin when user start a game
     */
    public static void startEvent() {
        Tracker.getInstance().startEvent();
    }

    /**
     * Send event purchase to Admin when user Buy products in game
     *
     * @param productName The item name of product user buy in-app
     * @param quantity    The quantity item
     * @param price       The price item in USD
     * @param productFree The price item in MMK
     */
    public static void purchaseEvent(String productName, int quantity, double price, double productFree) {
        // Event types are fixed strings ("PURCHASE", "END", "TOP_UP") that are passed unchanged in
        // the EventTrack.
        Tracker.getInstance().sendEvent("PURCHASE", new Item(productName, quantity, price, productFree));
    }

    /**
     * Send event end when user finish a game
     */
    public static void finishEvent() {
        Tracker.getInstance().sendEvent("END", null);
    }

    /**
     * Send event top_up when user top up coin Or charge coin
     *
     * @param topUpCoin the amount in USD
     * @param freeCoin  the amount in MMK
     */
    public static void topUpEvent(double topUpCoin, double freeCoin) {
        Tracker.getInstance().sendEvent("TOP_UP", new Item(topUpCoin, freeCoin));
    }

    /**
     * User id of game or player buy item.
     *
     * @param userId The id of user player in-app.
     */
    public static void userID(String userId) {
        Tracker.getInstance().setUserId(userId);
    }

    /**
     * Send token fcm return from firebase.
     *
     * @param token   the token string return from firebase after initialize firebase on Application project
     */
    public static void tokenFCM(Context context, String appId, String token) {
        // Makes sure a fully built tracker exists before the token is stored, since this may be
        // called before init.
        Tracker.getInstance(context, appId);
        Tracker.getInstance().sendTokenDevice(token);
    }

    /**
     * Save firebase api key and sender id.
     *
     * @param apiKey  the api key return from firebase after initialize firebase on Application project
     * @param msgSend the value Sender from firebase after initialize firebase on Application project
     */
    public static void sendDataFCM(String apiKey, String msgSend) {
        Tracker.getInstance().sendDataFCM(apiKey, msgSend);
    }

    /**
     * Returns "" when the tracker has no preferences or AD_ID was never saved.
     */
    public static String ADID() {
        String adId = "";
        SharePreferenceUtil sharePreferenceUtil = Tracker.getInstance().getSharePreferenceUtil();
        if (sharePreferenceUtil != null) {
            adId = sharePreferenceUtil.getString("AD_ID");
        }
        return adId;
    }

    public static SharePreferenceUtil getSharePreferenceUtil() {
        return Tracker.getInstance().getSharePreferenceUtil();
    }

    /**
     * product info: the Application version code.
     */
    public static String productInfo() {
        // Gives "" without preferences and "App version: 0" if VER_CODE was never stored.
        String appInfo = "";
        SharePreferenceUtil sharePreferenceUtil = Tracker.getInstance().getSharePreferenceUtil();
        if (sharePreferenceUtil != null) {
            appInfo = "App version: " + sharePreferenceUtil.getInt("VER_CODE");
        }
        return appInfo;
    }
}
